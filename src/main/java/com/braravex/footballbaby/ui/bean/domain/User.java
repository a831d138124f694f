package com.braravex.footballbaby.ui.bean.domain;

/**
 * A chat contact: the chat account name and the nickname shown.
 */
public class User {
    private String username;
    private String nick;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}

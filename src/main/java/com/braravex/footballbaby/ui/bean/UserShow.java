package com.braravex.footballbaby.ui.bean;

import java.io.Serializable;

/**
 * The short form of a user that lists and posts show.
 */
public class UserShow implements Serializable {
    public int uid;
    public String nickname;
    public String head;
    public String position;
    public int hotNum;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}

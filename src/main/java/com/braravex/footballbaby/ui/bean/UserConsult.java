package com.braravex.footballbaby.ui.bean;

/**
 * A post of the user's consult list.
 */
public class UserConsult {
    public int id;
    public int type;
    public String title;
    public String create_time;
    private String[] photo;

    public String[] getPhoto() {
        return photo;
    }

    public void setPhoto(String[] photo) {
        this.photo = photo;
    }
}

package com.braravex.footballbaby.ui.bean;

import java.io.Serializable;

/**
 * A gift of the catalogue, or one that a user holds or received. Numbers and strings are public
 * fields; id, price and the pictures have accessors.
 */
public class Gift implements Serializable {
    private int id;
    private int price;
    private Img img;
    public String name;
    /** The charm the receiver gains. */
    public int charm;
    /** 1 when riches can buy it; system gifts have 0. */
    public int buy;
    /** How many the user holds. */
    public int count;
    /** How many a sign-in grants. */
    public int num;
    public int uid;
    public int srcId;
    public String nickname;
    public String head;
    public String create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Img getImg() {
        return img;
    }

    public void setImg(Img img) {
        this.img = img;
    }

    public static class Img implements Serializable {
        public String big;
        public String normal;
    }

    /** One gift given: what (item), by whom (uid, nickname, head) to whom (srcId), when. */
    public static class UserGift implements Serializable {
        public int item;
        public int uid;
        public int srcId;
        public String nickname;
        public String head;
        public String create_time;
    }
}

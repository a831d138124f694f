package com.braravex.footballbaby.ui.bean;

import java.io.Serializable;

/**
 * A user as the server describes one: account, money, profile fields. Numbers and strings are
 * public fields; objects and arrays have accessors.
 */
public class User implements Serializable {
    public int uid;
    public String nickname;
    public String head;
    public int charm;
    public int riches;
    public int power;
    public int age;
    /** 1 for male, 2 for female. */
    public int gender;
    public String position;
    public String loginTime;
    public int friendly;
    public int intimacy;
    public int giftNum;
    public String birthday;
    public String constellation;
    public int height;
    public int weight;
    public String threeSizes;
    public String tag;
    /** The first letter that the friend list sorts by: "@" first, "#" last. */
    public String alpha;
    private int price;
    private String phone;
    private String secret;
    private String[] gift;
    private Hot hot;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** The login token that later requests send as uid. */
    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String[] getGift() {
        return gift;
    }

    public void setGift(String[] gift) {
        this.gift = gift;
    }

    public Hot getHot() {
        return hot;
    }

    public void setHot(Hot hot) {
        this.hot = hot;
    }

    /** The user who gave this one the most. */
    public static class Hot implements Serializable {
        public int uid;
        public String nickname;
        public String head;
        public String hotNum;
    }
}

package com.braravex.footballbaby.ui.bean;

/**
 * A push message about a user: who (data) did what.
 */
public class Push {
    public static class Data {
        public int uid;
        public String head;
        public String nickname;
    }
}

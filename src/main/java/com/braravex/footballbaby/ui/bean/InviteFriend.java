package com.braravex.footballbaby.ui.bean;

import java.io.Serializable;

/**
 * An invitation to the app, and what a share of a post carries.
 */
public class InviteFriend implements Serializable {
    public static class Share implements Serializable {
        public String title;
        public String content;
        public String url;
        public String img;
    }
}

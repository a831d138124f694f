package com.braravex.footballbaby.ui.bean;

/**
 * Wraps a single Gift. getSignGift returns null until it is set.
 */
public class TempGift {

    private Gift signGift;

    public Gift getSignGift() {
        return signGift;
    }

    public void setSignGift(Gift signGift) {
        this.signGift = signGift;
    }
}

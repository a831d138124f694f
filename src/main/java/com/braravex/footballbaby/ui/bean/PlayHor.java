/*
 * Flat record of public ids, counts, prices and timestamp strings with no behaviour.
 */
package com.braravex.footballbaby.ui.bean;

public class PlayHor {

    public int id;
    public String name;
    public int num;
    public String photo;
    public int uid;
    public int type;
    public int buy;
    public int price;
    public String create_time;
    public String update_time;
}

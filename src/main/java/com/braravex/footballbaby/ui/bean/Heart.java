/*
 * Data record that mixes public scalar fields with private array, list and nested-object fields
 * reached through getters and setters. The accessors store and return the caller's references as
 * they are, so arrays and lists are shared with callers, not copied. Nothing here validates or
 * derives any value.
 */
package com.braravex.footballbaby.ui.bean;

import java.util.List;

public class Heart {
    public int id;
    public int type;
    public String title;
    public String content;
    /**
     * photo, praiseList and h5_img have no default, so each stays null until it is set.
     */
    private String[] photo;
    public int item_id;
    public int price;
    public int uid;
    public int status;
    public String create_time;
    public String update_time;
    public int reply_num;
    public int praise;
    public String tag;
    private UserShow userInfo;
    public int praiseStatus;
    private String[] praiseList;
    /**
     * crowdfundingCount below is a separate field and is never computed from this list's size.
     */
    private List<UserShow> crowdfundingList;
    public int crowdfundingCount;
    public String endtime;
    public String video;
    public String video_photo;
    private InviteFriend.Share share;
    public int islock;
    private String[] h5_img;
    public int donation;

    public UserShow getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserShow userInfo) {
        this.userInfo = userInfo;
    }

    public String[] getPhoto() {
        return photo;
    }

    public void setPhoto(String[] photo) {
        this.photo = photo;
    }

    public String[] getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(String[] praiseList) {
        this.praiseList = praiseList;
    }

    public List<UserShow> getCrowdfundingList() {
        return crowdfundingList;
    }

    public void setCrowdfundingList(List<UserShow> crowdfundingList) {
        this.crowdfundingList = crowdfundingList;
    }

    public InviteFriend.Share getShare() {
        return share;
    }

    public void setShare(InviteFriend.Share share) {
        this.share = share;
    }

    public String[] getH5_img() {
        return h5_img;
    }

    public void setH5_img(String[] h5_img) {
        this.h5_img = h5_img;
    }
}

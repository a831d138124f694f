/*
 * Serializable record of one published item with its counters. userInfo is the only field behind
 * accessors, and when it is set, UserShow must also be serializable or writing throws.
 */
package com.braravex.footballbaby.ui.bean;

import java.io.Serializable;

public class Play implements Serializable{

    public int id;
    public int uid;
    public String photo;
    public String nickname;     //昵称
    public String head;
    public String create_time;  // 发布时间
    public int visit;   //浏览量
    public int praise_num;      //点赞量
    public int comment; //评论数量
    public int reply_num;   // 回复量
    public int praise;
    public int praiseStatus;

    private UserShow userInfo;

    public UserShow getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserShow userInfo) {
        this.userInfo = userInfo;
    }
}

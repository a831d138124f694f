/*
 * Serializable comment record with public fields and a private list of Reply entries. Reply is a
 * nested serializable record with its own counters and names. The constructors only ever set
 * iseEmpty, end or comm_id, and leave everything else at Java defaults.
 */
package com.braravex.footballbaby.ui.bean;

import java.io.Serializable;
import java.util.List;

public class UserComment implements Serializable{

    public int id;
    public int uid;
    public String nickname;
    public String head;
    public int type;
    public int hot;
    public String content;
    public int status;
    public String create_time;
    public String update_time;
    public boolean add;
    public String r_nickname;
    public String[] photo;
    public String[] big_photo;
    public int select;
    public int reply_id;
    public int praise;
    public int praiseStatus;
    public int reply_num;   //回复量
    public String reply_nickname;
    public int floor;
    /**
     * Null until setReply is called; the getter hands back the stored list itself.
     */
    private List<Reply> reply;
    public boolean iseEmpty;

    public int in_id;


    public int end;

    public List<Reply> getReply() {
        return reply;
    }

    public void setReply(List<Reply> reply) {
        this.reply = reply;
    }



    /**
     * Ignores its argument and leaves every field at its default, just as the no-argument
     * constructor does.
     */
    public UserComment(String str){

    }

    public UserComment(){

    }
    /**
     * Sets only iseEmpty and end; every other field keeps 0, false or null.
     */
    public UserComment(boolean iseEmpty, int end){

        this.iseEmpty = iseEmpty;
        this.end = end;
    }

    public static class Reply implements Serializable{

        public int id;
        public int uid;
        public String nickname;
        public String head;
        public int hot;
        public String content;
        public String create_time;
        public String update_time;
        public int comm_id;
        public String r_nickname;
        public int reply_id;
        public int praise;
        public String reply_nickname;
        public int reply_num;
        public int addCommentPraise;
        public int delete;

        /**
         * Fills only comm_id; all other reply fields stay at their defaults.
         */
        public Reply(int comm_id){
            this.comm_id = comm_id;
        }
        public Reply(){

        }
    }
}

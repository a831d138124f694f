/*
 * Wraps a list of message items plus a praise count. Each Item can refer to a SrcInfo and a User
 * through accessors, and SrcInfo carries plain public fields.
 */
package com.braravex.footballbaby.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable. Every object this holds, including Item, SrcInfo and User, must also be
 * serializable or writing it throws.
 */
public class Msg implements Serializable{
	
	/**
	 * Null until setList is called; getList returns the stored reference, not a copy.
	 */
	private List<Item> list;
	public int praiseNum;//点赞数

	public List<Item> getList() {
		return list;
	}

	public void setList(List<Item> list) {
		this.list = list;
	}
	
	public static class Item implements Serializable{
		public int comment_id;
		public int id;
		public int uid;
		public int type;
		/**
		 * Private with accessors, unlike the public scalar fields around it. It may be null.
		 */
		private SrcInfo srcInfo;
		public int src_uid;
		public int src_id;
		public String content;
		public int status;
		public String create_time;
		public String update_time;
		private User userInfo;
		public int item_id;
		public int dest_id;
		public int reply_id;
		
		public User getUserInfo() {
			return userInfo;
		}
		
		public void setUserInfo(User userInfo) {
			this.userInfo = userInfo;
		}

		public SrcInfo getSrcInfo() {
			return srcInfo;
		}

		public void setSrcInfo(SrcInfo srcInfo) {
			this.srcInfo = srcInfo;
		}

	}
	public static class SrcInfo implements Serializable{
		public int type;
		public String photo;
		public String title;
		public String content;
		public int id;
	}
}

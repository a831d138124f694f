package com.braravex.footballbaby.ui.bean;

/**
 * 推送 数据 的封装类
 *
 */

public class PushBean {

	/**
	 * Fields are public and unchecked. Missing numbers read as 0 and missing strings as null.
	 */
	public String nickname;

	public int heart_id;

	public int type;    //推送的消息的类型

	public int uid;
}

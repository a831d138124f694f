/*
 * String keys shared across the app: reserved item usernames, an account-removed key, and message
 * attribute names that mark voice or video calls and carry a robot message type.
 */
package com.braravex.footballbaby.ui.bean.domain;

public class Constant {
    //新的朋友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    //群聊
    public static final String GROUP_USERNAME = "item_groups";
    //聊天室
    public static final String CHAT_ROOM = "item_chatroom";
    //robot
    public static final String CHAT_ROBOT = "item_robots";
    public static final String ACCOUNT_REMOVED = "account_removed";
    
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	
}

/* Stand-in for the Easemob chat SDK (a chat service, not served by any registry): no chat server answers, so every login fails. */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String user, String password, EMCallBack callback) {
		callback.onError(-1, "chat service not available");
	}

	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		return false;
	}
}

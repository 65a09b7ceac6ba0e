// Replacement for the Easemob chat SDK (com.easemob.chat): the conversations held in memory and the chat broadcasts' actions.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

import com.easemob.EMCallBack;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg";
	}

	public String getCmdMessageBroadcastAction() {
		return "easemob.cmdmsg";
	}

	/** The conversation with username, started empty if there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/** Signs userName in: another user's conversations are dropped. No chat server checks the password. */
	public void login(String userName, String password, EMCallBack callback) {
		synchronized (this) {
			if (!userName.equals(currentUser)) {
				conversations.clear();
			}
			currentUser = userName;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** Drops the signed-in user's conversations. */
	public void logout(EMCallBack callback) {
		synchronized (this) {
			conversations.clear();
			currentUser = null;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}
}

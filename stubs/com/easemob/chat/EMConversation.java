// Replacement for the Easemob chat SDK (com.easemob.chat): the messages exchanged with one user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMConversation {

	private final Map<String, EMMessage> messages = new LinkedHashMap<String, EMMessage>();

	public synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	/** The messages in the order they were sent or received. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages.values());
	}

	synchronized void addMessage(EMMessage message) {
		messages.put(message.msgId, message);
	}
}

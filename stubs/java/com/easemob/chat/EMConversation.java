// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages exchanged with one user or in one group, oldest first. */
public class EMConversation {
	private final String username;
	private final boolean group;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	/** A single-chat conversation that belongs to no user's list (the app builds such rows itself). */
	public EMConversation(String username) {
		this(username, false);
	}

	EMConversation(String username, boolean group) {
		this.username = username;
		this.group = group;
	}

	/** The other user's name, or the group id. */
	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return group;
	}

	public boolean getIsGroup() {
		return group;
	}

	/** Adds the message unless one with the same id is already here. */
	public synchronized void addMessage(EMMessage message) {
		if (find(message.getMsgId()) == null) {
			messages.add(message);
		}
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	private EMMessage find(String msgId) {
		for (EMMessage m : messages) {
			if (m.getMsgId().equals(msgId)) {
				return m;
			}
		}
		return null;
	}

	/** Null when the conversation holds no message. */
	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		int n = 0;
		for (EMMessage m : messages) {
			if (m.direct == EMMessage.Direct.RECEIVE && m.isUnread()) {
				n++;
			}
		}
		return n;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage m : messages) {
			m.setUnread(false);
		}
	}
}

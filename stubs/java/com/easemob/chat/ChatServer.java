// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The service side: every account, group and stored message, shared by all clients in the
 * process. Guarded by the class lock.
 */
final class ChatServer {
	static final class Account {
		final String name;
		/** Null until the user first logs in, which registers the user. */
		String password;
		final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
		/** Conversations removed from the list with their history kept. */
		final Map<String, EMConversation> hidden = new HashMap<String, EMConversation>();
		final List<String> blackList = new ArrayList<String>();
		/** Messages and commands not yet handed to a listener of this user. */
		final List<EMMessage> pendingMessages = new ArrayList<EMMessage>();
		/** Friend requests not yet handed to this user's contact listener: {sender, reason}. */
		final List<String[]> pendingInvitations = new ArrayList<String[]>();

		Account(String name) {
			this.name = name;
		}
	}

	private static final Map<String, Account> accounts = new HashMap<String, Account>();
	static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private static long lastGroupId = System.currentTimeMillis();

	private ChatServer() {
	}

	/** The user's account; one is kept for a name the moment anything is addressed to it. */
	static synchronized Account account(String name) {
		Account a = accounts.get(name);
		if (a == null) {
			a = new Account(name);
			accounts.put(name, a);
		}
		return a;
	}

	/** The user's conversation with a user or group, brought back or created when missing. */
	static synchronized EMConversation conversation(Account a, String id, boolean group) {
		EMConversation c = a.conversations.get(id);
		if (c == null) {
			c = a.hidden.remove(id);
			if (c == null) {
				c = new EMConversation(id, group);
			}
			a.conversations.put(id, c);
		}
		return c;
	}

	static synchronized String newGroupId() {
		return String.valueOf(++lastGroupId);
	}
}

// Stand-in for the chat service SDK (EaseMob 2.x API shape), kept in process memory.
package com.easemob.chat;

import com.easemob.EMError;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contacts, friend requests and the blacklist of the logged-in user, kept in ChatServer. Events
 * for a user who is logged out wait for the user's next login with a contact listener set.
 */
public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();

	private volatile EMContactListener contactListener;

	private EMContactManager() {
	}

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public void setContactListener(EMContactListener listener) {
		contactListener = listener;
		deliverPending();
	}

	private static ChatServer.Account me() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException(EMError.NOT_LOGGED_IN, "not logged in");
		}
		return ChatServer.account(user);
	}

	/** A copy of the saved blacklist (empty when nobody is logged in). */
	public List<String> getBlackListUsernames() {
		synchronized (ChatServer.class) {
			try {
				return new ArrayList<String>(me().blackList);
			} catch (EaseMobException e) {
				return new ArrayList<String>();
			}
		}
	}

	public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		synchronized (ChatServer.class) {
			return new ArrayList<String>(me().blackList);
		}
	}

	/** Replaces the blacklist; the users on it can no longer send to the logged-in user. */
	public void saveBlackList(List<String> blackList) {
		synchronized (ChatServer.class) {
			try {
				ChatServer.Account a = me();
				a.blackList.clear();
				a.blackList.addAll(blackList);
			} catch (EaseMobException e) {
				// nobody logged in: nothing to save to
			}
		}
	}

	/** Sends a friend request; the other user's contact listener gets onContactInvited. */
	public void addContact(String username, String reason) throws EaseMobException {
		synchronized (ChatServer.class) {
			ChatServer.Account a = me();
			if (a.name.equals(username)) {
				throw new EaseMobException("cannot add yourself");
			}
			ChatServer.Account other = ChatServer.account(username);
			if (other.blackList.contains(a.name)) {
				throw new EaseMobException(EMError.USER_BLOCKED, "blocked by " + username);
			}
			other.invitations.put(a.name, reason);
			other.pendingContactEvents.add(new String[] {"invited", a.name, reason});
		}
	}

	/** Accepts a friend request: both become contacts; the sender gets onContactAgreed. */
	public void acceptInvitation(String username) throws EaseMobException {
		synchronized (ChatServer.class) {
			ChatServer.Account a = me();
			if (a.invitations.remove(username) == null) {
				throw new EaseMobException("no request from " + username);
			}
			ChatServer.Account other = ChatServer.account(username);
			a.contacts.add(username);
			other.contacts.add(a.name);
			a.pendingContactEvents.add(new String[] {"added", username, null});
			other.pendingContactEvents.add(new String[] {"agreed", a.name, null});
			other.pendingContactEvents.add(new String[] {"added", a.name, null});
		}
		deliverPending();
	}

	public void refuseInvitation(String username) throws EaseMobException {
		synchronized (ChatServer.class) {
			ChatServer.Account a = me();
			if (a.invitations.remove(username) == null) {
				throw new EaseMobException("no request from " + username);
			}
			ChatServer.account(username).pendingContactEvents.add(new String[] {"refused", a.name, null});
		}
	}

	public List<String> getContactUserNames() throws EaseMobException {
		synchronized (ChatServer.class) {
			return new ArrayList<String>(me().contacts);
		}
	}

	/** Ends the contact on both sides; the other user gets onContactDeleted. */
	public void deleteContact(String username) throws EaseMobException {
		synchronized (ChatServer.class) {
			ChatServer.Account a = me();
			ChatServer.Account other = ChatServer.account(username);
			a.contacts.remove(username);
			if (other.contacts.remove(a.name)) {
				other.pendingContactEvents.add(new String[] {"deleted", a.name, null});
			}
		}
	}

	/** Hands the logged-in user's waiting contact events to the listener. */
	void deliverPending() {
		EMContactListener l = contactListener;
		List<String[]> events;
		synchronized (ChatServer.class) {
			String user = EMChatManager.getInstance().getCurrentUser();
			if (l == null || user == null) {
				return;
			}
			ChatServer.Account a = ChatServer.account(user);
			events = new ArrayList<String[]>(a.pendingContactEvents);
			a.pendingContactEvents.clear();
		}
		for (String[] e : events) {
			if ("invited".equals(e[0])) {
				l.onContactInvited(e[1], e[2]);
			} else if ("agreed".equals(e[0])) {
				l.onContactAgreed(e[1]);
			} else if ("refused".equals(e[0])) {
				l.onContactRefused(e[1]);
			} else if ("added".equals(e[0])) {
				l.onContactAdded(Collections.singletonList(e[1]));
			} else {
				l.onContactDeleted(Collections.singletonList(e[1]));
			}
		}
	}
}

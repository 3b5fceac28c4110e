// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests and the blacklist of the logged-in user, kept in ChatServer. A request to a
 * user who is logged out waits for the user's next login with a contact listener set.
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
			throw new EaseMobException("not logged in");
		}
		return ChatServer.account(user);
	}

	/** A copy of the saved blacklist (empty when nobody is logged in). */
	public List<String> getBlackListUsernames() {
		try {
			return getBlackListUsernamesFromServer();
		} catch (EaseMobException e) {
			return new ArrayList<String>();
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
				throw new EaseMobException("blocked by " + username);
			}
			other.pendingInvitations.add(new String[] {a.name, reason});
		}
	}

	/** Hands the logged-in user's waiting friend requests to the listener. */
	void deliverPending() {
		EMContactListener l = contactListener;
		List<String[]> invitations;
		synchronized (ChatServer.class) {
			String user = EMChatManager.getInstance().getCurrentUser();
			if (l == null || user == null) {
				return;
			}
			ChatServer.Account a = ChatServer.account(user);
			invitations = new ArrayList<String[]>(a.pendingInvitations);
			a.pendingInvitations.clear();
		}
		for (String[] i : invitations) {
			l.onContactInvited(i[0], i[1]);
		}
	}
}

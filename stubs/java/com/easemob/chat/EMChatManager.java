// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat client of this process: one logged-in user at a time, whose conversations live in
 * ChatServer. Callbacks and events run on the caller's thread. Events for a user who is logged out
 * (or has no listener yet) wait until the user logs in and a listener is registered.
 */
public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();

	private volatile String currentUser;
	private final Map<EMEventListener, Set<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Logs in; the first login of a name registers it with this password, later ones must match. */
	public void login(String username, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			callback.onError(EMError.INVALID_PASSWORD_USERNAME, "username or password is empty");
			return;
		}
		boolean ok;
		synchronized (ChatServer.class) {
			ChatServer.Account a = ChatServer.account(username);
			ok = a.password == null || a.password.equals(password);
			if (ok) {
				a.password = password;
				currentUser = username;
			}
		}
		if (!ok) {
			callback.onError(EMError.INVALID_PASSWORD_USERNAME, "invalid password");
			return;
		}
		callback.onSuccess();
		deliverPending();
		EMContactManager.getInstance().deliverPending();
	}

	/**
	 * The service's side of a password change: the app's server sets an account's new password
	 * (the real service takes it over its REST interface, not from the app).
	 */
	public void resetPasswordOnServer(String username, String password) {
		synchronized (ChatServer.class) {
			ChatServer.account(username).password = password;
		}
	}

	public void logout() {
		currentUser = null;
	}

	public void logout(EMCallBack callback) {
		logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** The logged-in user's name, or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** Nothing in the stand-in shows a nickname (it sends no push notices), so none is kept. */
	public void updateCurrentUserNick(String nick) {
	}

	/** Conversations are kept in memory all the time, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** The logged-in user's conversations by user name or group id (the live table). */
	public Hashtable<String, EMConversation> getAllConversations() {
		String user = currentUser;
		return user == null ? new Hashtable<String, EMConversation>() : ChatServer.account(user).conversations;
	}

	/** The conversation with a user or group, created when there is none. */
	public EMConversation getConversation(String username) {
		String user = currentUser;
		synchronized (ChatServer.class) {
			boolean group = ChatServer.groups.containsKey(username);
			return user == null ? new EMConversation(username, group) : ChatServer.conversation(ChatServer.account(user), username, group);
		}
	}

	/**
	 * Removes a conversation from the list. Without deleteMessages the history is kept and comes
	 * back with the next message or getConversation. False when there was no such conversation.
	 */
	public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		String user = currentUser;
		if (user == null) {
			return false;
		}
		synchronized (ChatServer.class) {
			ChatServer.Account a = ChatServer.account(user);
			EMConversation c = a.conversations.remove(username);
			if (deleteMessages) {
				return a.hidden.remove(username) != null || c != null;
			}
			if (c != null) {
				a.hidden.put(username, c);
			}
			return c != null;
		}
	}

	public int getUnreadMsgsCount() {
		int n = 0;
		for (EMConversation c : new ArrayList<EMConversation>(getAllConversations().values())) {
			n += c.getUnreadMsgCount();
		}
		return n;
	}

	/**
	 * Sends a message from its sender (the logged-in user unless the message names another one)
	 * to a user or, with ChatType.GroupChat, to every other member of the group. The sent message
	 * joins the sender's conversation; each receiver gets an unread copy in its own. Command
	 * messages are only handed to the receivers' listeners, not stored.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		List<EMNotifierEvent> events = new ArrayList<EMNotifierEvent>();
		int error = 0;
		String reason = null;
		synchronized (ChatServer.class) {
			String from = message.getFrom() != null ? message.getFrom() : currentUser;
			String to = message.getTo();
			boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
			boolean cmd = message.getType() == EMMessage.Type.CMD;
			message.setFrom(from);
			if (from == null) {
				error = EMError.NOT_LOGGED_IN;
				reason = "not logged in";
			} else if (TextUtils.isEmpty(to)) {
				error = EMError.GENERAL_ERROR;
				reason = "no receiver";
			} else {
				if (!cmd) {
					ChatServer.conversation(ChatServer.account(from), to, group).addMessage(message);
				}
				List<String> receivers = new ArrayList<String>();
				EMGroup g = ChatServer.groups.get(to);
				if (!group) {
					if (ChatServer.account(to).blackList.contains(from)) {
						error = EMError.USER_BLOCKED;
						reason = "blocked by " + to;
					} else {
						receivers.add(to);
					}
				} else if (g == null) {
					error = EMError.GROUP_NOT_EXIST;
					reason = "no group " + to;
				} else if (!g.members.contains(from)) {
					error = EMError.GROUP_PERMISSION_DENIED;
					reason = from + " is not in group " + to;
				} else {
					receivers.addAll(g.members);
					receivers.remove(from);
				}
				for (String r : receivers) {
					deliver(ChatServer.account(r), message.receivedCopy(), group, events);
				}
			}
			message.status = error == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
		}
		fire(events);
		if (callback == null) {
			return;
		}
		if (error == 0) {
			callback.onSuccess();
		} else {
			callback.onError(error, reason);
		}
	}

	/** Stores a received message and hands it on now if its user is logged in and listened to. */
	private void deliver(ChatServer.Account to, EMMessage m, boolean group, List<EMNotifierEvent> events) {
		boolean cmd = m.getType() == EMMessage.Type.CMD;
		if (!cmd) {
			ChatServer.conversation(to, m.getUserName(), group).addMessage(m);
		}
		if (to.name.equals(currentUser) && !listeners.isEmpty()) {
			events.add(new EMNotifierEvent(cmd ? EMNotifierEvent.Event.EventNewCMDMessage : EMNotifierEvent.Event.EventNewMessage, m));
		} else {
			to.pendingMessages.add(m);
		}
	}

	/** Hands the logged-in user's waiting messages on: commands one by one, the rest as one offline event. */
	private void deliverPending() {
		List<EMNotifierEvent> events = new ArrayList<EMNotifierEvent>();
		synchronized (ChatServer.class) {
			String user = currentUser;
			if (user == null || listeners.isEmpty()) {
				return;
			}
			ChatServer.Account a = ChatServer.account(user);
			List<EMMessage> offline = new ArrayList<EMMessage>();
			for (EMMessage m : a.pendingMessages) {
				if (m.getType() == EMMessage.Type.CMD) {
					events.add(new EMNotifierEvent(EMNotifierEvent.Event.EventNewCMDMessage, m));
				} else {
					offline.add(m);
				}
			}
			a.pendingMessages.clear();
			if (!offline.isEmpty()) {
				events.add(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, offline));
			}
		}
		fire(events);
	}

	private void fire(List<EMNotifierEvent> events) {
		for (EMNotifierEvent e : events) {
			List<Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>>> ls;
			synchronized (ChatServer.class) {
				ls = new ArrayList<Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>>>(listeners.entrySet());
			}
			for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> l : ls) {
				if (l.getValue().contains(e.getEvent())) {
					l.getKey().onEvent(e);
				}
			}
		}
	}

	/** Listens to the given events (registering again replaces the list). */
	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		synchronized (ChatServer.class) {
			Set<EMNotifierEvent.Event> set = EnumSet.noneOf(EMNotifierEvent.Event.class);
			set.addAll(Arrays.asList(events));
			listeners.put(listener, set);
		}
		deliverPending();
	}

	public void unregisterEventListener(EMEventListener listener) {
		synchronized (ChatServer.class) {
			listeners.remove(listener);
		}
	}
}

// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import java.util.List;

/**
 * Friend requests and contact changes of the logged-in user. The stand-in raises only
 * onContactInvited (EMContactManager.addContact); friendships themselves are kept by the app's
 * own server.
 */
public interface EMContactListener {
	void onContactAdded(List<String> usernames);

	void onContactDeleted(List<String> usernames);

	void onContactInvited(String username, String reason);

	void onContactAgreed(String username);

	void onContactRefused(String username);
}

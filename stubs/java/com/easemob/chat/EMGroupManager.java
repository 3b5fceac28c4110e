// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups kept in ChatServer. The app creates and changes groups through its own server, which
 * does so at the service with admin rights: createGroup, addUsersToGroup and removeUserFromGroup
 * are those calls (for the app server stand-in), so they check no permission.
 */
public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	/** Groups the logged-in user is a member of. */
	public List<EMGroup> getAllGroups() {
		String user = EMChatManager.getInstance().getCurrentUser();
		List<EMGroup> list = new ArrayList<EMGroup>();
		synchronized (ChatServer.class) {
			for (EMGroup g : ChatServer.groups.values()) {
				if (g.members.contains(user)) {
					list.add(g);
				}
			}
		}
		return list;
	}

	/** The group, or null. */
	public EMGroup getGroup(String groupId) {
		synchronized (ChatServer.class) {
			return ChatServer.groups.get(groupId);
		}
	}

	/** A new group with a new id, its owner first among the members. */
	public EMGroup createGroup(String owner, String groupName, String[] members) {
		synchronized (ChatServer.class) {
			EMGroup g = new EMGroup(ChatServer.newGroupId(), groupName);
			g.members.add(owner);
			ChatServer.groups.put(g.getGroupId(), g);
			addMembers(g, members);
			return g;
		}
	}

	public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
		synchronized (ChatServer.class) {
			addMembers(group(groupId), newMembers);
		}
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		synchronized (ChatServer.class) {
			group(groupId).members.remove(username);
		}
	}

	private static void addMembers(EMGroup g, String[] members) {
		for (String m : members) {
			if (!g.members.contains(m)) {
				g.members.add(m);
			}
		}
	}

	private static EMGroup group(String groupId) throws EaseMobException {
		EMGroup g = ChatServer.groups.get(groupId);
		if (g == null) {
			throw new EaseMobException("no group " + groupId);
		}
		return g;
	}
}

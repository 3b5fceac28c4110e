// Stand-in for the chat service SDK (EaseMob 2.x API shape), kept in process memory.
package com.easemob.chat;

import com.easemob.EMError;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Groups kept in ChatServer; the calls act for the logged-in user. */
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

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException(EMError.NOT_LOGGED_IN, "not logged in");
		}
		return getAllGroups();
	}

	/** The group, or null. */
	public EMGroup getGroup(String groupId) {
		synchronized (ChatServer.class) {
			return ChatServer.groups.get(groupId);
		}
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return group(groupId);
	}

	public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvites) throws EaseMobException {
		return createGroup(me(), groupName, desc, members, false, allowInvites);
	}

	public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired) throws EaseMobException {
		return createGroup(me(), groupName, desc, members, true, true);
	}

	/**
	 * Creates a group for the given owner with a new id, as the service's own server interface
	 * does (for the app server stand-in, which creates the chat group of a new app group).
	 */
	public EMGroup createGroup(String owner, String groupName, String desc, String[] members, boolean isPublic, boolean allowInvites) {
		synchronized (ChatServer.class) {
			EMGroup g = new EMGroup(ChatServer.newGroupId(), groupName, desc, owner, isPublic, allowInvites);
			g.members.add(owner);
			addMembers(g, members);
			ChatServer.groups.put(g.getGroupId(), g);
			return g;
		}
	}

	/** Adds members; the owner may always, other members when the group allows invites. */
	public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
		synchronized (ChatServer.class) {
			EMGroup g = group(groupId);
			String user = me();
			if (!user.equals(g.owner) && !(g.allowInvites && g.members.contains(user))) {
				throw new EaseMobException(EMError.GROUP_PERMISSION_DENIED, "no right to invite");
			}
			addMembers(g, newMembers);
		}
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		synchronized (ChatServer.class) {
			EMGroup g = ownGroup(groupId);
			if (username.equals(g.owner)) {
				throw new EaseMobException(EMError.GROUP_PERMISSION_DENIED, "the owner cannot be removed");
			}
			g.members.remove(username);
		}
	}

	/** Leaves a group; the owner cannot leave but can dissolve it (exitAndDeleteGroup). */
	public void exitFromGroup(String groupId) throws EaseMobException {
		synchronized (ChatServer.class) {
			EMGroup g = group(groupId);
			String user = me();
			if (user.equals(g.owner) || !g.members.contains(user)) {
				throw new EaseMobException(EMError.GROUP_PERMISSION_DENIED, "cannot leave group " + groupId);
			}
			g.members.remove(user);
		}
	}

	/** Dissolves a group (owner only). */
	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		synchronized (ChatServer.class) {
			ownGroup(groupId);
			ChatServer.groups.remove(groupId);
		}
	}

	public void changeGroupName(String groupId, String groupName) throws EaseMobException {
		synchronized (ChatServer.class) {
			ownGroup(groupId).groupName = groupName;
		}
	}

	private static void addMembers(EMGroup g, String[] members) {
		for (String m : members == null ? new ArrayList<String>() : Arrays.asList(members)) {
			if (!g.members.contains(m)) {
				g.members.add(m);
			}
		}
	}

	private static String me() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException(EMError.NOT_LOGGED_IN, "not logged in");
		}
		return user;
	}

	private static EMGroup group(String groupId) throws EaseMobException {
		synchronized (ChatServer.class) {
			EMGroup g = ChatServer.groups.get(groupId);
			if (g == null) {
				throw new EaseMobException(EMError.GROUP_NOT_EXIST, "no group " + groupId);
			}
			return g;
		}
	}

	private static EMGroup ownGroup(String groupId) throws EaseMobException {
		EMGroup g = group(groupId);
		if (!me().equals(g.owner)) {
			throw new EaseMobException(EMError.GROUP_PERMISSION_DENIED, "only the owner may do this");
		}
		return g;
	}
}

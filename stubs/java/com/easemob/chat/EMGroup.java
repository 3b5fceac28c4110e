// Stand-in for the chat service SDK (EaseMob 2.x API shape), kept in process memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** A chat group as the service keeps it; changed only through EMGroupManager. */
public class EMGroup {
	private final String groupId;
	String groupName;
	final String description;
	final String owner;
	final boolean isPublic;
	final boolean allowInvites;
	final List<String> members = new ArrayList<String>();

	EMGroup(String groupId, String groupName, String description, String owner, boolean isPublic, boolean allowInvites) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.description = description;
		this.owner = owner;
		this.isPublic = isPublic;
		this.allowInvites = allowInvites;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getDescription() {
		return description;
	}

	public String getOwner() {
		return owner;
	}

	/** A copy of the member names, owner first. */
	public List<String> getMembers() {
		synchronized (ChatServer.class) {
			return new ArrayList<String>(members);
		}
	}

	public int getAffiliationsCount() {
		synchronized (ChatServer.class) {
			return members.size();
		}
	}

	public boolean isPublic() {
		return isPublic;
	}

	public boolean isAllowInvites() {
		return allowInvites;
	}
}

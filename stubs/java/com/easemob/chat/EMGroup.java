// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** A chat group as the service keeps it; changed only through EMGroupManager. */
public class EMGroup {
	private final String groupId;
	private final String groupName;
	final List<String> members = new ArrayList<String>();

	EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	/** A copy of the member names, owner first. */
	public List<String> getMembers() {
		synchronized (ChatServer.class) {
			return new ArrayList<String>(members);
		}
	}
}

/*
 * Serializable holder for one community: an id, a display name and a hasnode value. hasnode is
 * kept as a raw string, so no boolean parsing happens here.
 */
package com.fenvovan.hlj.bean.location;

import java.io.Serializable;

/**
 * 一个小区；hasnode \
 */
public class CommunityBean implements Serializable {
	private String id;
	private String name;
	private String hasnode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHasnode() {
		return hasnode;
	}

	public void setHasnode(String hasnode) {
		this.hasnode = hasnode;
	}
}

/*
 * Stores one group membership as a row of the ORMLite table GroupMember: a member wkId, its
 * showName, a GroupId and a wkIdBelong, keyed by a generated keyId. Unlike most beans here, it is
 * not Serializable.
 */
package com.fenvovan.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GroupMember")
public class GroupMember {

	@DatabaseField(generatedId = true)
	private int keyId;
	/**
	 * Protected rather than private, so subclasses and classes in this package can read it
	 * directly.
	 */
	@DatabaseField
	protected String showName;
	@DatabaseField
	private String wkId;
	/**
	 * The column takes the field's name, GroupId with a capital G, so queries must use that exact
	 * spelling.
	 */
	@DatabaseField
	private String GroupId;
	@DatabaseField
	private String wkIdBelong;

	public String getWkIdBelong() {
		return wkIdBelong;
	}

	public void setWkIdBelong(String wkIdBelong) {
		this.wkIdBelong = wkIdBelong;
	}

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}
}

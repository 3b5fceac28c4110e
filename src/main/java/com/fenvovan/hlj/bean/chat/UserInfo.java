/*
 * Maps one key/value attribute of a profile to the ORMLite table userInfo. The row holds a locally
 * generated keyId, a separate int id, and the key name and value as text.
 */
package com.fenvovan.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 个人资料的扩展属性（键值对），parent 为所属用户的 wkId
 */
@DatabaseTable(tableName = "userInfo")
public class UserInfo implements Serializable {
	/**
	 * Generated on insert, so a new object reads 0 until ORMLite creates its row.
	 */
	@DatabaseField(generatedId = true)
	private int keyId;
	@DatabaseField
	private int id;
	@DatabaseField
	private String parent;
	/**
	 * An int link kept beside the string parent; nothing in this class keeps the two consistent.
	 */
	@DatabaseField
	private int friendKeyId;
	@DatabaseField
	private String keyName;
	@DatabaseField
	private String keyValue;

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public int getFriendKeyId() {
		return friendKeyId;
	}

	public void setFriendKeyId(int friendKeyId) {
		this.friendKeyId = friendKeyId;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
}

/*
 * Stores one group for one signed-in user as a row in the ORMLite table uGroup. The row holds the
 * group's id, the owning user in belong, and an int tag.
 */
package com.fenvovan.hlj.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 群组
 */
@DatabaseTable(tableName = "uGroup")
public class UGroup implements Serializable {
	/**
	 * Null on a new object; ORMLite fills it with the generated key after the row is created.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;
	@DatabaseField
	private String groupId;
	@DatabaseField
	private String belong;
	/** 0、1 可以进群聊天 */
	@DatabaseField
	private int tag;

	public Integer getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}

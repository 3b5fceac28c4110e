/*
 * Persists one comment or like notice in the ORMLite table neighborCircleMsgBean. The notice
 * points at a post through contentId and carries localId and a time.
 */
package com.fenvovan.hlj.bean.circle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 邻里圈消息（评论、点赞提醒）
 */
@DatabaseTable(tableName = "neighborCircleMsgBean")
public class NeighborCircleMsgBean {
	/**
	 * Null until ORMLite creates the row and writes the generated key back.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;
	@DatabaseField
	private String localId;
	@DatabaseField
	private String contentId;
	@DatabaseField
	private long time;
	/**
	 * An int rather than a boolean; a new notice starts at 0.
	 */
	@DatabaseField
	private int read;
	/**
	 * An int code stored with the notice; its values are not defined in this class, and it is 0 on
	 * a new object.
	 */
	@DatabaseField
	private int deleteType;

	public Integer getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getDeleteType() {
		return deleteType;
	}

	public void setDeleteType(int deleteType) {
		this.deleteType = deleteType;
	}
}

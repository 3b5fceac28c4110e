/*
 * Maps one comment or reply on a post to the ORMLite table neighborCircleCom. It holds its text,
 * creation time, an int type and an int read value, plus the id, name and picture strings the
 * server sends with it. No field is a generated or declared id, so id is an ordinary column. This
 * mapping stores a duplicate as a second row. Queries for a post's comments go through wId, as the
 * class comment notes.
 */
package com.fenvovan.hlj.bean.circle.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 动态的评论或回复，wId 为动态 id
 */
@DatabaseTable(tableName = "neighborCircleCom")
public class NeighborCircleCom implements Serializable {
	/**
	 * A plain column, not a generated key, so nothing stops two rows with the same id.
	 */
	@DatabaseField
	private String id;
	@DatabaseField
	private String wId;
	@DatabaseField
	private String comId;
	@DatabaseField
	private String name;
	@DatabaseField
	private String picurl;
	@DatabaseField
	private String replyId;
	@DatabaseField
	private String bereplyname;
	@DatabaseField
	private String bereplypicurl;
	/**
	 * An int code whose values are not defined in this class; it is 0 on a new object.
	 */
	@DatabaseField
	private int type;
	@DatabaseField
	private String text;
	@DatabaseField
	private long createTime;
	/**
	 * Stored as an int, not a boolean, and 0 on a new object.
	 */
	@DatabaseField
	private int read;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWId() {
		return wId;
	}

	public void setWId(String wId) {
		this.wId = wId;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getBereplyname() {
		return bereplyname;
	}

	public void setBereplyname(String bereplyname) {
		this.bereplyname = bereplyname;
	}

	public String getBereplypicurl() {
		return bereplypicurl;
	}

	public void setBereplypicurl(String bereplypicurl) {
		this.bereplypicurl = bereplypicurl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}
}

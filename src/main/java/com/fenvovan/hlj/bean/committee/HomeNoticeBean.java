/*
 * Stores one committee home-page notice as an ORMLite row in homeNoticeBean, and each annotated
 * field becomes a column named after that field. Rows are kept per logged-in user through wkId, so
 * one notice saved for two users takes two rows.
 */
package com.fenvovan.hlj.bean.committee;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 业委会首页通知，type \
 */
@DatabaseTable(tableName = "homeNoticeBean")
public class HomeNoticeBean implements Serializable {
	/**
	 * No field is marked id or generatedId, so ORMLite sees no id column for this table and
	 * id-based DAO lookups do not apply; rows are picked out by querying column values.
	 */
	@DatabaseField
	private String id;
	/** 存这条记录的登录用户 */
	@DatabaseField
	private String wkId;
	@DatabaseField
	private String comId;
	@DatabaseField
	private String type;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	/**
	 * time is a long, but endTime is a String that holds milliseconds. Comparing the two needs
	 * endTime parsed to a long first, and the caller has to handle a null or non-numeric value.
	 */
	@DatabaseField
	private long time;
	/** 截止时间（毫秒） */
	@DatabaseField
	private String endTime;
	/**
	 * unread is an int that defaults to 0; no meaning for its values is fixed in this class.
	 */
	@DatabaseField
	private int unread;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}
}

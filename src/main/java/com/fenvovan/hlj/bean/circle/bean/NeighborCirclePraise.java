/*
 * Maps one like on a post to the ORMLite table neighborCirclePraise. It stores the liker's picture
 * address and two int values as plain columns.
 */
package com.fenvovan.hlj.bean.circle.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 动态的点赞，zId 为点赞人，wId 为动态 id
 */
@DatabaseTable(tableName = "neighborCirclePraise")
public class NeighborCirclePraise implements Serializable {
	/**
	 * A plain column, not a generated key, so duplicate rows are possible.
	 */
	@DatabaseField
	private String id;
	@DatabaseField
	private String zId;
	@DatabaseField
	private String wId;
	@DatabaseField
	private String picurl;
	/**
	 * An int rather than a boolean; a new object starts at 0.
	 */
	@DatabaseField
	private int read;
	/**
	 * Another int stored with the like; its values are not defined in this class, and it is 0 on a
	 * new object.
	 */
	@DatabaseField
	private int isShowPraise;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZId() {
		return zId;
	}

	public void setZId(String zId) {
		this.zId = zId;
	}

	public String getWId() {
		return wId;
	}

	public void setWId(String wId) {
		this.wId = wId;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getIsShowPraise() {
		return isShowPraise;
	}

	public void setIsShowPraise(int isShowPraise) {
		this.isShowPraise = isShowPraise;
	}
}

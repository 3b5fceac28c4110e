/*
 * Maps one picture of a post to the ORMLite table neighborCircleContent; a post's pictures are the
 * rows whose wId matches its id.
 */
package com.fenvovan.hlj.bean.circle.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 动态里的一张图片，wId 为动态 id
 */
@DatabaseTable(tableName = "neighborCircleContent")
public class NeighborCircleContent implements Serializable {
	/**
	 * An ordinary column, not a generated key; nothing in this mapping makes it unique.
	 */
	@DatabaseField
	private String id;
	@DatabaseField
	private String wId;
	@DatabaseField
	private String picUrl;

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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}

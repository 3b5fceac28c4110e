/*
 * A serializable signed-up member of an activity, holding the member's wkId, display name and
 * picture URL.
 */
package com.fenvovan.hlj.bean.drive;

import java.io.Serializable;

/**
 * 活动的报名成员
 */
public class MemberBean implements Serializable {
	/**
	 * wkId identifies the member, while name and picUrl are display values carried with it.
	 */
	private String wkId;
	private String name;
	private String picUrl;

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}

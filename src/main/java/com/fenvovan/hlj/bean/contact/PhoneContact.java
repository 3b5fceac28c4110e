/*
 * A serializable address-book contact joined with app user data. It holds the wkId, a header, a
 * picture, the contact's mobile and local name, the user's name, and a displayStatus code that
 * picks the friend action shown.
 */
package com.fenvovan.hlj.bean.contact;

import java.io.Serializable;

/**
 * 通讯录里的一个联系人；displayStatus 1 请求加好友，2 已添加，3 等待验证，4 邀请，5 已邀请
 */
public class PhoneContact implements Serializable {
	private String wkId;
	private String header;
	private String picUrl;
	/** 通讯录里的名字 */
	private String localName;
	private String mobile;
	/**
	 * name is kept apart from localName, which holds the address-book name, so the two can differ
	 * for the same contact.
	 */
	private String name;
	/**
	 * displayStatus defaults to 0, which lies outside the documented 1 to 5, so a contact whose
	 * status is never set matches none of the listed states.
	 */
	private int displayStatus;

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDisplayStatus() {
		return displayStatus;
	}

	public void setDisplayStatus(int displayStatus) {
		this.displayStatus = displayStatus;
	}
}

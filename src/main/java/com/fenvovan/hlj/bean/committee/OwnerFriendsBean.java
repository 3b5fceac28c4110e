/*
 * A serializable holder for an owner friend who can be added to a committee. It keeps a name, a
 * nickname, a separate showName, a picture URL and a check flag.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 可以加入业委会的业主好友
 */
public class OwnerFriendsBean implements Serializable {
	private String name;
	private String nickname;
	/**
	 * showName is stored on its own; nothing here derives it from name or nickname.
	 */
	private String showName;
	private String picUrl;
	/**
	 * check starts false, so every friend object stays unchecked until setCheck(true) is called.
	 */
	private boolean check;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}

/*
 * Adds the fields a contact list needs to the stored profile and persists all the columns in the
 * ORMLite table hxFriend. parseToFriendBean and getFriendBean both go through one private copy
 * routine. That routine moves eleven profile fields but skips keyId and every contact-only field.
 */
package com.fenvovan.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 聊天联系人：用户资料加上联系人列表所需的字段，wkIdBelong 为存这条记录的登录用户
 */
@DatabaseTable(tableName = "hxFriend")
public class HXFriend extends FriendBean {
	/** 聊天账号，同 wkId；三个固定行为 item_new_friends、item_groups、item_neighbor */
	@DatabaseField
	private String username;
	/** 备注名 */
	@DatabaseField
	private String nickname;
	@DatabaseField
	private String nick;
	@DatabaseField
	private String showName;
	/** 联系人列表的首字母 */
	@DatabaseField
	private String header;
	@DatabaseField
	private boolean isFriend;
	@DatabaseField
	private String wkIdBelong;
	/**
	 * Has no annotation, so the count lives only in memory and is 0 after a row is loaded.
	 */
	private int unreadMsgCount;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public boolean getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public String getWkIdBelong() {
		return wkIdBelong;
	}

	public void setWkIdBelong(String wkIdBelong) {
		this.wkIdBelong = wkIdBelong;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	/** 复制成一个 FriendBean，用来打开用户资料页 */
	public FriendBean parseToFriendBean() {
		// The new bean keeps keyId 0, so it is not tied to any stored friendBean row.
		FriendBean bean = new FriendBean();
		copy(this, bean);
		return bean;
	}

	/** 取 FriendBean 的资料填到本对象 */
	public void getFriendBean(FriendBean bean) {
		// Overwrites the profile fields here with bean's, even where bean holds null. username,
		// showName and the other contact fields stay as they were.
		copy(bean, this);
	}

	/**
	 * A shallow copy. The lists and the USetting object end up shared, so editing a list through
	 * one bean changes it for both.
	 */
	private static void copy(FriendBean from, FriendBean to) {
		to.setId(from.getId());
		to.setWkId(from.getWkId());
		to.setName(from.getName());
		to.setPicUrl(from.getPicUrl());
		to.setBigPicUrl(from.getBigPicUrl());
		to.setAge(from.getAge());
		to.setSex(from.getSex());
		to.setSignature(from.getSignature());
		to.setUsetting(from.getUsetting());
		to.setUserinfo(from.getUserinfo());
		to.setUdept(from.getUdept());
	}
}

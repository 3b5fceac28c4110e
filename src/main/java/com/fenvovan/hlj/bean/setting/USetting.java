/*
 * Maps the ORMLite table usetting, holding one user's friend-adding and profile-visibility flags
 * keyed by wkId. Most flags are boxed Integer fields initialised to 1 to match their column
 * defaults, so a new object starts with those options on. Each constructor overrides only a
 * subset, and anything it skips keeps its initializer.
 */
package com.fenvovan.hlj.bean.setting;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "usetting")
public class USetting implements Serializable {
	/**
	 * uqid is the generated primary key; id is a separate nullable column.
	 */
	@DatabaseField(generatedId = true)
	private int uqid;
	
	@DatabaseField
	private Integer id;
	// 当前登陆人Id
	@DatabaseField
	private String wkId;
	// 群聊中被加好友验证
	@DatabaseField(defaultValue = "1")
	private Integer addFriendCheck = 1;
	// 允许被名片添加好友
	@DatabaseField(defaultValue = "1")
	private int nameAddFriend;
	// 允许被手机号搜索
	@DatabaseField(defaultValue = "1")
	private int telAddFriend;
	// 找到查询
	@DatabaseField(defaultValue = "1")
	private Integer searchFriend =1;
	// 在发言时显示厅和座位号
	@DatabaseField(defaultValue = "0")
	private Integer roomNoShow;
	// 信息资料显示
	@DatabaseField(defaultValue = "1")
	private Integer baseInfoShow = 1;
	// 群细显示
	@DatabaseField(defaultValue = "1")
	private Integer xqShow = 1;

	public USetting() {
		
	}

	/**
	 * Sets only xqShow; addFriendCheck, searchFriend and baseInfoShow keep their initial 1 and
	 * roomNoShow stays null.
	 */
	public USetting(Integer xqShow) {
		this.xqShow = xqShow;
	}

	/**
	 * A null Integer argument stores null, overwriting the initial 1; searchFriend and the two int
	 * flags keep their starting values.
	 */
	public USetting(String wkId, Integer addFriendCheck,
			Integer roomNoShow, Integer baseInfoShow, Integer xqShow) {
		this.wkId = wkId;
		this.addFriendCheck = addFriendCheck;
		this.roomNoShow = roomNoShow;
		this.baseInfoShow = baseInfoShow;
		this.xqShow = xqShow;
	}
	
	
	/**
	 * Unlike the Integer flags, this primitive starts at 0 despite its column default of 1.
	 */
	public int getNameAddFriend() {
		return nameAddFriend;
	}

	public void setNameAddFriend(int nameAddFriend) {
		this.nameAddFriend = nameAddFriend;
	}

	public int getTelAddFriend() {
		return telAddFriend;
	}

	public void setTelAddFriend(int telAddFriend) {
		this.telAddFriend = telAddFriend;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public Integer getAddFriendCheck() {
		return addFriendCheck;
	}

	public void setAddFriendCheck(Integer addFriendCheck) {
		this.addFriendCheck = addFriendCheck;
	}

	/**
	 * May return null, since roomNoShow has no initializer; unboxing it to int throws
	 * NullPointerException.
	 */
	public Integer getRoomNoShow() {
		return roomNoShow;
	}

	public void setRoomNoShow(Integer roomNoShow) {
		this.roomNoShow = roomNoShow;
	}

	public Integer getBaseInfoShow() {
		return baseInfoShow;
	}

	public void setBaseInfoShow(Integer baseInfoShow) {
		this.baseInfoShow = baseInfoShow;
	}

	public Integer getXqShow() {
		return xqShow;
	}

	public void setXqShow(Integer xqShow) {
		this.xqShow = xqShow;
	}

	public Integer getSearchFriend() {
		return searchFriend;
	}

	public void setSearchFriend(Integer searchFriend) {
		this.searchFriend = searchFriend;
	}

}

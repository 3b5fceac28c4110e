/*
 * Maps one row of the ORMLite table gMember, a member of a group. The database gives each row its
 * own primaryKey, separate from the plain integer id. ORMLite persists only the fields marked
 * @DatabaseField. myFriend has no such mark, so it is neither written nor read back, and a caller
 * must fill it after loading.
 */
package com.fenvovan.hlj.bean;

import com.fenvovan.hlj.bean.chat.HXFriend;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 群成员，belong 为存这条记录的登录用户
 */
@DatabaseTable(tableName = "gMember")
public class GMember {
	/**
	 * Null on a new object until ORMLite inserts the row and writes the generated key back into
	 * it.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;
	/**
	 * A plain int column, separate from primaryKey; it reads 0 until set.
	 */
	@DatabaseField
	private int id;
	@DatabaseField
	private String groupId;
	@DatabaseField
	private String wkId;
	@DatabaseField
	private String name;
	@DatabaseField
	private String nickname;
	/** 群名片 */
	@DatabaseField
	private String groupCard;
	@DatabaseField
	private String usrPic;
	@DatabaseField
	private String belong;
	/** 成员的用户资料，另存在 HXFriend 表 */
	private HXFriend myFriend;

	public Integer getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGroupCard() {
		return groupCard;
	}

	public void setGroupCard(String groupCard) {
		this.groupCard = groupCard;
	}

	public String getUsrPic() {
		return usrPic;
	}

	public void setUsrPic(String usrPic) {
		this.usrPic = usrPic;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public HXFriend getMyFriend() {
		return myFriend;
	}

	/**
	 * Changes only the in-memory member; the gMember row is not affected.
	 */
	public void setMyFriend(HXFriend myFriend) {
		this.myFriend = myFriend;
	}
}

/*
 * Holds a user's profile as the server returns it and stores its scalar fields in the ORMLite
 * table friendBean. usetting, userinfo and udept have no annotation, so they live only in memory;
 * their own types map to separate tables. HXFriend extends this class, and its private copy
 * routine moves each field listed here by name. A field added here must also be added there, or it
 * will be lost when data is copied.
 */
package com.fenvovan.hlj.bean.chat;

import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.setting.USetting;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料（PersonalInfo 返回的一项），本地按 keyId 存
 */
@DatabaseTable(tableName = "friendBean")
public class FriendBean implements Serializable {
	/**
	 * A local key generated on insert. The string id below is a separate column that this mapping
	 * does not make unique.
	 */
	@DatabaseField(generatedId = true)
	private int keyId;
	@DatabaseField
	private String id;
	@DatabaseField
	private String wkId;
	@DatabaseField
	private String name;
	@DatabaseField
	private String picUrl;
	@DatabaseField
	private String bigPicUrl;
	@DatabaseField
	private String age;
	/** "0" 女，"1" 男 */
	@DatabaseField
	private String sex;
	@DatabaseField
	private String signature;
	/** 另存在 USetting 表 */
	private USetting usetting;
	/**
	 * Extra key/value attributes as UserInfo rows; they are not saved or loaded with the
	 * friendBean row.
	 */
	private List<UserInfo> userinfo;
	/**
	 * The user's depts as UDeptBean rows; like userinfo, they are kept only in memory here.
	 */
	private List<UDeptBean> udept;

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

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

	public String getBigPicUrl() {
		return bigPicUrl;
	}

	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public USetting getUsetting() {
		return usetting;
	}

	public void setUsetting(USetting usetting) {
		this.usetting = usetting;
	}

	public List<UserInfo> getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(List<UserInfo> userinfo) {
		this.userinfo = userinfo;
	}

	public List<UDeptBean> getUdept() {
		return udept;
	}

	public void setUdept(List<UDeptBean> udept) {
		this.udept = udept;
	}
}

/*
 * An ORMLite entity for the logged-in user. Each annotated field becomes a column of "auser" keyed
 * by wkId, and udept is stored as one serialized column. userinfo and usetting carry no
 * @DatabaseField, so they live only on the object in memory and are never written to the table.
 * All accessors are plain, except setUdept, which copies its argument into an ArrayList.
 */
package com.fenvovan.hlj.bean;

import com.fenvovan.hlj.bean.chat.UserInfo;
import com.fenvovan.hlj.bean.setting.USetting;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录的用户（登录接口返回的 response），存于表 "auser"，以 wkId 为主键。
 * udept 为 null 表示资料未完善。
 */
@DatabaseTable(tableName = "auser")
public class Auser implements Serializable {
	/**
	 * id = true makes wkId the primary key, so no two rows can share a wkId.
	 */
	@DatabaseField(id = true)
	private String wkId;
	@DatabaseField
	private String mobile;
	// 登录密码，也是聊天服务器的密码
	@DatabaseField
	private String psw;
	@DatabaseField
	private String name;
	@DatabaseField
	private String picUrl;
	@DatabaseField
	private String bigPicUrl;
	@DatabaseField
	private String sex;
	@DatabaseField
	private String age;
	@DatabaseField
	private String signature;
	// 用户类型，"1" 为保险业务员
	@DatabaseField
	private String usrType;
	/**
	 * DataType.SERIALIZABLE stores the whole list as one Java-serialized value, so the field's
	 * declared type must be a Serializable class such as ArrayList, and UDeptBean must be
	 * Serializable too.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<UDeptBean> udept;
	/**
	 * Not a column: it is not saved, and a user read back from the table has it null.
	 */
	private List<UserInfo> userinfo;
	private USetting usetting;

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUsrType() {
		return usrType;
	}

	public void setUsrType(String usrType) {
		this.usrType = usrType;
	}

	public List<UDeptBean> getUdept() {
		// Returns the stored list itself, so changes to the result change this user.
		return udept;
	}

	public void setUdept(List<UDeptBean> udept) {
		// Copying into a new ArrayList lets any List be stored in the serializable field, and
		// later changes to the caller's list do not reach this user; null stays null.
		this.udept = udept == null ? null : new ArrayList<>(udept);
	}

	public List<UserInfo> getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(List<UserInfo> userinfo) {
		this.userinfo = userinfo;
	}

	public USetting getUsetting() {
		return usetting;
	}

	public void setUsetting(USetting usetting) {
		this.usetting = usetting;
	}
}

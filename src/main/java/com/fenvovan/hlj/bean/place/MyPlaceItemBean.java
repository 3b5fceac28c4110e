/*
 * Address row that ORMLite persists in the myPlace table. MyPlaceDBHelper saves and loads these
 * rows and stamps wkId with the logged-in user before each save.
 */
package com.fenvovan.hlj.bean.place;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 收货地址；isDefault \
 */
@DatabaseTable(tableName = "myPlace")
public class MyPlaceItemBean implements Serializable {
	/**
	 * id is the ORMLite id column, so MyPlaceDBHelper.insertPlace overwrites the stored row that
	 * has the same id.
	 */
	@DatabaseField(id = true)
	private String id;
	/**
	 * getListByWkId filters on this column, and insertPlace replaces whatever value the caller set
	 * here.
	 */
	@DatabaseField
	private String wkId;
	@DatabaseField
	private String consignee;
	@DatabaseField
	private String phoneNum;
	@DatabaseField
	private String area;
	@DatabaseField
	private String address;
	@DatabaseField
	private String isDefault;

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

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}

/*
 * ORMLite row in the storeAddress table that ties a city and its parent region to a store item
 * through storeId.
 */
package com.fenvovan.hlj.bean.store;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 商品或商家所在的城市，storeId 为所属商品 id
 */
@DatabaseTable(tableName = "storeAddress")
public class AddressBean implements Serializable {
	/**
	 * The database generates this key on insert. Because the class has no accessor for it, callers
	 * can neither read nor set it, and each create adds a new row.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;
	@DatabaseField
	private String storeId;
	@DatabaseField
	private String city;
	/** 省 */
	@DatabaseField
	private String cityParent;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityParent() {
		return cityParent;
	}

	public void setCityParent(String cityParent) {
		this.cityParent = cityParent;
	}
}

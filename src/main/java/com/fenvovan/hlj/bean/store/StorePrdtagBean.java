/*
 * ORMLite row in the storePrdtag table holding one category tag as a value string plus a type
 * string.
 */
package com.fenvovan.hlj.bean.store;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 商品分类标签；type 为 \
 */
@DatabaseTable(tableName = "storePrdtag")
public class StorePrdtagBean implements Serializable {
	/**
	 * Generated by the database on create, and no accessor exposes it.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;
	@DatabaseField
	private String value;
	@DatabaseField
	private String type;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

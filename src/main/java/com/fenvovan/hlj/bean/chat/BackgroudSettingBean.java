/*
 * Stores a wkId, a url and a netOrLocal string as one row of the ORMLite table backgroudsetting,
 * keyed by a generated keyId.
 */
package com.fenvovan.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "backgroudsetting")
public class BackgroudSettingBean implements Serializable {

	/**
	 * Primitive int, so a new object holds 0 until the database assigns the key on insert.
	 */
	@DatabaseField(generatedId = true)
	private int keyId;
	@DatabaseField
	private String wkId;
	/**
	 * The column is declared with default "0" when the table is created, while the Java field
	 * itself starts null.
	 */
	@DatabaseField(defaultValue="0")
	private String netOrLocal;

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public String getNetOrLocal() {
		return netOrLocal;
	}

	public void setNetOrLocal(String netOrLocal) {
		this.netOrLocal = netOrLocal;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Declared after the accessors but mapped as a column like the other annotated fields.
	 */
	@DatabaseField
	private String url;
	

}

/*
 * Stores one area string per row of the ORMLite table areabean.
 */
package com.fenvovan.hlj.bean.area;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "areabean")
public class AreaBean implements Serializable{


	@DatabaseField
	private String area;
	/**
	 * The database assigns primaryKey on insert, so it stays null on a new object until the row is
	 * created.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public Integer getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
	}

}

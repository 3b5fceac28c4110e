/*
 * ORMLite table saveLocalDetailList, which in the code shown has only a generated integer key.
 */
package com.fenvovan.hlj.bean.travel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的游记攻略列表
 */
@DatabaseTable(tableName = "saveLocalDetailList")
public class SaveLocalDetailList {
	/**
	 * ORMLite assigns this key on create; it stays null until then.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;

	public Integer getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
	}
}

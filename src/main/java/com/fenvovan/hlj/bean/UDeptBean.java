/*
 * Persists each dept of a user as its own ORMLite row. The row is linked to the user only through
 * the wkId string column, not through a foreign-key field.
 */
package com.fenvovan.hlj.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户所在的小区/单位（一个用户可有多个，isDefault == 1 为默认），存于表 "udept"。uqid 为本地主键，id 为服务器的编号。
 */
@DatabaseTable(tableName = "udept")
public class UDeptBean implements Serializable {
	/**
	 * Assigned by the database on insert. It has no getter or setter, so other code never reads or
	 * sets it directly, only ORMLite does.
	 */
	@DatabaseField(generatedId = true)
	private int uqid;
	@DatabaseField
	private int id;
	// 所属用户
	@DatabaseField
	private String wkId;
	/**
	 * Kept as a string, separate from the integer id of the record itself.
	 */
	@DatabaseField
	private String deptId;
	@DatabaseField
	private String deptName;
	// 上级（小区）名称
	@DatabaseField
	private String parentName;
	/**
	 * An int, not a boolean. Code that picks a user's default dept should test for the value 1
	 * rather than for non-zero.
	 */
	@DatabaseField
	private int isDefault;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}

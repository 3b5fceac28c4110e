/*
 * An ORMLite row in faanItemBean for one article, holding an id, subjects text and a type, where
 * type 1 means maintenance and 2 means car buying.
 */
package com.fenvovan.hlj.bean.district;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 饭饭知音的一篇文章；type 1 保养，2 购车
 */
@DatabaseTable(tableName = "faanItemBean")
public class FaanItemBean implements Serializable {
	@DatabaseField
	private String id;
	@DatabaseField
	private String subjects;
	/**
	 * type defaults to 0, which is neither documented value. id is an ordinary column, not an
	 * ORMLite id, so the table does not reject duplicate ids.
	 */
	@DatabaseField
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubjects() {
		return subjects;
	}

	public void setSubjects(String subjects) {
		this.subjects = subjects;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

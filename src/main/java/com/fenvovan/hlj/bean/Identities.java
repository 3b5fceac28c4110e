/*
 * Maps one row of the ORMLite table identities onto a serializable object. Each annotated field
 * becomes a column, and the getters and setters are the only behaviour. The row is keyed by id,
 * which the caller supplies rather than the database generating it.
 */
package com.fenvovan.hlj.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name is fixed here rather than taken from the class name, so renaming the class leaves
 * the stored data where it is.
 */
@DatabaseTable(tableName = "identities")
public class Identities implements Serializable {
	/**
	 * id = true makes this the primary key without auto-generation, so it must be set before the
	 * row is created; two objects with the same id map to the same row.
	 */
	@DatabaseField(id = true)
	private Integer id;
	@DatabaseField
	private String wkId;
	/**
	 * The numeric fields use Integer rather than int, so a NULL column reads back as null instead
	 * of becoming 0.
	 */
	@DatabaseField
	private Integer usrtype;
	@DatabaseField
	private String status;
	@DatabaseField
	private String name;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String doc;
	@DatabaseField
	private String files;
	@DatabaseField
	private String picUrl;
	@DatabaseField
	private Integer isvalidate;
	@DatabaseField
	private Integer isdefault;
	@DatabaseField
	private Long createTime;
	@DatabaseField
	private String deptId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public Integer getUsrtype() {
		return usrtype;
	}

	public void setUsrtype(Integer usrtype) {
		this.usrtype = usrtype;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDoc() {
		return doc;
	}

	public void setDoc(String doc) {
		this.doc = doc;
	}

	public String getFiles() {
		return files;
	}

	public void setFiles(String files) {
		this.files = files;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Integer getIsvalidate() {
		return isvalidate;
	}

	public void setIsvalidate(Integer isvalidate) {
		this.isvalidate = isvalidate;
	}

	public Integer getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(Integer isdefault) {
		this.isdefault = isdefault;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

}

/*
 * Plain Serializable holder for one binding record, the item type of CheckBindingResponBean. It
 * has no ORMLite annotations, and its accessors only read and write the five fields.
 */
package com.fenvovan.hlj.bean.wallet;

import java.io.Serializable;

public class BindingMessage implements Serializable
{
	private int id;
	private String wk_id;
	/**
	 * As a float, ceiling holds decimal amounts only approximately; for example, 0.1f is stored as
	 * about 0.10000000149.
	 */
	private float ceiling;
	private String mobile;
	private String hash_password;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getWk_id() {
		return wk_id;
	}
	public void setWk_id(String wk_id) {
		this.wk_id = wk_id;
	}
	public float getCeiling() {
		return ceiling;
	}
	public void setCeiling(float ceiling) {
		this.ceiling = ceiling;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getHash_password() {
		return hash_password;
	}
	public void setHash_password(String hash_password) {
		this.hash_password = hash_password;
	}
	
	
}

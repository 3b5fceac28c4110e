/*
 * Serializable holder for a transfer between two wkid values, with an int is_send_money flag and a
 * memo. The accessors only read and write these four fields.
 */
package com.fenvovan.hlj.bean.wallet;

import java.io.Serializable;

public class WXPayForTransfer implements Serializable
{
	private String from_wkid;
	private String to_wkid;
	/**
	 * is_send_money is an int that reads 0 when never set, and the code puts no range on it.
	 */
	private int is_send_money;
	private String memo;
	
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public int getIs_send_money() {
		return is_send_money;
	}
	public void setIs_send_money(int is_send_money) {
		this.is_send_money = is_send_money;
	}
	public String getFrom_wkid() {
		return from_wkid;
	}
	public void setFrom_wkid(String from_wkid) {
		this.from_wkid = from_wkid;
	}
	public String getTo_wkid() {
		return to_wkid;
	}
	public void setTo_wkid(String to_wkid) {
		this.to_wkid = to_wkid;
	}
	
	
}

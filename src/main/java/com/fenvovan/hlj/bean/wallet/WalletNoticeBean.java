/*
 * A wallet notice kept as a row of the ORMLite table noticeWallet. Each field is a column, and the
 * accessors only read and write them. The bean is also Serializable, so a notice can be written
 * out as one object. No field is marked id or generatedId, so ORMLite keeps no id column for this
 * table.
 */
package com.fenvovan.hlj.bean.wallet;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "noticeWallet")
public class WalletNoticeBean implements Serializable {
	
	@DatabaseField
	private String createtime;
	@DatabaseField
	private String payment_serial_number;
	@DatabaseField
	private String cost_type;
	/**
	 * total_fee is a String here, unlike the float total_fee of MoneyDetailResponBean, so any
	 * arithmetic on it needs parsing first.
	 */
	@DatabaseField
	private String total_fee;
	@DatabaseField
	private String memo;
	@DatabaseField
	private String status;
	@DatabaseField
	private String wkId;
	/**
	 * send_time is a long column kept apart from the String createtime, and nothing here converts
	 * one into the other.
	 */
	@DatabaseField
	private long send_time;
	/**
	 * unRead reads 0 when never set and changes only through setUnRead.
	 */
	@DatabaseField
	private int  unRead;
	public int getUnRead() {
		return unRead;
	}
	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}
	public long getSend_time() {
		return send_time;
	}
	public void setSend_time(long send_time) {
		this.send_time = send_time;
	}
	public String getWkId() {
		return wkId;
	}
	public void setWkId(String wkId) {
		this.wkId = wkId;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getPayment_serial_number() {
		return payment_serial_number;
	}
	public void setPayment_serial_number(String payment_serial_number) {
		this.payment_serial_number = payment_serial_number;
	}
	public String getCost_type() {
		return cost_type;
	}
	public void setCost_type(String cost_type) {
		this.cost_type = cost_type;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
  	
	
  	
}

/*
 * Carries the extra data of a transfer message: sender and receiver names and wkids, a note, the
 * amount, a payment serial number and a type code.
 */
package com.fenvovan.hlj.bean.chat;

import java.io.Serializable;

/**
 * 聊天中转账消息的扩展内容，type 1 为转账
 */
public class TransferExt implements Serializable {
	private String fromName;
	private String fromWkid;
	private String toWkid;
	private String toName;
	/**
	 * Starts at 0 on a new object, which is not the transfer value 1, so code that builds a
	 * transfer must set it explicitly.
	 */
	private int type;
	private String note;
	/**
	 * The amount stays as text, exactly as set, so nothing rounds it here; parse it before any
	 * arithmetic.
	 */
	private String money;
	private String paymentSerialNumber;

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFromWkid() {
		return fromWkid;
	}

	public void setFromWkid(String fromWkid) {
		this.fromWkid = fromWkid;
	}

	public String getToWkid() {
		return toWkid;
	}

	public void setToWkid(String toWkid) {
		this.toWkid = toWkid;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPaymentSerialNumber() {
		return paymentSerialNumber;
	}

	public void setPaymentSerialNumber(String paymentSerialNumber) {
		this.paymentSerialNumber = paymentSerialNumber;
	}
}

/*
 * Holds one drive-tour payment order as plain fields with getters and setters: which order and
 * tour it belongs to, the amount, the payment method code and whether it has been paid.
 */
package com.fenvovan.hlj.bean.drive;

import java.io.Serializable;

public class DrivePayOrder implements Serializable {
	private int id;// id主键
	private String orderSerialNumber;// 订单编号
	private String tourId;// 旅游编号
	/**
	 * Kept as text, so callers must parse it before doing arithmetic.
	 */
	private String total;// 总计
	/**
	 * Defaults to 0 until set, which is none of the listed codes.
	 */
	private int payMethod;// 付款方式(1需要全额 2需要定金 3需要自定义)
	private int isPayed;// 是否付款(0 否 1 是)
	private String wkId;// 微快 Id

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}

	public void setOrderSerialNumber(String orderSerialNumber) {
		this.orderSerialNumber = orderSerialNumber;
	}

	public String getTourId() {
		return tourId;
	}

	public void setTourId(String tourId) {
		this.tourId = tourId;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public int getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}

	public int getIsPayed() {
		return isPayed;
	}

	public void setIsPayed(int isPayed) {
		this.isPayed = isPayed;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

}

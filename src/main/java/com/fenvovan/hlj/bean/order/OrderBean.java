/*
 * Serializable record for one order: an order number, a car number, a time kept as a string, and
 * an integer status.
 */
package com.fenvovan.hlj.bean.order;

import java.io.Serializable;

/**
 * 一条订单
 */
public class OrderBean implements Serializable {
	private String orderNum;
	private String carNum;
	private String time;
	/**
	 * status is a primitive int, so an order whose status was never set reads 0.
	 */
	private int status;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

/*
 * A serializable row of a car owner's insurance request list, holding a keyId, the plate, an
 * insurance date and a status code that runs from 0, awaiting quote, to 3, paid.
 */
package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;

/**
 * 车主的一张投保单（CarInsuranceProjects 的一行）；status 0 待报价，1 已报价，2 待付款，3 已付款
 */
public class WaitQuotationItem implements Serializable {
	private String keyId;
	private String licensePlate;
	private long insuranceDate;
	/**
	 * status defaults to 0, so an item whose status is never set reads as awaiting a quote; for
	 * example, status 2 means awaiting payment.
	 */
	private int status;

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public long getInsuranceDate() {
		return insuranceDate;
	}

	public void setInsuranceDate(long insuranceDate) {
		this.insuranceDate = insuranceDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

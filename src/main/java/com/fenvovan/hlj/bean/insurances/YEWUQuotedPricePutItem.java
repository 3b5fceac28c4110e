/*
 * Serializable quote a salesperson submits. It carries a payment order reference, the chosen
 * insurer id, a total, a remark and a list of per-insurance price entries.
 */
package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;
import java.util.List;

/**
 * 业务员提交的报价
 */
public class YEWUQuotedPricePutItem implements Serializable {
	private String paymentOrder;
	private String insurerId;
	/**
	 * This is a primitive, so a total that was never set reads 0.0. Nothing in this class sums the
	 * insurance prices into it; the caller must set it.
	 */
	private double total;
	private String remark;
	private List<InsurancesPriceItem> insurances;

	public String getPaymentOrder() {
		return paymentOrder;
	}

	public void setPaymentOrder(String paymentOrder) {
		this.paymentOrder = paymentOrder;
	}

	public String getInsurerId() {
		return insurerId;
	}

	public void setInsurerId(String insurerId) {
		this.insurerId = insurerId;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<InsurancesPriceItem> getInsurances() {
		return insurances;
	}

	public void setInsurances(List<InsurancesPriceItem> insurances) {
		// The object keeps the caller's list reference, so later changes to that list show through
		// this object.
		this.insurances = insurances;
	}
}

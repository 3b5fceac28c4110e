/*
 * A serializable quote from one insurer as shown to a car owner, with a status, the quote's
 * policyId, the insurer and the total.
 */
package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;

/**
 * 一家保险公司给车主的报价；status 1 已确认待付款，2 已付款
 */
public class CarOwnerCompanyItem implements Serializable {
	/**
	 * status defaults to 0, which lies outside the documented 1 and 2. total is a String, so
	 * adding quotes together needs parsing.
	 */
	private int status;
	private String policyId;
	private String insurer;
	private String total;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public String getInsurer() {
		return insurer;
	}

	public void setInsurer(String insurer) {
		this.insurer = insurer;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}

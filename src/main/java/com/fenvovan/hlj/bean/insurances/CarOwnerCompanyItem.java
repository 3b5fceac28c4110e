package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;

/**
 * 一家保险公司给车主的报价；status 1 已确认待付款，2 已付款
 */
public class CarOwnerCompanyItem implements Serializable {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

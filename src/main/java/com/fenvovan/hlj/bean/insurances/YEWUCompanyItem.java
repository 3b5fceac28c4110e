/*
 * Plain serializable holder for one insurer: a display string and an id, read and written only
 * through the paired accessors, with no checks.
 */
package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;

/**
 * 业务员可报价的保险公司
 */
public class YEWUCompanyItem implements Serializable {
	private String insurer;
	private String insurerId;

	public String getInsurer() {
		return insurer;
	}

	public void setInsurer(String insurer) {
		this.insurer = insurer;
	}

	public String getInsurerId() {
		return insurerId;
	}

	public void setInsurerId(String insurerId) {
		this.insurerId = insurerId;
	}
}

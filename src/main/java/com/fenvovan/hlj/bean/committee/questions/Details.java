/*
 * A serializable holder for an option's explanatory remarks: a single String that stays null until
 * it is set.
 */
package com.fenvovan.hlj.bean.committee.questions;

import java.io.Serializable;

/**
 * 选项的说明
 */
public class Details implements Serializable {
	private String remarks;

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}

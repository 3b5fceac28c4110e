/*
 * Holds a list of EditDetailBean entries.
 */
package com.fenvovan.hlj.bean.drive;

import java.io.Serializable;
import java.util.List;

public class InforDetailsBean implements Serializable {
	private List<EditDetailBean> InforDetails;

	public List<EditDetailBean> getInforDetails() {
		return InforDetails;
	}

	/**
	 * The field name differs from the parameter only by its capital I, so no this is needed.
	 */
	public void setInforDetails(List<EditDetailBean> inforDetails) {
		InforDetails = inforDetails;
	}

}

/*
 * Holds a CityBean list directly, with no response wrapper or count.
 */
package com.fenvovan.hlj.bean.location;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.ArrayList;
import java.util.List;

public class CityResponseBean extends ResponseBean {
	/**
	 * Starts empty, so getItem is non-null unless null is set.
	 */
	private List<CityBean> item = new ArrayList<CityBean>();

	public List<CityBean> getItem() {
		return item;
	}

	public void setItem(List<CityBean> item) {
		this.item = item;
	}

}

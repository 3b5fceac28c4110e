/*
 * Holds a RegionProvinceCityBean list under data, directly on the ResponseBean.
 */
package com.fenvovan.hlj.bean.location;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.ArrayList;
import java.util.List;

public class RegionProvinceCityResponseBean extends ResponseBean {
	/**
	 * Package-private; starts empty, so getData is non-null until replaced with null.
	 */
	List<RegionProvinceCityBean> data = new ArrayList<RegionProvinceCityBean>();

	public List<RegionProvinceCityBean> getData() {
		return data;
	}

	public void setData(List<RegionProvinceCityBean> data) {
		this.data = data;
	}

}

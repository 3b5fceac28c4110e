/*
 * Serializable payload holding a list of InfoDetailsBean; item stays null until it is set.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;
import java.util.List;

public class InfoDetailsResponseBean implements Serializable {
	private List<InfoDetailsBean> item;

	public List<InfoDetailsBean> getItem() {
		return item;
	}

	public void setItem(List<InfoDetailsBean> item) {
		this.item = item;
	}
	
}

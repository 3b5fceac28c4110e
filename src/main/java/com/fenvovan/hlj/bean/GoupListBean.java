/*
 * Gives GroupResponseBean.Item another name and adds no fields.
 */
package com.fenvovan.hlj.bean;

import com.fenvovan.hlj.bean.group.GroupResponseBean;

/**
 * 群组列表（item + count），同 GroupResponseBean.Item
 */
public class GoupListBean extends GroupResponseBean.Item {

	public GoupListBean() {
		// Item is an inner class, so its constructor needs an enclosing GroupResponseBean; a new
		// empty one is made for each instance.
		new GroupResponseBean().super();
	}
}

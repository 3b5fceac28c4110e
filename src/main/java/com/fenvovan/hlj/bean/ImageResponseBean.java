/*
 * Carries a list of ImageBean entries in pics on top of the shared ResponseBean status fields.
 */
package com.fenvovan.hlj.bean;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class ImageResponseBean extends ResponseBean {
	private List<ImageBean> pics;

	public List<ImageBean> getPics() {
		return pics;
	}

	public void setPics(List<ImageBean> pics) {
		this.pics = pics;
	}
}

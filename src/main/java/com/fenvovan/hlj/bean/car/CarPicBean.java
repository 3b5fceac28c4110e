/*
 * Carries the addresses of one vehicle photo: picUrl for the full image and thumbnail for the
 * reduced one.
 */
package com.fenvovan.hlj.bean.car;

import java.io.Serializable;

/**
 * 车辆照片
 */
public class CarPicBean implements Serializable {
	private String picUrl;
	private String thumbnail;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}

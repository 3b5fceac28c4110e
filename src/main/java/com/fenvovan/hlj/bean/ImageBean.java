/*
 * Holds two address strings for one image: pic for the full picture and thumbnail for the small
 * one.
 */
package com.fenvovan.hlj.bean;

import java.io.Serializable;

/**
 * 一张图片：原图和缩略图地址
 */
public class ImageBean implements Serializable {
	private String pic;
	private String thumbnail;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}

/*
 * Holds one chat background item, its id and image URL; Serializable, so instances can be put into
 * a Bundle as extras.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity.bg;

import java.io.Serializable;

/**
 * 聊天背景（"Backgrounds" 接口的列表项）
 */
public class UChatBg implements Serializable {
	private String id;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

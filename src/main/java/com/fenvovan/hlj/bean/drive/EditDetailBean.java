/*
 * A serializable section of rich content. The int type picks how content is read, and content
 * holds the text, an image reference, tagged coordinates or a time.
 */
package com.fenvovan.hlj.bean.drive;

import java.io.Serializable;

/**
 * 图文详情的一段：type 0 文字，1 图片，2 地点（[longitude]..[/longitude][latitude]..[/latitude]），3 时间
 */
public class EditDetailBean implements Serializable {
	/**
	 * type defaults to 0, so a section with no type set reads as text.
	 */
	private int type;
	private String content;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Serializable entry for a news category or source, holding its label, an icon value, a source
 * string and a boolean selection flag.
 */
package com.fenvovan.hlj.bean.news;

import java.io.Serializable;

/**
 * 新闻分类或来源；img 为图标资源 id
 */
public class NewsCateGary implements Serializable {
	private String categary;
	private String img;
	private String fromSrc;
	/**
	 * This is a primitive boolean, so the entry starts unselected until setIsSelect(true) is
	 * called.
	 */
	private boolean isSelect;

	public String getCategary() {
		return categary;
	}

	public void setCategary(String categary) {
		this.categary = categary;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getFromSrc() {
		return fromSrc;
	}

	public void setFromSrc(String fromSrc) {
		this.fromSrc = fromSrc;
	}

	public boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}

/*
 * Serializable holder for one past search keyword.
 */
package com.fenvovan.hlj.bean.travel;

import java.io.Serializable;

/**
 * 一条搜索历史
 */
public class HistorySearchBean implements Serializable {
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}

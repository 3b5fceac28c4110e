/*
 * Response bean adding a list of hot search keywords to the inherited ResponseBean fields.
 */
package com.fenvovan.hlj.bean.travel;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

/**
 * 搜索历史和热门搜索词的返回
 */
public class HistoryAndHotResponseBean extends ResponseBean {
	private List<String> hotkeys;

	public List<String> getHotkeys() {
		return hotkeys;
	}

	public void setHotkeys(List<String> hotkeys) {
		this.hotkeys = hotkeys;
	}
}

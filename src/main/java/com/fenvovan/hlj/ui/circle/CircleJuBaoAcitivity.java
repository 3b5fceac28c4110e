/*
 * Reuses FaanJubaoActivity's report screen, changing only the object type it reports.
 */
package com.fenvovan.hlj.ui.circle;

import com.fenvovan.hlj.ui.district.FaanJubaoActivity;

/**
 * 举报邻里圈动态（详情页长按内容选"举报"打开）：同法案指引的举报页，被举报的动态取 extra "ID"。
 */
public class CircleJuBaoAcitivity extends FaanJubaoActivity {

	/** 被举报对象类型：邻里圈动态 */
	@Override
	protected String objectType() {
		return "2";
	}
}

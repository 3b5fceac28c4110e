/*
 * Reuses the region picker's drill-down with the final level moved to street. The picked street's
 * code and name are handed to CommunityActivity, and a RESULT_OK from that screen is passed up
 * before this one closes.
 */
package com.fenvovan.hlj.ui.location;

import android.content.Intent;
import android.os.Bundle;

import com.fenvovan.hlj.bean.location.AreaBean;
import com.fenvovan.hlj.util.IntentUtil;

/**
 * 添加常住小区：省 → 市 → 区县 → 街道，再到 CommunityActivity 选该街道的小区（及 DeptActivity 选机构）。
 * 那边保存成功后 RESULT_OK 一路传回来。
 */
public class AreaActivity extends RegionProvinceActivity {

	private static final int COMMUNITY_CODE = 0;

	/** 最后一级是街道 */
	@Override
	protected int lastLevel() {
		// With three ancestors picked (province, city, district), the next tap goes to
		// onLastPicked instead of loading another level.
		return 3;
	}

	@Override
	protected void onLastPicked(String code, String name) {
		AreaBean street = new AreaBean();
		street.setArea(name);
		street.setCode(code);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", street);
		IntentUtil.startActivityForResult(context, CommunityActivity.class, COMMUNITY_CODE, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == COMMUNITY_CODE && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}

/*
 * Writes each item's insurer and insurerId into the TextViews of the same names, with no
 * formatting and no null handling.
 */
package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.YEWUCompanyItem;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.List;

/**
 * 业务员可报价的保险公司。点击时调用方从行里的 insurer、insurerId 取值
 */
public class YEWUCompanyAdapter extends CommonAdapter<YEWUCompanyItem> {

	public YEWUCompanyAdapter(Context context, List<YEWUCompanyItem> list) {
		super(context, list, R.layout.yewu_company_list_layout);
	}

	@Override
	public void convert(ViewHolder helper, YEWUCompanyItem item, int position) {
		((TextView) helper.getView(R.id.insurer)).setText(item.getInsurer());
		((TextView) helper.getView(R.id.insurerId)).setText(item.getInsurerId());
	}
}

/*
 * Binds each CarQuotationItem to a row with the plate, the name and the formatted insurance date.
 * It writes getKeyId into the ProjectId view and getPolicyId into the PolicyId view, so each tab
 * can read its key back from the row.
 */
package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.CarQuotationItem;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 业务员四个页签的询价单列表。各页签从行里的 ProjectId（询价单）或 PolicyId（报价单）取键
 */
public class QuotationFragmentAdapter extends CommonAdapter<CarQuotationItem> {

	public QuotationFragmentAdapter(Context context, List<CarQuotationItem> list) {
		super(context, list, R.layout.quotation_fragment_item);
	}

	@Override
	public void convert(ViewHolder helper, CarQuotationItem item, int position) {
		((TextView) helper.getView(R.id.licensePlate)).setText(item.getLicensePlate());
		((TextView) helper.getView(R.id.name)).setText(item.getName());
		((TextView) helper.getView(R.id.insuranceDate)).setText("投保日期："
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getInsuranceDate())));
		((TextView) helper.getView(R.id.ProjectId)).setText(item.getKeyId());
		((TextView) helper.getView(R.id.PolicyId)).setText(item.getPolicyId());
	}
}

/*
 * Binds each WaitQuotationItem to a row: the plate, the insurance date formatted from a
 * millisecond timestamp, a status label looked up by index in STATUS, and the KeyId.
 */
package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.WaitQuotationItem;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 车主的投保单列表。MyBiddingActivity 从行里的 keyid、tv_status 取 KeyId 和状态，
 * 状态文字即 InsuranceDetailsActivity 用来筛选报价的 "已报价"、"待付款"、"已付款"
 */
public class MyBaddingAdapter extends CommonAdapter<WaitQuotationItem> {
	/** 下标即 WaitQuotationItem.status */
	private static final String[] STATUS = { "待报价", "已报价", "待付款", "已付款" };

	public MyBaddingAdapter(Context context, List<WaitQuotationItem> list) {
		// A null list is replaced by an empty one, so the adapter starts with zero rows.
		super(context, list == null ? new ArrayList<WaitQuotationItem>() : list, R.layout.my_bidding_item);
	}

	@Override
	public void convert(ViewHolder helper, WaitQuotationItem item, int position) {
		int status = item.getStatus();
		((TextView) helper.getView(R.id.licensePlate)).setText(item.getLicensePlate());
		((TextView) helper.getView(R.id.insuranceDate)).setText("投保日期："
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getInsuranceDate())));
		((TextView) helper.getView(R.id.tv_status)).setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
		((TextView) helper.getView(R.id.keyid)).setText(item.getKeyId());
	}
}

package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.WaitQuotationItem;
import com.fenvovan.hzd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 车主的投保单列表。MyBiddingActivity 从行里的 keyid、tv_status 取 KeyId 和状态，
 * 状态文字即 InsuranceDetailsActivity 用来筛选报价的 "已报价"、"待付款"、"已付款"
 */
public class MyBaddingAdapter extends BaseAdapter {
	/** 下标即 WaitQuotationItem.status */
	private static final String[] STATUS = { "待报价", "已报价", "待付款", "已付款" };

	private LayoutInflater inflater;
	private List<WaitQuotationItem> list;

	public MyBaddingAdapter(Context context, List<WaitQuotationItem> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_bidding_item, parent, false);
		}
		WaitQuotationItem item = list.get(position);
		int status = item.getStatus();
		((TextView) convertView.findViewById(R.id.licensePlate)).setText(item.getLicensePlate());
		((TextView) convertView.findViewById(R.id.insuranceDate)).setText("投保日期："
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getInsuranceDate())));
		((TextView) convertView.findViewById(R.id.tv_status)).setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
		((TextView) convertView.findViewById(R.id.keyid)).setText(item.getKeyId());
		return convertView;
	}
}

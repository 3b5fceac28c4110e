package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.CarQuotationItem;
import com.fenvovan.hzd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 业务员四个页签的询价单列表。各页签从行里的 ProjectId（询价单）或 PolicyId（报价单）取键
 */
public class QuotationFragmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CarQuotationItem> list;

	public QuotationFragmentAdapter(Context context, List<CarQuotationItem> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = inflater.inflate(R.layout.quotation_fragment_item, parent, false);
		}
		CarQuotationItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.licensePlate)).setText(item.getLicensePlate());
		((TextView) convertView.findViewById(R.id.name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.insuranceDate)).setText("投保日期："
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getInsuranceDate())));
		((TextView) convertView.findViewById(R.id.ProjectId)).setText(item.getKeyId());
		((TextView) convertView.findViewById(R.id.PolicyId)).setText(item.getPolicyId());
		return convertView;
	}
}

package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.CarOwnerCompanyItem;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 保险公司的报价列表。点击时调用方从行里的 policyId 取报价单号
 */
public class CarOwnerCompanyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CarOwnerCompanyItem> list;

	public CarOwnerCompanyAdapter(Context context, List<CarOwnerCompanyItem> list) {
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
			convertView = inflater.inflate(R.layout.car_owner_company_item, parent, false);
		}
		CarOwnerCompanyItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.insurer)).setText(item.getInsurer());
		((TextView) convertView.findViewById(R.id.total)).setText("￥" + item.getTotal());
		String status = "";
		if (item.getStatus() == 1) {
			status = "已确认";
		} else if (item.getStatus() == 2) {
			status = "已付款";
		}
		((TextView) convertView.findViewById(R.id.tv_status)).setText(status);
		((TextView) convertView.findViewById(R.id.policyId)).setText(item.getPolicyId());
		return convertView;
	}
}

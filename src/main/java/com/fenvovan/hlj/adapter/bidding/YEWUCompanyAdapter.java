package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.YEWUCompanyItem;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 业务员可报价的保险公司。点击时调用方从行里的 insurer、insurerId 取值
 */
public class YEWUCompanyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<YEWUCompanyItem> list;

	public YEWUCompanyAdapter(Context context, List<YEWUCompanyItem> list) {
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
			convertView = inflater.inflate(R.layout.yewu_company_list_layout, parent, false);
		}
		YEWUCompanyItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.insurer)).setText(item.getInsurer());
		((TextView) convertView.findViewById(R.id.insurerId)).setText(item.getInsurerId());
		return convertView;
	}
}

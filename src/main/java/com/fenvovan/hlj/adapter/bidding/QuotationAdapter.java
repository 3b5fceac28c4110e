package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.QuotationDetailsItem;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 投保险种列表：险种名称和保额（不计免赔、玻璃险国产/进口）
 */
public class QuotationAdapter extends BaseAdapter {
	/** 险种代码与名称，顺序相同 */
	public static final String[] CODES = { "JQX", "CSX", "SZX", "DQX", "SJX", "CKX", "BLX", "SSX", "HHX", "ZRX" };
	public static final String[] NAMES = { "交强险", "车损险", "三者险", "盗抢险", "司机险", "乘客险", "玻璃险", "涉水险", "划痕险",
			"自燃险" };

	protected LayoutInflater inflater;
	protected List<QuotationDetailsItem> list;

	public QuotationAdapter(Context context, List<QuotationDetailsItem> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public static String getName(String code) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i].equals(code)) {
				return NAMES[i];
			}
		}
		return code;
	}

	/** 保额加说明，如 "10万 不计免赔"、"进口"；都没有时为 "" */
	public static String getDetail(String amount, int isInsure, int isDeductible) {
		String detail = amount == null ? "" : amount.trim();
		if (isDeductible == 1) {
			detail += " 不计免赔";
		} else if (isInsure == 2) {
			detail += " 国产";
		} else if (isInsure == 3) {
			detail += " 进口";
		}
		return detail.trim();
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
			convertView = inflater.inflate(R.layout.quotation_item, parent, false);
		}
		QuotationDetailsItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(getName(item.getCode()));
		((TextView) convertView.findViewById(R.id.amount)).setText(getDetail(item.getAmount(), item.getIsInsure(),
				item.getIsDeductible()));
		convertView.findViewById(R.id.price).setVisibility(View.GONE);
		return convertView;
	}
}

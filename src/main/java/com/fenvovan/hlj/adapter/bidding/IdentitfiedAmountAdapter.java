package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.QuotationDetailsItem;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 报价（保单）的险种列表：险种、保额和报价
 */
public class IdentitfiedAmountAdapter extends QuotationAdapter {

	public IdentitfiedAmountAdapter(Context context, List<QuotationDetailsItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		String price = list.get(position).getPrice();
		TextView priceTv = (TextView) convertView.findViewById(R.id.price);
		priceTv.setVisibility(View.VISIBLE);
		priceTv.setText(price == null ? "" : "￥" + price);
		return convertView;
	}
}

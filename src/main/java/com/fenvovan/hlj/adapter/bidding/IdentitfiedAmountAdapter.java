/*
 * Reuses QuotationAdapter's name and amount binding and adds the price column that the parent
 * hides.
 */
package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.QuotationDetailsItem;
import com.fenvovan.hzd.R;
import com.zhy.utils.ViewHolder;

import java.util.List;

/**
 * 报价（保单）的险种列表：险种、保额和报价
 */
public class IdentitfiedAmountAdapter extends QuotationAdapter {

	public IdentitfiedAmountAdapter(Context context, List<QuotationDetailsItem> list) {
		super(context, list);
	}

	@Override
	public void convert(ViewHolder helper, QuotationDetailsItem item, int position) {
		// The parent sets the price view to GONE, so it must run first and the visibility is
		// turned back on afterwards.
		super.convert(helper, item, position);
		String price = item.getPrice();
		TextView priceTv = (TextView) helper.getView(R.id.price);
		priceTv.setVisibility(View.VISIBLE);
		// A null price shows blank; for example, "1200" shows as "￥1200".
		priceTv.setText(price == null ? "" : "￥" + price);
	}
}

/*
 * Binds each QuotationDetailsItem to a quotation_item row. The code becomes a display name through
 * the parallel CODES and NAMES arrays, and getDetail builds the amount text. The price view is
 * hidden here, so a subclass that wants it must show it after calling super. Both static helpers
 * are public and work without an adapter instance.
 */
package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.QuotationDetailsItem;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.List;

/**
 * 投保险种列表：险种名称和保额（不计免赔、玻璃险国产/进口）
 */
public class QuotationAdapter extends CommonAdapter<QuotationDetailsItem> {
	/** 险种代码与名称，顺序相同 */
	public static final String[] CODES = { "JQX", "CSX", "SZX", "DQX", "SJX", "CKX", "BLX", "SSX", "HHX", "ZRX" };
	/**
	 * NAMES[i] is the name for CODES[i], so both arrays must keep the same length and order.
	 */
	public static final String[] NAMES = { "交强险", "车损险", "三者险", "盗抢险", "司机险", "乘客险", "玻璃险", "涉水险", "划痕险",
			"自燃险" };

	public QuotationAdapter(Context context, List<QuotationDetailsItem> list) {
		super(context, list, R.layout.quotation_item);
	}

	/**
	 * Linear search. An unknown code comes back unchanged, for example "ABC" stays "ABC"; a null
	 * code also comes back as null, because equals(null) is false.
	 */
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
		// The deductible flag takes precedence, and the glass origin is checked only when it is
		// not 1; for example, (" 10万", 1, 1) gives "10万 不计免赔".
		if (isDeductible == 1) {
			detail += " 不计免赔";
		} else if (isInsure == 2) {
			detail += " 国产";
		} else if (isInsure == 3) {
			detail += " 进口";
		}
		// The final trim removes the leading space when the amount is empty; for example, (null,
		// 3, 0) gives "进口".
		return detail.trim();
	}

	@Override
	public void convert(ViewHolder helper, QuotationDetailsItem item, int position) {
		((TextView) helper.getView(R.id.name)).setText(getName(item.getCode()));
		((TextView) helper.getView(R.id.amount)).setText(getDetail(item.getAmount(), item.getIsInsure(),
				item.getIsDeductible()));
		helper.getView(R.id.price).setVisibility(View.GONE);
	}
}

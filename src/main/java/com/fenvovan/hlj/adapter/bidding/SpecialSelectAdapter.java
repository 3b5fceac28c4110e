/*
 * Shows each string in Android's built-in simple_list_item_1 layout, one line of text per item,
 * with no custom binding.
 */
package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 投保选项的文字列表（InsureWindow 只声明了这一字段）
 */
public class SpecialSelectAdapter extends ArrayAdapter<String> {

	public SpecialSelectAdapter(Context context, List<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}

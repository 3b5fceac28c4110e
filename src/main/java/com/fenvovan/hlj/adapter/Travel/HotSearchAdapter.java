/*
 * Shows each hot keyword as the text of its row and, on a click, sends a broadcast that carries
 * that keyword under "search_keyword".
 */
package com.fenvovan.hlj.adapter.Travel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.List;

/**
 * 热门搜索词。点一个词与搜索历史一样，用广播把 search_keyword 交给搜索页
 */
public class HotSearchAdapter extends CommonAdapter<String> {

	public HotSearchAdapter(Context context, List<String> list) {
		super(context, list, R.layout.hot_search_item);
	}

	@Override
	public void convert(ViewHolder helper, final String keyword, int position) {
		// The row view itself is cast to TextView, so the root of hot_search_item must be a
		// TextView.
		View convertView = helper.getConvertView();
		((TextView) convertView).setText(keyword);
		// A new listener is set on every bind, so a reused view always sends the keyword of the
		// position it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.fenvovan.hzd.wallet.binding.toast.broadcast");
				intent.putExtra("search_keyword", keyword);
				mContext.sendBroadcast(intent);
			}
		});
	}
}

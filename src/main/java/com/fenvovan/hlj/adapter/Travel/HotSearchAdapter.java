package com.fenvovan.hlj.adapter.Travel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 热门搜索词。点一个词与搜索历史一样，用广播把 search_keyword 交给搜索页
 */
public class HotSearchAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public HotSearchAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hot_search_item, parent, false);
		}
		final String keyword = getItem(position);
		((TextView) convertView).setText(keyword);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.fenvovan.hzd.wallet.binding.toast.broadcast");
				intent.putExtra("search_keyword", keyword);
				context.sendBroadcast(intent);
			}
		});
		return convertView;
	}
}

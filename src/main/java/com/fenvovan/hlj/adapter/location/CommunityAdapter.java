/*
 * Uses ArrayAdapter with location_list_item and its R.id.name view, then replaces that view's text
 * with the CommunityBean's name instead of its toString.
 */
package com.fenvovan.hlj.adapter.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.location.CommunityBean;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 小区列表：每行显示小区名。持有传入的 list，改了 list 后 notifyDataSetChanged 即可
 */
public class CommunityAdapter extends ArrayAdapter<CommunityBean> {

	public CommunityAdapter(Context context, List<CommunityBean> list) {
		super(context, R.layout.location_list_item, R.id.name, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row returned by super is cast to TextView, so the root of location_list_item has to
		// be that text view.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}

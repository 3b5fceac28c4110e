/*
 * Turns a list of UDeptBean entries into read-only list rows that show each entry's name and a
 * divider. It has no click handling or selection state; the list passed in is read by position in
 * getView.
 */
package com.fenvovan.hlj.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hzd.R;

import java.util.List;

public class PickMyDeptAdapter extends ArrayAdapter<UDeptBean> {

	private LayoutInflater inflater;
	private int resourceId;
	private Context context;
	private List<UDeptBean> udeptbeanList;

	public PickMyDeptAdapter(Context context, int resourceId,
			List<UDeptBean> udeptbeanList) {
		super(context, resourceId, udeptbeanList);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.resourceId = resourceId;
		this.udeptbeanList = udeptbeanList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 组装Item
		ViewHolder holder = null;
		// A new row is inflated and its name and divider views are cached in a ViewHolder on the
		// view's tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.community_name_tv);
			holder.line = convertView.findViewById(com.fenvovan.hlj.R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UDeptBean uDeptBean = udeptbeanList.get(position);
		holder.name.setText(uDeptBean.getDeptName());
		// The divider is hidden on the first row only and shown again on the others, because a
		// recycled row may arrive with it hidden.
		if (position == 0) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public final class ViewHolder {
		TextView name;
		View line;
	}
}

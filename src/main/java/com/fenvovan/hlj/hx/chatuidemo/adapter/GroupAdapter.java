/*
 * Lists groups by name using the contact row layout with its header hidden and a fixed picture,
 * and filters by group name. The list passed in is the adapter's backing list; the filter rewrites
 * it in place, while allGroups keeps the snapshot taken at construction that every search starts
 * from.
 */
package com.fenvovan.hlj.hx.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组列表；搜索按群名过滤（改写传入的 list）
 */
public class GroupAdapter extends ArrayAdapter<EMGroup> {
	private final LayoutInflater inflater;
	private final List<EMGroup> groups;
	private final List<EMGroup> allGroups = new ArrayList<EMGroup>();
	private Filter filter;

	public GroupAdapter(Context context, List<EMGroup> groups) {
		super(context, R.layout.row_contact, groups);
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		// A snapshot: groups added to the caller's list later are not searched.
		allGroups.addAll(groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_contact, parent, false);
			// Header hiding and the default picture are set once at inflation, since they are the
			// same for every row.
			convertView.findViewById(R.id.header).setVisibility(View.GONE);
			((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.avatar_default);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getGroupName());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					String key = prefix == null ? "" : prefix.toString().trim();
					List<EMGroup> result = new ArrayList<EMGroup>();
					for (EMGroup group : allGroups) {
						// A blank query returns every group; otherwise a case-sensitive substring
						// match on the name, skipping groups whose name is null.
						if (key.length() == 0 || (group.getGroupName() != null && group.getGroupName().contains(key))) {
							result.add(group);
						}
					}
					FilterResults results = new FilterResults();
					results.values = result;
					results.count = result.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Clearing and refilling the shared list changes what ArrayAdapter shows and
					// also the caller's own list.
					groups.clear();
					groups.addAll((List<EMGroup>) results.values);
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}

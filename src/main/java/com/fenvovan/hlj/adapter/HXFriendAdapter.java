/*
 * Extends ContactAdapter with letter headers on the first row of each section, an unread badge on
 * the new-friends row, and a Filter that rewrites the shared list. copyUserList holds the full
 * set, and notifyDataSetChanged copies userList into it except while notifyByFilter is set. The
 * filter sets that flag around its own notify, so a filtered result never overwrites the full
 * copy. performFiltering runs on a worker thread and reads copyUserList under its lock;
 * publishResults replaces the contents of userList.
 */
package com.fenvovan.hlj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.hx.chatuidemo.adapter.ContactAdapter;
import com.fenvovan.hlj.util.FriendUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表：三个固定行（申请与通知、群聊、邻居）在前，好友按首字母分组。
 * 搜索时改写传入的同一个 list（固定行保留在前），清空搜索后恢复全部。
 */
public class HXFriendAdapter extends ContactAdapter implements Filterable {
	/**
	 * The same list object that was given to the superclass, so writing filter results into it
	 * changes what the superclass shows.
	 */
	private final List<HXFriend> userList;
	/** 未过滤的全部联系人 */
	private final List<HXFriend> copyUserList = new ArrayList<HXFriend>();
	/**
	 * True only for the duration of the notifyDataSetChanged call that publishResults makes.
	 */
	private boolean notifyByFilter;
	private Filter filter;

	public HXFriendAdapter(Context context, List<HXFriend> objects) {
		super(context, R.layout.row_contact, objects);
		this.userList = objects;
		copyUserList.addAll(objects);
	}

	public void setHeaderViewsCount(int count) {
		headerViewsCount = count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass builds and fills the row; this override only adjusts the header, the
		// avatar and the badge.
		View view = super.getView(position, convertView, parent);
		HXFriend user = getItem(position);
		TextView header = (TextView) view.findViewById(R.id.header);
		TextView unread = (TextView) view.findViewById(R.id.unread_msg_number);
		String letter = user.getHeader();
		// 每组第一行显示字母
		if (letter != null && letter.length() > 0
				&& (position == 0 || !letter.equals(getItem(position - 1).getHeader()))) {
			header.setVisibility(View.VISIBLE);
			header.setText(letter);
		} else {
			header.setVisibility(View.GONE);
		}
		// Rows that FriendUtil.isPersion rejects get the default avatar in place of whatever the
		// superclass set.
		if (!FriendUtil.isPersion(user)) {
			((ImageView) view.findViewById(R.id.avatar)).setImageResource(R.drawable.avatar_default);
		}
		// The badge shows only on the row with username "item_new_friends" and a positive count;
		// otherwise it is hidden, so a reused view never keeps an old count.
		if ("item_new_friends".equals(user.getUsername()) && user.getUnreadMsgCount() > 0) {
			unread.setVisibility(View.VISIBLE);
			unread.setText(String.valueOf(user.getUnreadMsgCount()));
		} else {
			unread.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (!notifyByFilter) {
			synchronized (copyUserList) {
				copyUserList.clear();
				copyUserList.addAll(userList);
			}
		}
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					List<HXFriend> result = new ArrayList<HXFriend>();
					// A null prefix, or one made only of spaces, becomes "", which matches every
					// row and restores the full list.
					String key = prefix == null ? "" : prefix.toString().trim();
					synchronized (copyUserList) {
						for (HXFriend user : copyUserList) {
							String name = showName(user);
							// Rows that are not persons always pass, so the fixed rows stay in the
							// results in their place from copyUserList. Persons match by a
							// case-sensitive substring of showName or getName; for example, key
							// "张" keeps "张三".
							if (key.length() == 0 || !FriendUtil.isPersion(user)
									|| (name != null && name.contains(key))
									|| (user.getName() != null && user.getName().contains(key))) {
								result.add(user);
							}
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
					// userList is cleared and refilled rather than replaced, because the
					// superclass holds this same object.
					userList.clear();
					userList.addAll((List<HXFriend>) results.values);
					notifyByFilter = true;
					notifyDataSetChanged();
					notifyByFilter = false;
				}
			};
		}
		return filter;
	}
}

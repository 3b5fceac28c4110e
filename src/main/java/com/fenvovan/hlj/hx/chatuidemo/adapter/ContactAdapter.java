/*
 * Adapts contacts for a list with section indexing. getView fills only the name and avatar views
 * the row layout has, and the three SectionIndexer methods derive sections from each contact's
 * header in list order, shifting positions by headerViewsCount.
 */
package com.fenvovan.hlj.hx.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表：每行用 resource 布局，填 name（显示名）和 avatar（头像）；
 * 按联系人的首字母（header）分组，供 Sidebar 跳转。
 */
public class ContactAdapter extends ArrayAdapter<HXFriend> implements SectionIndexer {
	private final int resource;
	private final LayoutInflater inflater;
	/** 列表前面另有的行数（ListView 的 header），分组位置要加上它 */
	protected int headerViewsCount = 0;

	public ContactAdapter(Context context, int resource, List<HXFriend> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; views are looked up on each bind, and a layout lacking name or avatar
		// simply skips that field.
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
		}
		HXFriend user = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		if (name != null) {
			name.setText(showName(user));
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		if (avatar != null) {
			ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(getContext(), user.getPicUrl()), avatar,
					RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(getContext(), avatar));
		}
		return convertView;
	}

	/** 备注名/显示名优先，其次昵称 */
	public static String showName(HXFriend user) {
		return !TextUtils.isEmpty(user.getShowName()) ? user.getShowName() : user.getName();
	}

	@Override
	public Object[] getSections() {
		// Sections are the distinct non-empty headers in order of first appearance, recomputed on
		// every call; headers A, A, B, "", C give [A, B, C].
		List<String> sections = new ArrayList<String>();
		for (int i = 0; i < getCount(); i++) {
			String header = getItem(i).getHeader();
			if (!TextUtils.isEmpty(header) && !sections.contains(header)) {
				sections.add(header);
			}
		}
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		Object[] sections = getSections();
		if (section < 0 || section >= sections.length) {
			return -1;
		}
		for (int i = 0; i < getCount(); i++) {
			if (sections[section].equals(getItem(i).getHeader())) {
				// Returns the first row with that header plus the list's header rows; with the
				// list above and two header views, section 1 (B) gives 2 + 2 = 4.
				return i + headerViewsCount;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		int index = position - headerViewsCount;
		// List header rows and out-of-range positions map to section 0.
		if (index < 0 || index >= getCount()) {
			return 0;
		}
		Object[] sections = getSections();
		for (int i = 0; i < sections.length; i++) {
			// A contact with an empty header matches no section and also reports 0.
			if (sections[i].equals(getItem(index).getHeader())) {
				return i;
			}
		}
		return 0;
	}
}

/*
 * Lists committee members with a first-letter header, a display name, an avatar and a checkbox.
 * Each checkbox writes its state into the member bean's check flag. It implements SectionIndexer
 * so a letter index can jump to the first member with a given initial. The section number is the
 * character code of the upper-cased first letter of the name's pinyin. A header appears only where
 * the initial differs from the previous row's, so the list must already be sorted by that initial.
 */
package com.fenvovan.hlj.adapter.committee;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenvovan.hlj.bean.committee.CommitteeMemberBean;
import com.fenvovan.hlj.util.ImageUtil;
import com.fenvovan.hlj.util.PingYinUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.List;

public class CommitteeAddMemberAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * The caller's list object is kept, so check flags set here are visible to the caller.
	 * getCount treats a null list as empty, but getItem and the section methods index it directly.
	 */
	private List<CommitteeMemberBean> list;

	public CommitteeAddMemberAdapter(Context context, List<CommitteeMemberBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		options = ImageUtil.getDisplayImageOptions();
		// Runs the shared ImageLoader singleton's init with a default configuration each time an
		// adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CommitteeMemberBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.committee_member_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.committee_member_list_item_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.committee_member_list_item_icon);
			holder.content = (TextView) convertView.findViewById(R.id.committee_member_list_item_content);
			holder.cb = (CheckBox) convertView.findViewById(R.id.committee_member_list_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommitteeMemberBean bean = getItem(position);
		// The checkbox is shown on every row.
		holder.cb.setVisibility(View.VISIBLE);
		if (bean != null) {
			// Show the first-letter header only when the letter differs from the previous item
			String catalog = PingYinUtil.converterToFirstSpell(bean.getName()).substring(0, 1);
			if (position == 0) {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(catalog);
			} else {
				// Compares with the previous row's initial: for initials A, A, B, rows 0 and 2
				// show headers and row 1 hides its header.
				String lastCatalog = PingYinUtil.converterToFirstSpell(getItem(position - 1).getName()).substring(0, 1);
				if (catalog.equals(lastCatalog)) {
					holder.title.setVisibility(View.GONE);
				} else {
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setText(catalog);
				}
			}

			// Display name priority is remark, then nickname, then name; an empty remark with a
			// non-empty nickname shows the nickname.
			if (!TextUtils.isEmpty(bean.getRemark())) {
				holder.content.setText(bean.getRemark() + "");
			} else if (!TextUtils.isEmpty(bean.getNickname())) {
				holder.content.setText(bean.getNickname() + "");
			} else {
				holder.content.setText(bean.getName() + "");
			}

			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPic()), holder.icon, options);
			// The listener is replaced on every bind and captures this row's position, so a
			// recycled checkbox updates the member it currently shows.
			holder.cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {
						list.get(position).setCheck(true);
					} else {
						list.get(position).setCheck(false);
					}
				}
			});
			// Restores the box from the bean after the listener is set; setChecked does not fire
			// an OnClickListener, so restoring the state writes nothing back.
			holder.cb.setChecked(bean.isCheck());
		}

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Linear scan that returns the first index whose initial's character code equals the requested
	 * section, or -1 if none matches; section 66 ('B') gives the first member whose pinyin starts
	 * with B.
	 */
	@Override
	public int getPositionForSection(int i) {
		for (int j = 0; j < getCount(); j++) {
			String sortStr = PingYinUtil.converterToFirstSpell(list.get(j).getName()).substring(0, 1);
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == i) {
				return j;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int i) {
		// Returns the initial's char code after upper-casing it, so 'a' gives 65.
		return PingYinUtil.converterToFirstSpell(list.get(i).getName()).substring(0, 1).toUpperCase().charAt(0);
	}

	public static class ViewHolder {
		TextView title;
		ImageView icon;
		TextView content;
		CheckBox cb;
	}
}

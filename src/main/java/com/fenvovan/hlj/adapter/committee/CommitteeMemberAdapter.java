/*
 * Lists committee members with a pinyin first-letter header, a display name and a rounded avatar.
 * It implements SectionIndexer, using the character code of the upper-cased initial as the section
 * number, so a letter index can scroll to the first member with that initial. A header is shown
 * only where the initial changes from the previous row, so the list must already be sorted by
 * initial.
 */
package com.fenvovan.hlj.adapter.committee;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenvovan.hlj.bean.committee.CommitteeMemberBean;
import com.fenvovan.hlj.util.ImageUtil;
import com.fenvovan.hlj.util.PingYinUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.List;

public class CommitteeMemberAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * The caller's list object is kept; getCount treats null as empty, but getItem and the section
	 * methods index it directly.
	 */
	private List<CommitteeMemberBean> list;

	public CommitteeMemberAdapter(Context context, List<CommitteeMemberBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		options = ImageUtil.getDisplayImageOptions();
		// Runs the shared ImageLoader singleton's init with a default configuration on every
		// construction.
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommitteeMemberBean bean = getItem(position);
		if (bean != null) {
			// Show the first-letter header only when the letter differs from the previous item
			String catalog = PingYinUtil.converterToFirstSpell(bean.getName()).substring(0, 1);
			if (position == 0) {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(catalog);
			} else {
				// For initials A, A, B, headers show on rows 0 and 2 and are hidden on row 1.
				String lastCatalog = PingYinUtil.converterToFirstSpell(getItem(position - 1).getName()).substring(0, 1);
				if (catalog.equals(lastCatalog)) {
					holder.title.setVisibility(View.GONE);
				} else {
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setText(catalog);
				}
			}

			// The remark is trimmed before the emptiness check, so a remark of only spaces falls
			// through to the nickname, then to the name.
			if (bean.getRemark() != null && !TextUtils.isEmpty(bean.getRemark().trim())) {
				holder.content.setText(bean.getRemark() + "");
			} else if (!TextUtils.isEmpty(bean.getNickname())) {
				holder.content.setText(bean.getNickname() + "");
			} else {
				holder.content.setText(bean.getName() + "");
			}

			// Rounded avatar options are built per view on each bind.
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPic()), holder.icon, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.icon));
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Returns the first index whose initial's character code equals sectionIndex, or -1;
	 * sectionIndex 65 ('A') finds the first member whose pinyin starts with A.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = PingYinUtil.converterToFirstSpell(list.get(i).getName()).substring(0, 1);
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the initial's char code after upper-casing it, so 'b' gives 66.
		return PingYinUtil.converterToFirstSpell(list.get(position).getName()).substring(0, 1).toUpperCase().charAt(0);
	}

	/**
	 * Caches the row's child views so a recycled row skips the view lookups.
	 */
	public static class ViewHolder {
		TextView title;
		ImageView icon;
		TextView content;
	}
}

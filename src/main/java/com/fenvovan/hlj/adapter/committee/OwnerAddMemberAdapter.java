/*
 * Shows a checkable list of owner friends grouped under letter headers. A row's header is the
 * first letter of the pinyin spelling of the friend's name. It appears only at the top or where it
 * differs from the row above, so the list must already be ordered by that letter. Checking a box
 * writes the choice into the list's bean, and each bind restores the box from the bean, so
 * selections survive row recycling. The SectionIndexer methods map between those letters, as char
 * codes, and positions.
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
import com.fenvovan.hlj.bean.committee.OwnerFriendsBean;
import com.fenvovan.hlj.util.ImageUtil;
import com.fenvovan.hlj.util.PingYinUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 添加业主为成员适配器
 *
 */
public class OwnerAddMemberAdapter extends BaseAdapter implements SectionIndexer{
	private Context context;
	private LayoutInflater inflater;
	private List<OwnerFriendsBean> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public OwnerAddMemberAdapter(Context context, List<OwnerFriendsBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		options = ImageUtil.getDisplayImageOptions();
		// Configures the process-wide ImageLoader singleton with a default configuration for this
		// context; the display options come from the app's image helper.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public OwnerFriendsBean getItem(int position) {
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
		OwnerFriendsBean bean = getItem(position);
		holder.cb.setVisibility(View.VISIBLE);
		
		if (bean != null) {
			// Each name must convert to at least one character, since substring(0, 1) throws on an
			// empty string.
			String catalog = PingYinUtil.converterToFirstSpell(bean.getName()).substring(0, 1);;
			// Headers compare each row with its neighbour: for initials running A, A, B, rows 0
			// and 2 show a header and row 1 hides it.
			if (position == 0) {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(catalog);
			} else {
				String lastCatalog = PingYinUtil.converterToFirstSpell(getItem(position - 1).getName()).substring(0, 1);
				if (catalog.equals(lastCatalog)) {
					holder.title.setVisibility(View.GONE);
				} else {
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setText(catalog);
				}
			}
			
			//显示昵称
			if(!TextUtils.isEmpty(bean.getNickname())){
				holder.content.setText(bean.getNickname()+"");
			} else if(!TextUtils.isEmpty(bean.getShowName())){
				holder.content.setText(bean.getShowName()+"");
			} else {
				holder.content.setText(bean.getName()+"");
			}
			
			//显示头像
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context,
					bean.getPicUrl()), holder.icon, options);
			// The listener writes to the list item at this row's position and is bound again on
			// each bind, so a recycled row updates the right item.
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
			// This is set after the listener is attached; setChecked does not fire an
			// OnClickListener, so restoring the state writes nothing back.
			holder.cb.setChecked(bean.isCheck());
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView title;
		ImageView icon;
		TextView content;
		CheckBox cb;
	}

	@Override
	public Object[] getSections() {
		// Sections are exposed only as char codes through the two methods below, not as objects.
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// A linear scan finds the first item whose upper-cased initial equals the section code;
		// for example, sectionIndex 66 ('B') returns the first name whose pinyin starts with B,
		// and the method returns -1 if none match.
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
		// Returns the char code of the first pinyin letter, upper-cased.
		String sortStr = PingYinUtil.converterToFirstSpell(list.get(position).getName());
		// A name with initial 'z' gives 90, and getPositionForSection(90) maps that back to the
		// first such row.
		return  sortStr.substring(0, 1).toUpperCase().charAt(0);
	}
}

package com.fenvovan.hlj.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.contact.PhoneContact;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 按手机号搜到的用户：头像、名字和手机号（点一行由界面打开其名片）。
 * 与手机通讯录列表（PhoneContactAdapter）同一行布局，不显示分组和状态按钮。
 */
public class ContactSearchResultsAdapter extends BaseAdapter {
	private final Context context;
	private final List<PhoneContact> list;
	private final LayoutInflater inflater;

	public ContactSearchResultsAdapter(Context context, List<PhoneContact> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PhoneContact getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_phone_contact, parent, false);
			convertView.findViewById(R.id.tv_header).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_state).setVisibility(View.GONE);
		}
		PhoneContact contact = getItem(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, contact.getPicUrl()), avatar,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, avatar));
		((TextView) convertView.findViewById(R.id.tv_name_and_number)).setText(contact.getName());
		((TextView) convertView.findViewById(R.id.tv_hlj_name)).setText(contact.getMobile());
		return convertView;
	}
}

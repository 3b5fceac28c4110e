/*
 * Reuses the item_phone_contact row for search results. It hides the group header and the state
 * button, loads the avatar, and writes the name into tv_name_and_number and the mobile number into
 * tv_hlj_name. In this adapter those view ids do not describe what the views hold, so change them
 * with care.
 */
package com.fenvovan.hlj.adapter.contact;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.contact.PhoneContact;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.List;

/**
 * 按手机号搜到的用户：头像、名字和手机号（点一行由界面打开其名片）。
 * 与手机通讯录列表（PhoneContactAdapter）同一行布局，不显示分组和状态按钮。
 */
public class ContactSearchResultsAdapter extends CommonAdapter<PhoneContact> {

	public ContactSearchResultsAdapter(Context context, List<PhoneContact> list) {
		super(context, list, R.layout.item_phone_contact);
	}

	@Override
	public void convert(ViewHolder helper, PhoneContact contact, int position) {
		// Both views are set GONE on every bind, so a reused row never shows them here.
		helper.getView(R.id.tv_header).setVisibility(View.GONE);
		helper.getView(R.id.btn_state).setVisibility(View.GONE);
		ImageView avatar = (ImageView) helper.getView(R.id.iv_avatar);
		// The avatar goes through UrlUtil and ImageLoader with the same avatar options that
		// FriendAdapter uses.
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(mContext, contact.getPicUrl()), avatar,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, avatar));
		((TextView) helper.getView(R.id.tv_name_and_number)).setText(contact.getName());
		((TextView) helper.getView(R.id.tv_hlj_name)).setText(contact.getMobile());
	}
}

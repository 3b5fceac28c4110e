/*
 * Binds each ConsultingBean to a row: the avatar is loaded through ImageLoader with the avatar
 * options, then the name and the introduction text are set, with a fixed placeholder when the
 * introduction is empty.
 */
package com.fenvovan.hlj.adapter.consulting;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovan.hlj.bean.consulting.ConsultingBean;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.List;

/**
 * 咨询专家列表：头像、名字和简介
 */
public class ConsultingListAdapter extends CommonAdapter<ConsultingBean> {

	public ConsultingListAdapter(Context context, List<ConsultingBean> list) {
		super(context, list, R.layout.consulting_list_item);
	}

	@Override
	public void convert(ViewHolder helper, ConsultingBean user, int position) {
		ImageView avatar = (ImageView) helper.getView(R.id.avatar);
		// An empty or null picUrl passes a null URI, so ImageLoader treats it as an empty URI
		// under the avatar display options instead of resolving it through UrlUtil.
		String url = TextUtils.isEmpty(user.getPicUrl()) ? null : UrlUtil.getImageDisplayUrl(mContext, user.getPicUrl());
		ImageLoader.getInstance().displayImage(url, avatar,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, avatar));
		((TextView) helper.getView(R.id.name)).setText(user.getName());
		((TextView) helper.getView(R.id.resume)).setText(TextUtils.isEmpty(user.getDoc()) ? "没有填写个人介绍"
				: user.getDoc());
	}
}

package com.fenvovan.hlj.adapter.consulting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovan.hlj.bean.consulting.ConsultingBean;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 咨询专家列表：头像、名字和简介
 */
public class ConsultingListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ConsultingBean> list;

	public ConsultingListAdapter(Context context, List<ConsultingBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.consulting_list_item, parent, false);
		}
		ConsultingBean user = list.get(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		String url = TextUtils.isEmpty(user.getPicUrl()) ? null : UrlUtil.getImageDisplayUrl(context, user.getPicUrl());
		ImageLoader.getInstance().displayImage(url, avatar,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, avatar));
		((TextView) convertView.findViewById(R.id.name)).setText(user.getName());
		((TextView) convertView.findViewById(R.id.resume)).setText(TextUtils.isEmpty(user.getDoc()) ? "没有填写个人介绍"
				: user.getDoc());
		return convertView;
	}
}

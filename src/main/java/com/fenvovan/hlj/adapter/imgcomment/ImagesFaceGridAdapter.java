/*
 * Shows one avatar per string in the array, loaded through UrlUtil and ImageLoader with the avatar
 * options into a reused images_face_grid_item view. The array is kept as given.
 */
package com.fenvovan.hlj.adapter.imgcomment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

/**
 * 一排小头像（点赞的人、报名的人），点哪个由界面处理
 */
public class ImagesFaceGridAdapter extends BaseAdapter {
	private final String[] urls;
	private final Context context;
	private final LayoutInflater inflater;

	public ImagesFaceGridAdapter(String[] urls, Context context) {
		this.urls = urls;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array gives zero cells, so getItem and getView are never asked for a position in
		// it.
		return urls == null ? 0 : urls.length;
	}

	@Override
	public String getItem(int position) {
		// No null check is needed here, because getCount returns 0 for a null array.
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.images_face_grid_item, parent, false);
		}
		ImageView face = (ImageView) convertView.findViewById(R.id.iv_face);
		// Each bind starts a new load for the reused ImageView, so the cell shows the URL of its
		// current position.
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, getItem(position)), face,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, face));
		return convertView;
	}
}

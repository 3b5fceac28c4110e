/*
 * Shows each entry of the JSONArray as one image row whose root view is itself the ImageView.
 */
package com.fenvovan.hlj.adapter.supermarket;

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

import org.json.JSONArray;

/**
 * 商品详情图（detail_imgs_arr 中的图片地址），一张一行；数组为 null 时为空表
 */
public class GoodsDetailsImgAdapter extends BaseAdapter {
	private Context context;
	private JSONArray imgs;

	public GoodsDetailsImgAdapter(Context context, JSONArray imgs) {
		this.context = context;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return imgs == null ? 0 : imgs.length();
	}

	@Override
	public String getItem(int position) {
		// optString returns "" for a missing or null entry instead of throwing, and gives a
		// non-string entry as its string form.
		return imgs.optString(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_details_img_item, parent, false);
		}
		// The row is cast directly, so the root of goods_details_img_item must be an ImageView.
		ImageView img = (ImageView) convertView;
		// Unlike the avatar lists, the display options here take no context or view.
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, getItem(position)), img,
				RoundedBitmapDisplayerUtil.getDisplayImageOptions());
		return convertView;
	}
}

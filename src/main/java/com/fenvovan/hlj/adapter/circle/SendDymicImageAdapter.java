/*
 * Shows the picked pictures in list order, followed by one trailing cell that has no path. The
 * list is read live, so the caller can add or remove paths and then call notifyDataSetChanged.
 * Paths beginning with "/" load as local files; any other path goes through UrlUtil.
 */
package com.fenvovan.hlj.adapter.circle;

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

import java.util.List;

/**
 * 发布时已选的图片（本地路径或网络地址），最后多一格"添加图片"（点它由界面打开图片选择）
 */
public class SendDymicImageAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> pics;
	private final LayoutInflater inflater;

	public SendDymicImageAdapter(Context context, List<String> pics) {
		this.context = context;
		this.pics = pics;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One more cell than the list has; 3 pictures give 4 cells, and an empty list still gives
		// the add cell.
		return pics.size() + 1;
	}

	/** 最后一格（添加）为 null */
	@Override
	public String getItem(int position) {
		return position < pics.size() ? pics.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.send_dymic_image_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
		String path = getItem(position);
		if (path == null) {
			// Cancels any pending load on a reused view, so an earlier picture cannot replace the
			// camera icon after it has been set.
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageResource(R.drawable.camera_tack_pic);
		} else {
			String uri = path.startsWith("/") ? "file://" + path : UrlUtil.getImageDisplayUrl(context, path);
			ImageLoader.getInstance().displayImage(uri, image,
					RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, image));
		}
		return convertView;
	}
}

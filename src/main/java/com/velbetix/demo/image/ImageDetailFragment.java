/*
 * One page of an image viewer: newInstance stores the image address in the arguments, and
 * onCreateView builds a full-size ImageView on black that fits the image inside its bounds and
 * loads it with ImageLoader.
 */
package com.velbetix.demo.image;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片浏览的一页：整屏显示一张图片（网络地址或本地路径）
 */
public class ImageDetailFragment extends Fragment {
	private static final String ARG_URL = "url";

	public static ImageDetailFragment newInstance(String url) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		f.setArguments(args);
		return f;
	}

	/** id：图片所属内容（如邻里圈动态）的 id，一页只显示图片，用不到它 */
	public static ImageDetailFragment newInstance(String url, String id) {
		// The id is ignored; both factories build the same fragment.
		return newInstance(url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setBackgroundColor(Color.BLACK);
		// Missing arguments or an empty address show bad_img at once without calling ImageLoader.
		String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
		if (url != null && url.length() > 0) {
			// 本地路径没有协议头，按文件加载
			String uri = url.contains("://") ? url : "file://" + url;
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.bad_img).cacheInMemory(true).cacheOnDisk(true).build();
			ImageLoader.getInstance().displayImage(uri, image, options);
		} else {
			image.setImageResource(R.drawable.bad_img);
		}
		return image;
	}
}

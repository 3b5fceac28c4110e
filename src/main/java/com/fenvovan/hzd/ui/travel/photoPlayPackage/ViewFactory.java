/*
 * Creates a centre-cropped ImageView for a carousel page and asks the ImageLoader singleton to
 * load url into it; the view is returned before the image arrives.
 */
package com.fenvovan.hzd.ui.travel.photoPlayPackage;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的图片控件
 */
public class ViewFactory {

	/** 铺满裁切的 ImageView，图片由 ImageLoader（须已初始化）载入 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}

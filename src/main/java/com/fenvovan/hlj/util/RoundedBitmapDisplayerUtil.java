/*
 * Builds Universal Image Loader display options. Every set shows placeholders for loading, empty
 * URI and failure, caches in memory and on disk, follows EXIF orientation and decodes as RGB_565.
 * Avatar sets use a radius of half the view's larger side, and the plain set has no rounding.
 */
package com.fenvovan.hlj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvovan.hzd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * ImageLoader 显示选项：头像为圆形（圆角半径取控件边长一半），其他图片为小圆角
 */
public class RoundedBitmapDisplayerUtil {
	/** 控件尚未量出大小时头像按这个边长（dp）算 */
	private static final int AVATAR_SIZE_DP = 50;
	/**
	 * Corner radius in dp for ordinary pictures, converted to pixels with DisplayUtil.dip2px.
	 */
	private static final int CORNER_DP = 4;

	/** 普通图片，不做圆角 */
	public static DisplayImageOptions getDisplayImageOptions() {
		return builder(R.drawable.icon_stub, R.drawable.icon_empty, R.drawable.icon_error).build();
	}

	/** 个人头像，圆形 */
	public static DisplayImageOptions getAvatarDisplayImageOptions(Context context, ImageView imageView) {
		// The radius is fixed when the options are built, so a view not yet laid out falls back to
		// its layout params or the default size.
		return builder(R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default)
				.displayer(new RoundedBitmapDisplayer(avatarRadius(context, imageView))).build();
	}

	/** 群头像，圆形 */
	public static DisplayImageOptions getGroupAvatarDisplayImageOptions(Context context, ImageView imageView) {
		return getAvatarDisplayImageOptions(context, imageView);
	}

	/** 一般图片，小圆角 */
	public static DisplayImageOptions getDefaultDisplayImageOptions(Context context, ImageView imageView) {
		return builder(R.drawable.icon_stub, R.drawable.icon_empty, R.drawable.icon_error)
				.displayer(new RoundedBitmapDisplayer(DisplayUtil.dip2px(context, CORNER_DP))).build();
	}

	/** 业委会图标，小圆角 */
	public static DisplayImageOptions getDefaultYWHImageOptions(Context context, ImageView imageView) {
		return getDefaultDisplayImageOptions(context, imageView);
	}

	private static DisplayImageOptions.Builder builder(int loading, int empty, int fail) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loading).showImageForEmptyUri(empty)
				.showImageOnFail(fail).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	private static int avatarRadius(Context context, ImageView imageView) {
		int size = Math.max(imageView.getWidth(), imageView.getHeight());
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// MATCH_PARENT and WRAP_CONTENT are negative, so such params fall through to the default
		// too.
		if (size <= 0 && lp != null) {
			size = Math.max(lp.width, lp.height);
		}
		if (size <= 0) {
			size = DisplayUtil.dip2px(context, AVATAR_SIZE_DP);
		}
		// For example, a 120 by 100 px view gives radius 60.
		return size / 2;
	}
}

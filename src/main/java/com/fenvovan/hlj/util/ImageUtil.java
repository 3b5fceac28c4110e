/*
 * Forwards to RoundedBitmapDisplayerUtil and adds nothing of its own.
 */
package com.fenvovan.hlj.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示选项，与 RoundedBitmapDisplayerUtil.getDisplayImageOptions 相同
 */
public class ImageUtil {

	public static DisplayImageOptions getDisplayImageOptions() {
		return RoundedBitmapDisplayerUtil.getDisplayImageOptions();
	}
}

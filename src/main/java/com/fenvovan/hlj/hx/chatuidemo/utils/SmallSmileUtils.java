/*
 * Delegates to SmileUtils.addSmiles with an 18dp size, so the codes and drawable lookup are the
 * same as the larger version.
 */
package com.fenvovan.hlj.hx.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * 同 SmileUtils 的表情代码，图片小一些（约 18dp），用在评论列表里
 */
public class SmallSmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return SmileUtils.addSmiles(context, text, 18);
	}
}

/*
 * Converts emoticon codes in text into inline images. The static block maps each code in CODES to
 * the drawable name ee_ plus its one-based position and builds a single alternation regex from all
 * codes. addSmiles then scans the text with that pattern, looks up each match's drawable by name
 * and covers the match with an ImageSpan sized in dp. getSmiledText and SmallSmileUtils differ
 * only in the size they pass.
 */
package com.fenvovan.hlj.hx.chatuidemo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.fenvovan.hlj.util.DisplayUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文本代码（如 "[微笑]"）与图片 drawable ee_1 … ee_35 互转。
 * 字段 ee_N 会被按名字反射读取（CircleDetailActivity），名字和类名都不能改。
 */
public class SmileUtils {
	public static final String ee_1 = "[微笑]";
	public static final String ee_2 = "[撇嘴]";
	public static final String ee_3 = "[色]";
	public static final String ee_4 = "[发呆]";
	public static final String ee_5 = "[得意]";
	public static final String ee_6 = "[流泪]";
	public static final String ee_7 = "[害羞]";
	public static final String ee_8 = "[闭嘴]";
	public static final String ee_9 = "[睡]";
	public static final String ee_10 = "[大哭]";
	public static final String ee_11 = "[尴尬]";
	public static final String ee_12 = "[发怒]";
	public static final String ee_13 = "[调皮]";
	public static final String ee_14 = "[呲牙]";
	public static final String ee_15 = "[惊讶]";
	public static final String ee_16 = "[难过]";
	public static final String ee_17 = "[酷]";
	public static final String ee_18 = "[冷汗]";
	public static final String ee_19 = "[抓狂]";
	public static final String ee_20 = "[吐]";
	public static final String ee_21 = "[偷笑]";
	public static final String ee_22 = "[愉快]";
	public static final String ee_23 = "[白眼]";
	public static final String ee_24 = "[傲慢]";
	public static final String ee_25 = "[饥饿]";
	public static final String ee_26 = "[困]";
	public static final String ee_27 = "[惊恐]";
	public static final String ee_28 = "[流汗]";
	public static final String ee_29 = "[憨笑]";
	public static final String ee_30 = "[悠闲]";
	public static final String ee_31 = "[奋斗]";
	public static final String ee_32 = "[咒骂]";
	public static final String ee_33 = "[疑问]";
	public static final String ee_34 = "[嘘]";
	public static final String ee_35 = "[晕]";

	/**
	 * Position in this array fixes the drawable name: index 0 maps to ee_1 and index 34 to ee_35,
	 * so the order must match the ee_N constants.
	 */
	private static final String[] CODES = { ee_1, ee_2, ee_3, ee_4, ee_5, ee_6, ee_7, ee_8, ee_9, ee_10, ee_11, ee_12, ee_13, ee_14, ee_15, ee_16, ee_17, ee_18, ee_19, ee_20, ee_21, ee_22, ee_23, ee_24, ee_25, ee_26, ee_27, ee_28, ee_29, ee_30, ee_31, ee_32, ee_33, ee_34, ee_35 };

	/** 表情代码 -> drawable 名 */
	private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();
	private static final Pattern pattern;

	static {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < CODES.length; i++) {
			emoticons.put(CODES[i], "ee_" + (i + 1));
			if (i > 0) {
				regex.append('|');
			}
			// Square brackets are regex syntax, so quote makes each code literal; unquoted, [睡]
			// would be a character class matching the single character 睡.
			regex.append(Pattern.quote(CODES[i]));
		}
		pattern = Pattern.compile(regex.toString());
	}

	/**
	 * 把文本中的表情代码换成图片（约 24dp）
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		return addSmiles(context, text, 24);
	}

	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}

	/**
	 * 保留 text 原有的 span，在每个表情代码上加 ImageSpan；找不到图片的代码保持文字
	 */
	static Spannable addSmiles(Context context, CharSequence text, int sizeDp) {
		// Copying into a SpannableString keeps spans already on text; null becomes empty text and
		// gives an empty result.
		Spannable spannable = new SpannableString(text == null ? "" : text);
		// Pixel size computed once per call and applied to every match.
		int size = DisplayUtil.dip2px(context, sizeDp);
		Matcher matcher = pattern.matcher(spannable);
		while (matcher.find()) {
			// Every match is a key of emoticons, because the pattern is built only from those
			// keys, so name is never null here.
			String name = emoticons.get(matcher.group());
			// getIdentifier returns 0 when the app has no drawable of that name; such codes are
			// skipped and stay as text.
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId, null);
			// ImageSpan draws using the drawable's bounds, so they must be set before wrapping, or
			// the image has zero size.
			drawable.setBounds(0, 0, size, size);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the image from spreading onto text inserted at either
			// edge of the code.
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}

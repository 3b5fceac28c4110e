/*
 * Turns text into pinyin initials for A–Z section headers.
 */
package com.fenvovan.hlj.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音首字母（分组标题 A-Z 用）
 */
public class PingYinUtil {

	/** 每个汉字取拼音首字母，其他字符原样，全部小写，如 "张三Li" 得 "zsli"；null 或空串得 "#" */
	public static String converterToFirstSpell(String text) {
		if (text == null || text.length() == 0) {
			return "#";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyin = null;
			try {
				// Characters with no pinyin reading return null and are kept as they are.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// For characters with several readings, the first one is used.
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
		}
		// The lower-casing also covers Latin letters kept from the input.
		return sb.toString().toLowerCase();
	}
}

// Stand-in for the chat service SDK (EaseMob 2.x API shape), kept in process memory.
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/** Splits text into tokens: each Chinese character with its pinyin (via pinyin4j), other runs as they are. */
public class HanziToPinyin {
	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		/** The text of the token. */
		public String source;
		/** Upper-case pinyin without tones for a Chinese character, else the text itself. */
		public String target;

		Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private static final HanziToPinyin INSTANCE = new HanziToPinyin();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private HanziToPinyin() {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyin getInstance() {
		return INSTANCE;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder run = new StringBuilder();
		int runType = 0;
		for (char c : input.toCharArray()) {
			String pinyin = pinyin(c);
			int type = pinyin != null ? Token.PINYIN : c < 256 ? Token.LATIN : Token.UNKNOWN;
			if (run.length() > 0 && (type != runType || Character.isWhitespace(c))) {
				tokens.add(new Token(runType, run.toString(), run.toString()));
				run.setLength(0);
			}
			if (pinyin != null) {
				tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
			} else if (!Character.isWhitespace(c)) {
				run.append(c);
				runType = type;
			}
		}
		if (run.length() > 0) {
			tokens.add(new Token(runType, run.toString(), run.toString()));
		}
		return tokens;
	}

	private String pinyin(char c) {
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
			return all == null || all.length == 0 ? null : all[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}

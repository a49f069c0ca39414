/*
 * Converts Chinese characters to lower-case pinyin without tones through pinyin4j, writing ü as v.
 * If the format is rejected, the input is returned unchanged. A single lazily created instance
 * holds the output format.
 */
package com.sylavan.edrivenew.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、不带声调、无分隔），用于城市和驾校的排序与检索。
 * 读音取自 pinyin4j（多音字按其词表取词语读音）。
 */
public class CharacterParser {

	private static CharacterParser instance;
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 把字符串中的汉字换成拼音，其余字符不变，如 "成都市" 得 "chengdushi"
	 */
	public String getSelling(String chs) {
		try {
			// The empty separator joins syllables with nothing between them. The final true keeps
			// characters that have no pinyin, instead of dropping them.
			return PinyinHelper.toHanYuPinyinString(chs, format, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return chs;
		}
	}
}

/*
 * Returns the first pinyin reading that pinyin4j gives for a Chinese character; any other
 * character is returned lowercased, so 'A' gives "a".
 */
package com.selnevio.lib.utils.utils;

public final class PinyinUtils {
	public static String toPinyin(char c) {
		String[] pinyinArr = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyinArr == null) {
			return new StringBuilder().append(c).toString().toLowerCase();
		} else {
			return pinyinArr[0];
		}
	}
}

// Stand-in for the hanzi-to-pinyin converter (not on Maven Central): hands on to pinyin4j
// (com.belerweb:pinyin4j), readings in lower case with the tone digit last ("zhong1"); null for a non-hanzi char.
package hanzi.pinyin.convert;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class PinyinConverter {

	public static String[] toPinyinArray(char c) {
		return PinyinHelper.toHanyuPinyinStringArray(c);
	}
}

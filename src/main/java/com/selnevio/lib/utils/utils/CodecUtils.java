/*
 * Signs text with an MD5 digest wrapped in configured secret parts, and encodes or decodes text
 * with a reversible shift of ASCII characters.
 */
package com.selnevio.lib.utils.utils;

import com.selnevio.lib.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CodecUtils {
	/**
	 * Hashes AppConfig.signPrefix + text + signSuffix in that order, so the same text always gives
	 * the same 32-character lowercase hex string.
	 */
	public static String signWithSecret(String text) {
		StringBuilder builder = new StringBuilder();
		builder.append(AppConfig.signPrefix).append(text)
				.append(AppConfig.signSuffix);
		return md5Hex(builder.toString());
	}

	/**
	 * Adds 20 modulo 128 to each ASCII char, so 'a' (97) becomes 'u' (117) and 'z' (122) wraps to
	 * 14; other chars pass unchanged and null returns null.
	 */
	public static String shiftEncode(String text) {
		if (text != null) {
			String s = text;
			int strCount = s.length();
			StringBuilder sb = new StringBuilder();
			int i = 0;
			while (i < strCount) {
				int c = s.charAt(i);
				if (c >= 0 && c < 128) {
					sb.append((char) (((c + 20) % 128)));
				} else {
					sb.append((char) c);
				}
				++i;
			}
			return sb.toString();
		}

		return null;
	}

	public static String shiftDecode(String text) {
		if (text != null) {
			String s = text;
			int strCount = s.length();
			StringBuilder sb = new StringBuilder();
			int i = 0;
			while (i < strCount) {
				int c = s.charAt(i);
				if (c >= 0 && c < 128) {
					// Adding 128 before the modulo keeps the result non-negative, so 14 maps back
					// to 122.
					sb.append((char) (((c - 20 + 128) % 128)));
				} else {
					sb.append((char) c);
				}
				++i;
			}
			return sb.toString();
		}

		return null;
	}

	private static String md5Hex(String text) {
		byte[] bs;
		try {
			bs = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException nsae) {
			throw new RuntimeException("MD5 should be supported?", nsae);
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("UTF-8 should be supported?", uee);
		}

		StringBuilder sb = new StringBuilder(bs.length * 2);
		byte[] mByte = bs;
		int i = bs.length;
		int j = 0;
		while (j < i) {
			byte b = mByte[j];
			// Pads a zero so each byte gives two digits, e.g. 0x0a becomes "0a".
			if ((b & 0xFF) < 16) {
				sb.append("0");
			}

			sb.append(Integer.toHexString(b & 0xFF));
			++j;
		}

		return sb.toString();
	}
}

// Stand-in for the emojicon library's Emojicon (relocated, obfuscated name; not on Maven Central):
// one emoji, held as its text.
package com.selnevio.lib.rockerhieu.emojicon.a;

public final class a_2 {
	private final String emoji;

	public a_2(String emoji) {
		this.emoji = emoji;
	}

	public String getEmoji() {
		return emoji;
	}
}

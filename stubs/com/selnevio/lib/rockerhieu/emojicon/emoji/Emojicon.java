// Stand-in for the emojicon library's Emojicon (relocated, not on Maven Central):
// one emoji, held as its text.
package com.selnevio.lib.rockerhieu.emojicon.emoji;

public final class Emojicon {
	private final String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public String getEmoji() {
		return emoji;
	}
}

// Stand-in for the emojicon library's emoji-clicked callback (relocated; not on Maven Central).
package com.selnevio.lib.rockerhieu.emojicon;

public interface OnEmojiconClickedListener {
	void onEmojiconClicked(com.selnevio.lib.rockerhieu.emojicon.emoji.Emojicon emojicon);
}

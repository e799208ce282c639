// Stand-in for the emojicon library's backspace-clicked callback (relocated; not on Maven Central).
package com.selnevio.lib.rockerhieu.emojicon;

public interface OnEmojiconBackspaceClickedListener {
	void onEmojiconBackspaceClicked();
}

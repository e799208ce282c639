/*
 * Runnable that switches the alphabet bar to its hidden background and hides the letter preview.
 */
package com.selnevio.lib.view;

import android.view.View;

import com.selnevio.ew.activity.R;

final class HideOverlayRunnable implements Runnable {

    final QuickAlphabetBar alphabetBar;

    HideOverlayRunnable(QuickAlphabetBar alphabetBar) {
        this.alphabetBar = alphabetBar;
    }

    @Override
    public final void run() {
        alphabetBar.setBackgroundResource(R.drawable.hide_background);
        // The preview may be absent, so it is only hidden when the reference is set.
        if (alphabetBar.letterPreview != null) {
            alphabetBar.letterPreview.setVisibility(View.GONE);
        }
    }
}

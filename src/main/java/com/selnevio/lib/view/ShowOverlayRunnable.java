/*
 * Runnable that switches the alphabet bar to its shown background and reveals the letter preview.
 */
package com.selnevio.lib.view;

import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.StringUtils;

final class ShowOverlayRunnable implements Runnable {

    final QuickAlphabetBar alphabetBar;

    ShowOverlayRunnable(QuickAlphabetBar alphabetBar) {
        this.alphabetBar = alphabetBar;
    }

    @Override
    public final void run() {
        alphabetBar.setBackgroundResource(R.drawable.show_background);
        // The preview only appears when it exists and holds text, so an empty preview stays
        // hidden.
        if (alphabetBar.letterPreview != null
                && !StringUtils.isEmpty(alphabetBar.letterPreview.getText()
                        .toString())) {
            alphabetBar.letterPreview.setVisibility(View.VISIBLE);
        }
    }
}

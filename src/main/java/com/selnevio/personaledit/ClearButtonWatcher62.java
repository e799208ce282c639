/*
 * Shows or hides PersonalEditor2's clearQqButton depending on whether the watched text is empty,
 * updating inside onTextChanged on each edit.
 */
package com.selnevio.personaledit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher62 implements TextWatcher {
    final PersonalEditor2 activity;

    ClearButtonWatcher62(PersonalEditor2 personaleditor2) {
        this.activity = personaleditor2;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j,
                                        int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j,
                                    int k) {
        // Any content, even a single space, counts as non-empty and makes the button visible.
        if (!charsequence.toString().equals("")) {
            this.activity.clearQqButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.clearQqButton.setVisibility(View.GONE);
        }
    }
}

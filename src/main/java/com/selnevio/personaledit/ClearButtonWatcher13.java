/*
 * Watcher for PersonalEditor that shows the addressClear button while the watched text is
 * non-empty and removes it from the layout when the text is emptied.
 */
package com.selnevio.personaledit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher13 implements TextWatcher {
    final PersonalEditor activity;

    ClearButtonWatcher13(PersonalEditor personaleditor) {
        this.activity = personaleditor;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j,
                                        int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Evaluated on each change; an empty result, for example after the text is set to an empty
        // string, hides the button.
        if (!charsequence.toString().equals("")) {
            this.activity.addressClear.setVisibility(View.VISIBLE);
        } else {
            this.activity.addressClear.setVisibility(View.GONE);
        }
    }
}

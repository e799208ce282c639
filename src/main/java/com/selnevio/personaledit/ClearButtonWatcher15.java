/*
 * Keeps PersonalEditor's companyClear button visible exactly while the watched text is non-empty,
 * rechecking the full text on every change.
 */
package com.selnevio.personaledit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher15 implements TextWatcher {
    final PersonalEditor activity;

    ClearButtonWatcher15(PersonalEditor personaleditor) {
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
        // GONE frees the button's layout space; the change offsets i, j and k play no part in the
        // decision.
        if (!charsequence.toString().equals("")) {
            this.activity.companyClear.setVisibility(View.VISIBLE);
        } else {
            this.activity.companyClear.setVisibility(View.GONE);
        }
    }
}

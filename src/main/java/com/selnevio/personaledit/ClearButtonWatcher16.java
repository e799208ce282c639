/*
 * TextWatcher that ties the visibility of PersonalEditor's departClear button to whether the
 * watched text is empty, updating as each change happens.
 */
package com.selnevio.personaledit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher16 implements TextWatcher {
    final PersonalEditor activity;

    ClearButtonWatcher16(PersonalEditor personaleditor) {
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
        // Non-empty text shows the button, so typing the first character or deleting the last one
        // flips it.
        if (!charsequence.toString().equals("")) {
            this.activity.departClear.setVisibility(View.VISIBLE);
        } else {
            this.activity.departClear.setVisibility(View.GONE);
        }
    }
}

/*
 * Keeps PersonalEditor2's clearSignButton visible only while the watched text is non-empty, with
 * all of the logic in onTextChanged.
 */
package com.selnevio.personaledit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher92 implements TextWatcher {
    final PersonalEditor2 activity;

    ClearButtonWatcher92(PersonalEditor2 personaleditor2) {
        this.activity = personaleditor2;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int j, int k,
                                        int l) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int j, int k, int l) {
        // The full current text is compared, so the j, k and l change offsets are ignored.
        if (!charsequence.toString().equals("")) {
            this.activity.clearSignButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.clearSignButton.setVisibility(View.GONE);
        }
    }
}

/*
 * TextWatcher that shows PersonalEditor2's clearPhone1Button whenever the watched text is
 * non-empty and hides it once the text becomes empty, checking afresh on each change.
 */
package com.selnevio.personaledit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher12 implements TextWatcher {
    final PersonalEditor2 activity;

    ClearButtonWatcher12(PersonalEditor2 personaleditor2) {
        this.activity = personaleditor2;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i1, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i1, int i2, int i3) {
        // The whole current text is tested, not the changed range, so the i1 to i3 arguments are
        // not needed.
        if (!charsequence.toString().equals("")) {
            this.activity.clearPhone1Button.setVisibility(View.VISIBLE);
        } else {
            this.activity.clearPhone1Button.setVisibility(View.GONE);
        }
    }
}

/*
 * Keeps the form's phone1Clear button visible while the watched field has text and GONE when it is
 * empty; only onTextChanged acts, the other callbacks are empty.
 */
package com.selnevio.personaledit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class DepartClearTextWatcher implements TextWatcher {
    final PersonalEditor form;

    DepartClearTextWatcher(final PersonalEditor form) {
        super();
        this.form = form;
    }
    @Override
    public final void afterTextChanged(final Editable editable) {
    }
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // Decides on the complete new text each time, so a paste that replaces everything with ""
        // hides the button in one step.
        if (!charSequence.toString().equals("")) {
            form.phone1Clear.setVisibility(View.VISIBLE);
        } else {
            form.phone1Clear.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the form's majorClear button whenever the watched field has text and sets it GONE when the
 * text is empty; the other two callbacks do nothing.
 */
package com.selnevio.personaledit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PositionClearTextWatcher implements TextWatcher {
    final PersonalEditor form;

    PositionClearTextWatcher(final PersonalEditor form) {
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
        // Edits that leave characters keep the button shown, for example "abc" to "ab"; only
        // exactly zero characters hides it.
        if (!charSequence.toString().equals("")) {
            form.majorClear.setVisibility(View.VISIBLE);
        } else {
            form.majorClear.setVisibility(View.GONE);
        }
    }
}

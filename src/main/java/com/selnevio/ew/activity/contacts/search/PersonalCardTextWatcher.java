/*
 * Shows the name field's clear control whenever the field holds any text and hides it when the
 * field becomes empty, checking on every edit through onTextChanged. The other two callbacks do
 * nothing.
 */
package com.selnevio.ew.activity.contacts.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PersonalCardTextWatcher implements TextWatcher
{
    final PersonalCardActivity activity;

    PersonalCardTextWatcher(PersonalCardActivity personalcardactivity)
    {
        activity = personalcardactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Any character counts as text, so a single space still shows the control.
        if(charsequence.toString() != null && !charsequence.toString().equals(""))
            activity.nameClearView.setVisibility(View.VISIBLE);
        else
            activity.nameClearView.setVisibility(View.GONE);
    }
}

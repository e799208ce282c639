/*
 * Toggles the personal card screen between a compact view and a full view. Each click flips the
 * activity's expanded flag, shows or hides the four extra sections together and switches the
 * button label to match. The flag lives on the activity, so any code reading activity.expanded
 * sees the state this listener last set.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.View;

final class PersonalCardExpandListener implements View.OnClickListener
{
    final PersonalCardActivity activity;

    PersonalCardExpandListener(PersonalCardActivity personalcardactivity)
    {
        activity = personalcardactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // A false flag means the sections are currently hidden, so this branch reveals all four at
        // once and the else branch hides them again with GONE, which also frees their layout
        // space.
        if(!activity.expanded)
        {
            activity.expanded = true;
            activity.secondLayout.setVisibility(View.VISIBLE);
            activity.connectLayout.setVisibility(View.VISIBLE);
            activity.workLayout.setVisibility(View.VISIBLE);
            activity.otherLayout.setVisibility(View.VISIBLE);
            activity.moreButton.setText("\u6536\u8D77");
        } else
        {
            activity.expanded = false;
            activity.secondLayout.setVisibility(View.GONE);
            activity.connectLayout.setVisibility(View.GONE);
            activity.workLayout.setVisibility(View.GONE);
            activity.otherLayout.setVisibility(View.GONE);
            activity.moreButton.setText("\u663E\u793A\u66F4\u591A");
        }
    }
}

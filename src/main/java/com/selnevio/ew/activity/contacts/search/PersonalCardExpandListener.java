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
        if(!activity.expanded)
        {
            activity.expanded = true;
            activity.secondLayout.setVisibility(0);
            activity.connectLayout.setVisibility(0);
            activity.workLayout.setVisibility(0);
            activity.otherLayout.setVisibility(0);
            activity.moreButton.setText("\u6536\u8D77");
        } else
        {
            activity.expanded = false;
            activity.secondLayout.setVisibility(8);
            activity.connectLayout.setVisibility(8);
            activity.workLayout.setVisibility(8);
            activity.otherLayout.setVisibility(8);
            activity.moreButton.setText("\u663E\u793A\u66F4\u591A");
        }
    }
}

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
            activity.extraRow1.setVisibility(0);
            activity.extraRow2.setVisibility(0);
            activity.extraRow3.setVisibility(0);
            activity.extraRow4.setVisibility(0);
            activity.expandButton.setText("\u6536\u8D77");
        } else
        {
            activity.expanded = false;
            activity.extraRow1.setVisibility(8);
            activity.extraRow2.setVisibility(8);
            activity.extraRow3.setVisibility(8);
            activity.extraRow4.setVisibility(8);
            activity.expandButton.setText("\u663E\u793A\u66F4\u591A");
        }
    }
}

/*
 * Click handler on NoGroupActivity that opens FeedbackActivity through
 * AppHelper.startActivityWithTransition each time the view is tapped.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

import com.selnevio.ew.activity.setting.FeedbackActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class FeedbackClickListener2 implements View.OnClickListener {
    final NoGroupActivity activity;

    FeedbackClickListener2(NoGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AppHelper.startActivityWithTransition(
        		activity, FeedbackActivity.class, null, -1, -1);
    }
}

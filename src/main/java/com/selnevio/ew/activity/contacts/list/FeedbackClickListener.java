/*
 * Closes the account dialog and opens the feedback screen.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnevio.ew.activity.setting.FeedbackActivity;
import com.selnevio.lib.contact.TransitionAnim;

final class FeedbackClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FeedbackClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // This closes the shared static dialog, not the one passed to onClick, before starting the
        // new activity.
        MainActivity.accountDialog.dismiss();
        final Intent intent = new Intent(this.activity, FeedbackActivity.class);
        TransitionAnim.setTransitionAnims();
        this.activity.startActivity(intent);
    }
}

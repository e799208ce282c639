/*
 * Clear button for the email field: it empties the text and hides the button itself, matching the
 * hidden state the watchers use for empty input.
 */
package com.selnevio.ew.activity.setting;

import android.view.View;

final class EmailClearClickListener implements View.OnClickListener {

    EmailClearClickListener(CreateGroupSendEmailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.emailEdit.setText("");
        activity.clearView.setVisibility(View.GONE);
    }

    final CreateGroupSendEmailActivity activity;
}

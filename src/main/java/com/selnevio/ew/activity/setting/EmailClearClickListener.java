package com.selnevio.ew.activity.setting;

import android.view.View;

final class EmailClearClickListener implements View.OnClickListener {

    EmailClearClickListener(CreateGroupSendEmailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.emailInput.setText("");
        activity.clearButton.setVisibility(View.GONE);
    }

    final CreateGroupSendEmailActivity activity;
}

/*
 * Click handler that sets the editor's birthday back to the zeroed date string, then calls
 * buildInfoRows so the shown rows reflect the reset.
 */
package com.selnevio.personaledit;

import android.view.View;

final class BirthdayResetListener implements View.OnClickListener {
    final PersonalEditor activity;

    BirthdayResetListener(PersonalEditor personaleditor) {
        this.activity = personaleditor;
    }

    @Override
    public final void onClick(View view) {
        this.activity.birthday = "0000-00-00";
        this.activity.buildInfoRows();
    }
}

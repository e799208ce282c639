/*
 * Shows the email field's clear button only while the field has focus and holds non-blank text,
 * and hides the error layout whenever focus arrives.
 */
package com.selnevio.ew.activity.setting;

import android.view.View;

import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;

final class EmailFocusChangeListener implements View.OnFocusChangeListener {

    EmailFocusChangeListener(CreateGroupSendEmailActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            // The text is trimmed here, so a field holding only spaces keeps the button hidden on
            // focus.
            if (StringUtils.isEmpty(activity.emailEdit.getText().toString().trim())) {
                activity.clearView.setVisibility(View.GONE);
            } else {
                activity.clearView.setVisibility(View.VISIBLE);
            }
            UiHelper.hideLayout(activity.errorLayout);
        } else {
            activity.clearView.setVisibility(View.GONE);
        }
    }

    final CreateGroupSendEmailActivity activity;
}

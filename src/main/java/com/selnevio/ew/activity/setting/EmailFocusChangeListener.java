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
            if (StringUtils.isEmpty(activity.emailInput.getText().toString().trim())) {
                activity.clearButton.setVisibility(View.GONE);
            } else {
                activity.clearButton.setVisibility(View.VISIBLE);
            }
            UiHelper.hideLayout(activity.emailLayout);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
    }

    final CreateGroupSendEmailActivity activity;
}

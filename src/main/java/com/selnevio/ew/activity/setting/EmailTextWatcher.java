/*
 * Keeps the clear button and error layout in step with typing: every edit hides the error, and the
 * button shows whenever the text is non-empty.
 */
package com.selnevio.ew.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;

final class EmailTextWatcher implements TextWatcher {

    EmailTextWatcher(CreateGroupSendEmailActivity activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        UiHelper.hideLayout(activity.errorLayout);

        // Unlike the focus listener, this does not trim, so typing a single space shows the
        // button.
        if (StringUtils.isEmpty(s.toString())) {
            activity.clearView.setVisibility(View.GONE);
        } else {
            activity.clearView.setVisibility(View.VISIBLE);
        }
    }

    public final void afterTextChanged(Editable editable) {
    }

    final CreateGroupSendEmailActivity activity;
}

/*
 * Click handler that starts another collection pass on the result screen and shows a shared
 * progress dialog while that pass runs.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.ProgressDialog;
import android.view.View;

/**
 * 继续收集点击事件.
 */
final class ContinueCollectClickListener implements View.OnClickListener {
    final FindLostPeopleResultActivity activity;

    ContinueCollectClickListener(FindLostPeopleResultActivity findLostPeopleResultActivity) {
        this.activity = findLostPeopleResultActivity;
    }

    /**
     * 继续收集号码.
     *
     */
    @Override
    public final void onClick(View v) {
        FindLostPeopleResultActivity.continueCollect(this.activity);
        // The dialog is a static field on FindLostPeopleResultActivity and is only created when it
        // is null. The handler's message 1 dismisses it and sets it back to null, so repeated
        // clicks before then do not stack dialogs.
        if (FindLostPeopleResultActivity.progressDialog == null) {
            FindLostPeopleResultActivity.progressDialog =
                    ProgressDialog.show(this.activity, "继续收集", "正在匹配本地通讯录~");

            FindLostPeopleResultActivity.progressDialog.show();
        }
    }
}

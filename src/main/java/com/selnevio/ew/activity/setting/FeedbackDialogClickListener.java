/*
 * Button handler for the feedback result dialog: dismisses the dialog held by the feedback
 * activity and then finishes that activity.
 */
package com.selnevio.ew.activity.setting;

import android.content.DialogInterface;

final class FeedbackDialogClickListener implements android.content.DialogInterface.OnClickListener{
	  FeedbackDialogClickListener(NewFeedbackActivity activity){
		this.activity = activity;
	}

	private final NewFeedbackActivity activity;

	@Override
    public void onClick(DialogInterface arg0, int arg1) {
		activity.resultDialog.dismiss();
		activity.finish();
    }
}

/*
 * Dialog button handler that closes the search screen's error dialog and then calls
 * refreshListVisibility, whichever button was pressed.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

final class SearchRetryDialogListener implements DialogInterface.OnClickListener {
	final SerchGroupActivity activity;
	
    SearchRetryDialogListener(SerchGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    	activity.errorDialog.dismiss();
    	activity.refreshListVisibility();
    }
}

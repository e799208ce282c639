/*
 * ActionDialog callback whose close() stores the captured row position in the static
 * ExitApplication.handledPosition. The value therefore outlives this object and is visible to any
 * code in the process.
 */
package com.selnevio.topic;

import com.selnevio.dialog.ActionDialog;
import com.selnevio.ew.activity.ExitApplication;

final class ResendResultCallback implements ActionDialog {
	private final int position;
    final ResendHandler host;

    ResendResultCallback(ResendHandler resendhandler, int position) {
        this.host = resendhandler;
        this.position = position;
    }

    @Override
    public final void close() {
        ExitApplication.handledPosition = position;
    }
}

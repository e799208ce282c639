/*
 * Closes the big-avatar screen when its view is clicked, by finishing the activity it was built
 * with.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

final class BigAvatarCloseListener implements View.OnClickListener {
	final BigAvatarActivity activity;

	BigAvatarCloseListener(BigAvatarActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		activity.finish();
	}

}

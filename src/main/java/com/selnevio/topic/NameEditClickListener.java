/*
 * Puts the name field into edit mode: it hides the given layout, shows the host's nameInput2,
 * moves focusability from answerInput to nameInput2 and opens the soft keyboard on it.
 */
package com.selnevio.topic;

import android.view.View;
import android.widget.LinearLayout;

import com.selnevio.lib.utils.utils.AppHelper;

final class NameEditClickListener implements View.OnClickListener {
	final GroupSearchAdapter host;
	private final LinearLayout editLayout;

	NameEditClickListener(GroupSearchAdapter host, LinearLayout layout) {
		this.host = host;
		editLayout = layout;
	}

	@Override
	public final void onClick(View v) {
		editLayout.setVisibility(View.GONE);
		host.nameInput2.setVisibility(View.VISIBLE);
		host.answerInput.setFocusable(false);
		host.nameInput2.setFocusable(true);
		AppHelper.showKeyboard(host.nameInput2);
		return;
	}

}

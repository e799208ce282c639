package com.selnevio.ew.activity.contacts.detail;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.PendingState;

/**
 * Only rows whose key is "邮箱" react to a tap. The row position is used directly as an index into
 * connectItems.
 */
final class EmailItemClickListener implements AdapterView.OnItemClickListener {
	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		if (((PendingState) activity.connectItems.get(i)).getKey().equals("邮箱")) {
			DetailActivity.showEmailOptions(activity);
		}
	}

	EmailItemClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	final DetailActivity activity;
}

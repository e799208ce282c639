/*
 * Toggles praise on a topic row: an unpraised row starts PraiseTask, and a praised one starts
 * CancelPraiseTask with the row's praise id and topic id.
 */
package com.selnevio.topic;

import android.view.View;

final class PraiseClickListener implements View.OnClickListener {
	final SingleGroupTopicAdapter adapter;
	int position;

	public PraiseClickListener(SingleGroupTopicAdapter adapter, int i) {
		super();
		this.adapter = adapter;
		this.position = i;
	}

	@Override
	public final void onClick(View v) {
		// Rows whose topic id is 0 ignore the tap.
		if (adapter.list.get(this.position).getTopicId() != 0) {
			if (!adapter.list.get(this.position).isPraised()) {
				new PraiseTask(adapter, this.position).execute(new String[] { "" });
			} else {
				new CancelPraiseTask(adapter, adapter.list.get(
						this.position).getPraiseId(), adapter.list
						.get(this.position).getTopicId(), this.position)
						.execute(new String[] { "" });
			}
		}
	}
}

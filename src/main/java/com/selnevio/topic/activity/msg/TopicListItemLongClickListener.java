/*
 * Passes the raw long-pressed position to showForwardOrDeleteDialog and returns true, which
 * consumes the press so no ordinary item click follows.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.AdapterView;

final class TopicListItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final TopicAllSingleGroupActivity activity;

    TopicListItemLongClickListener(TopicAllSingleGroupActivity allsinglegroupactivity) {
        this.activity = allsinglegroupactivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        activity.showForwardOrDeleteDialog(i);
        return true;
    }
}

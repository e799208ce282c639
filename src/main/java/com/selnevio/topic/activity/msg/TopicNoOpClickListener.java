/*
 * Holds the activity reference but ignores every click; setting it on a view gives that view a
 * click handler that does nothing.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

// Empty OnClickListener (no-op).
final class TopicNoOpClickListener implements View.OnClickListener {
    final TopicSingleAndSingleGroupActivity activity;
    TopicNoOpClickListener(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View view) { }
}

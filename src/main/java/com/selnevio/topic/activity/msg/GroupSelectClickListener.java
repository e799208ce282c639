/*
 * Opens TopicRetransmissionSelectGroup with the current gid under request code 1, also passing the
 * already chosen forward target when there is one.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;

final class GroupSelectClickListener implements android.view.View.OnClickListener {
    final TopicRetransmissionActivity activity;

    GroupSelectClickListener(TopicRetransmissionActivity averagelifeactivity) {
        activity = averagelifeactivity;
    }

    @Override
    public final void onClick(View view) {
        StringBuilder stringbuilder = (new StringBuilder("\u5f00\u59cb\u9009\u62e9\u7ec4\u7ec7----------")).append(activity.targetGid);
        Intent intent = new Intent(activity.context, TopicRetransmissionSelectGroup.class);
        intent.putExtra("gid", activity.gid);
        // When targetGid is 0, selectGid is left out of the intent.
        if(activity.targetGid != 0)
            intent.putExtra("selectGid", activity.targetGid);
        activity.startActivityForResult(intent, 1);
    }
}

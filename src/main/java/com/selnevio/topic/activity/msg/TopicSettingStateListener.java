/*
 * Ties msgSwitch to a state flag: when the flag turns on, msgSwitch is unchecked and disabled, and
 * when it turns off, msgSwitch is checked and enabled again. Because the save task reads
 * msgSwitch, flag on always leads to no_topic_flag 1.
 */
package com.selnevio.topic.activity.msg;

import com.selnevio.lib.view.OnStateChangedListener;

final class TopicSettingStateListener implements OnStateChangedListener {
    final TopicSettingActivity activity;

    TopicSettingStateListener(TopicSettingActivity aallbgactivity) {
        activity = aallbgactivity;
    }

    @Override
    public final void onStateChanged(boolean flag) {
        if(flag) {
            activity.msgSwitch.setChecked(false);
            activity.msgSwitch.setEnabled(false);
            return;
        } else {
            activity.msgSwitch.setChecked(true);
            activity.msgSwitch.setEnabled(true);
            return;
        }
    }
}

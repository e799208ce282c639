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
            activity.topicSwitch.setChecked(false);
            activity.topicSwitch.setEnabled(false);
            return;
        } else {
            activity.topicSwitch.setChecked(true);
            activity.topicSwitch.setEnabled(true);
            return;
        }
    }
}

package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;

final class TopicMessageHandler extends Handler {
    final TopicSingleAndSingleGroupActivity activity;

    TopicMessageHandler(TopicSingleAndSingleGroupActivity topicsingleandsinglegroupactivity) {
        activity = topicsingleandsinglegroupactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                activity.refreshContent();
                break;
            case 2:
                if(activity.getPendingMessage() != null) {
                    activity.hintLayout.setVisibility(0);
                    activity.hintView.setVisibility(0);
                    activity.hintText.setText(activity.getPendingMessage());
                    break;
                }
                activity.hintText.setText("");
                activity.hintView.setVisibility(8);
                activity.hintLayout.setVisibility(8);
                break;
            case 3:
                activity.showTitle();
                break;
            default:
                break;
        }
    }
}

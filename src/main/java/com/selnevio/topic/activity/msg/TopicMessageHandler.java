/*
 * Turns handler messages into UI work on the topic detail screen. Messages 1 and 3 both reload the
 * topic. Message 2 shows the liker names along with the header when loadLikerNames returns text,
 * and otherwise clears and hides them. Other codes are ignored.
 */
package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TopicMessageHandler extends Handler {
    final TopicSingleAndSingleGroupActivity activity;

    TopicMessageHandler(TopicSingleAndSingleGroupActivity topicsingleandsinglegroupactivity) {
        activity = topicsingleandsinglegroupactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                activity.loadTopic();
                break;
            case 2:
                // When the result is non-null, loadLikerNames is called twice: once for the check
                // and once for the text.
                if(activity.loadLikerNames() != null) {
                    activity.zanLayout.setVisibility(View.VISIBLE);
                    activity.headerView.setVisibility(View.VISIBLE);
                    activity.zanNameText.setText(activity.loadLikerNames());
                    break;
                }
                activity.zanNameText.setText("");
                activity.headerView.setVisibility(View.GONE);
                activity.zanLayout.setVisibility(View.GONE);
                break;
            case 3:
                activity.loadTopic();
                break;
            default:
                break;
        }
    }
}

/*
 * Background job for the group list. It requests the topic list with the stored token through the
 * activity's static requestTopicList, then posts message 1 so the handler rebuilds the list on the
 * UI thread. An exception is only printed, and no message is sent.
 */
package com.selnevio.topic.activity.msg;

final class TopicAllGroupLoadTask implements Runnable {

    final TopicAllGroupActivity activity;

    TopicAllGroupLoadTask(TopicAllGroupActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            TopicAllGroupActivity.requestTopicList(activity, activity.context, activity.userId,
                    activity.database.getFieldValue(activity.userId, "token"));
            activity.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

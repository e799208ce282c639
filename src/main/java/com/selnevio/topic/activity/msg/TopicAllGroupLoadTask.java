package com.selnevio.topic.activity.msg;

final class TopicAllGroupLoadTask implements Runnable {

    final TopicAllGroupActivity activity;

    TopicAllGroupLoadTask(TopicAllGroupActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            TopicAllGroupActivity.loadTopics(activity, activity.context, activity.userId,
                    activity.database.getString(activity.userId, "token"));
            activity.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

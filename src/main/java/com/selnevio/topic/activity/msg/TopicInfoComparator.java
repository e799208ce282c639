/*
 * Raw Comparator that casts both arguments to TopicInfo and returns first.compareWith(second), so
 * the ordering is whatever compareWith defines; elements of any other type throw
 * ClassCastException.
 */
package com.selnevio.topic.activity.msg;

import java.util.Comparator;

import com.selnevio.lib.contact.TopicInfo;

final class TopicInfoComparator implements Comparator {

    final TopicAllSingleGroupActivity activity;

    TopicInfoComparator(TopicAllSingleGroupActivity activity) {
        this.activity = activity;
    }

    public final int compare(Object first, Object second) {
        TopicInfo topicInfo = (TopicInfo) first;
        TopicInfo topicInfo1 = (TopicInfo) second;
        return topicInfo.compareWith(topicInfo1);
    }
}

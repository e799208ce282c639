package com.selnevio.topic;

import java.util.List;

final class ReloadRunnable implements Runnable {
    private final int position;
    final ApplyMsgListAdapter host;
    List members;

    ReloadRunnable(ApplyMsgListAdapter host, List members, int position) {
        this.host = host;
        this.position = position;
        this.members = members;
    }

    /**
     * Sends the review result; the list position captured at construction goes back to the handler.
     */
    public final void run() {
        ApplyMsgListAdapter.sendReviewResult(this.host, this.position);
    }
}

package com.selnevio.topic;

import java.util.List;

final class ReloadRunnable implements Runnable {
    private final int gid;
    final ApplyMsgListAdapter host;
    List members;

    ReloadRunnable(ApplyMsgListAdapter host, List members, int gid) {
        this.host = host;
        this.gid = gid;
        this.members = members;
    }

    /**
     * Reloads member data for the group id captured at construction.
     */
    public final void run() {
        ApplyMsgListAdapter.access$3000(this.host, this.gid);
    }
}

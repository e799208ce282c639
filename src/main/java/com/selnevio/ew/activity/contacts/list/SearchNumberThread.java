/*
 * Worker thread that hands the upload response to
 * FindLostPeopleNumListActivity.handleUploadResponse off the calling thread. Exceptions are
 * printed, and the thread ends without reporting them back to the activity.
 */
package com.selnevio.ew.activity.contacts.list;

/**
 * 处理上传返回结果的线程.
 */
final class SearchNumberThread extends Thread {
    final FindLostPeopleNumListActivity activity;
    private final String response;

    SearchNumberThread(FindLostPeopleNumListActivity findLostPeopleNumListActivity,
                       String response) {
        this.activity = findLostPeopleNumListActivity;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            this.activity.handleUploadResponse(this.response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

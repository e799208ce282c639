/*
 * Worker thread that passes a server response string to the result activity's handleUploadResult,
 * so the processing runs off the starting thread. Any exception is printed and swallowed, and the
 * thread ends quietly.
 */
package com.selnevio.ew.activity.contacts.list;

/**
 * 处理结果线程.
 */
final class ResultThread extends Thread {
    final FindLostPeopleResultActivity activity;
    private final String result;

    ResultThread(FindLostPeopleResultActivity findLostPeopleResultActivity,
                 String result) {
        this.activity = findLostPeopleResultActivity;
        this.result = result;
    }

    /**
     * 处理结果集.
     *
     */
    @Override
    public final void run() {
        try {
            this.activity.handleUploadResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

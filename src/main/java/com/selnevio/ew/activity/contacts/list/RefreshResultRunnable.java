/*
 * Runnable that, when run, delegates to FindLostPeopleResultActivity.generateODAndAdapter for the
 * activity it holds; which thread that runs on depends on where the caller posts it.
 */
package com.selnevio.ew.activity.contacts.list;

/**
 * 刷新结果集合.
 */
final class RefreshResultRunnable implements Runnable {
    final FindLostPeopleResultActivity activity;

    RefreshResultRunnable(FindLostPeopleResultActivity findLostPeopleResultActivity) {
        this.activity = findLostPeopleResultActivity;
    }

    /**
     * 执行方法.
     *
     */
    @Override
    public final void run() {
        FindLostPeopleResultActivity.generateODAndAdapter(this.activity);
    }
}

/*
 * Handles three message codes sent to the result screen by worker threads. Code 1 follows a
 * finished contact computation: it publishes selectedList into the static resultList, rebuilds the
 * adapter, re-enables the upload and select-all controls, and tears down the shared progress
 * dialog. Code 2 shows an upload failure toast. Code 3 replaces the upload progress dialog with a
 * network error dialog whose button is handled by NetworkErrorOkListener.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.AppHelper;

/** 处理结果集合事件.
 */
final class FindLostPeopleResultHandler extends Handler {
    final FindLostPeopleResultActivity activity;

    /** 构造方法.
     *
     * @param findLostPeopleResultActivity 结果界面
     */
    FindLostPeopleResultHandler(FindLostPeopleResultActivity findLostPeopleResultActivity) {
        this.activity = findLostPeopleResultActivity;
    }

    /** 处理消息事件.
     *
     * @param msg 消息
     */
    @Override
    public final void handleMessage(Message msg) {
        // Codes other than 1, 2 and 3 fall through the switch and do nothing.
        switch (msg.what) {
            case 1:
                try {
                    // This sleep blocks the handler's thread for 200 ms before the completion
                    // sound plays and the list is rebuilt.
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AppHelper.playRawSound(this.activity, R.raw.sound_shake_over);

                FindLostPeopleResultActivity.resultList = this.activity.selectedList;
                this.activity.setupAdapter();
                this.activity.uploadButton.setEnabled(true);
                this.activity.selectAllLayout.setEnabled(true);
                FindLostPeopleResultActivity.init(this.activity);
                this.activity.updateAllSelected();
                this.activity.updateSelectAllText();
                // Calling dismiss requires that a progress dialog was created before message 1
                // arrives. Resetting the field to null lets ContinueCollectClickListener create a
                // fresh dialog on the next pass.
                FindLostPeopleResultActivity.progressDialog.dismiss();
                FindLostPeopleResultActivity.progressDialog = null;

                break;
            case 2:
                Toast.makeText(this.activity, "上传失败，请重新上传", Toast.LENGTH_LONG).show();
                break;
            case 3:
                this.activity.uploadProgressDialog.dismiss();
                // Kept in networkErrorDialog so NetworkErrorOkListener can close it.
                this.activity.networkErrorDialog = new AlertDialog.Builder(this.activity).setTitle("网络连接失败")
                        .setMessage("网络连接不稳定，请稍后重试。")
                        .setPositiveButton("确认",
                                new NetworkErrorOkListener(this.activity))
                        .create();
                this.activity.networkErrorDialog.show();
                break;
        }
    }
}

/*
 * Worker thread run after an upload from the result screen. It waits two seconds, closes the
 * upload progress dialog, and appends every uploaded item to FindLostPeopleActivity's shared
 * resultList. It then opens the upload success screen with the SMS text and group id, and finishes
 * the result activity.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Intent;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.SelectItem;

/**
 * 处理上传结果逻辑.
 */
final class ResultUploadThread extends Thread {
    final FindLostPeopleResultActivity activity;

    ResultUploadThread(FindLostPeopleResultActivity findLostPeopleResultActivity) {
        this.activity = findLostPeopleResultActivity;
    }

    @Override
    public final void run() {
        try {
            // The fixed 2000 ms pause comes before the dismiss, so the progress dialog stays on
            // screen for at least that long.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.activity.uploadProgressDialog.dismiss();

        int size = this.activity.uploadItems.size();
        for (int i = 0; i < size; i++) {
            // Appends to the static FindLostPeopleActivity.resultList without checking for
            // repeats.
            FindLostPeopleActivity.resultList.add((SelectItem) this.activity.uploadItems.get(i));
        }
        Intent intent = new Intent(this.activity,
                FindLostPeopleUploadSuccessActivity.class);

        intent.putExtra("sms", FindLostPeopleResultActivity.smsText);
        intent.putExtra("gid", this.activity.groupId);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pushin_fromright,
                R.anim.pushout_toleft);
        activity.finish();
    }
}

/*
 * Worker thread run after a successful upload from the number-list screen. After a two-second
 * pause it dismisses the progress dialog and appends each uploaded contact to
 * FindLostPeopleActivity's shared resultList. It then opens the success screen with the SMS
 * message and group id, and finishes this activity.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Intent;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.SelectItem;

/**
 * 上传完成后跳转到上传成功界面的线程.
 */
final class UploadSuccessThread extends Thread {
    final FindLostPeopleNumListActivity activity;

    UploadSuccessThread(FindLostPeopleNumListActivity findLostPeopleNumListActivity) {
        this.activity = findLostPeopleNumListActivity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Because of the pause, the upload progress dialog stays visible for at least two seconds.
        this.activity.progressDialog.dismiss();

        // 上传成功后加入该选择结果集合.
        int size = this.activity.uploadedContacts.size();
        // Appends to the static FindLostPeopleActivity.resultList without checking for repeats,
        // so items gather across uploads.
        for (int i = 0; i < size; i++) {
            FindLostPeopleActivity.resultList.add((SelectItem) this.activity.uploadedContacts.get(i));
        }
        Intent intent = new Intent(this.activity,
                FindLostPeopleUploadSuccessActivity.class);
        // The SMS text comes from the static smsMessage on FindLostPeopleNumListActivity, while
        // the group id comes from this activity instance.
        intent.putExtra("sms", FindLostPeopleNumListActivity.smsMessage);
        intent.putExtra("gid", activity.groupId);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pushin_fromright,
                R.anim.pushout_toleft);
        activity.finish();
    }
}

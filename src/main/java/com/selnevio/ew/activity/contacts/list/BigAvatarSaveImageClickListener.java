/*
 * Saves the big avatar on the single-image screen to the camera folder under external storage. It
 * first calls loadImageForSave with the "Attachment" extra or, failing that, decodeLocalImage with
 * "Localattachment", both for currentIndex. It then passes activity.imageBitmap to saveToGallery.
 */
package com.selnevio.ew.activity.contacts.list;

import android.os.Environment;
import android.view.View;

final class BigAvatarSaveImageClickListener implements View.OnClickListener {
	final BigAvatarTopicActivity activity;
	
    BigAvatarSaveImageClickListener(BigAvatarTopicActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        String cameraDir = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))).append("/DCIM/camera").toString();
        String attachment;
        if (activity.getIntent().getStringExtra("Attachment") != null && !activity.getIntent().getStringExtra("Attachment").equals("")) {
            attachment = activity.getIntent().getStringExtra("Attachment");
    		activity.loadImageForSave(attachment, activity.currentIndex);
        } else if (activity.getIntent().getStringExtra("Localattachment") != null && !activity.getIntent().getStringExtra("Localattachment").equals("")) {
            attachment = activity.getIntent().getStringExtra("Localattachment");
            activity.decodeLocalImage(attachment, activity.currentIndex);
        }
        // This runs even when neither extra is non-empty. In that case no load is attempted, and
        // the bitmap currently held in imageBitmap is saved.
        activity.saveToGallery(cameraDir, activity.imageBitmap);
    }
}

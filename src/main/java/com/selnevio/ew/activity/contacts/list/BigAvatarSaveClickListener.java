/*
 * Saves the currently shown large avatar bitmap to the gallery when tapped and reports the result
 * with a toast. If the bitmap is not loaded yet, it only shows a "not loaded" toast.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;
import android.widget.Toast;

import java.io.IOException;

final class BigAvatarSaveClickListener implements View.OnClickListener {
    final BigAvatarActivity activity;


    BigAvatarSaveClickListener(final BigAvatarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (this.activity.imageBitmap == null) {
            Toast.makeText(this.activity.context, "该图片尚未加载！", Toast.LENGTH_SHORT).show();
        } else {
            boolean flag = false;
            try {
                // The current time in milliseconds is passed as the name. An IOException leaves
                // flag false, so it shows the same failure toast as a false return.
                flag = BigAvatarActivity.saveBitmap(this.activity.imageBitmap, System.currentTimeMillis() + "");
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
            if (flag) {
                Toast.makeText(this.activity.context, "图片已保存至相册", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity.context, "保存失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

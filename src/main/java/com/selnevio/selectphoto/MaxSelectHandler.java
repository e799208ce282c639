/*
 * For a message with what 0, sent by ImageToggleListener at the nine-picture limit, this shows a
 * toast on ImageGridActivity. It ignores every other code.
 */
package com.selnevio.selectphoto;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 能处理“超过照片最大选取数目”消息
 */
final class MaxSelectHandler extends Handler {

    final ImageGridActivity activity;


    MaxSelectHandler(ImageGridActivity act) {
        activity = act;
    }


    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                Toast.makeText(activity, "\u6700\u591a\u9009\u62e99\u5f20\u56fe\u7247", 400).show();
                break;
            default:
                break;
        }
    }
}

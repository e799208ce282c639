/*
 * For message code 0, refreshes the owning chat image view on the looper of the thread that
 * created this handler; other codes are ignored.
 */
package com.selnevio.lib.view;

import android.os.Handler;
import android.os.Message;

final class ChatImgHandler extends Handler {
    final ChatImgView chatImgView;

    ChatImgHandler(ChatImgView chatImgView) {
        super();
        this.chatImgView = chatImgView;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            // scaledBitmap is read only after scaleDown runs, so the rounding sees whatever that
            // call leaves there.
            chatImgView.scaleDown(chatImgView.sourceBitmap);
            chatImgView.scaledBitmap = ChatImgView.roundBitmap(chatImgView.scaledBitmap);
            chatImgView.setImageBitmap(chatImgView.scaledBitmap);
            break;
        default:
            break;
        }
    }
}

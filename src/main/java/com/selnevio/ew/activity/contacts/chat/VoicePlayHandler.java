/*
 * Runs two kinds of work posted to the adapter's handler. what 0 carries a file path, releases any
 * old player and plays the path once on a new MediaPlayer stored in the adapter. what 1 carries a
 * MessageViewHolder and hides its send-failed view. Other codes do nothing.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.IOException;

/*
 * 语音播放句柄
 */
final class VoicePlayHandler extends Handler {
    final ChatAdapter owner;
    
    VoicePlayHandler(ChatAdapter owner) {
        super();
        this.owner = owner;
    }
    
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                String fileName = (String)message.obj;
                (new StringBuilder("fileName=")).append(fileName);
                if(owner.mediaPlayer != null) {
                    owner.mediaPlayer.release();
                    owner.mediaPlayer = null;
                }
                // Errors from setDataSource, prepare or start are only printed; the new player
                // stays in the adapter field, where releasePlayer can free it.
                try {
                    owner.mediaPlayer = new MediaPlayer();
                    owner.mediaPlayer.setDataSource(fileName);
                    owner.mediaPlayer.prepare();
                    owner.mediaPlayer.setLooping(false);
                    owner.mediaPlayer.start();
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e2) {
                    e2.printStackTrace();
                } catch (IllegalStateException e3) {
                    e3.printStackTrace();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
                break;
            case 1:
                MessageViewHolder holder = (MessageViewHolder)message.obj;
                holder.rightAvatar.setVisibility(View.GONE);
                break;
        }
    }
}

/*
 * Resets the adapter's shared playback state when a voice clip finishes: it marks playback
 * stopped, puts playingPosition back to its initial value, stops the animation, restores this
 * row's icon and unregisters the proximity listener.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.media.MediaPlayer;

/*
 * 语音播放完毕停止处理句柄
 */
final class PlaybackCompletionListener implements android.media.MediaPlayer.OnCompletionListener{
    final VoiceClickListener owner;
    
    PlaybackCompletionListener(VoiceClickListener owner) {
        this.owner = owner;
    }

    public final void onCompletion(MediaPlayer player) {
            owner.owner.stopped = true;
            owner.owner.playingPosition = 999;
            owner.owner.voiceAnimation.stop();
            owner.resetIcon();
            owner.owner.unregisterSensor(); //播放完毕解除感应器监测
    }
}

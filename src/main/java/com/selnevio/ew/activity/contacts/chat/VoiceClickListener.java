/*
 * Handles a tap on a voice row by toggling playback through state kept on the shared ChatAdapter.
 * The first tap on an unread incoming clip hides its marker and records the clip as read both in
 * the database and in the notice. When nothing plays, the tap resets the previous row's icon,
 * resolves the clip to a local copy where one exists, starts the row's animation and a new
 * MediaPlayer, and hands completion to PlaybackCompletionListener. When a clip is playing, the tap
 * stops it instead. resetIcon is public so the completion listener can restore this row's still
 * icon.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.media.MediaPlayer;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.Notice;

import java.io.File;
import java.io.IOException;

/*
 * 语音点击播放处理句柄
 */
final class VoiceClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final int position;
    private final MessageViewHolder holder;
    
    VoiceClickListener(ChatAdapter owner, int position, MessageViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }
    
    /**
     * Clears the animation background, then shows the still frame that matches the row direction.
     */
    public final void resetIcon() {
        holder.statusIcon.setBackgroundDrawable(null);
        if(holder.viewType == 1)
            holder.statusIcon.setImageResource(R.drawable.chatactivity_audioitem_receive_playvoice3);
        else
            holder.statusIcon.setImageResource(R.drawable.chatactivity_audioitem_send_playvoice3);
    }

    public final void onClick(View oldView) {
        Notice mb = (Notice)owner.messages.get(position);
        String tmp = (new StringBuilder("点击语音：")).append(mb.getText()).toString();
        // Only incoming rows have rootView; the clip counts as unread while that marker is visible
        // and the pending count is 0.
        if(holder.viewType == 1 && holder.rootView.getVisibility() == View.VISIBLE && mb.getPendingCount() == 0) {
            holder.rootView.setVisibility(View.GONE);
            owner.chatDb.markVoiceRead(owner.ownerId, mb.getLevel(), mb.getCategory(), mb.getTimestamp());
            mb.setPendingCount(1);
            tmp = (new StringBuilder("更新数据库为已读：")).append(mb.getText()).toString();
        }
        // Registered on every tap; each stop path below unregisters it again.
        owner.registerSensor();// 监控传感器
        // The stopped flag is adapter-wide, so tapping any voice row while a clip plays stops that
        // clip without starting the tapped one.
        if(owner.stopped == false) {
            owner.stopped = true;
            owner.releasePlayer();
            owner.voiceAnimation.stop();
            resetIcon();
            owner.unregisterSensor();// 解除传感器监控
        } else {
            owner.stopped = false;
            if(owner.voiceIcon != null) {//停止上一个播放动画
                if(owner.sdkVersion > 16)
                    owner.voiceIcon.setBackground(null);
                else
                    owner.voiceIcon.setBackgroundDrawable(null);
                if(holder.viewType == 1)
                    owner.voiceIcon.setImageResource(R.drawable.chatactivity_audioitem_receive_playvoice3);
                else
                    owner.voiceIcon.setImageResource(R.drawable.chatactivity_audioitem_send_playvoice3);
            }
            owner.voiceIcon = (ImageView)owner.voiceIconMap.get(position);
            owner.playingPosition = position;
            owner.currentVoicePath = ((Notice)owner.messages.get(position)).getTitle();//语音所在的路径
            if(owner.currentVoicePath != null) {
                // Both cache candidates use the title's last path segment; for example, a title
                // ending in /voice/v1.amr gives v1.amr, which is looked up under AUDIO_DIR's
                // subfolder and under baseDir.
                String fileName = owner.currentVoicePath.substring(owner.currentVoicePath.lastIndexOf("/") + 1);
                String filePath = (new StringBuilder(String.valueOf(ChatAdapter.AUDIO_DIR))).append("775").append(File.separator).append(fileName).toString();
                File file = new File(owner.currentVoicePath);
                File nosdCatchFile = new File(filePath);
                File sdCacheFile = new File((new StringBuilder(String.valueOf(owner.baseDir))).append(fileName).toString());
                // With external storage mounted and no file at the title path or at either cache
                // path, a download task is started.
                if(Environment.getExternalStorageState().equals("mounted")) {
                    if(!file.exists() && !nosdCatchFile.exists() && !sdCacheFile.exists()) {
                        new AvatarDownloadTask(owner).execute(new String[] {
                            ""
                        });/*
                         * 加载语音到sd卡
                         */
                    }
                }
                // The AUDIO_DIR copy wins over the baseDir copy; if neither exists, the title path
                // is kept.
                if(nosdCatchFile.exists())
                    owner.currentVoicePath = filePath;
                else if(sdCacheFile.exists())
                    owner.currentVoicePath = (new StringBuilder(String.valueOf(owner.baseDir))).append(fileName).toString();
                // A path that still holds an http URL is checked again, trying baseDir first; if
                // no cached copy exists, the URL itself is given to MediaPlayer.
                if(owner.currentVoicePath.contains("http://")) {
                    fileName = owner.currentVoicePath.substring(owner.currentVoicePath.lastIndexOf("/") + 1);
                    sdCacheFile = new File((new StringBuilder(String.valueOf(owner.baseDir))).append(fileName).toString());
                    nosdCatchFile = new File((new StringBuilder(String.valueOf(ChatAdapter.AUDIO_DIR))).append("775").append(File.separator).append(fileName).toString());
                    if(sdCacheFile.exists())
                        owner.currentVoicePath = (new StringBuilder(String.valueOf(owner.baseDir))).append(fileName).toString();
                    else if(nosdCatchFile.exists())
                        owner.currentVoicePath = (new StringBuilder(String.valueOf(ChatAdapter.AUDIO_DIR))).append("775").append(File.separator).append(fileName).toString();
                }
                holder.statusIcon.setImageBitmap(null);// 设置为null，否则按照上次的背景显示
                if(holder.viewType == 0)
                    holder.statusIcon.setBackgroundResource(R.drawable.voice_bg_animation_to);
                else
                    holder.statusIcon.setBackgroundResource(R.drawable.voice_bg_animation_from);
                owner.playState = 1;
                // The cast relies on the background resources set just above being
                // AnimationDrawable.
                owner.voiceAnimation = (AnimationDrawable)holder.statusIcon.getBackground();
                owner.voiceAnimation.stop();// 先停止再启动
                owner.voiceAnimation.start();
                // Any earlier player is released before a new one is made, so the adapter field
                // holds at most one.
                owner.releasePlayer();
                try {
                    owner.mediaPlayer = new MediaPlayer();
                    owner.mediaPlayer.setDataSource(owner.currentVoicePath);
                    owner.mediaPlayer.prepare();
                    owner.mediaPlayer.start();
                    // A successful start returns here. Any exception from setDataSource, prepare
                    // or start falls through to the rollback below, which leaves the adapter
                    // stopped, the icon reset and the sensor unregistered.
                    owner.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                    return;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                owner.stopped = true;
                owner.releasePlayer();
                owner.voiceAnimation.stop();
                resetIcon();
                owner.unregisterSensor();// 解除传感器监控
            }
        }
    }
}

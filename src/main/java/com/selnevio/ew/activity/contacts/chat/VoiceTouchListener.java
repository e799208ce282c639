/*
 * Drives hold-to-talk voice recording on the chat screen. Pressing shows the recording view,
 * restarts the recorder and starts a one-second RecordTimerTask with a 60-second limit. Releasing
 * stops the recording, the amplitude monitor and the timer, then sends the clip as a type 2
 * message carrying its length in whole seconds, or drops it when held under 1.5 s. A cancelled
 * gesture stops everything without sending.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.selnevio.lib.media.VibrateHelper;
import com.selnevio.lib.utils.utils.DialogUtils;

import java.util.Timer;

final class VoiceTouchListener
  implements View.OnTouchListener
{
  final ChatActivity activity;

  VoiceTouchListener(ChatActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    // isPaused is set on every touch event and cleared only on release.
    this.activity.isPaused = true;
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      if (this.activity.popupDialog == null)
        this.activity.popupDialog = DialogUtils.createLoadingDialog(this.activity.context, "请稍后...");
      if (!this.activity.popupDialog.isShowing())
        this.activity.popupDialog.show();
      this.activity.showRecordingView();
      this.activity.startTime = System.currentTimeMillis();
      this.activity.btnVoicePress.setText("松开结束");
      // Stops any recording still running before a new one starts.
      this.activity.stopRecording();
      VibrateHelper.vibrate(this.activity.context);
      this.activity.startRecording();
      this.activity.maxRecordSeconds = 60;
      this.activity.recordSeconds = 0;
      this.activity.recordTimer = new Timer();
      this.activity.recordTimer.schedule(new RecordTimerTask(this.activity), 1000L, 1000L);
    }
    else
      if (event.getAction() == MotionEvent.ACTION_UP)
      {
        this.activity.isPaused = false;
        // Handles a release only while the limit has not run out and recordSeconds is still 0;
        // setting it to 2 marks this press as handled, so a repeated release sends nothing.
        if ((this.activity.maxRecordSeconds > 0) && (this.activity.recordSeconds == 0))
        {
          this.activity.recordSeconds = 2;
          this.activity.btnVoicePress.setText("按住说话");
          this.activity.endTime = System.currentTimeMillis();
          this.activity.speakLayout.setVisibility(View.GONE);
          this.activity.speakIcon.setVisibility(View.GONE);
          this.activity.stopRecording();
          if (this.activity.recordThread != null)
          {
            this.activity.recordThread.stopMonitoring();
            this.activity.recordThread = null;
          }
          if (this.activity.recordTimer != null)
            this.activity.recordTimer.cancel();
          // Recordings shorter than 1.5 seconds are discarded
          if (this.activity.endTime - this.activity.startTime < 1500L)
          {
            this.activity.stopRecording();
            Toast.makeText(this.activity.context, "时间太短 无法录制！", Toast.LENGTH_SHORT).show();
          }
          else
          {
            // Whole seconds, truncated: a 3700 ms hold gives 3, and 1600 ms gives 1.
            this.activity.readFlag = ((int)((this.activity.endTime - this.activity.startTime) / 1000L));
            String tag = this.activity.tag;
            String log = "获取时间===" + this.activity.readFlag;
            // The duration string is passed with type 2 and the sound file path as text.
            this.activity.sendChatMessage(new StringBuilder(String.valueOf(this.activity.readFlag)).toString(), 2, this.activity.soundFile + "");
          }
          if ((this.activity.soundFile != null) && (this.activity.soundFile.exists()))
            this.activity.stopRecording();
        }
      }
      else if (event.getAction() == MotionEvent.ACTION_CANCEL)
      {
        this.activity.stopRecording();
        this.activity.btnVoicePress.setText("按住说话");
        this.activity.speakLayout.setVisibility(View.GONE);
        if (this.activity.recordThread != null)
        {
          this.activity.recordThread.stopMonitoring();
          this.activity.recordThread = null;
        }
        if (this.activity.recordTimer != null)
          this.activity.recordTimer.cancel();
      }
    // Returning true consumes the touch so the view keeps receiving the release and cancel events
    // of the gesture.
    return true;
  }
}

package com.selnevio.ew.activity.zxing;

import android.media.MediaPlayer;

/**
 * When the beep has finished playing, rewind to queue up another one.
 */
final class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
	private final CaptureActivity captureActivity;

	RewindOnCompletionListener(CaptureActivity paramCaptureActivity) {
		this.captureActivity = paramCaptureActivity;
	}

	@Override
	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		paramMediaPlayer.seekTo(0);
	}
}

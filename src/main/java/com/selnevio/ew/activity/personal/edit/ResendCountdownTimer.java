/*
 * Locks the get-code button for 60 seconds and updates it once a second. Each tick shows the whole
 * seconds left, so 45999 ms shows 45. onFinish makes the button clickable again with a resend
 * label.
 */
package com.selnevio.ew.activity.personal.edit;

import android.os.CountDownTimer;

final class ResendCountdownTimer extends CountDownTimer {
	final BindPhoneActivity activity;

	public ResendCountdownTimer(BindPhoneActivity activity) {
		super(60000L, 1000L);
		this.activity = activity;
	}

	public final void onFinish() {
		activity.getCodeButton.setText("重发语音验证");
		activity.getCodeButton.setClickable(true);
	}

	public final void onTick(long millisUntilFinished) {
		activity.getCodeButton.setClickable(false);
		activity.getCodeButton.setText("等待验证：" + millisUntilFinished / 1000L + "秒");
	}
}

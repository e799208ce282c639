/*
 * Runs a sixty-second countdown that ticks once per second. It locks ValidByPhoneActivity's resend
 * view from construction, shows the remaining seconds on it, and re-enables it with the resend
 * label when finished.
 */
package com.selnevio.ew.activity.account.register;

import android.os.CountDownTimer;

final class ResendCountDownTimer extends CountDownTimer {

	final ValidByPhoneActivity activity;

	public ResendCountDownTimer(ValidByPhoneActivity activity) {

		super(60000L, 1000L);

		this.activity = activity;

		this.activity.resendView.setEnabled(false);

		this.activity.resendView.setClickable(false);

	}

	@Override
	public final void onFinish() {

		this.activity.resendView.setText("重发语音验证");

		this.activity.resendView.setEnabled(true);

		this.activity.resendView.setClickable(true);

	}

	@Override
	public final void onTick(long millisUntilFinished) {

		// Integer division truncates, so 59500 ms remaining shows as 59s.
		this.activity.resendView.setText("等待重发 " + millisUntilFinished / 1000L + "s");

	}
}

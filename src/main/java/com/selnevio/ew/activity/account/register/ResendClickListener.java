/*
 * Handles taps on ValidByPhoneActivity's resend view. It switches the hint text, increments
 * resendCount, and on the first two taps shows a progress dialog and runs resendRunnable on a new
 * thread. From the third tap on, it only shows a toast saying there were too many attempts.
 */
package com.selnevio.ew.activity.account.register;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.selnevio.ew.activity.R;

final class ResendClickListener implements View.OnClickListener {

	final ValidByPhoneActivity activity;

	ResendClickListener(ValidByPhoneActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {

		this.activity.hintView.setText(R.string.hint_forvoice);

		ValidByPhoneActivity activity = this.activity;

		// The count goes up before the check, so it keeps growing on rejected taps too: the third
		// tap makes it 3, which fails the check.
		activity.resendCount += 1;

		if (this.activity.resendCount < 3) {

			this.activity.progressDialog = ProgressDialog.show(this.activity,
					"请稍等", "正在发送，请稍等...");

			new Thread(this.activity.resendRunnable).start();

			return;
		}

		Toast.makeText(this.activity, "验证次数过多，请稍后尝试", Toast.LENGTH_SHORT).show();

	}
}

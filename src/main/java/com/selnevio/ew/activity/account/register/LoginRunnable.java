/*
 * Runs the background login step. It stops if LoginActivity.validateInputs fails, otherwise it
 * calls submitLogin and runs onLoginSuccess only when that returns true.
 */
package com.selnevio.ew.activity.account.register;

final class LoginRunnable implements Runnable {
	final LoginActivity activity;

	LoginRunnable(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final void run() {
		if (!LoginActivity.validateInputs(this.activity)) {
			return;
		}
		
		
		if (this.activity.submitLogin()) {
			LoginActivity.onLoginSuccess(this.activity);
		}
	}
}

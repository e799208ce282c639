package com.selnevio.ew.activity.account.register;

final class LoginRunnable implements Runnable {
	final LoginActivity activity;

	LoginRunnable(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final void run() {
		if (!this.activity.checkInput()) {
			return;
		}
		
		
		if (this.activity.login()) {
			this.activity.onLoginSuc();
		}
	}
}

package com.selnevio.topic;

import android.view.View;

final class RealNameClickListener implements View.OnClickListener {
	final DialogOwner host;
	int position;

	public RealNameClickListener(DialogOwner host, int i) {
		this.host = host;
		this.position = i;
	}

	@Override
	public final void onClick(View v) {
		host.loadName(position);
		// With a real name, userName is reloaded trimmed from real_name before the verify dialog
		// shows; otherwise the set-card dialog opens.
		if (host.hasRealName()) {
			host.userName = host.db.getUserField(host.uid, "real_name").toString()
					.trim();
			String tempString = "数据库中取到的名字是：" + host.userName;
			host.showNameInput(position);
			host.verifyDialog.show();
		} else {
			host.setCardDialog.show();
		}

	}

}

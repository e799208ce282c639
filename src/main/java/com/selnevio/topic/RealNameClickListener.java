/*
 * Builds the set-card dialog first, whatever happens next. If a real name is set, it reads
 * real_name from db, trims it into userName, then builds and shows the verify dialog; otherwise it
 * shows the set-card dialog.
 */
package com.selnevio.topic;

import android.view.View;

final class RealNameClickListener implements View.OnClickListener {
	final GroupSearchAdapter host;
	int position;

	public RealNameClickListener(GroupSearchAdapter host, int i) {
		this.host = host;
		this.position = i;
	}

	@Override
	public final void onClick(View v) {
		GroupSearchAdapter.createSetCardDialog(host, position);
		if (host.isRealName()) {
			host.userName = host.db.getFieldValue(host.uid, "real_name").toString()
					.trim();
			String tempString = "数据库中取到的名字是：" + host.userName;
			GroupSearchAdapter.createVerifyDialog(host, position);
			host.verifyDialog.show();
		} else {
			host.setCardDialog.show();
		}

	}

}

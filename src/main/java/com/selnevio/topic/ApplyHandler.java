/*
 * Shows the outcome of a join request on the adapter's thread: message 1 means the request is
 * pending approval, 2 means it was refused with the server's reason, and 3 means the reply had no
 * state and is shown as a connection failure.
 */
package com.selnevio.topic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;

// 申请小组handler
final class ApplyHandler extends Handler {

	final GroupSearchAdapter owner;

	ApplyHandler(GroupSearchAdapter adapter) {
		owner = adapter;

	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			// Redraws the rows so the group whose count was just set to 1 shows its pending label.
			owner.notifyDataSetChanged();
			owner.notifyDataSetInvalidated();
			Toast.makeText(owner.context, "申请成功，请等待管理员批准", Toast.LENGTH_SHORT)
			.show();
			break;
		case 2:
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			try {
				// The reason comes from the adapter's last response; if that JSON has no "error"
				// string, the generic failure toast is shown instead.
				Toast.makeText(owner.context, "申请失败，原因：" + owner.response.getString("error"),
						Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(owner.context, "申请失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			owner.showConnectFailed();
			break;
		}

	}

}

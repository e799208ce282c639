/*
 * Main-thread handler for the contact detail screen's background work. Code 1 follows a successful
 * deletion. It removes the member from local preferences and from the shared contact list, marks
 * the detail data dirty, refreshes the list adapter and opens the main list. Code 2 reports a
 * failure with the reason taken from msg.obj. Code 3 opens the chat screen after a chat start.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.contacts.chat.ChatActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;

final class DetailHandlerCallback extends Handler {

	private final DetailActivity activity;

	DetailHandlerCallback(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Case 1 calls isShowing on progressDialog directly, so that dialog must already
				// exist when a deletion succeeds.
				if(activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();

				activity.preferences.deleteMember(activity.userId, AppConstants.currentContact.typeCode);
				
				// refresh listview
				if (activity.position >= 0) {
					MainActivity.contacts.remove(activity.position);
				}
				DetailActivity.dirty = true;
				// This adapter is static and shared with MainActivity; notifying it keeps the list
				// in step with the removal just made.
				MainActivity.peopleAdapter.notifyDataSetChanged();
				
				Intent intent2 = new Intent(activity, MainActivity.class);
				activity.startActivity(intent2);
				
				break;
			case 2:
				// Dismisses whichever of the two dialogs is showing, since a failure may follow
				// either kind of work.
				if (activity.progressDialog != null
						&& activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				if(activity.saveProgressDialog != null && activity.saveProgressDialog.isShowing()) {
					activity.saveProgressDialog.dismiss();
				}
				
				Toast.makeText(activity, "操作失败，原因：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// response to start chat
				if(activity.saveProgressDialog != null && activity.saveProgressDialog.isShowing()) {
					activity.saveProgressDialog.dismiss();
				}
				Intent i3 = new Intent(activity, ChatActivity.class);
				// Passes activity.status as the "name" extra and index as "chatid".
				i3.putExtra("name", activity.status);
				i3.putExtra("chatid", activity.index);
				activity.startActivity(i3);
				break;
			}
	}
}

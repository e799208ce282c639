/*
 * Opens the contact's avatar at full size when clicked. If the contact has no avatar, it shows a
 * short toast instead. The image address it passes on is derived from the activity's avatar URL.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selnevio.ew.activity.contacts.list.BigAvatarActivity;

final class AvatarClickListener implements View.OnClickListener {

	private final DetailActivity activity;
	
	AvatarClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.hasAvatar == false){
			Toast.makeText(activity, "该用户还未上传头像", Toast.LENGTH_SHORT).show();
		}else{
		Intent intent = new Intent(activity, BigAvatarActivity.class);
		// Inserts "_large" before the last dot, so "a/b.jpg" becomes "a/b_large.jpg". With no dot,
		// lastIndexOf gives -1 and substring throws.
		intent.putExtra("Uri", activity.avatarUrl.substring(0,activity.avatarUrl.lastIndexOf("."))+"_large"+activity.avatarUrl.substring(activity.avatarUrl.lastIndexOf(".")));
		activity.startActivity(intent);
		}
		
	}
}

package com.selnevio.ew.activity.contacts.list;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * 号码上传成功，可继续短信邀请刚上传的人（邀请短信来自服务器，extra "sms"）。
 */
public class FindLostPeopleUploadSuccessActivity extends SherlockActivity {
	String smsContent;
	int groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.find_people_upload_success);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		UiHelper.setupActionBar(this, true, "上传成功", R.drawable.icon_pre);

		smsContent = getIntent().getStringExtra("sms");
		groupId = getIntent().getIntExtra("gid", 0);
		findViewById(R.id.find_people_upload_success_invite).setOnClickListener(new InviteClickListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}

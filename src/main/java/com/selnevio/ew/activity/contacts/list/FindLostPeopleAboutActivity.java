/*
 * Shows a fixed title and explanatory paragraph about collecting contacts by shaking the phone,
 * with an action-bar back arrow and a slide-out transition on leaving.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

public class FindLostPeopleAboutActivity extends SherlockActivity {
	
	private TextView titleView;
	private TextView bodyView;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to run before super.onCreate so the theme applies to the window the
		// superclass builds.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.find_people_about);
		
		// Holds the orientation fixed and ignores the rotation sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		//标题栏
		UiHelper.setupActionBar(this, true, "功能简介", R.drawable.icon_pre);
		
		titleView = (TextView) findViewById(R.id.find_people_about_title);
		bodyView = (TextView) findViewById(R.id.find_people_about_text);
		
		titleView.setText("如何帮组织收集通讯录？");
		bodyView.setText("时间久了，组织中的联系方式总会变陈旧，也总会有新的联系方式存在于我们的通讯录中。\n\n现在您只要轻轻摇晃手机，就可帮助组织找回那些失去联系的成员，把您通讯录中正确的联系方式更新到组织。\n\n再小的力量都是一种改变，\n\n每一次分享都伴随着美好！");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home arrow goes through onBackPressed, so it plays the same left-to-right transition
		// as the back key.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}

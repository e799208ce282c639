/*
 * Confirmation screen shown after a reset link has been emailed. It shows a hint with a
 * highlighted part and a login link. The action bar's home button returns to the email variant of
 * the find-password screen. It registers with ExitApplication and reports pause and resume to
 * EventTracker.
 */
package com.selnevio.ew.activity.account.managepw;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

public class FindPwValidByEmailActivity extends SherlockActivity {
    private TextView loginLink = null;
    private TextView hintText = null;
	
	/**
	 * Opens the login screen with -1 for both animation arguments, then finishes this screen so
	 * back does not return here.
	 */
	static void goToLogin(FindPwValidByEmailActivity activity)
	{
		AppHelper.startActivityWithTransition(activity, LoginActivity.class, null, -1, -1);
		activity.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so that it applies to the views this activity
		// inflates.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.findpw_validbyemail);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		UiHelper.setupActionBar(this, true, "验证邮箱", R.drawable.icon_pre);
		hintText = (TextView)this.findViewById(R.id.findpw_validbyemail_hint);
		hintText.setText(Html.fromHtml("密码重置链接已经发送到您的邮箱<font color=\"#82B115\">（可能会在垃圾邮件中）</font>"));
		loginLink = (TextView)this.findViewById(R.id.findpw_validbyemail_login);
		loginLink.setOnClickListener(new FindPwEmailClickListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		    case android.R.id.home:
		    	Bundle b = new Bundle();
				// 16898 opens FindPwActivity in email mode, the same value FindPwHandler and
				// PwRequestTask test for the email flow.
				b.putInt("findpw_type", 16898);
			    AppHelper.startActivityWithTransition(this, FindPwActivity.class, b, R.anim.pushin_fromleft, R.anim.pushout_toright);
			    this.finish();
			    
		        break;
		}
		// After home is handled, the event still falls through to the superclass.
		return super.onOptionsItemSelected(item);
    }
	
	
	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
	}
}

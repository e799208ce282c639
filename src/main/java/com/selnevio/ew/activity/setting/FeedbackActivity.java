/*
 * Shows one free-text feedback box; tapping submit goes to FeedbackSubmitClickListener, which is
 * given this activity and so can reach the package-private text field, dialog, database, handler
 * and runnable. Leaving by Back or the action-bar Home button goes through returnToMain, which
 * closes the soft keyboard, slides back to MainActivity and finishes this screen.
 */
package com.selnevio.ew.activity.setting;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;
import com.analytics.agent.EventTracker;

@SuppressLint("HandlerLeak")
public class FeedbackActivity extends SherlockActivity {
	/**
	 * Package-private so the listener, handler and runnable helpers in this package can read the
	 * text and manage the dialog.
	 */
	EditText feedbackContent = null;
	private TextView submitView = null;
	
	ProgressDialog progressDialog = null;
	ChatDatabase dataStore = null;
	
	private final int msgCodeOne = 0x10001;
	private final int msgCodeTwo = 0x10002;
	private final int msgCodeThree = 0x10003;

	/**
	 * Both are built during field initialisation with a reference to this activity, so they exist
	 * before onCreate runs.
	 */
	Handler handler = new FeedbackHandler(this);
	Runnable runnable = new FeedbackSubmitTask(this); 

	final void returnToMain(){
		// The keyboard is hidden only when some view holds focus, because the window token is
		// taken from that focused view.
		if(this.getCurrentFocus()!=null){
			((InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		AppHelper.startActivityWithTransition(this, MainActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
		finish();
	}
	
	final void dismissProgressDialog() {
		// The null check lets this run before any dialog has been shown.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to the views inflated afterwards.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.feedback);
		UiHelper.setupActionBar(this, true, "意见/建议", R.drawable.icon_pre);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR); //设置方向不再随着重力方向变化
		
		dataStore = ChatDatabase.getInstance(this,"chahaoyou");
		
		feedbackContent = (EditText) findViewById(R.id.feedback_content);
		feedbackContent.setHint("如果您是示例机构老师或同学但没有看到通讯录，请反馈您的【姓名】、注册【手机号】或【邮箱】，工作组会帮您找回组织");

		submitView = (TextView) findViewById(R.id.feedback_submit);
		submitView.setOnClickListener(new FeedbackSubmitClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the key-down action triggers the return, so the matching key-up does not run it
	    // again; returning true stops the default Back handling from finishing without the
	    // transition.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	returnToMain();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				returnToMain();
				break;
			}
		}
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

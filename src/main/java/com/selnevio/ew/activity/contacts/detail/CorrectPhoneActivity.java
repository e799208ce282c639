/*
 * Screen where a user reports the correct phone number for a contact, optionally with a remark.
 * onCreate reads the contact's name, field key, field id and current phone from the launching
 * intent, sets up the action bar, and wires the remark panel and submit button to listeners in
 * this package. Those listeners share the activity's package-private fields. The remark popup
 * stores its EditText in popupEdit, and the submit listener validates contentEdit and starts
 * submitTask on a new thread. The worker reports back through handler, which dismisses
 * progressDialog and shows the outcome.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.EventTracker;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

@SuppressLint("HandlerLeak")
public class CorrectPhoneActivity extends SherlockActivity {

	private TextView hintView;
	/**
	 * Made visible once a non-empty remark is sent. Its text begins with a three-character prefix
	 * that the submit task strips before sending.
	 */
	TextView remarkView;
	private TextView submitView;
	private LinearLayout msgLayout;
	EditText contentEdit;
	/**
	 * Created by the submit listener only when a request starts, so it can be null when the
	 * handler runs after a validation error.
	 */
	ProgressDialog progressDialog;
	private String contactName;
	private String loginName;
	private String groupName;

	/**
	 * The number typed by the user. It is set on each submit click and read by the worker thread.
	 */
	String newValue;
	String contactPhone;
	String key;
	/**
	 * Field id from the intent. The worker adds it to the request only when it is above 0.
	 */
	int ufid;
	
	LayoutInflater inflater;
	ChatDatabase chatDatabase;
	/**
	 * Null until the remark popup has been opened once. hideKeyboard and showKeyboard both
	 * dereference it, so neither may run before that.
	 */
	EditText popupEdit;
	InputMethodManager inputMethodManager;
	ImageView popupSendButton;
	
	private final int msgError = 1;
	private final int msgSuccess = 2;
	private final int msgRetry = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		setTheme(R.style.Theme_SingleIcon);
		
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);		
		setContentView(R.layout.correctphone);
		
		ActionBar actionBar = this.getSupportActionBar();
		Drawable d = this.getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar);
		actionBar.setBackgroundDrawable(d);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + "号码纠错" + "</font>"));
		
		// Falls back to the action bar's own icon when the helper reports it could not set the
		// home icon.
		if (UiHelper.setHomeIcon(this, R.drawable.icon_pre) == false) {
			actionBar.setIcon(R.drawable.icon_pre);
		}
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		// The worker reads the login id and token from this database and keeps a log row of each
		// request there.
		chatDatabase = ChatDatabase.getInstance(this, "chahaoyou");
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		Intent intent = getIntent();
		contactName = intent.getStringExtra("contactName");
		key = intent.getStringExtra("key");
		// Defaults to -1 when the intent carries no "ufid", which keeps the id out of the request.
		ufid = intent.getIntExtra("ufid", -1);
		contactPhone = intent.getStringExtra("contactPhone");
		loginName = intent.getStringExtra("loginName");
		groupName = intent.getStringExtra("gName");
		
		remarkView = (TextView) findViewById(R.id.correctphone_msg_content);
		
		hintView = (TextView)findViewById(R.id.correctphone_hint);
		hintView.setText("请您反馈 " + contactName + " 正确的号码");
		contentEdit = (EditText)findViewById(R.id.correctphone_content);
		// The phone input type brings up a dial-pad style keyboard.
		contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		msgLayout = (LinearLayout)findViewById(R.id.correctphone_msg);
		msgLayout.setOnClickListener(new RemarkClickListener(this));
	
		submitView = (TextView)findViewById(R.id.correctphone_submit);
		submitView.setOnClickListener(new SubmitClickListener(this));
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	}
	
	public final void hideKeyboard() {
		// The send listener calls this before dismissing the popup, while popupEdit's window token
		// is still attached.
		inputMethodManager.hideSoftInputFromWindow(popupEdit.getWindowToken(), 0); //强制隐藏键盘 
	}

	/**
	 * Reached from HidePopupTask on a Timer thread, about 300 ms after the popup is shown, so
	 * focus is requested once the popup is on screen.
	 */
	public final void showKeyboard() {
		 popupEdit.setFocusable(true);  
	    popupEdit.setFocusableInTouchMode(true);  
	    popupEdit.requestFocus();  
	    inputMethodManager.showSoftInput(popupEdit, 0);  
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Treats the action bar's up button like the back key, so both leave with the same
			// slide animation.
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed(), which finishes the activity, so this transition
        // replaces the default exit animation.
        overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
	}
	
	/**
	 * Built during construction, before onCreate. The task only reads activity fields when it is
	 * started, after a valid submit.
	 */
	Runnable submitTask = new SubmitRunnable(this);

	@SuppressLint("HandlerLeak")
	Handler handler = new CorrectPhoneHandler(this);
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded to the event tracker in matching pairs.
		EventTracker.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
	}	
}

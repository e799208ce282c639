package com.selnevio.ew.activity.account.managepw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * Sets a new password after the SMS code of a phone password retrieval was verified (extras uid,
 * temp_token), then goes to login.
 */
@SuppressLint("HandlerLeak")
public class FindPwResetActivity extends SherlockActivity
{
	EditText newPasswordInput = null;
	EditText confirmInput = null;
	ImageView clearNewPassword = null;
	ImageView clearConfirm = null;
	private TextView submitButton = null;
	ProgressDialog progressDialog = null;
	LinearLayout errorLayout = null;
	TextView errorText = null;

	String newPassword = null;
	String confirmPassword = null;
	int uid = -1;
	String tempToken = null;
	// error text from the server
	String userAccount = null;
	ChatDatabase cacheStore = null;

	Handler handler = new ResetHandler(this);

	Runnable pendingTask = new ResetPwTask(this);

	// Posts 4097..4101 and returns true only when both passwords are valid and equal
	static boolean validatePasswords(FindPwResetActivity activity, String newPw, String confirmPw)
	{
		boolean valid = false;
		if (newPw == null || newPw.equals(""))
		{
			activity.handler.sendEmptyMessage(4097);
		}
		else if (confirmPw == null || confirmPw.equals(""))
		{
			activity.handler.sendEmptyMessage(4098);
		}
		else if (newPw.length() < 6)
		{
			activity.handler.sendEmptyMessage(4099);
		}
		else if (confirmPw.length() < 6)
		{
			activity.handler.sendEmptyMessage(4100);
		}
		else if (!newPw.equals(confirmPw))
		{
			activity.handler.sendEmptyMessage(4101);
		}
		else
		{
			valid = true;
		}
		return valid;
	}

	static void onResetSuccess(FindPwResetActivity activity)
	{
		AppHelper.startActivityWithTransition(activity, LoginActivity.class, null, -1, -1);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.findpw_reset);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		UiHelper.setupActionBar(this, true, "重设密码", R.drawable.icon_pre);

		uid = getIntent().getIntExtra("uid", -1);
		tempToken = getIntent().getStringExtra("temp_token");
		cacheStore = ChatDatabase.getInstance(this, "chahaoyou");

		newPasswordInput = (EditText)findViewById(R.id.findpw_reset_newpw);
		confirmInput = (EditText)findViewById(R.id.findpw_reset_newpwagain);
		clearNewPassword = (ImageView)findViewById(R.id.findpw_reset_newpw_clear);
		clearConfirm = (ImageView)findViewById(R.id.findpw_reset_newpwagain_clear);

		// ConfirmVisibilityWatcher shows clearNewPassword, ClearVisibilityWatcher clearConfirm
		newPasswordInput.addTextChangedListener(new ConfirmVisibilityWatcher(this));
		confirmInput.addTextChangedListener(new ClearVisibilityWatcher(this));
		newPasswordInput.setOnFocusChangeListener(new PwFocusListener(this));
		confirmInput.setOnFocusChangeListener(new PwFocusListener(this));
		clearNewPassword.setOnClickListener(new ClearClickListener(this));
		clearConfirm.setOnClickListener(new ClearClickListener(this));

		submitButton = (TextView)findViewById(R.id.findpw_reset_submit);
		submitButton.setOnClickListener(new ResetSubmitListener(this));

		errorLayout = (LinearLayout)findViewById(R.id.findpw_reset_error);
		errorText = (TextView)findViewById(R.id.findpw_reset_errorinfo);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			AppHelper.startActivityWithTransition(this, LoginActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		EventTracker.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		EventTracker.onResume(this);
	}
}

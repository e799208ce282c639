package com.selnevio.ew.activity.account.managepw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import com.selnevio.ew.activity.account.register.ValidByPhoneActivity;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * Find a lost password by phone (findpw_type 16897: an SMS code follows) or by e-mail (16898: a
 * reset link is mailed).
 */
@SuppressLint("HandlerLeak")
public class FindPwActivity extends SherlockActivity
{
	int findPwType = 16897;
	String account = null;
	EditText accountInput = null;
	ImageView clearButton = null;
	private TextView submitButton = null;
	LoadingDialog state = null;
	LinearLayout errorLayout = null;
	TextView errorText = null;
	// error text from the server
	String email = null;
	int uid = -1;

	Handler handler = new FindPwHandler(this);

	Runnable pendingTask = new PwRequestTask(this);

	// Posts 1 (empty), 2 (phone not 11 digits) or 3 (bad e-mail) and returns true only for a valid account
	static boolean validateAccount(FindPwActivity activity, String account)
	{
		boolean valid = false;
		if (account == null || account.equals(""))
		{
			activity.handler.sendEmptyMessage(1);
		}
		else if (activity.findPwType == 16897 && account.length() != 11)
		{
			activity.handler.sendEmptyMessage(2);
		}
		else if (activity.findPwType == 16898 && !StringUtils.matchesRegex(account, "^[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+$"))
		{
			activity.handler.sendEmptyMessage(3);
		}
		else
		{
			valid = true;
		}
		return valid;
	}

	static void onPhoneRequestSuccess(FindPwActivity activity)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("uid", activity.uid);
		bundle.putInt("type", 0x00010002);
		AppHelper.startActivityWithTransition(activity, ValidByPhoneActivity.class, bundle, -1, -1);
		activity.finish();
	}

	static void onEmailRequestSuccess(FindPwActivity activity)
	{
		AppHelper.startActivityWithTransition(activity, FindPwValidByEmailActivity.class, null, -1, -1);
		activity.finish();
	}

	// Opens the webmail of the address's domain, e.g. mail.example.com for a@example.com
	final void openMailProvider(String address)
	{
		String domain = address.substring(address.indexOf('@') + 1);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://mail." + domain)));
	}

	final void backToLogin()
	{
		AppHelper.startActivityWithTransition(this, LoginActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.findpw);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		findPwType = getIntent().getIntExtra("findpw_type", 16897);
		UiHelper.setupActionBar(this, true, findPwType == 16898 ? "通过邮箱找回密码" : "通过手机找回密码", R.drawable.icon_pre);

		accountInput = (EditText)findViewById(R.id.findpw_account);
		accountInput.setHint(findPwType == 16898 ? "请输入注册邮箱" : "请输入注册手机号");
		accountInput.addTextChangedListener(new InputWatcher(this));
		clearButton = (ImageView)findViewById(R.id.findpw_account_clear);
		clearButton.setOnClickListener(new ClearTextClickListener(this));

		submitButton = (TextView)findViewById(R.id.findpw_submit);
		submitButton.setOnClickListener(new SubmitClickListener(this));

		errorLayout = (LinearLayout)findViewById(R.id.findpw_error);
		errorText = (TextView)findViewById(R.id.findpw_errorinfo);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			backToLogin();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			backToLogin();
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

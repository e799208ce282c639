/*
 * Tells the user to confirm registration through the link in an email. It reads the email,
 * password and uid passed by the registration screen, shows the address and an HTML hint, and
 * connects the login button, error area, handler and a check task. markVerified sets the shared
 * verified flag, and openMainScreen starts the main screen, closes the progress dialog and
 * finishes this activity. The Back key sends the app to the home screen instead of closing this
 * activity; only the action-bar home button returns to registration.
 */
package com.selnevio.ew.activity.account.register;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * 邮箱验证指引界面
 */
@SuppressLint("HandlerLeak")
public class RegisterByEmailValidActivity extends SherlockActivity {

	String email = null;
	String password = null;

	private TextView emailText = null;
	private TextView hintText = null;
	/**
	 * Contains a font tag, so it is passed through Html.fromHtml rather than set as plain text.
	 */
	private final String hintMessage = "为了您的信息安全，我们已将验证邮件发送到您的邮箱<font color=\"#82B115\">（可能在垃圾邮件中）</font>，请点击邮件中的验证链接完成注册。";

	TextView loginButton = null;
	/**
	 * Starts false and becomes true only through markVerified.
	 */
	boolean verified = false;
	private final String loginLabel = "转到登录";

	LinearLayout errorLayout = null;
	TextView errorInfo = null;

	ChatDatabase userStore = null;
	int userId = -1;
	ProgressDialog progressDialog = null;

	// 状态值
	private final int STATUS_OK = 1;

	// 处理消息
	Handler handler = new RegisterByEmailValidHandler(this);

	// 延迟提交
	Runnable checkTask = new EmailLoginTask(this);

	static void markVerified(RegisterByEmailValidActivity activity) {
		activity.verified = true;
	}

	// 验证完成，进入主界面
	static void openMainScreen(RegisterByEmailValidActivity activity) {
		// Dismisses the dialog before finish, just as the registration screen does when it leaves.
		AppHelper.startActivityWithTransition(activity, MainActivity.class,
				null, -1, -1);
		UiHelper.dismissDialog(activity.progressDialog);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(com.selnevio.ew.activity.R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);

		setContentView(R.layout.register_validbyemail);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		userStore = ChatDatabase.getInstance(this, "chahaoyou");
		UiHelper.setupActionBar(this, true, "检查验证邮件",
				R.drawable.icon_pre);

		Intent intent = getIntent();
		// 获取保存数据
		email = intent.getStringExtra("email");
		password = intent.getStringExtra("pw");
		// Defaults to -1 when the extra is missing, the same starting value this field has.
		userId = intent.getIntExtra("uid", -1);
		// 设置提示
		hintText = (TextView) findViewById(R.id.register_validatebyemail_hint);
		hintText.setText(Html.fromHtml(hintMessage));
		emailText = (TextView) findViewById(R.id.register_validatebyemail_email);
		emailText.setText(email);
		loginButton = (TextView) findViewById(R.id.register_validatebyemail_login);
		loginButton.setOnClickListener(new EmailValidButtonClickListener(this));
		errorLayout = (LinearLayout) findViewById(R.id.register_validatebyemail_error);
		errorInfo = (TextView) findViewById(R.id.register_validatebyemail_errorinfo);

	}

	// 邮箱时返回键无效
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the key-down of Back and returns true so that the default Back handling,
		// which would finish the activity, never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 转至后台（后台无法杀死进程）
			Intent mIntent = new Intent(Intent.ACTION_MAIN);
			mIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(mIntent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 处理选项菜单
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Goes back to a new registration screen with no extras, so its form starts empty on
			// the phone tab.
			AppHelper.startActivityWithTransition(RegisterByEmailValidActivity.this,
					RegisterActivity.class, null, R.anim.pushin_fromleft,
					R.anim.pushout_toright);
			finish();
			break;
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

/*
 * Collects phone or email registration details in a two-tab form, checks them locally, then
 * submits them and saves the new account. Selecting a tab calls showPhoneForm or showEmailForm,
 * which set accountType; every later step branches on that value. The expected order is readInput,
 * then validateInput, then submitRegistration off the UI thread, then openValidation on success.
 * The background step and the form share the account, password, userId, the two "already
 * registered" flags and their usernames, and report outcomes to the UI through handler message
 * codes.
 */
package com.selnevio.ew.activity.account.register;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.DesktopActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册向导-获取用户注册信息
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends SherlockActivity {

	/**
	 * Starts on the phone form; the phone and email branches elsewhere compare against exactly
	 * these two AppConstants values, so any other value matches neither branch.
	 */
	int accountType = AppConstants.OVERLAY_TYPE;
	private TextView registerHint = null;
	EditText phoneInput = null;
	EditText emailInput = null;
	EditText passwordInput = null;
	ImageView phoneClearButton = null;
	ImageView emailClearButton = null;
	ImageView passwordClearButton = null;
	/**
	 * Filled by readInput from whichever input is visible, and read later by submitRegistration
	 * and openValidation.
	 */
	String accountText = null;
	String passwordText = null;
	/**
	 * Stays -1 until a successful submission stores the server's uid, which is then passed to the
	 * validation screen.
	 */
	int userId = -1;
	/**
	 * Set only when the server reports the phone account already exists; showPhoneForm then turns
	 * the confirm button into a login prompt.
	 */
	boolean phoneRegistered = false;
	boolean emailRegistered = false;
	/**
	 * Username returned by the server for an existing phone account (phone1) or email account
	 * (phone2), shown in the "already registered" message of the matching form.
	 */
	String phone1;
	String phone2;
	TextView confirmButton = null;
	/**
	 * Defaults to true, so validation passes the terms check unless something clears this flag.
	 */
	boolean termsAccepted = true;
	ImageView readmeIcon = null;
	private TextView readmeHint = null;

	ChatDatabase userStore = null;
	ProgressDialog progressDialog = null;

	LinearLayout errorLayout = null;
	TextView errorInfo = null;
	/**
	 * Written on the submitting thread from the server's "error" field before the failure message
	 * is sent.
	 */
	String lastError = null;

	// string
	String confirmLabel = "确认";
	String loginLabel = "转到登录";

	// status const
	private final int MSG_PHONE_INVALID = 11;
	private final int MSG_EMAIL_EMPTY = 12;
	private final int MSG_EMAIL_INVALID = 13;
	private final int MSG_PASSWORD_SHORT = 14;
	private final int MSG_TERMS_UNACCEPTED = 15;
	private final int MSG_REGISTER_FAILED = 21;
	private final int MSG_NETWORK_ERROR = 22;
	private final int MSG_ACCOUNT_EXISTS = 23;

	// 处理消息
	Handler handler = new RegisterMessageHandler(this);

	// tab切换前处理
	private final ActionBar.TabListener tabListener = new RegisterTabListener(
			this);

	// 延迟提交
	Runnable delayedTask = new RegisterSubmitTask(this);

	/**
	 * Clears the flag so showPhoneForm goes back to the normal green confirm button and hides the
	 * error.
	 */
	static void resetPhoneRegistered(RegisterActivity activity) {
		activity.phoneRegistered = false;
	}

	static void resetEmailRegistered(RegisterActivity activity) {
		activity.emailRegistered = false;
	}

	// 切换到手机注册表单
	final void showPhoneForm() {
		// 把帐号类型设为手机
		accountType = AppConstants.OVERLAY_TYPE;
		// Switching forms only toggles visibility; both inputs keep their text, and readInput
		// picks the one matching accountType.
		registerHint.setText(R.string.register_info_form_phone);
		phoneInput.setVisibility(View.VISIBLE);
		emailInput.setVisibility(View.GONE);
		// 手机强制获取焦点，快速输入
		phoneInput.requestFocus();
		// 防止误记上一次密码，清空密码项
		passwordInput.setText("");
		// 无需清除按钮
		emailClearButton.setVisibility(View.GONE);

		// The state is kept per account type, so after a failed phone submission the email tab
		// still shows a normal form.
		if (phoneRegistered) {
			// 已注册帐号，提示转到登录
			confirmButton.setText(loginLabel);
			confirmButton.setBackgroundResource(R.drawable.selector_btn_orange);
			// 已注册帐号，提示错误
			UiHelper.showLayoutWithText(errorLayout, errorInfo, "您已用账号" + phone1
					+ "注册，请转到登录");
		} else {
			// 未注册帐号，保持原样
			confirmButton.setText(confirmLabel);
			confirmButton.setBackgroundResource(R.drawable.selector_btn_green);
			UiHelper.hideLayout(errorLayout);
		}
	}

	// 切换到邮箱注册表单
	final void showEmailForm() {
		// 把帐号类型设为邮箱
		accountType = AppConstants.OVERLAY_FLAGS;
		registerHint.setText(R.string.register_info_form_email);
		phoneInput.setVisibility(View.GONE);
		emailInput.setVisibility(View.VISIBLE);
		emailInput.requestFocus();
		passwordInput.setText("");
		phoneClearButton.setVisibility(View.GONE);

		// Same logic as the phone form, using the email flag and the username stored in phone2.
		if (emailRegistered) {
			confirmButton.setText(loginLabel);
			confirmButton.setBackgroundResource(R.drawable.selector_btn_orange);
			UiHelper.showLayoutWithText(errorLayout, errorInfo, "您已用账号" + phone2
					+ "注册，请转到登录");
		} else {
			confirmButton.setText(confirmLabel);
			confirmButton.setBackgroundResource(R.drawable.selector_btn_green);
			UiHelper.hideLayout(errorLayout);
		}
	}

	// 预处理-添加TAB至ACTIONBAR
	private void addTab2(String tabName, boolean showRemark) {
		// Every tab shares one listener, so tab changes all go through the same handling.
		ActionBar.Tab tab = getSupportActionBar().newTab()
				.setContentDescription(tabName).setText(tabName)
				.setTabListener(tabListener)
				.setCustomView(R.layout.register_tab);

		((TextView) tab.getCustomView().findViewById(R.id.register_tab_title))
				.setText(tabName);

		// Only the email tab passes true, which reveals the extra remark view inside its tab.
		if (showRemark)
			((TextView) tab.getCustomView().findViewById(
					R.id.register_tab_remark)).setVisibility(View.VISIBLE);

		getSupportActionBar().addTab(tab);
	}

	// 注册提交核心函数，这不是UI线程的函数，运行会造成阻塞
	final boolean submitRegistration() {
		JSONObject jsonData = new JSONObject();
		List<NameValuePair> jsonDataObject = new ArrayList<NameValuePair>();
		try {
			// 处理电话类型
			String strUrl = null;
			// Both a query-string URL and a JSON body are built, but AppConfig.useJsonApi alone
			// decides which one is sent.
			if (accountType == AppConstants.OVERLAY_TYPE) {
				strUrl = "https://www.service.example/apiV2/onUserRegByPhone.php?phone="
						+ URLEncoder.encode(accountText) + "&pw="
						+ CodecUtils.signWithSecret(passwordText) + "&eid="
						+ AppConstants.eid;
				if (AppConfig.useJsonApi) {
					try {
						jsonData.put("action", "3u1VWQOiT0TzXnJC");
						jsonData.put("eid", AppConstants.eid + "");
						jsonData.put("phone", URLEncoder.encode(accountText));
						// The password is never sent as typed; the value from
						// CodecUtils.signWithSecret is sent instead, and the same value is stored
						// locally later.
						jsonData.put("pw",
								CodecUtils.signWithSecret(passwordText));
						jsonDataObject.add(new BasicNameValuePair("data",
								jsonData.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (accountType == AppConstants.OVERLAY_FLAGS) {
				strUrl = "https://www.service.example/apiV2/onUserRegByEmail.php?email="
						+ URLEncoder.encode(accountText)
						+ "&pw="
						+ CodecUtils.signWithSecret(passwordText)
						+ "&eid="
						+ AppConstants.eid;
				if (AppConfig.useJsonApi) {
					try {
						jsonData.put("action", "ScEdNwaYHiPYyLP2");
						jsonData.put("eid", AppConstants.eid + "");
						// Unlike the phone branch, the email goes into the JSON body without URL
						// encoding.
						jsonData.put("email", accountText);
						jsonData.put("pw",
								CodecUtils.signWithSecret(passwordText));
						jsonDataObject.add(new BasicNameValuePair("data",
								jsonData.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			JSONObject result;
			if (AppConfig.useJsonApi) {
				result = ServerClient.postIfConnected(
						"https://www.service.example/apiV2/api.php", jsonDataObject,
						RegisterActivity.this);
			} else {
				result = HttpHelper.fetchJson(RegisterActivity.this, strUrl);
			}

			// An "error" key marks failure; available_flag equal to 1 separates "account already
			// exists" from other failures.
			if (result.has("error")) {
				// 保存错误（供主线程分析用）
				lastError = result.getString("error");
				if (result.has("available_flag")
						&& result.getInt("available_flag") == 1) {
					if (accountType == AppConstants.OVERLAY_TYPE) {
						String tempUsername = result.getString("username");
						phone1 = tempUsername;
						// Setting the flag here lets the next showPhoneForm call show the login
						// prompt with the returned username.
						phoneRegistered = true;
					} else if (accountType == AppConstants.OVERLAY_FLAGS) {
						String tempUsername = result.getString("username");
						phone2 = tempUsername;
						emailRegistered = true;
					}
					handler.sendEmptyMessage(MSG_ACCOUNT_EXISTS);
					return false;
				} else {
					handler.sendEmptyMessage(MSG_REGISTER_FAILED);
					return false;
				}
			} else {
				// 无错误
				userId = result.getInt("uid");

				userStore.saveAccount(userId, result.getString("temp_token"),
						accountText,
						CodecUtils.signWithSecret(passwordText),
						passwordText.length());

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_NETWORK_ERROR);
			return false;
		}
	}

	// 读取表单中的帐号和密码
	static void readInput(RegisterActivity activity) {
		// Any type other than phone reads the email input.
		if (activity.accountType == AppConstants.OVERLAY_TYPE) {
			activity.accountText = activity.phoneInput.getText().toString();
		} else {
			activity.accountText = activity.emailInput.getText().toString();
		}
		activity.passwordText = activity.passwordInput.getText().toString();
	}

	// 校验表单，失败时发送对应的错误消息
	static boolean validateInput(RegisterActivity activity) {
		boolean valid = false;
		if (activity.accountType == AppConstants.OVERLAY_TYPE) {
			// Only the length is checked, so any 11 characters pass.
			if (activity.accountText.length() != 11) {
				activity.handler.sendEmptyMessage(activity.MSG_PHONE_INVALID);
				return valid;
			}
		} else if (activity.accountType == AppConstants.OVERLAY_FLAGS) {
			if (activity.accountText.equals("")) {
				activity.handler.sendEmptyMessage(activity.MSG_EMAIL_EMPTY);
				return valid;
			}
			if (!Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+",
					Pattern.CASE_INSENSITIVE).matcher(activity.accountText)
					.matches()) {
				activity.handler.sendEmptyMessage(activity.MSG_EMAIL_INVALID);
				return valid;
			}
		}
		// A 5-character password sends MSG_PASSWORD_SHORT; 6 or more goes on to the terms check.
		if (activity.passwordText.length() < 6) {
			activity.handler.sendEmptyMessage(activity.MSG_PASSWORD_SHORT);
		} else if (!activity.termsAccepted) {
			activity.handler.sendEmptyMessage(activity.MSG_TERMS_UNACCEPTED);
		} else {
			valid = true;
		}
		return valid;
	}

	// 注册成功，转到验证界面
	static void openValidation(RegisterActivity activity) {
		// uid goes to both screens; the remaining extras differ by account type.
		Bundle bundle = new Bundle();
		bundle.putInt("uid", activity.userId);
		if (activity.accountType == AppConstants.OVERLAY_TYPE) {
			bundle.putInt("type", 65537);
			bundle.putString("username", activity.accountText);
			bundle.putString("pw", activity.passwordText);
			AppHelper.startActivityWithTransition(activity,
					ValidByPhoneActivity.class, bundle,
					R.anim.pushin_fromright, R.anim.pushout_toleft);
		} else if (activity.accountType == AppConstants.OVERLAY_FLAGS) {
			// The email branch reads the inputs directly instead of the accountText and
			// passwordText captured by readInput.
			bundle.putString("email", activity.emailInput.getText().toString());
			bundle.putString("pw", activity.passwordInput.getText().toString());
			AppHelper.startActivityWithTransition(activity,
					RegisterByEmailValidActivity.class, bundle,
					R.anim.pushin_fromright, R.anim.pushout_toleft);
		}
		// Closes the progress dialog before finishing so it is not left attached to a finished
		// activity.
		UiHelper.dismissDialog(activity.progressDialog);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.register);

		// Tabs need the action bar in tab navigation mode, so the mode is set before addTab2 is
		// called.
		UiHelper.setupActionBar(this, true, "注册", R.drawable.icon_pre);

		getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_TABS);

		// 添加选项卡
		addTab2("手机注册", false);
		addTab2("邮箱注册", true);

		// 不随传感器旋转屏幕
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// The same database instance is used by submitRegistration to save the new account.
		userStore = ChatDatabase.getInstance(this, "chahaoyou");

		// 主要元素
		registerHint = (TextView) findViewById(R.id.register_info_form_id_hint);
		phoneInput = (EditText) findViewById(R.id.register_info_form_phone_text);
		emailInput = (EditText) findViewById(R.id.register_info_form_email_text);
		passwordInput = (EditText) findViewById(R.id.register_info_form_pw_text);
		phoneClearButton = (ImageView) findViewById(R.id.register_info_form_phone_clear);
		emailClearButton = (ImageView) findViewById(R.id.register_info_form_email_clear);
		passwordClearButton = (ImageView) findViewById(R.id.register_info_form_pw_clear);

		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		emailInput.addTextChangedListener(new EmailTextWatcher(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		phoneInput.setOnFocusChangeListener(new FormFocusChangeListener(this));
		emailInput.setOnFocusChangeListener(new FormFocusChangeListener(this));
		passwordInput.setOnFocusChangeListener(new FormFocusChangeListener(this));
		phoneClearButton.setOnClickListener(new ClearButtonClickListener(this));
		emailClearButton.setOnClickListener(new ClearButtonClickListener(this));
		passwordClearButton.setOnClickListener(new ClearButtonClickListener(this));

		confirmButton = (TextView) findViewById(R.id.register_info_confirm);
		confirmButton.setOnClickListener(new RegisterButtonClickListener(this));

		errorLayout = (LinearLayout) findViewById(R.id.register_error);
		errorInfo = (TextView) findViewById(R.id.register_errorinfo);

		readmeIcon = (ImageView) findViewById(R.id.register_readme);
		readmeIcon.setOnClickListener(new AgreementCheckListener(this));
		readmeHint = (TextView) findViewById(R.id.register_readme_hint);
		readmeHint.setOnClickListener(new AgreementClickListener(this));

		// 从主界面传入的帐号加载注册表单
		Intent intent = getIntent();
		// Prefills the form only when a non-empty username is passed; a missing "type" extra falls
		// back to the phone form.
		if (intent != null) {
			String strAccount = intent.getStringExtra("username");
			String strPassword = intent.getStringExtra("pw");
			int loginType = intent.getIntExtra("type",
					AppConstants.OVERLAY_TYPE);
			if (!StringUtils.isEmpty(strAccount)) {
				if (loginType == AppConstants.OVERLAY_TYPE) {
					showPhoneForm();
					// showPhoneForm empties the password input, so the passed-in values are
					// written after it; doing this the other way round would clear the password.
					phoneInput.setText(strAccount);
					passwordInput.setText(strPassword);
					getSupportActionBar().getTabAt(0).select();
				} else if (loginType == AppConstants.OVERLAY_FLAGS) {
					showEmailForm();
					emailInput.setText(strAccount);
					passwordInput.setText(strPassword);
					getSupportActionBar().getTabAt(1).select();
				}
			}
		}
	}

	// 处理选项菜单
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button returns to DesktopActivity and finishes this screen; the super call
		// still runs for every item.
		switch (item.getItemId()) {
		case android.R.id.home:
			AppHelper.startActivityWithTransition(RegisterActivity.this,
					DesktopActivity.class, null, R.anim.pushin_fromleft,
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

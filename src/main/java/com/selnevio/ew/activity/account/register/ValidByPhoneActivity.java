/*
 * Screen for entering a four-character phone verification code. Its type field separates
 * registration (0x00010001) from password recovery (0x00010002). onCreate reads type, uid,
 * username and pw from the intent, attaches this package's listeners to the views and starts the
 * resend countdown. Those listeners, the handler and both background tasks read and write the
 * package-private fields, which act as shared state. verifyCode sends the code to the server and
 * stores either user and group data or a temporary token, reporting failures to handler as message
 * codes.
 */
package com.selnevio.ew.activity.account.register;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.managepw.FindPwActivity;
import com.selnevio.ew.activity.account.managepw.FindPwResetActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.analytics.agent.EventTracker;

@SuppressLint("HandlerLeak")
public class ValidByPhoneActivity extends SherlockActivity {

	EditText codeEdit = null;
	ImageView clearButton = null;
	/**
	 * verifyCode reads this value, so checkCode has to have filled it from codeEdit first.
	 */
	String code = null;
	/**
	 * ResendCountDownTimer disables this view for sixty seconds each time, and ResendClickListener
	 * reacts to taps on it.
	 */
	TextView resendView = null;
	TextView confirmView = null;
	TextView hintView = null;

	private final String loginTitle = "转到登录";
	private ResendCountDownTimer countDownTimer = null;
	private boolean firstLaunch = true;

	/**
	 * verifyCode sets this in the registration flow on a temp_token error or an exception. Once it
	 * is true, ConfirmClickListener sends the user to LoginActivity instead of validating again.
	 */
	boolean needRegister = false;

	ChatDatabase dbHelper = null;
	/**
	 * This is -1 when the intent carries no uid. It goes into both request forms and serves as the
	 * database key.
	 */
	int uid = -1;
	/**
	 * Filled only from a recovery response and passed to FindPwResetActivity by goToResetPw.
	 */
	String tempToken = null;
	String username = null;
	String password = null;
	/**
	 * ResendClickListener increments this and refuses resends once it reaches 3.
	 */
	int resendCount = 0;

	/**
	 * Chooses the request verifyCode builds and the up-navigation target. It is 0 when the intent
	 * has no type, and verifyCode then takes the recovery branch, because only TYPE_REGISTER is
	 * tested there.
	 */
	int type = 0;

	ProgressDialog progressDialog = null;
	String error = null;

	LinearLayout errorLayout = null;
	TextView errorInfoView = null;

	// 注册类型
	final private int TYPE_REGISTER = 0x00010001;
	// 找回密码类型
	final private int TYPE_FIND_PW = 0x00010002;

	/**
	 * These are the what codes that checkCode and verifyCode post to handler.
	 */
	final private int MSG_RESERVED = 0x00010003;
	final private int MSG_CODE_EMPTY = 0x00010004;
	final private int MSG_CODE_LENGTH = 0x00010005;
	final private int MSG_SERVER_ERROR = 0x00010006;
	final private int MSG_REQUEST_FAILED = 0x00010007;
	final private int MSG_FIND_PW_FAILED = 0x00010008;

	/**
	 * verifyCode also sends this after setting needRegister, on a temp_token error or any
	 * exception in the registration flow.
	 */
	final private int MSG_REGISTER_OK = 1;

	/**
	 * Built during field initialisation on the thread that creates the activity, so messages
	 * posted from the worker threads are handled on that thread.
	 */
	Handler handler = new ValidByPhoneHandler(this);

	/**
	 * ConfirmClickListener starts this on a new thread, and ResendClickListener does the same with
	 * resendRunnable.
	 */
	Runnable confirmRunnable = new PhoneValidationTask(this);

	Runnable resendRunnable = new ResendCodeTask(this);

	/**
	 * 确认验证码是否正确
	 */
	final boolean verifyCode() {

		// url is used only when AppConfig.useJsonApi is off, and params only when it is on.
		String url = "";
		List<NameValuePair> params = null;

		// Registration also sends the stored temp_token and client id, while recovery sends only
		// uid, code and eid.
		if (type == TYPE_REGISTER) {
			url = "https://www.contacts-app.example/apiV2/onUserValidRetrivePwByPhone.php?uid="
					+ uid
					+ "&temp_token="
					+ dbHelper.getFieldValue(uid, "temp_token")
					+ "&phone_valid_code="
					+ URLEncoder.encode(code)
					+ "&eid="
					+ AppConstants.eid
					+ "&platform="
					+ AppConstants.platform
					+ "&version=0412018"
					+ "&cid="
					+ dbHelper.getConfigValue(AppConstants.clientIdKey);

			params = new ArrayList<NameValuePair>();

			JSONObject json = new JSONObject();
			/* 如果启用新的API */
			if (AppConfig.useJsonApi) {
				try {
					json.put("action", "U6f6iRF8L54t6cH0");
					json.put("eid", AppConfig.eid + "");
					json.put("uid", uid + "");
					json.put("temp_token",
							dbHelper.getFieldValue(uid, "temp_token"));
					json.put("cid", dbHelper.getConfigValue(AppConstants.clientIdKey));

					json.put("platform", AppConstants.platform + "");
					json.put("super_flag", 1);
					json.put("version", "0412018");
					json.put("phone_valid_code", code);

					params.add(new BasicNameValuePair("data", json.toString()));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			String key = AppConstants.TAG;
			String logText = "确认手机验证码是否正确（手机注册）：" + url;

		} else {

			url = "https://www.contacts-app.example/apiV2/onUserValidRetrivePwByPhone.php?uid="
					+ uid + "&phone_valid_code=" + URLEncoder.encode(code) + "&eid=" + AppConstants.eid;

			if (AppConfig.useJsonApi) {
				params = new ArrayList<NameValuePair>();
				JSONObject json = new JSONObject();
				try {
					json.put("action", "1uLQ8xtPCpdUGzrf");
					json.put("eid", AppConstants.eid + "");
					json.put("uid", uid + "");
					json.put("phone_valid_code", code);

					params.add(new BasicNameValuePair("data", json.toString()));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			String key = AppConstants.TAG;
			String logText = "确认手机验证码是否正确（手机找回密码）：" + url;

		}

		// The transport follows AppConfig.useJsonApi: it posts the data parameter to the api
		// endpoint, or else fetches the query URL built above.
		try {
			JSONObject jsonObj = null;
			/* 如果启用新的API */
			if (AppConfig.useJsonApi) {
				jsonObj = ServerClient.postIfConnected("https://www.contacts-app.example/apiV2/api.php", params, this);
			} else {
				jsonObj = HttpHelper.fetchJson(this, url);
			}

			// A null result returns false without posting any message to handler.
			if (jsonObj == null) {
				return false;
			} else if (jsonObj.has("error")) {
				error = jsonObj.getString("error");
				// Only this exact error text gets special treatment: registration sets
				// needRegister and posts MSG_REGISTER_OK, and recovery posts MSG_FIND_PW_FAILED.
				// Any other error posts MSG_SERVER_ERROR, and every error case returns false.
				if (!StringUtils.isEmpty(error) && error.equals("temp_token错误")) {
					if (type == TYPE_REGISTER) {
						needRegister = true;
						handler.sendEmptyMessage(MSG_REGISTER_OK);
					} else {
						handler.sendEmptyMessage(MSG_FIND_PW_FAILED);
					}
				} else {
					handler.sendEmptyMessage(MSG_SERVER_ERROR);
				}
				return false;
			} else {
				// A response without an error key is applied by handleVerifyResponse, and its
				// result becomes the return value.
				return handleVerifyResponse(jsonObj);
			}
		} catch (Exception e) {
			// Any exception, including a failed getString, is handled in registration like the
			// temp_token case, while recovery posts MSG_REQUEST_FAILED.
			if (type == TYPE_REGISTER) {
				needRegister = true;
				handler.sendEmptyMessage(MSG_REGISTER_OK);
			} else {
				handler.sendEmptyMessage(MSG_REQUEST_FAILED);
			}
			e.printStackTrace();

			return false;
		}
	}

	/**
	 * 处理验证码确认的返回结果
	 */
	private boolean handleVerifyResponse(JSONObject jsonObj) {
		try {
			// Registration responses must hold group and user objects. A missing key throws, is
			// caught below and yields false.
			if (type == TYPE_REGISTER) {
				dbHelper.saveUserAndGroup(jsonObj);
				JSONObject group = jsonObj.getJSONObject("group");
				// This local uid comes from the response and shadows the field, so the update time
				// and admin list are stored under the server's uid.
				int uid = jsonObj.getJSONObject("user").getInt("uid");

				dbHelper.setUpdateTime(uid, group.getString("update_time"));
				// groupadmin_list is optional. When present, it is stored both as raw JSON text
				// and through updateAdminInfo.
				if (group.has("groupadmin_list")) {
					JSONArray jsonArray = group.getJSONArray("groupadmin_list");
					dbHelper.setStringField(uid, "info_admin", jsonArray.toString());
					dbHelper.updateAdminInfo(uid, jsonArray);
				}
			} else {
				// In recovery, the token is kept in memory for goToResetPw and is also saved to
				// the database.
				tempToken = jsonObj.getString("temp_token");
				dbHelper.saveTempToken(uid, jsonObj.getString("temp_token"));
			}
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}

	/**
	 * Each call builds a fresh timer, and its constructor disables resendView at once.
	 */
	final void startCountDown() {
		countDownTimer = new ResendCountDownTimer(this);
		countDownTimer.start();
	}

	// 检查验证码是否为空且为4位
	boolean checkCode() {
		boolean valid = false;
		code = codeEdit.getText().toString();
		// Empty input posts MSG_CODE_EMPTY and any length other than 4 posts MSG_CODE_LENGTH (for
		// example "123" has length 3). Only exactly four characters return true.
		if (code != null && code.length() != 0) {
			if (code.length() != 4) {
				handler.sendEmptyMessage(MSG_CODE_LENGTH);
			} else {
				valid = true;
			}
		} else {
			handler.sendEmptyMessage(MSG_CODE_EMPTY);
		}
		return valid;
	}

	/**
	 * Finishing after the start keeps this screen off the back stack.
	 */
	void goToMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * Passes uid and the tempToken set by handleVerifyResponse in the recovery flow on to the
	 * reset screen.
	 */
	void goToResetPw() {
		Bundle bundle = new Bundle();
		bundle.putInt("uid", uid);
		bundle.putString("temp_token", tempToken);
		AppHelper.startActivityWithTransition(this, FindPwResetActivity.class, bundle, -1, -1);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the layout inflated below.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.validbyphone);
		UiHelper.setupActionBar(this, true, "输入验证码", R.drawable.icon_pre);

		Intent intent = getIntent();
		// Missing extras fall back to type 0 and uid -1.
		type = intent.getIntExtra("type", 0);
		uid = intent.getIntExtra("uid", -1);
		username = intent.getStringExtra("username");
		password = intent.getStringExtra("pw");

		// 屏幕方向不随传感器旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		dbHelper = ChatDatabase.getInstance(this, "chahaoyou");

		// 验证码输入框
		codeEdit = (EditText) findViewById(R.id.validbyphone_checkcode_text);
		codeEdit.addTextChangedListener(new PhoneCodeTextWatcher(this));

		// 清除输入验证码的文本
		clearButton = (ImageView) findViewById(R.id.validbyphone_checkcode_clear);
		clearButton.setOnClickListener(new ClearCodeClickListener(this));

		errorLayout = (LinearLayout) findViewById(R.id.validbyphone_error);
		errorInfoView = (TextView) findViewById(R.id.validbyphone_errorinfo);

		resendView = (TextView) findViewById(R.id.validbyphone_resend);// 重新发送验证码
		resendView.setOnClickListener(new ResendClickListener(this));

		confirmView = (TextView) findViewById(R.id.validbyphone_confirm);
		hintView = (TextView) findViewById(R.id.validbyphone_hnit);
		confirmView.setOnClickListener(new ConfirmClickListener(this));

		// Starts the sixty-second countdown, so resend is locked right after the screen opens.
		if (firstLaunch) {
			startCountDown();
			firstLaunch = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back becomes a jump to the home screen, so this activity stays alive instead of
		// finishing. Returning true stops the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up returns to RegisterActivity, or to FindPwActivity with findpw_type 16897,
			// depending on type. For any other type it only finishes.
			if (type == TYPE_REGISTER) {
				AppHelper.startActivityWithTransition(this, RegisterActivity.class,
						null, R.anim.pushin_fromleft, R.anim.pushout_toright);
			} else if (type == TYPE_FIND_PW) {
				Bundle bundle = new Bundle();
				bundle.putInt("findpw_type", 16897);
				AppHelper.startActivityWithTransition(this, FindPwActivity.class,
						bundle, R.anim.pushin_fromleft, R.anim.pushout_toright);
			}
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The EventTracker pause and resume calls are paired across onPause and onResume.
		EventTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
	}

}

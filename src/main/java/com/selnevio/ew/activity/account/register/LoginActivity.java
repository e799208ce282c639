/*
 * Login screen that fills the username from the launching intent or from the most recently stored
 * user, and wires its clear icons, watchers and login button to helper listener classes.
 * submitLogin makes a blocking network call and reports each outcome through handler by numeric
 * code, while saveLogin writes a successful reply to ChatDatabase. An error reply can instead ask
 * for a username or offer an account bind; that offer is recorded in username, userType and
 * pendingBind. Back and the action bar's home icon both return to DesktopActivity.
 */
package com.selnevio.ew.activity.account.register;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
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
import com.selnevio.ew.activity.account.entry.DesktopActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.analytics.agent.EventTracker;

@SuppressLint("HandlerLeak")
public class LoginActivity extends SherlockActivity
{
	EditText idInput = null;
	EditText pwInput = null;
	ImageView idClear = null;
	ImageView pwClear = null;
	private TextView forgetLink = null;
	TextView confirmButton = null;
	ProgressDialog progressDialog = null;
	LinearLayout errorLayout = null;
	TextView errorText = null;
	/**
	 * Server error text kept for the handler; it is set just before code 15 or 17 is posted.
	 */
	String errorMessage = null;
	private ChatDatabase database = null;
	/**
	 * Holds the entered username, which is replaced by the server's username on the paths that
	 * post 17 or 18.
	 */
	String username = "";
	/**
	 * Plain-text password from the input or the launching intent; only its signed form and its
	 * length are passed to the database.
	 */
	String password = "";
	/**
	 * Account kind chosen on the bind path: OVERLAY_TYPE for server type 1, OVERLAY_FLAGS for type
	 * 2.
	 */
	int userType = AppConstants.OVERLAY_TYPE;
	/**
	 * Set when the server offers a bind (code 18); clearPendingBind resets it.
	 */
	boolean pendingBind = false;
	/**
	 * Used as the action bar title in onCreate.
	 */
	String loginLabel = "登录";
	String registerLabel = "注册";
	private int tabIndex = 0;

	/**
	 * The codes posted to handler are written as literals that match these values: 11 empty id, 12
	 * empty password, 13 password shorter than 6, 15 error reply, 16 database save failure, 17
	 * error that carries a username, 18 bind offer, 19 malformed reply.
	 */
	private final int msgEmptyUsername = 11;
	private final int msgEmptyPassword = 12;
	private final int msgShortPassword = 13;
	private final int msgNetworkError = 14;
	private final int msgParseError = 19;
	private final int msgLoginFailed = 15;
	private final int msgSaveFailed = 16;
	private final int msgNeedUsername = 17;
	private final int msgBindPrompt = 18;

	@SuppressLint("HandlerLeak")
	Handler handler = new LoginHandler(this);

	Runnable loginRunnable = new LoginRunnable(this);

	/**
	 * Sends the current inputs to the server. It returns true only when the reply has no error key
	 * and saveLogin stores it; every other outcome returns false.
	 */
	final boolean submitLogin()
	{
		boolean saved = false;
		username = idInput.getText().toString();
		password = pwInput.getText().toString();

		// Built on every call, but sent only when AppConfig.useJsonApi is false.
		String request = "https://www.service.example/apiV2/onUserLogin.php?username=" + URLEncoder.encode(username) + "&pw=" + CodecUtils.signWithSecret(password)
				+ "&eid=" + AppConstants.eid + "&platform=" + AppConstants.platform + "&version=0412018&cid=" + database.getConfigValue(AppConstants.clientIdKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		if (AppConfig.useJsonApi)
		{
			JSONObject formJson = new JSONObject();
			try
			{
				formJson.put("action", "Du0s1qiS3Y8cYiaq");
				formJson.put("username", username);
				formJson.put("pw", CodecUtils.signWithSecret(password));
				formJson.put("eid", "" + AppConstants.eid);
				formJson.put("platform", "" + AppConstants.platform);
				formJson.put("super_flag", 1);
				formJson.put("version", "0412018");
				formJson.put("cid", database.getConfigValue(AppConstants.clientIdKey));
				nameValuePairs.add(new BasicNameValuePair("data", formJson.toString()));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			JSONObject jsonObject;
			if (AppConfig.useJsonApi)
				jsonObject = ServerClient.postIfConnected("https://www.service.example/apiV2/api.php", nameValuePairs, this);
			else
				jsonObject = HttpHelper.fetchJson(this, request);
			// A null reply only dismisses the progress dialog; no code is posted and false is
			// returned.
			if (jsonObject == null)
			{
				UiHelper.dismissDialog(progressDialog);
			}
			else
			{
				if (jsonObject.has("error"))
				{
					int type2;
					// An available_flag other than 0 or 1 posts no code at all.
					if (jsonObject.has("available_flag"))
					{
						int flag = jsonObject.getInt("available_flag");
						// Example: error "x", available_flag 0 and username "bob" set username to
						// bob and errorMessage to x, then post 17.
						if (flag == 0)
						{
							if (jsonObject.has("username"))
							{
								username = jsonObject.getString("username");
								errorMessage = jsonObject.getString("error");
								handler.sendEmptyMessage(17);
							}
							else
							{
								errorMessage = jsonObject.getString("error");
								handler.sendEmptyMessage(15);
							}
						}
						else if (flag == 1)
						{
							if (jsonObject.has("type"))
							{
								type2 = jsonObject.getInt("type");
								// Types 1 and 2 differ only in the userType stored before 18 is
								// posted; any other type falls back to 15.
								if ((type2 == 1) && (jsonObject.has("username")))
								{
									pendingBind = true;
									username = jsonObject.getString("username");
									userType = AppConstants.OVERLAY_TYPE;
									handler.sendEmptyMessage(18);
								}
								else if ((type2 == 2) && (jsonObject.has("username")))
								{
									pendingBind = true;
									username = jsonObject.getString("username");
									userType = AppConstants.OVERLAY_FLAGS;
									handler.sendEmptyMessage(18);
								}
								else
								{
									errorMessage = jsonObject.getString("error");
									handler.sendEmptyMessage(15);
								}
							}
							else
							{
								errorMessage = jsonObject.getString("error");
								handler.sendEmptyMessage(15);
							}
						}
					}
					else
					{
						errorMessage = jsonObject.getString("error");
						handler.sendEmptyMessage(15);
					}
				}
				else
					saved = saveLogin(jsonObject);
			}
		}
		catch (JSONException e)
		{
			// A key missing when getString or getInt reads it ends up here as code 19.
			handler.sendEmptyMessage(19);
			e.printStackTrace();
		}
		return saved;
	}

	/**
	 * Stores the successful reply with the username, the signed password and the plain password's
	 * length; any exception posts 16 and returns false.
	 */
	private boolean saveLogin(JSONObject json)
	{
		boolean result = false;
		try
		{
			database.saveUserLogin(json, username, CodecUtils.signWithSecret(password), password.length());
			result = true;
		}
		catch (Exception e)
		{
			handler.sendEmptyMessage(16);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Success path: closes the dialog, sets the AppConstants login flags, hides the keyboard,
	 * starts MainActivity with 0 for both animation ids and finishes this screen.
	 */
	static void onLoginSuccess(LoginActivity activity)
	{
		UiHelper.dismissDialog(activity.progressDialog);
		AppConstants.loginClick = true;
		AppConstants.firstLogin = true;
		AppHelper.hideKeyboard(activity.idInput);
		AppHelper.startActivityWithTransition(activity, MainActivity.class, null, 0, 0);
		activity.finish();
	}

	// Checks both fields and posts the matching error message; true when they may be submitted.
	static boolean validateInputs(LoginActivity activity)
	{
		boolean valid = false;
		String id = activity.idInput.getText().toString();
		String pw = activity.pwInput.getText().toString();
		// The checks run in this order: id, then empty password, then length, so only the first
		// failing check posts. For example, id "a" with password "abc12" (5 characters) posts 13.
		if (id != null && !id.equals(""))
		{
			if (pw != null && !pw.equals(""))
			{
				if (pw.length() < 6)
					activity.handler.sendEmptyMessage(13);
				else
					valid = true;
			}
			else
				activity.handler.sendEmptyMessage(12);
		}
		else
			activity.handler.sendEmptyMessage(11);
		return valid;
	}

	/**
	 * Resets the bind flag that submitLogin sets before posting 18.
	 */
	static void clearPendingBind(LoginActivity activity)
	{
		activity.pendingBind = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so that the views inflate with it.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		// Adds this screen to ExitApplication's activity list.
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.login);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		UiHelper.setupActionBar(this, true, loginLabel, R.drawable.icon_pre);
		database = ChatDatabase.getInstance(this, "chahaoyou");
		Intent intent = getIntent();
		// A caller can prefill the username and password through the "username" and "pw" extras.
		username = intent.getStringExtra("username");
		password = intent.getStringExtra("pw");
		// Without a passed username, the username column of the latest stored user is used; any
		// read failure leaves the username empty.
		if (StringUtils.isEmpty(username))
		{
			Cursor cursor = database.getLatestUserCursor();
			try
			{
				if (cursor != null)
					username = cursor.getString(cursor.getColumnIndex("username"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				username = "";
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}
		idInput = (EditText) findViewById(R.id.login_id);
		pwInput = (EditText) findViewById(R.id.login_pw);
		idClear = (ImageView) findViewById(R.id.login_id_clear);
		pwClear = (ImageView) findViewById(R.id.login_pw_clear);
		idInput.setText(username);
		// Each input gets its own watcher class, while focus and clear handling use one listener
		// class each, with a separate instance per view.
		idInput.addTextChangedListener(new LoginTextWatcher(this));
		pwInput.addTextChangedListener(new PasswordTextWatcher2(this));
		idInput.setOnFocusChangeListener(new FieldFocusChangeListener(this));
		pwInput.setOnFocusChangeListener(new FieldFocusChangeListener(this));
		idClear.setOnClickListener(new ClearFieldClickListener(this));
		pwClear.setOnClickListener(new ClearFieldClickListener(this));
		forgetLink = (TextView) findViewById(R.id.login_forget);
		forgetLink.setOnClickListener(new FindPwOptionsClickListener(this));
		confirmButton = (TextView) findViewById(R.id.login_confirm);
		confirmButton.setOnClickListener(new LoginButtonClickListener(this));
		errorLayout = (LinearLayout) findViewById(R.id.login_error);
		errorText = (TextView) findViewById(R.id.login_errorinfo);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens DesktopActivity with a slide-in-from-left transition and consumes the key
		// instead of letting the default handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			AppHelper.startActivityWithTransition(this, DesktopActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The home icon does the same as Back, and super is still called afterwards.
			case android.R.id.home:
				AppHelper.startActivityWithTransition(this, DesktopActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// EventTracker receives matching pause and resume calls around each visible period.
		EventTracker.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		EventTracker.onResume(this);
	}
}

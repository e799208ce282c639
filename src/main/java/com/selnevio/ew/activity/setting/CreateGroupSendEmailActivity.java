/*
 * Collects the address that will receive the organization invitation email. onCreate fills the
 * field with the email stored for the logged-in user and attaches focus, text-change, clear and
 * submit listeners, each given this activity. checkEmail validates an address and reports a
 * problem to the handler as code 257 or 258. The handler and sendRunnable are built around this
 * activity, so they can reach its fields.
 */
package com.selnevio.ew.activity.setting;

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
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;

@SuppressLint("HandlerLeak")
public class CreateGroupSendEmailActivity extends SherlockActivity {

	private TextView sendHintView;
	EditText emailEdit;
	ImageView clearView;

	String savedEmail;

	LinearLayout errorLayout;
	TextView errorView;
	String emailText;

	private TextView submitView;

	private final String sendHintText = "系统将发送一封邀请邮件到以下邮箱，您也可以更改接收邮箱。";

	ProgressDialog progressDialog;

	ChatDatabase chatDb;
	int userId;

	// 有效性判断 code
	// 不能为空
	private final int codeEmpty = 257;
	// 格式错误
	private final int codeInvalid = 258;
	private final int codeThree = 259;
	private final int codeFour = 260;
	private final int codeFive = 261;

	/**
	 * Receives the validation codes from checkEmail: 257 means empty and 258 means a bad format,
	 * matching codeEmpty and codeInvalid.
	 */
	Handler handler = new CreateGroupEmailHandler(this);

	Runnable sendRunnable = new SubmitEmailRunnable(this);

	// 检查邮箱是否为空及格式是否正确，不合法时发送对应的错误消息
	static boolean checkEmail(CreateGroupSendEmailActivity activity,
			String email) {
		// Starts as false, so each failing branch returns false after sending its message.
		boolean valid = false;
		if (StringUtils.isEmpty(email)) {
			// Emptiness is checked first, so empty input gets 257 and never reaches the pattern
			// check.
			activity.handler.sendEmptyMessage(257);
		} else if (!StringUtils.matchesRegex(email,
				"[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+")) {
			activity.handler.sendEmptyMessage(258);
		} else {
			valid = true;
		}
		// Returns true only when neither error message was sent.
		return valid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		// 把该Activity放入集合，便于finish
		ExitApplication.getInstance().addActivity(this);

		setContentView(R.layout.creategroup_sendemail);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// 标题
		UiHelper.setupActionBar(this, true, "获取邀请邮件",
				R.drawable.icon_pre);

		sendHintView = (TextView) findViewById(R.id.creategroup_sendemail_hint);
		sendHintView.setText(sendHintText);

		emailEdit = (EditText) findViewById(R.id.creategroup_email);
		clearView = (ImageView) findViewById(R.id.creategroup_email_clear);
		errorLayout = (LinearLayout) findViewById(R.id.creategroup_error);
		errorView = (TextView) findViewById(R.id.creategroup_errorinfo);

		chatDb = ChatDatabase.getInstance(this, "chahaoyou");
		userId = chatDb.getLoginId();
		// When no email is stored this is null, and the field keeps whatever text the layout gives
		// it.
		savedEmail = chatDb.findEmail(userId);
		if (savedEmail != null) {
			emailEdit.setText(savedEmail);
		}

		// The focus listener and text watcher are given this activity so they can use its views,
		// such as clearView and the error views.
		emailEdit
				.setOnFocusChangeListener(new EmailFocusChangeListener(this));
		emailEdit.addTextChangedListener(new EmailTextWatcher(this));
		clearView.setOnClickListener(new EmailClearClickListener(this));

		submitView = (TextView) findViewById(R.id.creategroup_submit);
		submitView.setOnClickListener(new SubmitEmailClickListener(this));
	}

	// 是actionbar返回键的处理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			// 和onbackpressed中的效果一样
			onBackPressed();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/** 统计api */
	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}

	/** 统计api */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with EventTracker.onPause above, so each visible period is reported with a start
		// and an end.
		EventTracker.onResume(this);
	}
}

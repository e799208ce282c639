/*
 * Lets the user change two settings for one chat, push notifications and accepting messages, and
 * for group chats offers group information or member management. onCreate reads chatId and
 * chatType from the intent, finds the logged-in user and the group in ChatDatabase, and sets both
 * SlipSwitch controls from the stored no_push_flag and black_flag values, keeping those starting
 * states in two booleans. Leaving by the back key or the home item calls saveAndFinish. It
 * compares the switches with those booleans and, if something changed and the network is up,
 * starts saveRunnable on a new thread. submitChatConfig reports the server's answer to the handler
 * as message codes.
 */
package com.selnevio.ew.activity.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.SlipSwitch;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSettingActivity extends SherlockActivity {

	private final String tag = "ChatSettingActivity";

	/**
	 * Field initializers run during construction, so this is the activity itself; it serves as the
	 * Context for the database, dialogs and network calls.
	 */
	Context context = ChatSettingActivity.this;

	ChatDatabase chatDb;

	int userId;
	int chatId;
	String chatName;

	int groupId;
	private int chatType;

	private LinearLayout userUpdateLayout = null;
	SlipSwitch notificationSwitch = null;
	/**
	 * Read from the database in onCreate; saveAndFinish compares the switch against it to decide
	 * whether anything needs submitting.
	 */
	private boolean notificationEnabled = false;
	private LinearLayout activityAllLayout = null;
	SlipSwitch newsSwitch = null;
	private TextView acceptMessageHint = null;
	private boolean newsEnabled = false;

	/**
	 * 如果是查看群信息，按钮会显示出来 viewOnly=true是查看，否则是编辑
	 */
	private Button groupInfoButton;
	// 清空消息
	private Button cleanMsgButton;

	/** 用户是否是管理员，用来判断viewOnly */
	boolean viewOnly = false;

	/**
	 * Built in onCreate from the pixel size of the switch icon and shared by both switch container
	 * layouts.
	 */
	private LinearLayout.LayoutParams switchLayoutParams = null;
	private Bitmap switchBitmap = null;

	ProgressDialog progressDialog = null;

	private final int valueZero = 0;
	private final int valueOne = 1;
	private final int valueTwo = 2;
	private final int valueThree = 3;

	/**
	 * Receives the codes sent by submitChatConfig: 0 after a successful save, 1 for any failure,
	 * and 3 with the server's error text in obj.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ChatSettingHandler(this);

	Runnable saveRunnable = new ChatSettingActionRunnable(this);

	private void saveAndFinish() {
		// If both switches still match their starting values, the activity closes at once and no
		// request is made.
		if (notificationEnabled == notificationSwitch.isChecked()
				&& newsEnabled == newsSwitch.isChecked()) {
			finish();
			return;
		}
		// With no network, the changed settings are not submitted and the activity just finishes.
		if (HttpHelper.isNetworkAvailable(context)) {
			// Kept in a field rather than a local variable so it can still be reached after this
			// method returns.
			progressDialog = ProgressDialog.show(context, "正在保存",
					"正在提交保存，请稍候...");
			// This branch does not call finish itself; the request runs on its own thread.
			new Thread(saveRunnable).start();
		} else {
			finish();
		}
	}

	// 向服务器提交是否接受通知、是否接受消息的设置，成功后写入本地数据库
	static void submitChatConfig(ChatSettingActivity activity) {
		// Each flag is the inverse of its switch: checked gives 0 and unchecked gives 1. Example:
		// notifications on and messages off give no_push_flag=0 and black_flag=1.
		int blackFlag = 0;
		int noPushFlag;
		if (activity.notificationSwitch.isChecked()) {
			noPushFlag = 0;
		} else {
			noPushFlag = 1;
		}
		if (!activity.newsSwitch.isChecked()) {
			blackFlag = 1;
		}
		// This query-string form is used only when AppConfig.useJsonApi is false. The token is
		// read from the database for the logged-in user.
		String url = "https://www.service.example/apiV2/onUserChatConfig.php?uid="
				+ activity.userId + "&token="
				+ activity.chatDb.getFieldValue(activity.userId, "token")
				+ "&chatid=" + activity.chatId + "&no_push_flag=" + noPushFlag
				+ "&black_flag=" + blackFlag + "&eid=" + AppConfig.eid;
		List<NameValuePair> params = null;
		// In JSON mode the same fields are sent as strings inside one form parameter named data,
		// posted to api.php.
		if (AppConfig.useJsonApi) {
			params = new ArrayList<NameValuePair>();
			JSONObject data = new JSONObject();
			try {
				data.put("action", "tLvHRsoswAYY3S4e");
				data.put("eid", String.valueOf(AppConfig.eid));
				data.put("uid", String.valueOf(activity.userId));
				data.put("token",
						activity.chatDb.getFieldValue(activity.userId, "token"));
				data.put("chatid", String.valueOf(activity.chatId));
				data.put("no_push_flag", String.valueOf(noPushFlag));
				data.put("black_flag", String.valueOf(blackFlag));
				params.add(new BasicNameValuePair("data", data.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject result;
			if (AppConfig.useJsonApi) {
				result = ServerClient.postIfConnected(
						"https://www.service.example/apiV2/api.php", params,
						activity.context);
			} else {
				result = HttpHelper.fetchJson(activity.context, url);
			}
			// A null result ends in code 1, as does any exception caught below.
			if (result != null) {
				// The local chat-user row is written only after the server reports success, so it
				// matches what was submitted.
				if (result.has("state") && result.getBoolean("state")) {
					activity.chatDb.updateChatUserState(activity.userId,
							activity.chatId, noPushFlag, blackFlag);
					activity.handler.sendEmptyMessage(0);
				} else if (!result.getBoolean("state") && result.has("error")) {
					// Code 3 carries the server's error string in obj so it can be shown to the
					// user.
					Message message = new Message();
					message.obj = result.getString("error");
					message.what = 3;
					activity.handler.sendMessage(message);
				} else {
					activity.handler.sendEmptyMessage(1);
				}
			} else {
				activity.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1);
		}
	}

	// 确认是否清空该会话记录
	static void showCleanMsgDialog(ChatSettingActivity activity) {
		// The negative button has no listener, so choosing it only closes the dialog; clearing is
		// done by ClearChatDialogListener.
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("确定要清空该会话记录吗？")
				.setPositiveButton("是", new ClearChatDialogListener(activity))
				.setNegativeButton("否", null).create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		// 把该Activity放入集合，便于finish
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.chat_setting);

		// 标题
		UiHelper.setupActionBar(this, true, "聊天设置", R.drawable.icon_pre);

		// Opened under the same name that CreateGroupSendEmailActivity uses.
		chatDb = ChatDatabase.getInstance(context, "chahaoyou");

		// userId must be known before the per-chat lookups below, since each one is keyed by user
		// and chat.
		userId = chatDb.getLoginId();

		userUpdateLayout = (LinearLayout) findViewById(R.id.chat_setting_switch_userupdate_layout);
		notificationSwitch = (SlipSwitch) findViewById(R.id.chat_setting_switch_userupdate);

		activityAllLayout = (LinearLayout) findViewById(R.id.chat_setting_switch_activityall_layout);
		newsSwitch = (SlipSwitch) findViewById(R.id.chat_setting_switch_activityall);

		acceptMessageHint = (TextView) findViewById(R.id.chat_setting_accept_message);

		// 群信息按钮
		groupInfoButton = (Button) findViewById(R.id.chat_setting_btn_group_info);
		// 清空消息按钮
		cleanMsgButton = (Button) findViewById(R.id.chat_setting_btn_clean_msg);

		// 设置布局参数
		switchBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_switch);
		// Both switch containers are given exactly the icon bitmap's width and height.
		switchLayoutParams = new LinearLayout.LayoutParams(switchBitmap
				.getWidth(), switchBitmap.getHeight());
		userUpdateLayout.setLayoutParams(switchLayoutParams);
		activityAllLayout.setLayoutParams(switchLayoutParams);

		// 获取传入的数据
		Intent intent = getIntent();
		// If the extras are missing, chatId defaults to 0 and chatType to 1. Type 1 skips the
		// group branch below.
		chatId = intent.getIntExtra("chatId", 0);
		chatType = intent.getIntExtra("chatType", 1);

		// 通过用户和chatId获取groupId
		groupId = chatDb.getChatIntField(userId, chatId, "gid");

		// 如果是群，显示查看群信息或群管理的按钮
		if (chatType != 1) {
			// Any chatType other than 1 is treated as a group: the message hint is reworded and
			// the group button is shown.
			acceptMessageHint.setText("是否接收该群消息");
			groupInfoButton.setVisibility(View.VISIBLE);
			// 根据用户在本群的类型确定按钮显示
			if (chatDb.isGroupAdmin(userId, groupId)) {// 是管理员
				// 管理员显示“管理群成员”
				groupInfoButton.setText("管理群成员");
				// Admins get the member-management action; viewOnly records whether edit mode or
				// view mode was chosen.
				viewOnly = false;
				groupInfoButton.setOnClickListener(new ChatSettingAddMemberClickListener(
						this));
			} else {// 是成员
				// 成员显示“查看群信息”
				groupInfoButton.setText("查看群信息");
				viewOnly = true;
				groupInfoButton
						.setOnClickListener(new ChatSettingOpenMemberClickListener(
								this));
			}
		}

		// 设置清空该chat的消息的按钮监听
		cleanMsgButton.setOnClickListener(new ChatSettingActionClickListener(
				this));

		// 初始化开关状态
		notificationEnabled = (chatDb.getChatUserIntField(userId, chatId,
				"no_push_flag") == 0) ? true
				: false;
		// A stored flag of 0 means the setting is on; any other value, such as 1, means off.
		newsEnabled = (chatDb.getChatUserIntField(userId, chatId,
				"black_flag") == 0) ? true
				: false;

		// The switches take the values just stored, so a screen the user leaves untouched compares
		// equal in saveAndFinish.
		notificationSwitch.setChecked(notificationEnabled);
		newsSwitch.setChecked(newsEnabled);
	}

	// 单击操作返回键的处理
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of the back key is intercepted. Returning true consumes it, so the
		// default back handling does not finish the activity before saveAndFinish runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			saveAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 是actionbar返回键的处理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item goes through saveAndFinish, just like the back key.
		switch (item.getItemId()) {
		case android.R.id.home: {
			// 和onbackpressed中的效果一样
			saveAndFinish();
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
		EventTracker.onResume(this);
		// Read again on every resume, so chatName follows changes made to the database while
		// another screen was on top.
		chatName = chatDb.getChatStringField(userId, chatId, "chatname");
	}

}

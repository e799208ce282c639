/*
 * Invitation screen that prepares a text inviting people to install the app. onCreate builds the
 * layout and hooks the send button to InviteClickListener, and onResume reads the group, chat,
 * phone and selection extras and fills the editable message, either naming the user and group or
 * using a generic invite with a download link.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;

public class SendMessageActivity extends SherlockActivity {
	Context context = this;
	private ChatDatabase dbUtil;
	private int loginId;
	int groupId;
	private Intent intent;
	private String groupName;
	private String userName;
	private int from;
	private Button sendButton;
	ArrayList memberList;
	ArrayList phoneList;
	ArrayList selectedList;
	EditText messageEdit;
	private TextView tipText;
	int chatId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to the views created below.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message_layout);
		UiHelper.setupActionBar(this, true, "邀请用户", R.drawable.icon_pre);
		sendButton = (Button) findViewById(R.id.activity_send_message_button);
		sendButton.setOnClickListener(new InviteClickListener(this));
		messageEdit = (EditText) findViewById(R.id.activity_send_message_edit);
		tipText = (TextView) findViewById(R.id.activity_send_message_text);
		dbUtil = ChatDatabase.getInstance(this, "chahaoyou");
		loginId = dbUtil.getLoginId();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home arrow in the action bar closes the screen.
			this.finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		intent = getIntent();
		// Extras are reread and the message text reset on every resume, discarding any edits;
		// phoneList must be in the intent because its size is shown in the tip.
		groupId = intent.getIntExtra("gid", 0);
		chatId = intent.getIntExtra("chatid", 0);
		memberList = new ArrayList();
		phoneList = (ArrayList) intent.getSerializableExtra("phoneList");
		selectedList = (ArrayList) intent.getSerializableExtra("selectedList");
		from = intent.getIntExtra("from", 2);
		tipText.setText("您将邀请" + phoneList.size() + "人安装e外");
		userName = dbUtil.getCurrentUserName();
		groupName = dbUtil.getGroupName(loginId, groupId);
		// from 1 builds the text from the current user's name and the group name; any other value,
		// including the default 2, uses the generic text.
		if (from == 1) {
			messageEdit
					.setText(userName
							+ "在"
							+ groupName
							+ "向您发起一个群会话，快去看看吧，下载地址：http://download.example/app");
		} else {
			messageEdit
					.setText("您的好友邀请您安装e外，下载地址： http://download.example/app");
		}

	}

}

/*
 * Lists the users of one chat so the user can pick one to mention. onCreate reads the loginUid and
 * chatId extras and attaches AtUserItemClickListener to the list. It then starts LoadUsersTask,
 * which fills the list for that chat.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.IdLabel;
import com.selnevio.lib.utils.adapter.AtFunctionAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;

public class AtFunctionActivity extends SherlockActivity {
	private final String logTag = "AtFunctionActivity";
	int loginUid;
	int chatId;
	/**
	 * Holds the activity itself as a Context for helper code.
	 */
	Context context = this;
	ListView listView = null;
	AtFunctionAdapter atAdapter = null;
	ArrayList memberList;
	IdLabel chatUser;
	ChatDatabase chatDb = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_SingleIcon);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_at_function);
		UiHelper.setupActionBar(this, true, "选择回复的人", R.drawable.icon_pre);
		chatDb = ChatDatabase.getInstance(this, "chahaoyou");
		//初始化操作
		listView = (ListView) findViewById(R.id.activity_at_function_listview);
		//操作监听器
		listView.setOnItemClickListener(new AtUserItemClickListener(this));
		//获取登录用户id
		loginUid = (Integer) getIntent().getExtras().get("loginUid");
		// The extras must be present and hold Integer values, because a missing key unboxes null
		// and throws.
		chatId = (Integer) getIntent().getExtras().get("chatId");
		new LoadUsersTask(this).execute("");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home simply closes the screen without a selection.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	

}

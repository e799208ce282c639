/*
 * Lists the contacts in FindLostPeopleActivity.resultList, all selected at first, and picks the
 * invitation text to send. The text comes from FindLostPeopleResultActivity.smsText, then
 * FindLostPeopleNumListActivity.smsMessage, then a built-in default. Both static fields are
 * cleared afterwards, so a later visit cannot reuse a stale message. The select-all and send
 * buttons get listeners given this activity, and the hint views and selection flags are static so
 * code outside this class can reach them.
 */
package com.selnevio.ew.activity.contacts.list;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.adapter.SendableListAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

public class FindLostPeopleInviteActivity extends SherlockActivity {
	
	private ListView contactList;
	private RelativeLayout selectAllButton;
	public static RelativeLayout sendButton;
	
	SendableListAdapter contactAdapter;
	
	public static TextView selectAllHint;
	public static TextView sendHint;
	
	ChatDatabase settings;
	int userId;
	int groupId;
	String inviteText = "test";
	/**
	 * Set to true only around the initial selectAll in onCreate.
	 */
	public static boolean updatingSelection;
	// 全选按钮当前状态
	public static boolean allSelected;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.find_people_invite);
		
		//标题栏
		UiHelper.setupActionBar(this, true, "邀请好友", R.drawable.icon_pre);
		
		//初始化
		settings = ChatDatabase.getInstance(this, "chahaoyou");
		
		userId = settings.getLoginId();
		
		selectAllButton = (RelativeLayout) findViewById(R.id.findpeople_invite_selectall);
		selectAllButton.setOnClickListener(new InviteToggleClickListener(this));
		
		selectAllHint = (TextView) findViewById(R.id.findpeople_invite_selectall_hint);
		
		sendButton = (RelativeLayout) findViewById(R.id.findpeople_invite_send);
		sendButton.setOnClickListener(new InviteSmsClickListener(this));
		
		sendHint = (TextView) findViewById(R.id.findpeople_invite_send_hint);
		
		contactList = (ListView) findViewById(R.id.findpeople_invite_list);
		
		//初始化好友列表Adapter
		contactAdapter = new SendableListAdapter(this, FindLostPeopleActivity.resultList);
		contactList.setAdapter(contactAdapter);
		
		//默认全选
		updatingSelection = true;
		contactAdapter.selectAll(sendHint, selectAllHint);
		allSelected = true;
		updatingSelection = false;
		
		// Defaults to 0 here, unlike the default of 1 in FindLostPeopleActivity.
		groupId = getIntent().getIntExtra("gid", 0);
		inviteText = FindLostPeopleResultActivity.smsText;
		
		// For example, if smsText is null and smsMessage is set, smsMessage is used; if both are
		// null, the built-in text is used.
		if (inviteText == null) {
			inviteText = FindLostPeopleNumListActivity.smsMessage;
			
			if (inviteText == null) {
				inviteText = "您的好友邀请您安装e外，下载地址： http://download.example/app";
			}
		}
		
		// Both fields are cleared even when the one that was used was the other one.
		FindLostPeopleResultActivity.smsText = null;
		FindLostPeopleNumListActivity.smsMessage = null;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Instead of just finishing, home starts FindLostPeopleActivity again and hands over
			// this activity's extras, so a "gid" extra is passed back.
			AppHelper.startActivityWithTransition(this, FindLostPeopleActivity.class, getIntent().getExtras(), R.anim.pushin_fromleft, R.anim.pushout_toright);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}

/*
 * Shows the upcoming birthdays of the logged-in user's contacts, read from the local database, and
 * offers a date picker for setting the user's own birthday when none is stored. onCreate runs in a
 * fixed order. An entry value of 1 first inserts a record and checks whether the message is stale,
 * which may start refreshTask on a background thread behind a progress dialog. Today's day of
 * month is then saved, and setupSetBirthdayEntry, loadBirthdays, markUpdated and showBirthdayList
 * run in that order. Leaving by the back key or Up marks birthdays read and returns to
 * MainActivity on page 2.
 */
package com.selnevio.topic.activity.msg;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.ContactDetail;
import com.selnevio.lib.utils.adapter.BirthdayAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.analytics.agent.EventTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BirthdayMsgListActivity extends SherlockActivity {
	private ListView listView;	
	private ImageView emptyHintView;
	private ImageView clearButton;
		
	RelativeLayout setBirthdayLayout;
	ProgressDialog progressDialog;
	
	/**
	 * onCreateDialog builds the date picker only when it is asked for this id.
	 */
	private final int dateDialogId = 101;
	private int entryType, targetDay;
	private final int flagOne = 1;
		
	ChatDatabase dbHelper;
	int userId;
	List birthdayList;
	private BirthdayAdapter adapter;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.msg_birthdaylist);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>生日提醒</font>"));
		if(!UiHelper.setHomeIcon(BirthdayMsgListActivity.this, R.drawable.icon_pre))
			actionBar.setIcon(R.drawable.icon_pre);
		
		dbHelper = ChatDatabase.getInstance(BirthdayMsgListActivity.this, "chahaoyou");
		userId = dbHelper.getLoginId();
		listView = (ListView)findViewById(R.id.msg_birthdaylist);
		emptyHintView = (ImageView)findViewById(R.id.msg_birthdaylist_emptyhint);
			
		Intent intent = getIntent();
		// "entry" defaults to 2 when absent. Only the value 1 triggers the insert below and the
		// staleness check.
		entryType = intent.getIntExtra("entry", 2);
		if(entryType == 1) 
			dbHelper.insertBindInfo(userId, 202, 0,
					"", System.currentTimeMillis()/1000L);
			
		// "day" defaults to 0, and a 0 turns the staleness check off.
		targetDay = intent.getIntExtra("day", 0);
		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Example: entry 1, day 14, today the 15th shows the stale toast. The refresh then starts
		// only if the stored last-update day is not 15; with day 15 there is no toast.
		if(entryType == 1&&currentDay!=targetDay&&targetDay!=0){
			Toast.makeText(BirthdayMsgListActivity.this, "该生日消息已过时", Toast.LENGTH_LONG).show();
			if(currentDay!=dbHelper.getBirthdayLastUpdate(userId)){
				progressDialog = ProgressDialog.show(BirthdayMsgListActivity.this, "请稍候", "正在更新生日提醒列表，请稍候...");
				new Thread(refreshTask).start();
			}
		}				
		// Saved after the comparison above, so that check sees the day stored on the previous
		// visit.
		dbHelper.setBirthdayLastUpdate(userId, currentDay);
		setupSetBirthdayEntry();				
		loadBirthdays();
		markUpdated();
		showBirthdayList();				
	}
	
	Handler handler = new BirthdayMsgHandler(this);
	
	Runnable refreshTask = new BirthdayMsgLoadTask(this);
	
	/**
	 * 保存当前访问时间，清除更新标记
	 */
	final void markUpdated(){
		// Only a non-empty list stores today's day under msg_birthday_lastupdate and marks the
		// birthdays read.
		if (birthdayList.size() > 0) {
			Calendar calendar = Calendar.getInstance();
			dbHelper.setIntField(userId, "msg_birthday_lastupdate", calendar.get(Calendar.DAY_OF_MONTH));
			dbHelper.markBirthdaysRead(userId);
		}
	}
	
	/**
	 * 设置“设置生日”入口
	 */
	final void setupSetBirthdayEntry(){
		// The set-birthday bar appears only when the user has no birthday stored; bringToFront
		// keeps it above the list.
		if(!dbHelper.hasBirthday(userId)){
			setBirthdayLayout = (RelativeLayout) findViewById(R.id.msg_birthdaylist_setbirthday_layout);
			clearButton = (ImageView) findViewById(R.id.msg_birthdaylist_clear);
			setBirthdayLayout.setOnClickListener(new BirthdayDateClickListener(this));
			clearButton.setOnClickListener(new BirthdayHideClickListener(this));
			setBirthdayLayout.setVisibility(View.VISIBLE);
			setBirthdayLayout.bringToFront();
		}
	}
	
	/**
	 * 从数据库读取更新生日提醒对象
	 */
	final void loadBirthdays(){
		birthdayList = new ArrayList();
		Cursor cursor = dbHelper.queryBirthdays(userId);
		// Each birthday row is joined to its user-field row by ufid, and a row without a match is
		// dropped. Fields are reused: groupType holds ufid, count holds gid, code holds the group
		// name and position holds which_day. Only the which_day values 1, 2 and 3 get a
		// description.
		while (cursor.moveToNext()) {
			ContactDetail dcd = new ContactDetail();
			int ufId = cursor.getInt(cursor.getColumnIndex("ufid"));
			int gid = cursor.getInt(cursor.getColumnIndex("gid"));
			dcd.setGroupType(ufId);
			dcd.setCount(gid);
			dcd.setCode(dbHelper.getGroupName(userId, gid));
			Cursor userCreTable = dbHelper.queryUserFieldByUfid(userId,ufId);
			if (userCreTable.moveToNext()) {
				String name = userCreTable.getString(userCreTable.getColumnIndex("name"));
				dcd.setName(name);
				String contact = StringUtils.getFirstContact(userCreTable);
				dcd.setExtra(contact);
				int whichDay = cursor.getInt(cursor.getColumnIndex("which_day"));
				dcd.setPosition(whichDay);
				if(whichDay==1) 
					dcd.setDescription(AppHelper.formatToday("MM-dd") + " 今天生日");					
				else if(whichDay==2)
					dcd.setDescription("明天生日");
				else if(whichDay==3) 
					dcd.setDescription("后天生日");				
				birthdayList.add(dcd);
			}
			// The inner cursor is closed on every pass, whether or not it matched.
			userCreTable.close();
		}
		cursor.close();
	}
	
	/**
	 * 显示生日提醒列表
	 */
	final void showBirthdayList(){
		if (birthdayList.size() > 0) {
			adapter = new BirthdayAdapter(BirthdayMsgListActivity.this,userId,birthdayList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new BirthdayItemClickListener(this));
			listView.setVisibility(View.VISIBLE);
			emptyHintView.setVisibility(View.GONE);
		} 
		else {
			listView.setVisibility(View.GONE);
			emptyHintView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dateDialog = null;
		if(id == dateDialogId){
			// The picker opens on a fixed date. DatePickerDialog counts months from zero, so 7 is
			// August. The date listener is null; picks are handled by the button listeners set
			// below.
			int viewYear = 1988;
			int monthOfYear = 7;
			int dayOfMonth = 8;
			dateDialog = new DatePickerDialog(BirthdayMsgListActivity.this, null, viewYear, monthOfYear, dayOfMonth);
			((DatePickerDialog) dateDialog).setButton(DialogInterface.BUTTON_POSITIVE, 
					"设置", new BirthdayDatePickListener(this));
			((DatePickerDialog) dateDialog).setButton(DialogInterface.BUTTON_NEGATIVE, 
					"取消", new BirthdayDialogCancelListener(this));
			((DatePickerDialog) dateDialog).setOnDismissListener(new BirthdayDialogDismissListener(this));
		}
		return dateDialog;
	}
	
	private void exitToMain(){
		dbHelper.markBirthdaysRead(userId);
		Intent intent = new Intent(BirthdayMsgListActivity.this,MainActivity.class);
		intent.putExtra("default_page", 2);
		startActivity(intent);
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
		finish();	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of the back key calls exitToMain; the event still goes on to the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()
				== KeyEvent.ACTION_DOWN) {
			exitToMain();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			exitToMain();
			break;
		default:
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
		((NotificationManager) getSystemService( 
				Context.NOTIFICATION_SERVICE)).cancelAll();
		EventTracker.onResume(this);
	}
}

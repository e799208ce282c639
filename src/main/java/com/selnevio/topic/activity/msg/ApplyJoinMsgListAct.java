/*
 * Shows join-request records for the logged-in user, read from the local chat database, and lets
 * the user open a record's card screen or act on all messages at once. Each onResume starts
 * loadTask on a new thread. loadMessages fills dataList with unread rows first and read rows
 * after. showMessages either binds a new static adapter or shows the empty hint. Positions chosen
 * outside this class arrive through ExitApplication.handledPosition and
 * ExitApplication.cardPosition and index dataList, so dataList must already be loaded when
 * markPendingDone, startPersonalCard or onActivityResult run.
 */
package com.selnevio.topic.activity.msg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.dialog.ActionDialog;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.personal.edit.UserEditByAdminActivity;
import com.selnevio.lib.contact.ContactRecord;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.Callback;
import com.selnevio.lib.utils.utils.UiHelper;
import com.analytics.agent.EventTracker;
import com.selnevio.topic.ApplyMsgListAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ApplyJoinMsgListAct extends SherlockActivity{
	private final String tag = ApplyJoinMsgListAct.class.getSimpleName();
	private Context context = this;
	/**
	 * Tags the card screen started in startPersonalCard; onActivityResult handles only results
	 * that come back with this same code.
	 */
	private int requestCode = 5;
	/**
	 * The dialog opens when the count reaches 1; the count returns to 0 when the dialog is
	 * dismissed, so the next tap shows it again.
	 */
	private int deleteClickCount = 0;
	/**
	 * Hold the last callback and dialog handed to startPersonalCard and markPendingDone; each
	 * method assigns its field before using it.
	 */
	private Callback pendingCallback = null;
	private ActionDialog pendingDialog = null;
	private final int optionOne = 1;
	private final int optionTwo = 2;
	
	ImageView emptyHintView;
	ListView listView;
	/**
	 * Raw list whose elements are always ContactRecord objects, so every read casts back. It is
	 * replaced, not cleared, on each load.
	 */
	List dataList;
	ChatDatabase dbHelper;
	int loginUid;
	/**
	 * Static, so code outside this instance can reach the current adapter and menu items.
	 * showMessages assigns the adapter, and onCreateOptionsMenu assigns both items.
	 */
	public static ApplyMsgListAdapter adapter;
	public static MenuItem readAllItem, deleteAllItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.msg_newslist);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>管理员操作</font>"));
		if(!UiHelper.setHomeIcon(ApplyJoinMsgListAct.this, R.drawable.icon_pre))
			actionBar.setIcon(R.drawable.icon_pre);
		
		// Opens the shared database under this name and reads the login id once; loadMessages and
		// startPersonalCard both use loginUid.
		dbHelper = ChatDatabase.getInstance(ApplyJoinMsgListAct.this, "chahaoyou");
		loginUid = dbHelper.getLoginId();
		listView = (ListView)findViewById(R.id.msg_newslist);
		emptyHintView = (ImageView)findViewById(R.id.msg_newslist_emptyhint);
		emptyHintView.setImageResource(R.drawable.hint_admin);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getSupportMenuInflater().inflate(R.menu.msg_userupdatelist, menu);
		readAllItem = menu.findItem(R.id.msg_userupdatelist_readall);
		deleteAllItem = menu.findItem(R.id.msg_userupdatelist_deleteall);
		
		// Delete-all is shown only when there are entries. The null check covers a menu built
		// before the first background load has filled dataList.
		deleteAllItem.setVisible(true);
		readAllItem.setVisible(false);
		if(dataList==null||dataList.size()==0)
			deleteAllItem.setVisible(false);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.msg_userupdatelist_deleteall:
			// Example: the first tap raises the count to 1 and opens the dialog, and dismissing it
			// resets the count to 0. A second tap that arrives while the dialog is still up raises
			// the count to 2, resets it to 0 and opens nothing, so the next tap opens a dialog
			// again.
			deleteClickCount++;
			if(deleteClickCount==1){
				AlertDialog deleteAllDialog = new AlertDialog.Builder(
						ApplyJoinMsgListAct.this)
						.setTitle("请确认")
						.setMessage("对所有消息进行如下操作？")
						.setPositiveButton("忽略未处理",
								new ApplyJoinUnprocessedClickListener(this))
						.setNegativeButton("删除已处理",
								new ApplyJoinProcessedClickListener(this))
						.create();
				// A touch outside dismisses the dialog, which fires the dismiss listener below and
				// resets the tap count.
				deleteAllDialog.setCanceledOnTouchOutside(true);
				deleteAllDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						deleteClickCount = 0;
					}
				});
				deleteAllDialog.show();	
			}		
			else if(deleteClickCount==2)
				deleteClickCount = 0;
			break;
			
		case android.R.id.home:
			// Up navigation reopens MainActivity on page 2, slides left to right and finishes this
			// screen; onBackPressed does the same.
			Intent intent = new Intent(ApplyJoinMsgListAct.this,MainActivity.class);
			intent.putExtra("default_page", 2);
			startActivity(intent);
			overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
			finish();	
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Both objects are built at field initialisation and receive this activity, so they exist
	 * before onCreate and before the first onResume starts loadTask.
	 */
	Handler handler = new ApplyJoinMsgHandler(this);
	
	Runnable loadTask = new ApplyJoinMsgFetcher(this);
	
	/**
	 * 从数据库读取申请消息
	 */
	static void loadMessages(ApplyJoinMsgListAct act){
		// A fresh list on every call, so rows from an earlier load never remain after a reload.
		act.dataList = new ArrayList();
		// Unread rows are read first and read rows second, so unread requests sit at the top and
		// positions count from there.
		Cursor cursor = act.dbHelper.queryUnreadCheckInActivities(act.loginUid);
		while(cursor.moveToNext()){
			String content = cursor.getString(cursor.getColumnIndex("content"));
			ContactRecord record = new ContactRecord(cursor.getInt(cursor.getColumnIndex("aid")),
					cursor.getInt(cursor.getColumnIndex("mid")), cursor.getInt(cursor.getColumnIndex("gid")),
					cursor.getString(cursor.getColumnIndex("title")), content,
					cursor.getString(cursor.getColumnIndex("organizer")),
					cursor.getLong(cursor.getColumnIndex("updatetime")),
					cursor.getInt(cursor.getColumnIndex("from_uid")),
					cursor.getString(cursor.getColumnIndex("location")),
					cursor.getInt(cursor.getColumnIndex("recent_signup")), cursor.getInt(cursor.getColumnIndex("type")),
					cursor.getString(cursor.getColumnIndex("ps")),
					cursor.getInt(cursor.getColumnIndex("flag_read")) == 1,
					cursor.getString(cursor.getColumnIndex("image_url")));
			// For records whose getRank() returns 11, the note and name are overwritten from the
			// url and ps columns. The card intent later sends that note as its "url" extra.
			if(record.getRank()==11){
				record.setNote(cursor.getString(cursor.getColumnIndex("url")));
				record.setName(cursor.getString(cursor.getColumnIndex("ps")));
			}
			act.dataList.add(record);
		}
		// Each cursor is closed once its loop ends, before the next query opens.
		cursor.close();
		Cursor replyCursor = act.dbHelper.queryReadCheckInActivities(act.loginUid);
		while(replyCursor.moveToNext()){
			String content = replyCursor.getString(replyCursor.getColumnIndex("content"));
			ContactRecord record = new ContactRecord(replyCursor.getInt(replyCursor.getColumnIndex("aid")),
					replyCursor.getInt(replyCursor.getColumnIndex("mid")), replyCursor.getInt(replyCursor.getColumnIndex("gid")),
					replyCursor.getString(replyCursor.getColumnIndex("title")), content,
					replyCursor.getString(replyCursor.getColumnIndex("organizer")),
					replyCursor.getLong(replyCursor.getColumnIndex("updatetime")),
					replyCursor.getInt(replyCursor.getColumnIndex("from_uid")),
					replyCursor.getString(replyCursor.getColumnIndex("location")),
					replyCursor.getInt(replyCursor.getColumnIndex("recent_signup")),
					replyCursor.getInt(replyCursor.getColumnIndex("type")), replyCursor.getString(replyCursor.getColumnIndex("ps")),
					replyCursor.getInt(replyCursor.getColumnIndex("flag_read")) == 1,
					replyCursor.getString(replyCursor.getColumnIndex("image_url")));
			if(record.getRank()==11){
				record.setNote(replyCursor.getString(replyCursor.getColumnIndex("url")));
				record.setName(replyCursor.getString(replyCursor.getColumnIndex("ps")));
			}
			act.dataList.add(record);
		}
		replyCursor.close();
	}
	
	/**
	 * 显示申请消息列表，无消息时显示空提示
	 */
	static void showMessages(ApplyJoinMsgListAct act){
		// A non-empty list gets a new adapter plus click listener on every load. An empty list
		// hides the ListView and shows the hint image instead.
		if(act.dataList.size()>0){
			adapter = new ApplyMsgListAdapter(act, act.dataList, deleteAllItem, act.listView, act.emptyHintView,
					UserEditByAdminActivity.class);
			act.listView.setOnItemClickListener(new ApplyJoinItemClickListener(act));
			act.listView.setAdapter(adapter);
		}
		else{
			act.listView.setVisibility(View.GONE);
			act.emptyHintView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Closes the given dialog, then calls markFavorite on the record at
	 * ExitApplication.handledPosition and redraws the list. That index must be within dataList.
	 */
	public final void markPendingDone(ActionDialog dialog){
		pendingDialog = dialog;
		pendingDialog.close();
		int index = ExitApplication.handledPosition;
		String temp = "position----------->>>"+index;
		((ContactRecord) dataList.get(index)).markFavorite();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs the callback first, then reads the record at ExitApplication.cardPosition. Each extra
	 * key is filled from the getter shown beside it, for example "gid" from getDepartment and
	 * "mid" from getAge, and the screen is started for a result under requestCode.
	 */
	public final void startPersonalCard(Callback callback){
		pendingCallback = callback;
		pendingCallback.execute();
		int index = ExitApplication.cardPosition;
		Intent intent = new Intent(context,CheckPersonalCardActivity.class);
		intent.putExtra("gid", ((ContactRecord) dataList.get(index)).getDepartment());
		intent.putExtra("mid", ((ContactRecord) dataList.get(index)).getAge());
		intent.putExtra("from_uid", ((ContactRecord) dataList.get(index)).getAvatarId());
		intent.putExtra("loginUid", loginUid);
		intent.putExtra("type", ((ContactRecord) dataList.get(index)).getRank());
		intent.putExtra("title", ((ContactRecord) dataList.get(index)).getPhone());
		intent.putExtra("location", ((ContactRecord) dataList.get(index)).getHometown());
		intent.putExtra("organizer", ((ContactRecord) dataList.get(index)).getAddress());
		intent.putExtra("url", ((ContactRecord) dataList.get(index)).getNote());
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is null when the card screen finishes without setting a result, and then nothing
		// changes.
		if(requestCode==this.requestCode&&data!=null){
			Bundle bundle = data.getExtras();
			// Bundle.getInt returns 0 for a missing key, so a result without "result" counts as 0.
			// A result of 0 sets the remark to "1", and any other value sets it to "0"; both cases
			// call markDone.
			int result = bundle.getInt("result");
			String temp = "result------>"+result;
			if(result == 0){
				((ContactRecord) dataList.get(ExitApplication.cardPosition)).markDone();
				((ContactRecord) dataList.get(ExitApplication.cardPosition)).setRemark("1");
				
			}
			else{
				((ContactRecord) dataList.get(ExitApplication.cardPosition)).markDone();
				((ContactRecord) dataList.get(ExitApplication.cardPosition)).setRemark("0");
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Opens MainActivity on page 2 and finishes, then lets the superclass handle the back
		// press as well.
		Intent intent = new Intent(ApplyJoinMsgListAct.this,MainActivity.class);
		intent.putExtra("default_page", 2);
		startActivity(intent);
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
		finish();
		super.onBackPressed();
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}
	
	@Override
	protected void onResume() {
		// Forces portrait before super.onResume whenever another orientation is requested.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		super.onResume();
		EventTracker.onResume(this);
		
		// A new loading thread starts on every resume, so the list reloads after returning from
		// the card screen.
		new Thread(loadTask).start();
	}	
}

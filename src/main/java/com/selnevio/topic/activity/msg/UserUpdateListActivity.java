/*
 * Lists up to 20 contact updates for the logged-in user, unread ones first, with menu actions to
 * mark all read or delete all. Most setup lives in onCreateOptionsMenu rather than onCreate. It
 * stores the two menu items in static fields, binds the views, builds one ContactSummary per row
 * from two cursors, and passes the list and the menu items to CursorListAdapter. The static
 * helpers work on a given activity's adapter, list and database, which that menu setup fills in.
 * Leaving through back or home marks every update read and opens MainActivity, and onStop
 * refreshes the message-center unread badge.
 */
package com.selnevio.topic.activity.msg;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.MsgCatListFragment;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactFull;
import com.selnevio.lib.contact.ContactSummary;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.utils.adapter.CursorListAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;
import com.analytics.agent.EventTracker;

public class UserUpdateListActivity extends SherlockActivity {
	
	List<ContactSummary> updates;
	ListView listView;
	CursorListAdapter updateAdapter;
	
	/**
	 * Index that deleteSelectedItem removes; nothing in this class assigns it.
	 */
	int selectedPosition;
	ImageView emptyHint;
	
	int userId;
	ChatDatabase dataHelper;
	ContactFull contact;
	List<TagFilter> similarContacts;
	
	/**
	 * Each counter makes every second click of its menu item do nothing: click 1 shows the confirm
	 * dialog, click 2 resets the counter to 0 without one, and click 3 shows it again.
	 */
	private int readAllClicks = 0;
	private int deleteAllClicks = 0;
	/**
	 * Static, so all instances share the items of the last created menu; filled in
	 * onCreateOptionsMenu and handed to the adapter.
	 */
	public static MenuItem readAllItem;
	public static MenuItem deleteAllItem;
	
	/**
	 * Marks every update of the user read before leaving, so the updates count as read even if the
	 * user only viewed them, then opens MainActivity with a slide-in-from-left animation and
	 * finishes this screen.
	 */
	private void goBackToContacts(){
		//将个人更新全部设为已读
		dataHelper.markUserUpdatesRead(userId);
		
		//跳转到联系人页面
		Intent mainActivity = new Intent(UserUpdateListActivity.this,MainActivity.class);
		startActivity(mainActivity);
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
		finish();
	}
	
	//全部设为已读
	static void markAllAsRead(UserUpdateListActivity activity){
		// Acts only when an adapter exists and hasPendingLast() returns true; with no adapter, or
		// when that call returns false, the user gets the no-unread toast instead.
		if(activity.updateAdapter!=null&&activity.updateAdapter.hasPendingLast()){
			activity.updateAdapter.selectAll(activity.userId);
			Toast.makeText(activity, "设置成功", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(activity, "暂无未读消息", Toast.LENGTH_LONG).show();
		}
	}
	
	static void markItemRead(UserUpdateListActivity activity, int position){
		// A null adapter, which is the case when no updates were loaded, makes this do nothing.
		if(activity.updateAdapter!=null){
			activity.updateAdapter.selectItem(position);
		}
	}
	
	//将联系人添加到本地通讯录，本地已有同名联系人时提示合并
	static void addToLocalContacts(UserUpdateListActivity activity, int position){
		if(activity.updateAdapter!=null){
			activity.updateAdapter.selectItem(position);
		}
		// position indexes the updates list, so it has to match the adapter's row order.
		int mid = activity.updates.get(position).getRecordId();
		Cursor memberCursor = activity.dataHelper.queryUserFieldByUfid(activity.userId, mid);
		activity.contact = null;
		// Only the first row is used; with no row, contact stays null and nothing happens beyond
		// the item selection above.
		if(memberCursor.moveToNext()){
			// The four phone columns pass through CodecUtils.shiftDecode before use, and a
			// flag_admin value of 1 becomes the boolean near the end.
			activity.contact = new ContactFull(mid, 0, 0, memberCursor.getString(memberCursor.getColumnIndex("name")), null, null,
					CodecUtils.shiftDecode(memberCursor.getString(memberCursor.getColumnIndex("phone_1"))),
					CodecUtils.shiftDecode(memberCursor.getString(memberCursor.getColumnIndex("phone_2"))),
					CodecUtils.shiftDecode(memberCursor.getString(memberCursor.getColumnIndex("phone_3"))),
					CodecUtils.shiftDecode(memberCursor.getString(memberCursor.getColumnIndex("phone_4"))),
					memberCursor.getString(memberCursor.getColumnIndex("email")), null, null, null, null, null, null, null, null,
					null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false,
					false, null, memberCursor.getInt(memberCursor.getColumnIndex("flag_admin")) == 1, 0.0F);
		}
		memberCursor.close();
		if(activity.contact!=null){
			// Local contacts are looked up with the contact's primaryPhone value.
			activity.similarContacts = AppHelper.queryContactsByName(activity, activity.contact.primaryPhone);
			int size = activity.similarContacts.size();
			if(size!=0){
				//号码和邮箱都相同时视为已存在
				boolean exists = false;
				// The loop does not exit early, so exists ends true if any local entry passes all
				// four checks.
				for(int i = 0; i < size; i++){
					TagFilter local = activity.similarContacts.get(i);
					// An entry matches when isIncludedTag holds for the inner position, company
					// and department, and isExcludedTag holds for avatarUrl.
					if(local.isIncludedTag(activity.contact.getInnerPosition()) && local.isIncludedTag(activity.contact.getCompanyName())
							&& local.isIncludedTag(activity.contact.getDepartName()) && local.isExcludedTag(activity.contact.avatarUrl)){
						exists = true;
					}
				}
				if(!exists){
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("本地已有【" + activity.contact.primaryPhone + "】，点击合并");
					// The dialog lists each local entry as subtitle, colon and default text, then
					// adds a final item for a new contact, so index count is the create-new
					// choice.
					int count = activity.similarContacts.size();
					List<String> items = new ArrayList<String>();
					for(int i = 0; i < count; i++){
						TagFilter local = activity.similarContacts.get(i);
						items.add(new StringBuilder(String.valueOf(local.getSubtitle())).append(": ").append(local.getDefaultText()).toString());
					}
					items.add("创建新的联系人");
					// The array passed in has count slots but the list holds count + 1, so toArray
					// returns a new array of the right size; with 2 matches, 3 items are shown.
					builder.setItems(items.toArray(new String[count]), new UserUpdateListShareDialogListener(activity));
					builder.create().show();
					return;
				}
				// A match means the contact is already stored locally, so nothing is inserted.
				Toast.makeText(activity, "您的本地通讯录已有该联系人", Toast.LENGTH_LONG).show();
				return;
			}
			// Reached only when the lookup found no local contacts; the contact is inserted
			// directly with AppConfig.organization.
			AppHelper.insertContact(activity, activity.contact.primaryPhone, activity.contact.getInnerPosition(), activity.contact.getCompanyName(),
					activity.contact.getDepartName(), activity.contact.avatarUrl, AppConfig.organization);
		}
	}
	
	//删除选中的更新，列表为空时显示提示图
	static void deleteSelectedItem(UserUpdateListActivity activity){
		if(activity.updateAdapter!=null){
			// After the removal, the activity's own updates list decides emptiness; at size 0 the
			// list is hidden and the empty hint shown.
			activity.updateAdapter.removeItem(activity.selectedPosition);
		}
		if(activity.updates.size()==0){
			activity.listView.setVisibility(View.GONE);
			activity.emptyHint.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);//向ExitApplication中添加Activity
		setContentView(R.layout.msg_userupdatelist);
		//定义返回键
		ActionBar actionBar = getSupportActionBar();
		//顶部背景
		actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(
			R.drawable.bg_actionbar));
		//设置回退键
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The title goes through Html.fromHtml so the font tag can set its color.
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>联系人更新</font>"));
		//设置回退图标
		if(!UiHelper.setHomeIcon(UserUpdateListActivity.this,R.drawable.icon_pre)){
			// Falls back to the action bar icon when UiHelper.setHomeIcon returns false.
			actionBar.setIcon(R.drawable.icon_pre);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.msg_userupdatelist, menu);
		// The menu items are looked up first because the visibility checks below and the adapter
		// need them.
		readAllItem = menu.findItem(R.id.msg_userupdatelist_readall);
		deleteAllItem = menu.findItem(R.id.msg_userupdatelist_deleteall);
		if(dataHelper == null){
			dataHelper = ChatDatabase.getInstance(UserUpdateListActivity.this, "chahaoyou");
		}
		userId = dataHelper.getLoginId();
		//只要有未读的更新,全部设为已读就显示
		Cursor unreadCursor = dataHelper.queryUnreadUserUpdatesDesc(userId);
		// Read-all is hidden when the unread query has no rows; the adapter check further down can
		// hide it again.
		if(unreadCursor.getCount() == 0){
			readAllItem.setVisible(false);
		}
		unreadCursor.close();
		
		// The views and listeners are bound here, so the list has no adapter or listeners until
		// the menu is created.
		listView = (ListView) findViewById(R.id.msg_userupdatelist);
		//设置长点击事件
		listView.setOnItemLongClickListener(new UserUpdateListItemLongClickListener(UserUpdateListActivity.this));
		//点击列表项,进入对应页面
		listView.setOnItemClickListener(new UserUpdateListItemClickListener(UserUpdateListActivity.this));
		emptyHint = (ImageView) findViewById(R.id.msg_userupdatelist_emptyhint);
		//创建数据库
		dataHelper = ChatDatabase.getInstance(UserUpdateListActivity.this, "chahaoyou");
		//查询当前userId,获取好友更新、联系人信息变更列表游标
		userId = dataHelper.getLoginId();
		updates = new ArrayList();
		
		ContactSummary cs;
		
		//读取最近好友更新
		int displayNew = 0;
		// Cap on the rows shown across both queries combined.
		int number = 20;
		Cursor newUpdateList = dataHelper.queryUnreadUserUpdatesDesc(userId);
		// moveToNext runs before the cap test, so the cursor can move one row past the last entry
		// taken; that row is not used.
		while(newUpdateList.moveToNext()&&displayNew<number){//只需要最近n条历史记录
			int mid = newUpdateList.getInt(newUpdateList.getColumnIndex("mid"));
			int ufid = newUpdateList.getInt(newUpdateList.getColumnIndex("ufid"));
			int gid = newUpdateList.getInt(newUpdateList.getColumnIndex("gid"));
			int typeid = newUpdateList.getInt(newUpdateList.getColumnIndex("typeid"));
			boolean remark = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_remark"))==1;
			boolean sign = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_sign"))==1;
			boolean innerPosition = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_innerPosition"))==1;
			boolean phone1 = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_phone1"))==1;
			boolean phone2 = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_phone2"))==1;
			boolean phone3 = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_phone3"))==1;
			boolean phone4 = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_phone4"))==1;
			boolean email = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_email"))==1;
			boolean qq = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_qq"))==1;
			boolean weixin = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_weixin"))==1;
			boolean weibo = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_weibo"))==1;
			boolean company = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_company"))==1;
			boolean depart = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_depart"))==1;
			boolean position = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_position"))==1;
			boolean school = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_school"))==1;
			boolean major = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_major"))==1;
			boolean grade = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_grade"))==1;
			boolean classes = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_classes"))==1;
			boolean read = newUpdateList.getInt(newUpdateList.getColumnIndex("flag_read"))==1;
			long updatetime = newUpdateList.getLong(newUpdateList.getColumnIndex("updatetime"));
			
			// Each row costs one extra database call for the group's hidden flag, where 1 means
			// hidden.
			boolean hidden = dataHelper.getHiddenFlag(userId, gid)==1;
			cs = new ContactSummary(this,userId,mid,typeid,ufid,gid,remark,sign,innerPosition,phone1,phone2,phone3,phone4,email,qq,weixin,weibo,company,depart,position,school,major,grade,classes,read,updatetime,hidden);
			updates.add(cs);
			displayNew++;
		}
		newUpdateList.close();
		//读取最近联系人信息变更
		Cursor notReadList = dataHelper.queryReadUserUpdates(userId);
		int displayNotReaded = 0;
		// displayNotReaded never changes, so the sum equals displayNew, which the loop body keeps
		// increasing: with 15 unread rows at most 5 read rows are added, and with 20 or more none
		// are.
		while(notReadList.moveToNext()&&(displayNew+displayNotReaded)<number){//只需要最近n条历史记录
			
			int mid = notReadList.getInt(notReadList.getColumnIndex("mid"));
			int ufid = notReadList.getInt(notReadList.getColumnIndex("ufid"));
			int gid = notReadList.getInt(notReadList.getColumnIndex("gid"));
			int typeid = notReadList.getInt(notReadList.getColumnIndex("typeid"));
			boolean remark = notReadList.getInt(notReadList.getColumnIndex("flag_remark"))==1;
			boolean sign = notReadList.getInt(notReadList.getColumnIndex("flag_sign"))==1;
			boolean innerPosition = notReadList.getInt(notReadList.getColumnIndex("flag_innerPosition"))==1;
			boolean phone1 = notReadList.getInt(notReadList.getColumnIndex("flag_phone1"))==1;
			boolean phone2 = notReadList.getInt(notReadList.getColumnIndex("flag_phone2"))==1;
			boolean phone3 = notReadList.getInt(notReadList.getColumnIndex("flag_phone3"))==1;
			boolean phone4 = notReadList.getInt(notReadList.getColumnIndex("flag_phone4"))==1;
			boolean email = notReadList.getInt(notReadList.getColumnIndex("flag_email"))==1;
			boolean qq = notReadList.getInt(notReadList.getColumnIndex("flag_qq"))==1;
			boolean weixin = notReadList.getInt(notReadList.getColumnIndex("flag_weixin"))==1;
			boolean weibo = notReadList.getInt(notReadList.getColumnIndex("flag_weibo"))==1;
			boolean company = notReadList.getInt(notReadList.getColumnIndex("flag_company"))==1;
			boolean depart = notReadList.getInt(notReadList.getColumnIndex("flag_depart"))==1;
			boolean position = notReadList.getInt(notReadList.getColumnIndex("flag_position"))==1;
			boolean school = notReadList.getInt(notReadList.getColumnIndex("flag_school"))==1;
			boolean major = notReadList.getInt(notReadList.getColumnIndex("flag_major"))==1;
			boolean grade = notReadList.getInt(notReadList.getColumnIndex("flag_grade"))==1;
			boolean classes = notReadList.getInt(notReadList.getColumnIndex("flag_classes"))==1;
			boolean read = notReadList.getInt(notReadList.getColumnIndex("flag_read"))==1;
			long updatetime = notReadList.getLong(notReadList.getColumnIndex("updatetime"));
			
			boolean hidden = dataHelper.getHiddenFlag(userId, gid)==1;
			cs = new ContactSummary(this,userId,mid,typeid,ufid,gid,remark,sign,innerPosition,phone1,phone2,phone3,phone4,email,qq,weixin,weibo,company,depart,position,school,major,grade,classes,read,updatetime,hidden);
			
			updates.add(cs);
			displayNew++;
		}
		notReadList.close();
		//设置消息列表数据
		if(updates.size() > 0){
			
			// The adapter gets both menu items along with the list, the database helper and the
			// user id.
			updateAdapter = new CursorListAdapter(UserUpdateListActivity.this,updates,dataHelper,userId,readAllItem,deleteAllItem);
			
			listView.setAdapter(updateAdapter);
			// Read-all is also hidden when the adapter reports no pending last entry, even if the
			// unread query returned rows.
			if(updateAdapter.hasPendingLast()==false){//未取到未读联系人更新
				if(readAllItem!=null){
					readAllItem.setVisible(false);//全部已读不需要显示
				}
			}
		}else{
			//无数据,隐藏列表,显示无数据提示信息图
			listView.setVisibility(View.GONE);
			// With no updates, both menu actions are hidden and no adapter is created, so the
			// static helpers skip their adapter calls.
			emptyHint.setVisibility(View.VISIBLE);
			if(readAllItem!=null){
				readAllItem.setVisible(false);//全部已读不需要显示
			}
			if(deleteAllItem!=null){
				deleteAllItem.setVisible(false);//全部删除不需要显示
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is not consumed: super.onKeyDown still runs after goBackToContacts.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
			goBackToContacts();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			goBackToContacts();
			break;
		case R.id.msg_userupdatelist_readall:
			readAllClicks++;
			if(readAllClicks == 1){
				// Yes hands off to UserUpdateListReloadListener, while No has no listener and only
				// closes the dialog.
				new AlertDialog.Builder(UserUpdateListActivity.this).setTitle("请确认").setMessage("是否全部设为已读？").setPositiveButton("是",new UserUpdateListReloadListener(UserUpdateListActivity.this))
					.setNegativeButton("否",null)
					.create().show();
			}else if(readAllClicks == 2){
				readAllClicks = 0;
			}
			break;
		case R.id.msg_userupdatelist_deleteall:
			deleteAllClicks++;
			if(deleteAllClicks == 1){
				// Yes hands off to UserUpdateListConfirmListener, while No has no listener and
				// only closes the dialog.
				new AlertDialog.Builder(UserUpdateListActivity.this).setTitle("请确认").setMessage("是否全部删除？").setPositiveButton("是",new UserUpdateListConfirmListener(UserUpdateListActivity.this))
					.setNegativeButton("否",null)
					.create().show();
			}else if(deleteAllClicks == 2){
				deleteAllClicks = 0;
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls follow the activity's own lifecycle calls.
		EventTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		//修改消息中心联系人更新未读数量
		if(MsgCatListFragment.instance!=null){
			MsgCatListFragment.instance.refreshUnreadBadge();
		}
	}

}

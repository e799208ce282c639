/*
 * Lists the latest supply and demand updates from the user's contacts, read from the local
 * ChatDatabase and joined row by row with each contact's stored profile. loadUpdates fills the
 * shared items list and the main adapter; it runs from onCreateOptionsMenu, where the list views
 * are first looked up, and again on each onResume. search refills the same list with rows whose
 * sign or remark contains the typed keyword. The static helpers let listener classes act on an
 * item index through the adapter, and both the home button and the back key start MainActivity.
 */
package com.selnevio.topic.activity.msg;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.EventTracker;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.MsgCatListFragment;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactFull;
import com.selnevio.lib.contact.SupplyDemand;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.utils.adapter.ListingAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class UserUpdateSupplyListActivity extends SherlockActivity{
	ImageView emptyHint;//搜索为空的标志
	TextView searchText;
	private ImageView searchButton;
	ListView listView;
	/**
	 * Item index removed by deleteSelectedItem.
	 */
	int position;
	ChatDatabase database;
	/**
	 * Set by addToLocalContacts from the friend's stored row, and null when that lookup returns no
	 * row.
	 */
	ContactFull selectedContact;
	/**
	 * Built by loadUpdates; the static item helpers act on this adapter and do nothing while it is
	 * null.
	 */
	ListingAdapter adapter;
	ListingAdapter searchAdapter;//快速搜索显示的adapter
	String keyword;
	int userId;
	/**
	 * Local contacts that AppHelper returned for the selected contact's primary phone in
	 * addToLocalContacts.
	 */
	List<TagFilter> matchedContacts;

	private final String TAG = UserUpdateSupplyListActivity.class
			.getSimpleName();
	/**
	 * loadUpdates and search both clear and refill this same list object, and both adapters are
	 * created over it.
	 */
	List<SupplyDemand> items = new ArrayList();
	/**
	 * Holds the update time of the last row read into an item.
	 */
	long updateTime = 0;
	boolean loading = false;
	boolean readFlag = false;//搜索结果条目的已读标记
	
	/**
	 * Static, so it holds the menu item from the most recently created options menu of any
	 * instance.
	 */
	public static MenuItem supplyInfoItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it is in place when the window and action bar
		// are created.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(UserUpdateSupplyListActivity.this);

		setContentView(R.layout.msg_usersupplyupdatelist);

		// 快速搜索
		searchText = (EditText) findViewById(R.id.serch_group_edittext_supply);
		this.searchText.setOnKeyListener(new UserUpdateSupplySearchKeyListener(this));

		// 搜索按钮
		this.searchButton = (ImageView) findViewById(R.id.serch_group_textview_supply);
		this.searchButton.setOnClickListener(new UserUpdateSupplySearchClickListener(this));

		
		ActionBar AB = getSupportActionBar();
		AB.setBackgroundDrawable(UserUpdateSupplyListActivity.this.getBaseContext().getResources()
				.getDrawable(R.drawable.bg_actionbar));
		AB.setDisplayHomeAsUpEnabled(true);
		AB.setTitle(Html.fromHtml("<font color='#ffffff'>" + "最新供求信息"
				+ "</font>"));
		// When UiHelper.setHomeIcon returns false, the action bar's own setIcon sets the same
		// drawable instead.
		if (!UiHelper.setHomeIcon(this, R.drawable.icon_pre)) {
			AB.setIcon(R.drawable.icon_pre);
		}
				
		loading = false;	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.msg_supply_user_updatelist, menu);
		supplyInfoItem = menu.findItem(R.id.msg_supply_info);
		if (database == null) {
			database = ChatDatabase.getInstance(this, "chahaoyou");}
		userId = database.getLoginId();
		
		// The list and empty-hint views are looked up here rather than in onCreate, so they stay
		// null until the options menu is created, and loadUpdates checks for that.
		listView = (ListView) findViewById(R.id.msg_userupdatelist);
		listView.setOnItemLongClickListener(new UserUpdateSupplyListItemLongClickListener(this));
		listView.setOnItemClickListener(new UserUpdateSupplyListItemClickListener(this));
		emptyHint = (ImageView) findViewById(R.id.msg_userupdatelist_emptyhint);
		database = ChatDatabase.getInstance(this, "chahaoyou");
		userId = database.getLoginId();
		loadUpdates();
		return true;
	}
	/**
	 * Rebuilds items from the user's supply and demand rows. It fetches each row's contact fields
	 * by ufid and keeps only rows with flag_remark or flag_sign equal to 1. The row cap applies
	 * before that filter, so fewer than 19 items may result. With items it shows the list and sets
	 * a new adapter; with none it hides the list and shows emptyHint.
	 */
	private void loadUpdates() {
		items.clear();
		Cursor activityCursor;
		int count = 0;
		// onResume can run this before onCreateOptionsMenu has set database, so the database is
		// fetched here together with userId.
		if (database == null) {
			database = ChatDatabase.getInstance(this, "chahaoyou");
			userId = database.getLoginId();
		}
		activityCursor = database
				.querySupplyDemandRaw(userId);
		// Declared outside the loop and reset for each row, so a row whose friend lookup returns
		// no row gets empty values.
		String avatar = "";
		String name = "";
		String company = "";
		String remark = "";
		String sign = "";

		if (activityCursor != null && activityCursor.getCount() > 0) {
			while (activityCursor.moveToNext()) {
				// count rises before the check, so the 20th row stops the loop: with 25 rows, 19
				// are examined.
				count++;
				if (count >= 20)// 最多读取19条记录
					break;
				int groupId = activityCursor.getInt(activityCursor
						.getColumnIndex("gid"));
				avatar = "";
				name = "";
				company = "";
				remark = "";
				sign = "";
				Cursor cursor = database.queryUserFieldByUfid(userId, activityCursor
						.getInt(activityCursor.getColumnIndex("ufid")));
				if (cursor.moveToNext()) {
					avatar = cursor.getString(cursor.getColumnIndex("avatar"));
					name = cursor.getString(cursor.getColumnIndex("name"));
					company = cursor.getString(cursor.getColumnIndex("company"));
					remark = cursor.getString(cursor.getColumnIndex("remark"));
					sign = cursor.getString(cursor.getColumnIndex("sign"));
				}
				// Closed on each pass because a new cursor is opened for each row.
				cursor.close();
				updateTime = activityCursor.getLong(activityCursor
						.getColumnIndex("updatetime"));
				// flag_read, flag_remark and flag_sign are true only when the column holds 1.
				SupplyDemand sdItem = new SupplyDemand(
						this,
						userId,
						activityCursor.getInt(activityCursor
								.getColumnIndex("mid")),
						activityCursor.getInt(activityCursor
								.getColumnIndex("ufid")), groupId,
						activityCursor.getInt(activityCursor
								.getColumnIndex("flag_read")) == 1 ? true
								: false,
						activityCursor.getInt(activityCursor
								.getColumnIndex("flag_remark")) == 1 ? true
								: false,
						activityCursor.getInt(activityCursor
								.getColumnIndex("flag_sign")) == 1 ? true
								: false, updateTime, avatar, name, company,
						remark, sign);
				if (activityCursor.getInt(activityCursor
						.getColumnIndex("flag_remark")) == 1
						|| activityCursor.getInt(activityCursor
								.getColumnIndex("flag_sign")) == 1)
					items.add(sdItem);

			}

		}
		// The cursor is closed after the loop whether or not it had rows.
		if (activityCursor != null) {
			activityCursor.close();
		}
		if (items.size() > 0) {
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
			if (emptyHint != null) {
				emptyHint.setVisibility(View.GONE);
			}
			
			// A new adapter is created on each load.
			adapter = new ListingAdapter(this, items, database, userId);
			if (listView != null) {
				listView.setAdapter(adapter);
			}
			
		} else {
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
			if (emptyHint != null) {
				emptyHint.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Forwards index to adapter.selectItem; nothing happens while adapter is null.
	 */
	static void markAsRead(UserUpdateSupplyListActivity activity, int index) {
		if (activity.adapter != null) {
			activity.adapter.selectItem(index);
		}
	}
	// 按签名或备注快速搜索
	static void search(UserUpdateSupplyListActivity activity) {
		// Empties items before refilling, so the previous entries are dropped even when nothing
		// matches.
		activity.items.clear();
		if (activity.database == null) {
			activity.database = ChatDatabase.getInstance(activity, "chahaoyou");
		}
		Cursor activityCursor = activity.database
				.querySupplyDemandRaw(activity.userId);
		int count = 0;
		String sign = "";
		String remark = "";
		// Same 19-row cap as loadUpdates, but no remark/sign flag filter. The match is a
		// case-sensitive substring test, and an empty keyword matches every row. Rows whose
		// contact lookup returns nothing are skipped.
		while (activityCursor.moveToNext()) {
			count++;
			if (count >= 20)
				break;
			activityCursor.getInt(activityCursor.getColumnIndex("uid"));
			int groupId = activityCursor.getInt(activityCursor
					.getColumnIndex("gid"));
			// The search box text is read again for each row. With keyword ab, a sign or remark of
			// xaby matches, but Ab does not.
			String keyword = activity.searchText.getText().toString();
			activityCursor.getInt(activityCursor.getColumnIndex("ufid"));
			Cursor cursor = activity.database.queryUserFieldByUfid(
					activity.database.getLoginId(), activityCursor
							.getInt(activityCursor.getColumnIndex("ufid")));
			boolean hasRow = cursor.moveToNext();
			if (hasRow) {
				sign = cursor.getString(cursor.getColumnIndex("sign"));
				remark = cursor.getString(cursor.getColumnIndex("remark"));
			}
			if (hasRow && ((sign != null && sign.contains(keyword)) || (remark != null && remark.contains(keyword)))) {
				String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String company = cursor.getString(cursor.getColumnIndex("company"));
				String contactRemark = cursor.getString(cursor.getColumnIndex("remark"));
				String contactSign = cursor.getString(cursor.getColumnIndex("sign"));
				activity.updateTime = activityCursor.getLong(activityCursor
						.getColumnIndex("updatetime"));
				// Any nonzero flag_read counts as read here, and the shorter SupplyDemand
				// constructor is used without the remark and sign flags.
				if (activityCursor.getInt(activityCursor
						.getColumnIndex("flag_read")) == 0) {
					activity.readFlag = false;
				} else {
					activity.readFlag = true;
				}
				SupplyDemand sdItem = new SupplyDemand(
						activity,
						activity.database.getLoginId(),
						activityCursor.getInt(activityCursor
								.getColumnIndex("mid")),
						activityCursor.getInt(activityCursor
								.getColumnIndex("ufid")), groupId,
						activity.readFlag, activity.updateTime, avatar, name,
						company, contactRemark, contactSign);
				activity.items.add(sdItem);
			}
			// Closed for matching and non-matching rows alike.
			cursor.close();
		}
		activityCursor.close();
		// Unlike loadUpdates, this touches listView and emptyHint without null checks, so
		// onCreateOptionsMenu must have run first. Results get their own searchAdapter, while the
		// index helpers keep using adapter.
		if (activity.items.size() > 0) {
			activity.listView.setVisibility(View.VISIBLE);
			activity.emptyHint.setVisibility(View.GONE);
			activity.searchAdapter = new ListingAdapter(activity, activity.items,
					activity.database, activity.userId);
			activity.listView.setAdapter(activity.searchAdapter);
		} else {
			activity.listView.setVisibility(View.GONE);
			activity.emptyHint.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Forwards index to adapter.selectUpTo when an adapter exists.
	 */
	static void markAllBeforeAsRead(UserUpdateSupplyListActivity activity, int index) {
		if (activity.adapter != null) {
			activity.adapter.selectUpTo(index);
		}
	}
	// 清空当前列表
	final void clearList() {
		// The adapter is told of the change so the list view redraws with no rows.
		items.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	static void startLoading(UserUpdateSupplyListActivity activity) {
		activity.loading = true;
	}
	static void updateItem(UserUpdateSupplyListActivity activity, int index) {
		if (activity.adapter != null) {
			activity.adapter.selectItemInGroup(index);
		}
	}
	/**
	 * After the adapter removes index, an empty items list hides the list and shows emptyHint,
	 * which needs both views looked up already.
	 */
	static void removeItem(UserUpdateSupplyListActivity activity, int index) {
		if (activity.adapter != null) {
			activity.adapter.removeItem(index);
		}
		if (activity.items.size() == 0) {
			activity.listView.setVisibility(View.GONE);
			activity.emptyHint.setVisibility(View.VISIBLE);
		}
	}
	// 将该条目的联系人加入本地通讯录，本地已有同名联系人时提示合并
	static void addToLocalContacts(UserUpdateSupplyListActivity activity, int index) {
		if (activity.adapter != null) {
			activity.adapter.selectItem(index);
		}
		// items.get throws for an index outside the list, so callers must pass a current position.
		int friendId = activity.items.get(index).getUserId();
		Cursor cursor = activity.database.queryUserFieldByUfid(activity.userId, friendId);
		activity.selectedContact = null;
		if (cursor.moveToNext()) {
			activity.selectedContact = new ContactFull(friendId, 0, 0,
					cursor.getString(cursor.getColumnIndex("name")), null, null,
					CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_1"))),
					CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_2"))),
					CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_3"))),
					CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_4"))),
					cursor.getString(cursor.getColumnIndex("email")), null, null, null, null, null,
					null, null, null, null, null, null, null, null, null, null, null, null, null,
					null, null, null, null, null, false, false, null,
					cursor.getInt(cursor.getColumnIndex("flag_admin")) == 1, 0.0F);
		}
		cursor.close();
		// When the friend lookup returns no row, selectedContact is null and nothing is added.
		if (activity.selectedContact != null) {
			activity.matchedContacts = AppHelper.queryContactsByName(activity,
					activity.selectedContact.primaryPhone);
			int size = activity.matchedContacts.size();
			if (size != 0) {
				boolean found = false;
				// found ends true if any one local contact passes all four tag checks; the loop
				// does not stop at the first.
				for (int i = 0; i < size; i++) {
					TagFilter localContact = activity.matchedContacts.get(i);
					if (localContact.isIncludedTag(activity.selectedContact.getInnerPosition())
							&& localContact.isIncludedTag(activity.selectedContact.getCompanyName())
							&& localContact.isIncludedTag(activity.selectedContact.getDepartName())
							&& localContact.isExcludedTag(activity.selectedContact.avatarUrl)) {
						found = true;
					}
				}
				if (!found) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("本地已有【" + activity.selectedContact.primaryPhone
							+ "】，点击合并");
					int count = activity.matchedContacts.size();
					List names = new ArrayList();
					for (int i = 0; i < count; i++) {
						TagFilter localContact = activity.matchedContacts.get(i);
						// Each local entry shows as subtitle, colon, then default text. The extra
						// last entry, at index count, creates a new contact, so 2 matches give a
						// 3-entry dialog.
						names.add(new StringBuilder(String.valueOf(localContact.getSubtitle()))
								.append(": ").append(localContact.getDefaultText()).toString());
					}
					names.add("创建新的联系人");
					// toArray gets an array one shorter than names, so Java allocates a new array
					// of the right size and keeps every entry.
					builder.setItems((String[]) names.toArray(new String[count]),
							new UserUpdateSupplyListShareDialogListener(activity));
					builder.create().show();
					return;
				}
				Toast.makeText(activity, "您的本地通讯录已有该联系人",
						Toast.LENGTH_LONG).show();
				return;
			}
			// Reached only when no local contact was returned for the phone;
			// AppConfig.organization is passed along with the contact fields.
			AppHelper.insertContact(activity, activity.selectedContact.primaryPhone,
					activity.selectedContact.getInnerPosition(),
					activity.selectedContact.getCompanyName(),
					activity.selectedContact.getDepartName(),
					activity.selectedContact.avatarUrl, AppConfig.organization);
		}
	}
	/**
	 * Removes the item at the position field and, when items becomes empty, swaps the list for
	 * emptyHint.
	 */
	static void deleteSelectedItem(UserUpdateSupplyListActivity activity) {
		if (activity.adapter != null) {
			activity.adapter.removeItem(activity.position);
		}
		if (activity.items.size() == 0) {
			activity.listView.setVisibility(View.GONE);
			activity.emptyHint.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case android.R.id.home:
			backToMain();
			break;

		case R.id.msg_supply_info:
			intent = new Intent(
					UserUpdateSupplyListActivity.this, Msg_supply_info.class);
			// 添加可以在不同context中切换的标志
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);				
			overridePendingTransition(
					R.anim.pushin_fromright, R.anim.pushout_toleft);
			
			break;
		default:
			break;
		}
		// super is called for every item, including the two handled here.
		return super.onOptionsItemSelected(item);
	}
	//监测返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backToMain starts MainActivity, and the default back-key handling still runs through
		// super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {     
			backToMain();
		} 
		return super.onKeyDown(keyCode, event);
	}
	private void backToMain()
	{
		// Starts MainActivity with a plain intent and plays the slide-to-right animation; this
		// activity is not finished here.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.pushin_fromleft,
				R.anim.pushout_toright);		
		
	}	
	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list on every resume, replacing adapter each time.
		loadUpdates();
		EventTracker.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// After this screen stops, refreshes the unread badge on the static fragment instance when
		// one exists.
		if (MsgCatListFragment.instance != null) {
			MsgCatListFragment.instance.refreshUnreadBadge();
		}
	}
}

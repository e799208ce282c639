/*
 * Runs the app's main screen: a sliding-menu activity with four action-bar tabs backed by a
 * ViewPager, a side list of organizations and groups, and a contacts area that switches between a
 * flat name list with an alphabet bar and an expandable sectioned list. onCreate builds the tabs
 * and pager, then initChatData opens the chat database and creates the contacts loader, and
 * initGroupList decides how the side list gets filled. Most shared state is static (chatDb,
 * loginId, groupAdapter, sortKey, contacts, letters, childLists, headerLists, the list views), so
 * loaders fill those lists through contactsLoader and the show methods bind them to views.
 * Background work runs as Runnable fields started on new threads, and progress comes back as
 * numbered messages to handler. initChatData must run before anything that touches chatDb or
 * contactsLoader, and groupAdapter must be set before openGroup or the load methods read its type
 * and id.
 */
package com.selnevio.ew.activity.contacts.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.baidu.location.LocationClient;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.DesktopActivity;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.ew.activity.fragment.ChatListFragment;
import com.selnevio.ew.activity.fragment.MsgCatListFragment;
import com.selnevio.ew.activity.fragment.MsgCatListFragment2;
import com.selnevio.ew.activity.fragment.PeopleListFragment;
import com.selnevio.ew.activity.fragment.SettingsFragment;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ChatItem;
import com.selnevio.lib.contact.TransitionAnim;
import com.selnevio.lib.utils.adapter.ChatListAdapter;
import com.selnevio.lib.utils.adapter.ExpandableContactAdapter;
import com.selnevio.lib.utils.adapter.SelectableListAdapter;
import com.selnevio.lib.utils.adapter.StringListAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.ContactsListLoader;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.MyExpandListView;
import com.selnevio.lib.view.QuickAlphabetBar;
import com.selnevio.lib.view.SegmentBar;
import com.selnevio.lib.view.XListViewTopicUpDown;
import com.selnevio.topic.PeopleListAdapter;
import com.selnevio.topic.TreeListAdapter;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 程序的主界面，使用tab展示
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class MainActivity extends SlidingFragmentActivity {
	// Action-bar button showing the open group's name; reassigned each time onCreateOptionsMenu
	// inflates a tab-0 menu, and used as the anchor of the sort-option popup.
	static Button groupNameButton;
	public static AlertDialog accountDialog;
	// Set near the end of onCreate, so it stays null while onCreate is still running.
	public static MainActivity instance;
	// Badge views returned by UiHelper when the chat and notice tabs are added in onCreate; until
	// then they are null, which the two badge update methods check for.
	public static TextView noticeBadge;
	public static TextView chatBadge;
	// Last unread counts read by updateNoticeBadge and updateChatBadge.
	private static int unreadNoticeCount;
	private static int unreadChatCount;
	// Chat-tab segment selection, 0 for the conversation list and 1 for the group list;
	// onCreateOptionsMenu derives it from ExitApplication.chatListType, and onResume uses it to
	// choose showChatTab or showGroupTab.
	public static int selectedNav = 0;
	public static boolean showNoticeBadge = true;
	public static boolean showChatBadge = true;
	// When true, the home button no longer toggles the sliding menu.
	public static boolean navBlocked = false;
	// Checked in onResume while tab 0 is showing: it clears the saved last group and shows the
	// exit dialog, which resets this flag.
	public static boolean pendingExit = false;
	public static boolean pendingPopup = false;
	// Opened in initChatData and shared with other classes through this static field.
	public static ChatDatabase chatDb;
	// Cached user id; onResume compares it with chatDb.getLoginId() to detect a login as a
	// different user.
	public static int loginId;
	// Side-list entries built by setGroupAdapter; onCreateOptionsMenu reads the entry at the
	// adapter's selected position for the title.
	public static List groupItems;
	// Its getTypeId picks the open path in openGroup (2 and 3 are handled, other values open
	// nothing) and getSubId is the group id passed to every per-group query.
	public static ChatListAdapter groupAdapter;
	public static XListViewTopicUpDown listView;
	// Flat list and its index letters, filled from contactsLoader after a name-sorted load.
	public static List contacts;
	public static List letters;
	public static PeopleListAdapter peopleAdapter;
	public static MyExpandListView expandListView;
	// Per-section child lists and section headers for the expandable list, filled by loadGroupData
	// and loadSortedContacts.
	public static List childLists;
	public static List headerLists;
	public static ViewPager viewPager;
	// Set by onResume when a different user is found logged in.
	public static boolean reloginPending;
	public static ContactsListLoader contactsLoader;
	public static QuickAlphabetBar alphabetBar; // 拼音检索
	// groupOrderPrefs maps a group id, as a string, to the sort key saved for that group;
	// openGroup reads it and onKeyDown writes it on exit.
	public static SharedPreferences adminPrefs,groupOrderPrefs;
	public static ExpandableContactAdapter expandableAdapter;
	public static RelativeLayout badgeLayout;
	public static ImageView badgeImage;
	public static TreeListAdapter treeAdapter = null;
	public static ListView treeListView = null;
	// "name" selects the flat list with the alphabet bar, "groupby" is used for public groups and
	// makes loadGroupData do nothing, and any other value is a user-field column that sections the
	// list.
	public static String sortKey = "name";
	// Order of the open group as last chosen; saved under the group id when the app exits through
	// onKeyDown.
	public static String groupByValue = ""; // 默认分组，无分组
	public static int currentGroupFlag;
	public static String currentGroupName;

	// Section count copied from contactsLoader after every load.
	public static int sectionCount = 0;// 记录索引分区的数量
	public static boolean unusedFlagA = false;
	public static boolean unusedFlagB = false;

	private SegmentBar segmentBar;
	ProgressDialog loadingDialog;
	List joinedGroups;
	List kickedGroups;
	int pendingCount;
	AlertDialog banDialog;
	String permissionError;
	ProgressBar refreshProgress;
	ImageView refreshButton;
	AlertDialog newGroupDialog;
	AlertDialog networkDialog;
	AlertDialog carrierDialog;
	ProgressDialog syncDialog;
	ProgressDialog contactLoadDialog;
	boolean pendingRetry;
	String unusedStringB;
	List groupMenuItems;
	List recentMenuItems;
	PopupWindow groupMenuPopup;
	PopupWindow recentMenuPopup;
	SelectableListAdapter groupOptionAdapter;
	StringListAdapter recentOptionAdapter;
	ImageButton findPeopleButton;
	/**
	 * 定位相关
	 */
	LocationClient locationClient;
	ListView groupListView;
	boolean groupLoaded;
	String updateContent;
	AlertDialog updateDialog;
	List cachedList;
	private final String logTag = "MainActivity";
	public static Context appContext;
	ChatListFragment chatFragment = null;

	MsgCatListFragment2 msgCatFragment2 = null;
	MsgCatListFragment msgCatFragment = null;

	SettingsFragment settingsFragment = null;
	PeopleListFragment peopleFragment = null;
	private ImageButton searchButton;
	PopupWindow passwordPopup;
	EditText newPasswordEdit;
	LinearLayout passwordErrorLayout;
	TextView passwordErrorText;
	String newPassword;
	ProgressDialog waitDialog;
	AlertDialog permissionDialog;
	int defaultPage = 0;
	private SharedPreferences serviceInfoPrefs;

	/**
	 * 引导页相关
	 */
	private boolean showGuide = false;
	// Set to true once onCreate finishes its guide check.
	private boolean guideShown = false;
	int lastGroupId = -1;
	boolean updatingGroups = false;
	boolean reloading = false;
	int pageIndex = 0;
	String pendingName = null;
	String pendingSign = null;
	String pendingKey = null;
	int targetGroupId = 0;
	boolean showLastDivider = false;
	int unusedIndex = 0;
	// initChatData sets this to the current time, so a back press within two seconds of that
	// moment goes straight to the exit path instead of showing the toast first.
	private long lastBackPress = 0;
	// True until startFirstLoginSync; while true, openGroup sends message 40 before loading, and
	// onResume sets it back to true after a relogin.
	boolean firstLaunch = true;
	int unusedCode = 0;
	boolean unusedEnabled = false;
	// Records which branch initGroupList took: 1 starts the first-login sync, 2 fetches the group
	// list, 3 reopens the last group and 4 means no saved group; onCreate skips its password-check
	// sync when this is 1.
	int groupStep = 0;
	public static boolean isRefreshing = false; // 下拉刷新进行中
	public static boolean isMenuOpen = false;
	public static boolean groupChanged = false;
	public static boolean hasNewVersion = false;
	public static String fileNameSuffix = ""; // 裁剪头像文件名的后缀
	static TabChangeListener tabChangeListener;
	boolean manualRefresh = false; // 手动刷新组织列表，刷新后保留当前组织
	int tokenRetryCount = 0;
	boolean groupListChanged = false;
	int groupListGuideState = 0;
	boolean groupListGuidePending = false;
	boolean showingAllContacts = false;
	String updateUrl;
	boolean updatePromptPending = false;
	String passwordErrorMessage;
	LinearLayout loadingLayout;
	/**
	 * 多级分组（树形列表）设置，由 GroupConfigLoader 读取
	 */
	String treeGroupBy1;
	String treeGroupBy2;
	String treeGroupBy3;
	// Number of tree grouping levels in use, alongside the three group-by fields above.
	int treeGroupLevel = 0;
	boolean treeListViewVisible = false;

	// onCreate implements this as a lambda that moves viewPager to the given page.
	interface TabChangeListener {
		void onTabChanged(int position);
	}

	// Message what-values sent to handler; some calls also send literal codes such as 40.
	private final int messageCode1 = 1;

	private final int messageCode2 = 2;

	private final int messageCode3 = 3;

	private final int messageCode4 = 4;

	private final int messageCode5 = 5;

	private final int messageCode6 = 6;
	private final int messageCode7 = 7;
	private final int messageCode8 = 8;
	private final int messageCode9 = 9;
	private final int messageCode10 = 10;
	private final int messageCode11 = 11;
	private final int messageCode12 = 12;
	private final int messageCode13 = 13;
	private final int messageCode14 = 14;
	private final int messageCode15 = 15;
	private final int messageCode16 = 16;
	private final int messageCode17 = 17;
	private final int messageCode18 = 18;
	private final int messageCode19 = 19;
	private final int messageCode20 = 20;
	private final int messageCode21 = 21;
	private final int messageCode22 = 22;
	private final int messageCode24 = 24;
	private final int messageCode50 = 50;
	// Cleared by loadSortedContacts after a fresh sectioned load.
	boolean contactsDirty = false; // 通讯录内容变化

	// List returned by chatDb.getPendingList; when it is non-null and userFieldReset is 0,
	// initChatData starts FieldUpgradeTask.
	ArrayList fieldNames = null;
	private MainPagerAdapter pagerAdapter = null;

	ImageButton addGroupButton = null;

	// One listener instance serves all four action-bar tabs.
	final private ActionBar.TabListener tabListener = new MainTabListener(this);

	/**
	 * 本地通讯录数量明显多于组织成员时显示导入提示
	 */
	void showImportGuide() {
		// Worked example: 13 local contacts against 8 members plus 2 admins gives 13 / 10 = 1.3,
		// which reaches the threshold and shows the card. The division is done in double, so zero
		// members and admins give Infinity (shown) when local contacts exist, and NaN (not shown)
		// when there are none.
		int groupId = groupAdapter.getSubId();
		int localCount = chatDb.getLocalContactCursor(loginId, groupId).getCount();
		int adminCount = chatDb.queryAdmins(loginId, groupId).getCount();
		if ((double) localCount
				/ (chatDb.queryGroupMembers(loginId, groupId).getCount() + adminCount) >= 1.3) {
			// Both badge views are static and may not have been set, so each one is checked on its
			// own.
			if (badgeLayout != null) {
				badgeLayout.setVisibility(View.VISIBLE);
				badgeLayout.setOnClickListener(new FindLostPeopleClickListener(this));
			}
			if (badgeImage != null) {
				badgeImage.setOnClickListener(new HideCardClickListener(this));
			}
		}
	}

	void showGroupOptions() {
		// Lists groupMenuItems, the sort options that openGroup loads, in a popup under the
		// group-name button.
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.main_options, null);
		groupOptionAdapter = UiHelper.createOptionListAdapter(this, view,
				new SortOptionClickListener(this), groupMenuItems);
		// The empty BitmapDrawable gives the PopupWindow a background, which older Android
		// versions need before a touch outside or the back key can dismiss it.
		groupMenuPopup = UiHelper.showPopupWindow(view, new BitmapDrawable(), groupNameButton);
	}

	void showNetworkErrorDialog() {
		// Builds a new dialog on every call and overwrites networkDialog; the two buttons are
		// handled by separate listener classes.
		networkDialog = new AlertDialog.Builder(this).setTitle("网络连接失败")
				.setMessage("网络连接超时，请检查网络")
				.setPositiveButton("重新连接", new ContactsLoadClickListener(this))
				.setNegativeButton("设置网络", new OpenWirelessSettingsListener(this)).create();
		// Not cancelable, so only the buttons or backKeyListener close it; the key listener is
		// attached after show.
		networkDialog.setCancelable(false);
		networkDialog.show();
		networkDialog.setOnKeyListener(backKeyListener);
	}

	void showAccountCancelledDialog() {
		// The null check keeps repeated calls from stacking dialogs; nothing in this class resets
		// banDialog, so it is built at most once per activity.
		if (banDialog == null) {
			banDialog = new AlertDialog.Builder(this).setTitle("您的账号已被注销")
					.setMessage("对不起，您的帐户已经被管理员注销，请重新注册或联系管理员")
					.setPositiveButton("确定", new ConfirmDialogClickListener(this)).create();
			banDialog.setCancelable(false);
			banDialog.show();
		}
	}

	void showUpdateDialog() {
		// updateContent must be filled before this call; the dismiss listener is attached after
		// show, and each call replaces updateDialog.
		updateDialog = new AlertDialog.Builder(this).setTitle("检测到新版本")
				.setMessage("更新内容：\n" + updateContent)
				.setPositiveButton("下载新版本", new DialogClickListener(this))
				.setNegativeButton("以后再说", new DialogClickListener(this)).create();
		updateDialog.show();
		updateDialog.setOnDismissListener(new DismissListener(this));
	}

	void showSetPasswordPopup() {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_setpw, null);
		TextView hintText = (TextView) view.findViewById(R.id.peoplelist_setpw_hint);
		// With a known user name the hint greets the user by name through Html.fromHtml; otherwise
		// a plain hint is shown.
		if (!StringUtils.isEmpty(AppConstants.userName)) {
			hintText.setText(Html.fromHtml("<font color=\"@drawable/default_green\">" + AppConstants.userName
					+ "</font>您好， 为了保护您的隐私， 请先设置登录密码"));
		} else {
			hintText.setText("您好，您还没有设置密码，为了保护您的隐私，请先设置登录密码");
		}
		// The edit field and error views are kept in fields so other code, such as the submit
		// listener and the handler, can read the input and show errors.
		newPasswordEdit = (EditText) view.findViewById(R.id.peoplelist_newpw);
		TextView submitText = (TextView) view.findViewById(R.id.peoplelist_setpw_submit);
		passwordErrorLayout = (LinearLayout) view.findViewById(R.id.peoplelist_setpw_error);
		passwordErrorText = (TextView) view.findViewById(R.id.peoplelist_setpw_errorinfo);
		TextView topBar = (TextView) view.findViewById(R.id.peoplelist_setpw_topbar);
		if (!StringUtils.isEmpty(AppConstants.userName)) {
			topBar.setText("账号：" + AppConstants.userName);
		} else {
			topBar.setText("设置密码");
		}
		submitText.setOnClickListener(new SubmitClickListener(this));
		// Focusable so the EditText can take keyboard input; outside touches do not close it, and
		// it is centered over the main layout.
		passwordPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		passwordPopup.setFocusable(true);
		passwordPopup.setOutsideTouchable(false);
		passwordPopup.update();
		passwordPopup.showAtLocation(findViewById(R.id.main_parent), Gravity.CENTER, 0, 0);
	}

	/**
	 * 打开当前选中的组织或公共群组，并按保存的分组方式加载成员
	 */
	void openGroup() {
		// Sent on every open until startFirstLoginSync clears firstLaunch.
		if (firstLaunch) {
			handler.sendEmptyMessage(40);
		}
		// Type 2 path: builds the sort options and the fixed three-item find-people menu, then
		// loads members in the saved or configured order.
		if (groupAdapter.getTypeId() == 2) {
			EventTracker.onEvent(this, "event_open_group");
			int type = groupAdapter.getTypeId();
			int groupId = groupAdapter.getSubId();
			if (type == 2) {
				Cursor cursor = chatDb.queryGroupDetails(loginId, groupId);
				// Fills the sort options from the group's detail row; groupMenuItems then drives
				// the sort popup and the group-name button background.
				contactsLoader.loadSortOptions(cursor, false, groupId, this);
				groupMenuItems = contactsLoader.getSortOptions();
				List list = new ArrayList();
				list.add("本组群发短信");
				list.add("收集通讯录");
				list.add("创建沟通群组");
				recentMenuItems = list;
			}
			// Without local data, only message 21 is sent and nothing is loaded.
			if (chatDb.hasData(loginId, groupAdapter.getSubId())) {
				String msg = "打开组织" + groupAdapter.getSubId() + "，有数据";
				// The saved order for this group id; an empty string means none has been saved
				// yet.
				String order = groupOrderPrefs.getString(String.valueOf(groupAdapter.getSubId()), "");
				groupByValue = order;
				// No saved order: the group's groupby1 column decides. Example with group sort on:
				// groupby1 "dept" sets sortKey to "dept", saves it and loads sections; "" or
				// "name" saves "name" and loads the flat list. If the detail cursor has no row,
				// nothing is loaded and no message is sent.
				if (order.equals("")) {
					Cursor cursor = chatDb.queryGroupDetails(chatDb.getLoginId(), groupAdapter.getSubId());
					if (cursor.moveToNext()) {
						String groupBy = cursor.getString(cursor.getColumnIndex("groupby1"));
						if (!groupBy.equals("")) {
							groupByValue = groupBy;
						} else {
							groupByValue = "name";
						}
						// With group sorting on, a groupby1 other than "name" or empty uses that
						// field as a sectioned sort. "name" or an empty value opens the name list.
						if (AppConfig.groupSortEnabled) {
							if (!groupBy.equals("name") && !groupBy.equals("")) {
								sortKey = groupBy;
								SharedPreferences.Editor editor = groupOrderPrefs.edit();
								editor.putString(String.valueOf(groupAdapter.getSubId()), sortKey);
								editor.commit();
								loadGroupData();
								handler.sendEmptyMessage(messageCode4);
							}
							if (groupBy.equals("name") || groupBy.equals("")) {
								sortKey = "name";
								SharedPreferences.Editor editor = groupOrderPrefs.edit();
								editor.putString(String.valueOf(groupAdapter.getSubId()), sortKey);
								editor.commit();
								loadContactCursors(chatDb.queryAdmins(chatDb.getLoginId(), groupAdapter.getSubId()),
										chatDb.queryGroupMembers(chatDb.getLoginId(), groupAdapter.getSubId()));
								handler.sendEmptyMessage(messageCode4);
							}
						} else {
							sortKey = "name";
							SharedPreferences.Editor editor = groupOrderPrefs.edit();
							editor.putString(String.valueOf(groupAdapter.getSubId()), sortKey);
							editor.commit();
							loadContactCursors(chatDb.queryAdmins(chatDb.getLoginId(), groupAdapter.getSubId()),
									chatDb.queryGroupMembers(chatDb.getLoginId(), groupAdapter.getSubId()));
							handler.sendEmptyMessage(messageCode4);
						}
					}
					// The order string is still empty here, so the two checks below are skipped
					// and the group is not loaded twice.
					cursor.close();
				}
				// A saved non-name order loads sections by that column, while a saved "name" loads
				// the flat list.
				if (!order.equals("") && !order.equals("name")) {
					sortKey = order;
					loadGroupData();
					handler.sendEmptyMessage(messageCode4);
				}
				if (order.equals("name")) {
					sortKey = "name";
					loadContactCursors(chatDb.queryAdmins(chatDb.getLoginId(), groupAdapter.getSubId()),
							chatDb.queryGroupMembers(chatDb.getLoginId(), groupAdapter.getSubId()));
					handler.sendEmptyMessage(messageCode4);
				}
			} else {
				String msg = "打开组织" + groupAdapter.getSubId() + "，无数据";
				handler.sendEmptyMessage(messageCode21);
			}
		} else if (groupAdapter.getTypeId() == 3) {
			EventTracker.onEvent(this, "event_open_publicgroup");
			int groupId = groupAdapter.getSubId();
			sortKey = "groupby";
			if (chatDb.isPageDataLoaded(loginId, groupId)) {
				loadSortedContacts(chatDb.queryGroupedFields(loginId, groupId));
				handler.sendEmptyMessage(messageCode4);
			} else {
				handler.sendEmptyMessage(messageCode22);
			}
		}
	}

	void showRecentOptions() {
		// Shows recentMenuItems, the three actions set by openGroup, in a popup anchored to the
		// find-people button.
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.main_options, null);
		recentOptionAdapter = UiHelper.createSelectOptionAdapter(this, view,
				new MenuItemClickListener(this), recentMenuItems);
		recentMenuPopup = UiHelper.showPopupWindow(view, new BitmapDrawable(), findPeopleButton);
	}

	/**
	 * 把“未填”项移到列表末尾
	 */
	static ArrayList moveUnfilledToEnd(Iterator iterator) {
		// Example: A, 未填, B, 未填 becomes A, B, 未填, so several 未填 entries collapse into a single
		// entry at the end. Items are cast to String and compared with equals, so a null or
		// non-String item throws.
		ArrayList list = new ArrayList();
		boolean hasUnfilled = false;
		while (iterator.hasNext()) {
			String item = (String) iterator.next();
			if (item.equals("未填")) {
				hasUnfilled = true;
				continue;
			}
			list.add(item);
		}
		if (hasUnfilled) {
			list.add("未填");
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	void setGroupAdapter(int type, int groupId) {
		// Builds the side list from group names first and page groups second, marking the entry
		// given by type and groupId as selected.
		contactsLoader.loadGroupEntries(loginId,
				chatDb.queryGroupNames(loginId), type, groupId);
		contactsLoader.loadPhoneEntries(chatDb.queryPageGroups(loginId), type, groupId);
		groupItems = contactsLoader.getGroupItems();
		groupAdapter = new ChatListAdapter(this, groupItems, type, groupId);
		groupListView.setAdapter(groupAdapter);
		// When the two loaders produce exactly two items, both list flags for this login are set
		// to 0 in the database.
		if (groupItems.size() == 2) {
			chatDb.setIntField(loginId, "hasgrouplist", 0);
			chatDb.setIntField(loginId, "haspgrouplist", 0);
		}
		// Message 10 is sent after every rebuild, including the one that onResume triggers.
		handler.sendEmptyMessage(messageCode10);
	}

	static void loadPublicContacts(Cursor cursor) {
		// Replaces contacts with the friend list and clears letters; sectionCount is not updated
		// here.
		contactsLoader.loadFriendList(loginId, cursor);
		contacts = contactsLoader.getContacts();
		letters = new ArrayList();
	}

	public static void loadContactCursors(Cursor admins, Cursor members) {
		// A hidden flag of 1 for the open group turns on resorting; the current sortKey and the
		// global list option are passed through, so groupAdapter must already be set.
		contactsLoader.loadAdminAndMembers(admins, members,
				chatDb.getHiddenFlag(chatDb.getLoginId(),
						groupAdapter.getSubId()) == 1,
				sortKey, ExitApplication.listOption);
		contacts = contactsLoader.getContacts();
		letters = contactsLoader.getLetters();
		sectionCount = contactsLoader.getCount();
	}

	void setupAlphabetBar(PeopleListAdapter adapter) {

		// Group id 0 hides the bar; otherwise the bar is looked up again, attached to the shared
		// listView and given the adapter's letter positions.
		if (groupAdapter.getSubId() != 0) {

			alphabetBar = (QuickAlphabetBar) findViewById(R.id.peoplelist_alphabetbar);
			if (alphabetBar != null) {
				alphabetBar.setup(this, R.id.peoplelist_fastposition);
				alphabetBar.setListView(listView);
				alphabetBar.setVisibility(View.VISIBLE);
				alphabetBar.setLetterPositions(adapter.getNamePositions());
			}
		} else {
			if (alphabetBar != null) {
				alphabetBar.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 将单聊的未读消息和群组的未读消息合并的数量
	 * 
	 * @param db
	 */
	public static void updateChatBadge(final ChatDatabase db) {

		if (chatBadge != null) {
			// Example: 25 unread shows "┅", 7 shows "7", and 0 hides the badge; when showChatBadge
			// is false the badge is made visible and then hidden again at the end.
			unreadChatCount = db.getUnreadChatCount(loginId);

			if (unreadChatCount > 0) {
				chatBadge.setVisibility(View.VISIBLE);
			} else {
				chatBadge.setVisibility(View.GONE);
			}

			if (showChatBadge) {
				if (unreadChatCount > 20) {
					chatBadge.setText("┅");
					return;
				}

				if (unreadChatCount > 0 && unreadChatCount <= 20) {
					chatBadge.setText(unreadChatCount + "");
					return;
				}
			}
			chatBadge.setVisibility(View.GONE);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		// Returns false for a null context or when there is no active network; otherwise it
		// reports that network's availability.
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	void loadSortedContacts(Cursor cursor) {
		// Used for type 3 groups: sectioned members come first, then members without a value in
		// the grouping field are loaded through the second call.
		contactsLoader.loadSortedMembers(cursor, 3, false, sortKey,
				ExitApplication.listOption, false, groupAdapter.getSubId());

		contactsLoader
				.loadUnsectionedMembers(
						chatDb.queryUngroupedFields(loginId,
								groupAdapter.getSubId()), 3, false, sortKey,
						ExitApplication.listOption, false, groupAdapter.getSubId());

		contactsDirty = false;
		childLists = contactsLoader.getChildLists();
		headerLists = contactsLoader.getHeaders();
		sectionCount = contactsLoader.getCount();
	}

	public static void updateNoticeBadge(final ChatDatabase db) {
		if (noticeBadge != null) {
			// Same limits as the chat badge: above 20 shows "┅", 1 to 20 shows the number, and
			// otherwise the badge is hidden. The message-category fragment is refreshed whenever
			// the badge view exists.
			unreadNoticeCount = db.getUnreadActivityCount(loginId);

			if (showNoticeBadge && unreadNoticeCount > 0) {
				if (unreadNoticeCount > 20) {
					noticeBadge.setText("┅");
				} else {
					noticeBadge.setText(unreadNoticeCount + "");
				}
				noticeBadge.setVisibility(View.VISIBLE);
			} else {
				noticeBadge.setVisibility(View.GONE);
			}
			if (MsgCatListFragment.instance != null) {
				MsgCatListFragment.instance.refresh();
			}

		}
	}

	void showReconnectDialog() {
		// Same text as showNetworkErrorDialog, but the retry button uses a different listener; it
		// also replaces networkDialog.
		networkDialog = new AlertDialog.Builder(this).setTitle("网络连接失败")
				.setMessage("网络连接超时，请检查网络。")
				.setPositiveButton("重新连接", new DialogShowListener(this))
				.setNegativeButton("设置网络", new OpenWirelessSettingsListener(this)).create();
		networkDialog.setCancelable(false);
		networkDialog.show();
		networkDialog.setOnKeyListener(backKeyListener);
	}

	void showCarrierErrorDialog() {
		// Unlike the other network dialogs this one stays cancelable and has no back-key listener.
		carrierDialog = new AlertDialog.Builder(this).setTitle("网络连接失败")
				.setMessage("运营商网络连接不稳定，请稍候重试。")
				.setPositiveButton("确定", new RefreshOnDismissListener(this)).create();
		carrierDialog.show();
	}

	/**
	 * 
	 * @Title: showChatTab
	 * @Description: 显示会话录列表的时候
	 * @return void 返回类型
	 */
	final void showChatTab() {

		// segmentBar is only set when the chat tab's menu is built, and ChatListFragment.instance
		// must exist; draft chats are loaded before the adapter is updated and notified.
		ExitApplication.chatListType = 1;
		segmentBar.setBadgeVisibility(0, View.VISIBLE);
		segmentBar.setBadgeVisibility(1, View.GONE);
		if (addGroupButton != null) {

			addGroupButton.setVisibility(View.INVISIBLE);

		}
		ChatListFragment.instance.loadDraftChats();
		ChatListFragment.instance.updateAdapter();
		ChatListFragment.instance.adapter
				.notifyDataSetChanged();
	}

	/**
	 * 校验新密码：不能为空且至少6位
	 */
	boolean checkPassword(String password) {
		// Example: "" sends message 15 and "12345" sends message 16, both returning false;
		// "123456" returns true without sending anything.
		boolean valid = false;
		if (StringUtils.isEmpty(password)) {
			handler.sendEmptyMessage(messageCode15);
		} else if (password.length() < 6) {
			handler.sendEmptyMessage(messageCode16);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 
	 * @Title: showGroupTab
	 * @Description: 显示群组列表的时候
	 * @return void 返回类型
	 */
	final void showGroupTab() {

		// Unlike showChatTab, this uses addGroupButton without a null check, so it may only run
		// after the chat tab's menu has set that button.
		ExitApplication.chatListType = 2;
		segmentBar.setBadgeVisibility(1, View.VISIBLE);
		segmentBar.setBadgeVisibility(0, View.GONE);
		addGroupButton.setVisibility(View.VISIBLE);
		ChatListFragment.instance.loadChats();
		ChatListFragment.instance.updateAdapter();
		ChatListFragment.instance.adapter
				.notifyDataSetChanged();
	}

	private void initChatData() {

		// Locks the orientation and resets the back-press clock on every call, including the
		// relogin call from onResume.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		lastBackPress = System.currentTimeMillis();
		String tableName = "chahaoyou";
		chatDb = ChatDatabase.getInstance(this, tableName);
		// The login id is cached here; onResume detects a user change against this value.
		loginId = chatDb.getLoginId();

		if (chatDb.userbaseFlagsAdded) {
			updatingGroups = false;
			new Thread(userFieldRunnable).start();
		}

		fieldNames = chatDb.getPendingList();
		// Runs FieldUpgradeTask only when the field list exists and the reset flag is 0.
		if (chatDb.userFieldReset == 0 && fieldNames != null) {
			for (int i = 0; i < fieldNames.size(); i++) {
				String tTip = "新加字段" + fieldNames.get(i);
			}

			final FieldUpgradeTask task = new FieldUpgradeTask(this);
			task.execute("");

		}

		String msc2 = "initActivity：FLAG_FIRSTLOGIN：" + AppConstants.firstLogin;
		final boolean firstLogined = AppConstants.firstLogin;

		// A new loader on every call, so a relogin starts with fresh loader state.
		contactsLoader = new ContactsListLoader(this);
	}

	void initGroupList() {
		// The side list lives in the sliding menu's view.
		groupListView = (ListView) this.getSlidingMenu().findViewById(
				R.id.peoplelist_grouplist);
		groupListView.setVerticalScrollBarEnabled(false);
		// First-login branch: both flags are cleared so the sync starts only once per process.
		if (AppConstants.firstLogin && AppConstants.groupSyncPending) {
			AppConstants.firstLogin = false;
			AppConstants.groupSyncPending = false;
			groupStep = 1;
			new Thread(groupSyncRunnable).start();
		} else if (!chatDb.hasGroups(loginId)) {

			// No local groups: the list is fetched behind a wait dialog only when hasgrouplist is
			// non-zero; otherwise nothing starts and groupStep keeps its old value.
			if (chatDb.getIntFieldValue(loginId, "hasgrouplist") != 0) {
				{
					groupStep = 2;
					waitDialog = ProgressDialog.show(this, "请稍等",
							"正在获取组织列表，请稍等...");
					new Thread(groupDataRunnable).start();
				}
			}
		} else {
			// -1 means no group was saved; onResume stores -1 when it handles pendingExit.
			targetGroupId = chatDb.getLastOpenGid(loginId);

			if (targetGroupId != -1) {
				String msc3 = "入口3：打开上次退出时的组织 loginUID=" + loginId + ", gid="
						+ targetGroupId;
				groupStep = 3;
				handler.sendEmptyMessage(messageCode13);
			} else {
				groupStep = 4;
				handler.sendEmptyMessage(messageCode2);
			}
		}
		// The click listener is attached whichever branch ran.
		groupListView.setOnItemClickListener(new GroupListItemClickListener(
				this));
	}

	/**
	 * 
	 * @Title: showExitDialog
	 * @Description: 显示登出的对话框
	 * @return void 返回类型
	 */
	final void showExitDialog() {
		// permissionDialog is shared with showPermissionDialog and showKickedDialog, so only the
		// first of the three to run shows while that field is non-null.
		pendingExit = false;
		if (permissionDialog == null) {
			permissionDialog = new AlertDialog.Builder(this)
					.setTitle("您已退出当前组织")
					.setMessage("对不起，您已主动退出当前组织，请选择其他组织进入")
					.setPositiveButton("选择其他组织",
							new ClearDataDialogListener(this)).create();
			permissionDialog.setCancelable(false);
			permissionDialog.show();
		}
	}

	final void loadGroupData() {
		// Does nothing for "groupby"; other keys load sections of type 2 by that column, then the
		// members without a value in it.
		if (!sortKey.equals("groupby")) {

			final Cursor ownerCursor = chatDb.queryUserfieldsByColumn(
					loginId, groupAdapter.getSubId(), sortKey);
			final int manage = chatDb.getHiddenFlag(loginId,
					groupAdapter.getSubId());

			final boolean resort = manage == 1;
			contactsLoader.loadSortedMembers(ownerCursor, 2, resort, sortKey,
					ExitApplication.listOption, true, groupAdapter.getSubId());
			contactsLoader
					.loadUnsectionedMembers(chatDb.queryByField(loginId,
							groupAdapter.getSubId(), sortKey), 2, resort, sortKey,
							ExitApplication.listOption, true, groupAdapter.getSubId());
			childLists = contactsLoader.getChildLists();
			// Each section's children are sorted in place with ContactComparator after loading.
			for (int i = 0; i < childLists.size(); i++) {
				Collections.sort((List) childLists.get(i),
						new ContactComparator(this));
			}
			headerLists = contactsLoader.getHeaders();
			sectionCount = contactsLoader.getCount();
		}
	}

	void showPermissionDialog() {
		// Skips null, empty and the literal text "null", which is what String.valueOf gives for a
		// null reference.
		if (permissionDialog == null && permissionError != null && !permissionError.equals("")
				&& !permissionError.equals("null")) {
			permissionDialog = new AlertDialog.Builder(this).setTitle("权限错误")
					.setMessage("由于管理员更新了组织信息，导致您暂时没有权限进入" + permissionError)
					.setPositiveButton("好，我知道了", new ClearDataDialogListener(this)).create();
			permissionDialog.setCancelable(false);
			permissionDialog.show();
		}
	}

	void showKickedDialog() {
		// Joins the names with "、": A, B, C becomes "A、B、C". An empty list still shows the dialog
		// with an empty name.
		String names = "";
		for (int i = 0; i < kickedGroups.size(); i++) {
			if (i != 0) {
				names = names + "、";
			}
			names = names + (String) kickedGroups.get(i);
		}
		if (permissionDialog == null) {
			permissionDialog = new AlertDialog.Builder(this).setTitle("您被踢出组织")
					.setMessage("您已被管理员踢出" + names + "，请检查组织列表")
					.setPositiveButton("确定", new ClearDataDialogListener(this)).create();
			permissionDialog.setCancelable(false);
			permissionDialog.show();
		}
	}

	void showNewGroupDialog() {
		// Same joining as showKickedDialog, but this dialog uses its own field, so it is
		// independent of permissionDialog.
		String names = "";
		for (int i = 0; i < joinedGroups.size(); i++) {
			if (i != 0) {
				names = names + "、";
			}
			names = names + (String) joinedGroups.get(i);
		}
		if (newGroupDialog == null) {
			newGroupDialog = new AlertDialog.Builder(this).setTitle("您加入了新的组织")
					.setMessage("您加入了新的组织：" + names + "，请检查组织列表")
					.setPositiveButton("确定", new GroupRefreshClickListener(this)).create();
			newGroupDialog.setCancelable(false);
			newGroupDialog.show();
		}
	}

	/**
	 * 首次显示通讯录后，不再重复初始选择和启动同步
	 */
	void startFirstLoginSync() {
		// After this call, openGroup no longer sends message 40.
		firstLaunch = false;
		groupLoaded = true;
	}

	void prepareGroupListGuide() {
		// Arms a one-time toast; showGroupListGuide consumes the flag, so a second call without
		// re-arming shows nothing.
		groupListGuidePending = true;
	}

	void showGroupListGuide() {
		if (groupListGuidePending) {
			groupListGuidePending = false;
			Toast.makeText(this, "点击左上角图标可切换组织", Toast.LENGTH_LONG).show();
		}
	}

	void showSortTypeGuide() {
		Toast.makeText(this, "点击组织名称可选择排序方式", Toast.LENGTH_LONG).show();
	}

	/**
	 * 回到第一页时恢复侧滑菜单
	 */
	void updatePageState() {
		// Only restores full-screen swiping on the first page; other pages are not changed here.
		if (pageIndex == 0) {
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
	}

	void gotoDesktop() {
		startActivity(new Intent(this, DesktopActivity.class));
		finish();
	}

	/**
	 * 显示加载通讯录的进度对话框
	 */
	public final void showLoadingDialog() {
		// Horizontal progress that starts at 1 of 100; the contact-load dialog is dismissed before
		// this one is shown.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		loadingDialog.setTitle("请稍候");
		loadingDialog.setMessage("正在奋力加载通讯录...");
		loadingDialog.setProgress(1);
		loadingDialog.setMax(100);
		loadingDialog.setIndeterminate(false);
		loadingDialog.setOnKeyListener(backKeyListener);
		UiHelper.dismissDialog(this.contactLoadDialog);
		loadingDialog.show();
	}

	/**
	 * @Title: showPeopleList
	 * @Description: 显示详细的通讯录列表
	 * @param contact
	 * @param aContact
	 *            void 返回类型
	 */
	@SuppressWarnings("unchecked")
	public final void showPeopleList(final List contact, final List aContact) {
		chatDb
				.getHiddenFlag(chatDb.getLoginId(), groupAdapter.getSubId());

		boolean laseSelected = this.showLastDivider;

		// Two check states, both false, handed to the adapter.
		final boolean[] checkStates = new boolean[2];

		peopleAdapter = new PeopleListAdapter(this, contact, aContact,
				checkStates, laseSelected);
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
			// The pull-to-refresh header shows the current time in yyyy-MM-dd HH:mm format.
			final SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			String formattedTime = format.format(new Date()).toString();

			listView.setHeaderText(formattedTime);
			listView.setRefreshListener(new RefreshListener(this));
			listView.setAdapter(peopleAdapter);
		}

		// Hides the expandable and tree lists unless the group is type 3; treeListView must be
		// non-null whenever expandListView is.
		if (groupAdapter.getTypeId() != 3 && expandListView != null) {
			expandListView.setVisibility(View.GONE);
			treeListView.setVisibility(View.GONE);
			expandListView.clearHeader();

		}

		// The alphabet bar appears only for the name order on non-type-1 groups; otherwise a
		// visible bar is hidden.
		if (sortKey.equals("name")
				&& groupAdapter.getTypeId() != 1) {
			setupAlphabetBar(peopleAdapter);
		} else if (alphabetBar != null && alphabetBar.getVisibility() == View.VISIBLE) {
			alphabetBar.setVisibility(View.GONE);
		}
	}

	final public void refreshList() {
		// Rebinds the adapters that already exist without reloading any data.
		if (sortKey.equals("name")) {
			listView.setAdapter(peopleAdapter);
			if (sortKey.equals("name")
					&& groupAdapter.getTypeId() != 1) {
				setupAlphabetBar(peopleAdapter);
			} else if (alphabetBar != null && alphabetBar.getVisibility() == View.VISIBLE) {
				alphabetBar.setVisibility(View.GONE);
			}

		} else {

			expandListView.setAdapter(expandableAdapter);
			listView.setVisibility(View.GONE);

			expandListView.setVisibility(View.VISIBLE);
			expandListView.clearHeader();

			// Expands the first section when the side group list, not the section list, has
			// exactly one item.
			if (groupItems != null && groupItems.size() == 1) {
				expandListView.expandGroup(0);
			}
			if (alphabetBar != null) {
				alphabetBar.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * 
	 * @Title: showGroupList
	 * @Description: 组织类型的分组列表
	 * @param contact
	 * @param aContact
	 *            void 返回类型
	 */
	@SuppressWarnings("unchecked")
	public final void showGroupList(final List contact, final List aContact) {
		// Does nothing unless both lists are non-null and the expandable view exists; a single
		// header is expanded right away.
		if (contact != null && aContact != null) {

			expandableAdapter = new ExpandableContactAdapter(this, aContact,
					contact);
			if (expandListView != null) {
				expandListView.setAdapter(expandableAdapter);

				listView.setVisibility(View.GONE);
				treeListView.setVisibility(View.GONE);

				expandListView.setVisibility(View.VISIBLE);
				expandListView.clearHeader();

				if (aContact != null && aContact.size() == 1) {
					expandListView.expandGroup(0);
				}
				if (alphabetBar != null) {
					alphabetBar.setVisibility(View.GONE);
				}

			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String hh = "requestCode====" + requestCode + "  resultCode=="
				+ resultCode;

		// Returning from request 3 turns the guide off.
		if (requestCode == 3) {
			showGuide = false;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate so the window is built with it.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.main);
		appContext = this;
		loadingLayout = (LinearLayout) findViewById(R.id.main_loading);
		LayoutInflater ltInflater = getLayoutInflater();
		View view = ltInflater.inflate(R.layout.peoplelist_menu, null);
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setBehindContentView(view);

		adminPrefs = this.getSharedPreferences("adminList",
				Context.MODE_PRIVATE);
		groupOrderPrefs = this.getSharedPreferences("grouporderList",
				Context.MODE_PRIVATE);
		// 内置一些客服信息
		serviceInfoPrefs = this.getSharedPreferences("service_info",
				Context.MODE_PRIVATE);
		// These support-contact entries are written again on every create, overwriting any stored
		// values.
		SharedPreferences.Editor editServiceInfo = serviceInfoPrefs.edit();
		editServiceInfo.putString("service_uid", "80806");
		editServiceInfo.putString("service_name", "系统客服");
		editServiceInfo.putString("service_line_phone", "00000000000");
		editServiceInfo.putString("service_mail", "service@mail.example");
		editServiceInfo.putString("service_company", "示例企业");
		editServiceInfo
				.putString("service_address", "示例地址");

		editServiceInfo.putString("service_often_address", "示例地区");

		editServiceInfo.putString("service_remark", "为卓越组织定制APP,微信号");

		editServiceInfo.putString("service_url", "www.service.example");
		editServiceInfo.commit();

		final SlidingMenu menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		menu.setOnClosedListener(new MenuClosedListener(this));
		menu.setOnOpenedListener(new MenuOpenedListener(this));

		final ActionBar ab = this.getSupportActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		final Resources res = this.getBaseContext().getResources();
		final Drawable background = res.getDrawable(R.drawable.bg_actionbar);
		ab.setBackgroundDrawable(background);
		ab.setDisplayHomeAsUpEnabled(true);
		// Tab order gives the indices used throughout: 0 organizations, 1 chat, 2 notices, 3
		// personal center; only the chat and notice tabs return badge views.
		UiHelper.addTextTab(ab, tabListener, "组织");
		chatBadge = UiHelper.addTabWithLabel(ab, tabListener, "沟通");
		noticeBadge = UiHelper.addTabWithTitle(ab, tabListener, "通知");
		UiHelper.addTextTab(ab, tabListener, "个人中心");

		// The behind offset is 98 px when UiHelper sets the home icon, and otherwise 44 dp after
		// setting the icon directly.
		if (UiHelper.setHomeIcon(this, R.drawable.icon_org_open)) {
			menu.setBehindOffset(98);
		} else {
			ab.setIcon(R.drawable.icon_org_open);
			menu.setBehindOffset(UiHelper.dpToPx(this, 44.0F));
		}

		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this, this.getSlidingMenu()));
		tabChangeListener = position -> viewPager.setCurrentItem(position);
		// default_page 1 or 2 opens that page and any other value opens page 0; a saved "tab"
		// value then overrides it.
		defaultPage = this.getIntent().getIntExtra("default_page", 0);
		if (defaultPage == 2) {
			viewPager.setCurrentItem(2);
		} else if (defaultPage == 1) {

			viewPager.setCurrentItem(1);
		} else {

			viewPager.setCurrentItem(0);
		}
		if (savedInstanceState != null) {
			viewPager.setCurrentItem(savedInstanceState.getInt("tab"));
		}
		// initChatData must come before initGroupList, which reads chatDb and loginId.
		this.initChatData();
		this.initGroupList();

		// When initGroupList already started this sync (groupStep 1) it is not started a second
		// time.
		if (groupStep != 1) {

			if (chatDb.hasPassword(loginId)) {
				final ChatDatabase db = chatDb;
				final int uid = loginId;
				AppConstants.userName = db.getUsername(uid);
				String msc4 = "检测到需要设置密码：username=" + AppConstants.userName;
				new Thread(groupSyncRunnable).start();

			}
		}

		// Example: a last check on day 10 and today day 14 differ by 4, so the check runs; across
		// new year, day 364 against day 2 differs by 362 and also runs. -1 means no check has been
		// recorded yet.
		final int lastCheckDay = chatDb.getLastCheckDay();
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		if (lastCheckDay == -1 || lastCheckDay != -1
				&& Math.abs(lastCheckDay - today) >= 3) {
			new Thread(upgradeRunnable).start();
		}

		instance = this;
		// The guide is shown only until its config key is stored as 1.
		if (chatDb.getConfigInt("config_guide_groupsms") != 1) {
			showGuide = true;
			chatDb.setConfigValue("config_guide_groupsms", "1");
		}

		guideShown = true;

		// The refresh button and progress bar live in the sliding menu.
		refreshButton = (ImageView) menu
				.findViewById(R.id.peoplelist_grouplist_refresh);
		refreshProgress = (ProgressBar) menu
				.findViewById(R.id.peoplelist_grouplist_progressBar);
		refreshButton.setOnClickListener(new RefreshOrgListClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getSupportMenuInflater();
		int initialNav = defaultPage != 0 ? defaultPage : this
				.getSupportActionBar().getSelectedNavigationIndex();
		// Tab 0 shows the organization menu for type 2 groups and the recent menu otherwise; tab 1
		// shows the chat menu; any other tab only sets the title.
		if (getSupportActionBar().getSelectedNavigationIndex() == 0) {
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			if (groupAdapter != null && groupAdapter.getTypeId() == 2) {
				inflater.inflate(R.menu.main, menu);
				final MenuItem menuItem = menu
						.findItem(R.id.main_menu_group);
				groupNameButton = (Button) menuItem.getActionView()
						.findViewById(
								R.id.main_ab_group_name);
				final ChatListAdapter adapter = groupAdapter;
				final List items = groupItems;

				String groupName = AppConstants.defaultTitle;
				if (adapter != null) {
					int position = adapter.getSelected();
					// Position 0 keeps the default title, so the name is only taken from a
					// selected entry after the first.
					if (position > 0) {
						groupName = ((ChatItem) items.get(position)).getName();
					}

				}

				currentGroupName = groupName;
				final ChatListAdapter adapter2 = groupAdapter;
				final List items2 = groupItems;

				int gflag = 0;
				if (adapter2 == null) {
					gflag = 0;
				} else {
					int position = adapter2.getSelected();
					if (position > 0) {
						gflag = ((ChatItem) items2.get(position)).getActionType();
					}
				}

				currentGroupFlag = gflag;
				groupNameButton
						.setOnClickListener(new ExpandGroupClickListener(this));
				groupNameButton.setText(groupName);

				// The button gets the clickable-looking background only when there is more than
				// one sort option.
				if (groupMenuItems != null && groupMenuItems.size() > 1) {
					groupNameButton
							.setBackgroundResource(R.drawable.selector_ab_groupname);
				} else {
					groupNameButton
							.setBackgroundResource(R.drawable.selector_ab_groupname_un);
				}

				if (groupNameButton != null) {

					groupNameButton.setPadding(0, 0, 10, 0);
				}

				searchButton = (ImageButton) menuItem
						.getActionView()
						.findViewById(R.id.main_ab_group_search);
				searchButton.setOnClickListener(new SearchClickListener(this));

				findPeopleButton = (ImageButton) menuItem.getActionView()
						.findViewById(R.id.main_ab_group_findpeople);

				findPeopleButton.setOnClickListener(new ShowMenuClickListener(
						this));

			} else {
				inflater.inflate(R.menu.main_recent, menu);
				final MenuItem menuItem = menu
						.findItem(R.id.main_menu_recent);
				groupNameButton = (Button) menuItem.getActionView()
						.findViewById(
								R.id.main_ab_recent_name);
				final ChatListAdapter adapter = groupAdapter;
				final List items = groupItems;
				String groupName = AppConstants.defaultTitle;
				if (groupItems != null) {
					int position = adapter.getSelected();
					if (position > 0) {
						groupName = ((ChatItem) items.get(position)).getName();
					}

				}

				groupNameButton.setText(groupName);
				groupNameButton
						.setBackgroundResource(R.drawable.selector_ab_groupname_un);
				groupNameButton.setPadding(0, 0, 10, 0);
				searchButton = (ImageButton) menuItem.getActionView()
						.findViewById(R.id.main_ab_recent_search);
				searchButton.setOnClickListener(new SearchClickListener(this));
			}
		} else if (getSupportActionBar().getSelectedNavigationIndex() == 1) {
			final ActionBar ab = this.getSupportActionBar();
			ab.setDisplayHomeAsUpEnabled(false);
			ab.setHomeButtonEnabled(false);
			ab.setIcon(R.drawable.icon_send_message_light);
			ab.setTitle(Html
					.fromHtml("<font color='#ffffff'></font>"));

			inflater.inflate(R.menu.menu_chat_msg, menu);
			final MenuItem menuItem = menu
					.findItem(R.id.menu_act_chat);

			addGroupButton = (ImageButton) menuItem.getActionView()
					.findViewById(
							R.id.ab_chatlist_add_group);
			segmentBar = (SegmentBar) menuItem.getActionView().findViewById(
					R.id.ab_chatlist_segmentBar);

			segmentBar.setLabels(appContext, new String[] { "会话", "群组" });
			// A chatListType other than 1 or 2 keeps the previous selectedNav.
			if (ExitApplication.chatListType == 1) {
				selectedNav = 0;
			} else if (ExitApplication.chatListType == 2) {
				selectedNav = 1;
			}
			segmentBar.setDefaultIndex(selectedNav);
			if (selectedNav == 0) {
				segmentBar.setBadgeVisibility(0, View.VISIBLE);
				segmentBar.setBadgeVisibility(1, View.GONE);

				addGroupButton.setVisibility(View.INVISIBLE);
				// Mirrors the selection into ExitApplication.chatListState before the matching
				// list is loaded.
				ExitApplication.chatListState = 1;
				showChatTab();
			} else {

				segmentBar.setBadgeVisibility(1, View.VISIBLE);
				segmentBar.setBadgeVisibility(0, View.GONE);
				addGroupButton.setVisibility(View.VISIBLE);
				ExitApplication.chatListState = 2;
				showGroupTab();
			}

			segmentBar.setListener(new SegmentBarChangeListener(this));
			addGroupButton.setOnClickListener(new AddGroupMemberClickListener(
					this));

		} else {
			final ActionBar ab = this.getSupportActionBar();
			ab.setTitle(Html.fromHtml("<font color='#ffffff'>"
					+ AppConstants.defaultTitle + "</font>"));
			ab.setDisplayHomeAsUpEnabled(false);
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: the organization list sorted by "dept" goes back to the name list on back,
			// consuming the key. Otherwise the first press shows a toast, and a second press
			// within 2 seconds exits.
			if (groupAdapter != null && groupAdapter.getTypeId() == 2
					&& sortKey != null && !sortKey.equals("name")) {
				sortKey = "name";
				final Cursor adminCursor = chatDb
						.queryAdmins(chatDb.getLoginId(),
								groupAdapter.getSubId());

				final Cursor memberCursor = chatDb
						.queryGroupMembers(chatDb.getLoginId(), groupAdapter.getSubId());
				final int flagSort = chatDb
						.getHiddenFlag(chatDb.getLoginId(), groupAdapter.getSubId());

				final boolean resort = flagSort == 1;

				contactsLoader.loadAdminAndMembers(adminCursor, memberCursor,
						resort, sortKey, ExitApplication.listOption);
				contacts = contactsLoader.getContacts();
				letters = contactsLoader.getLetters();
				sectionCount = contactsLoader.getCount();
				handler.sendEmptyMessage(messageCode4);
				return true;
			} else if (System.currentTimeMillis() - lastBackPress > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPress = System.currentTimeMillis();

				return true;
			} else {

				// Saves the last group so initGroupList can reopen it on the next start.
				if (groupAdapter != null && groupAdapter.getTypeId() == 2) {
					// 记录最后打开的组织
					chatDb.setLastOpenGid(loginId,
							groupAdapter.getSubId());

				}

				// groupByValue holds the open group's order, as opened or as last picked in the sort
				// popup. It is saved under the group id in the same preferences that openGroup reads
				// as the saved order when the group is next opened.
				if (groupAdapter != null) {
					final SharedPreferences.Editor ed = groupOrderPrefs.edit();
					ed.putString(String.valueOf(groupAdapter.getSubId()), groupByValue);
					ed.commit();
				}

				// The database is closed and all activities are finished before the process is
				// killed.
				ChatDatabase.closeDatabase();
				ExitApplication.getInstance().exit();
				android.os.Process.killProcess(android.os.Process.myPid()); // 显示杀掉当前进程
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return super.onKeyDown(KeyEvent.KEYCODE_MENU, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:

			// Only the organization tab opens the sliding menu from the home button.
			if (getSupportActionBar().getSelectedNavigationIndex() == 0
					&& !navBlocked) {
				toggle();
			}

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		EventTracker.onPause(this);
		// A pending transition is applied once and then cleared, so it affects only the next
		// pause.
		if (TransitionAnim.enterAnim != 0 && TransitionAnim.exitAnim != 0) {
			super.overridePendingTransition(TransitionAnim.enterAnim,
					TransitionAnim.exitAnim);
			TransitionAnim.resetTransitionAnims();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The type is reset to 1 on every resume; showGroupTab sets it back to 2 when selectedNav
		// is 1.
		ExitApplication.chatListType = 1;

		if (segmentBar != null) {
			if (selectedNav == 0) {
				showChatTab();

			} else {

				showGroupTab();
			}

		}

		// A different user is logged in: the list view is dropped, the database and loader are
		// reinitialized, the pager gets a fresh adapter and the contacts are shown empty.
		if (chatDb.getLoginId() != loginId) {
			String msc5 = "用户" + chatDb.getLoginId() + "重新登录";
			reloginPending = true;
			listView = null;
			initChatData();
			firstLaunch = true;
			viewPager.setCurrentItem(0);
			viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));

			initGroupList();
			if (MsgCatListFragment.instance != null) {
				MsgCatListFragment.instance.refresh();
			}

			contacts = new ArrayList();
			letters = new ArrayList();
			this.showPeopleList(contacts, letters);
		}

		// The client id is copied from the AppConfig key to the AppConstants key, and the report
		// thread runs only for a positive login id.
		if (AppConstants.loginClick || chatDb.chatTablesCreated) {
			if (chatDb.chatTablesCreated) {
				String str = "";
				str = chatDb.getConfigValue(AppConfig.clientIdKey);

				chatDb.setConfigValue(AppConstants.clientIdKey, str);

				if (loginId > 0) {
					final UserReportThread t = new UserReportThread(this,
							chatDb, str, appContext);
					t.start();
				}
			}

			String msg = "FLAG_LOGIN_CLICK==" + AppConstants.loginClick;
			new Thread(loginSyncRunnable).start();
		}

		// These four runnables are started on new threads on every resume.
		new Thread(sessionRunnable).start();
		new Thread(loginRunnable).start();
		new Thread(syncRunnable).start();
		new Thread(refreshRunnable).start();

		EventTracker.onResume(this);
		AppHelper.hideKeyboard(groupListView);

		updateNoticeBadge(chatDb);

		updateChatBadge(chatDb);

		// Rebuilds the side list with the same type and id, except right after a login click.
		if (groupAdapter != null && !AppConstants.loginClick) {
			this.setGroupAdapter(groupAdapter.getTypeId(), groupAdapter.getSubId());
		}
		if (pendingExit
				&& getSupportActionBar().getSelectedNavigationIndex() == 0) {
			chatDb.setLastOpenGid(loginId, -1);
			showExitDialog();
		}

		// After a detail edit, a type 2 group not in name order is reloaded as the name list and
		// the flag is cleared.
		if (DetailActivity.dirty && groupAdapter != null
				&& groupAdapter.getTypeId() == 2 && sortKey != null
				&& !sortKey.equals("name")) {
			sortKey = "name";
			final Cursor adminCursor = chatDb
					.queryAdmins(chatDb.getLoginId(),
							groupAdapter.getSubId());
			final Cursor memberCursor = chatDb.queryGroupMembers(
					chatDb.getLoginId(), groupAdapter.getSubId());
			final int flagSort = chatDb
					.getHiddenFlag(chatDb.getLoginId(), groupAdapter.getSubId());
			final boolean resort = flagSort == 1;

			contactsLoader.loadAdminAndMembers(adminCursor, memberCursor,
					resort, sortKey, ExitApplication.listOption);
			contacts = contactsLoader.getContacts();
			letters = contactsLoader.getLetters();
			sectionCount = contactsLoader.getCount();

			handler.sendEmptyMessage(messageCode4);
			DetailActivity.dirty = false;

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new ContactListHandler(this);

	Runnable sessionRunnable = new PendingRecordUploader(this);

	Runnable syncRunnable = new ApplyJoinSyncRunnable(this);

	Runnable loginRunnable = new GroupApplySyncRunnable(this);

	Runnable refreshRunnable = new UserFieldSyncRunnable(this);

	// Started by initGroupList's first-login branch and by onCreate's password check.
	Runnable groupSyncRunnable = new DelayedSendRunnable(this);

	// Started by initGroupList when it fetches the group list behind the wait dialog.
	Runnable groupDataRunnable = new DelayedStartRunnable(this);

	// Started by initChatData when userbaseFlagsAdded is set.
	Runnable userFieldRunnable = new GroupListSyncRunnable(this);

	Runnable contactSyncRunnable = new GroupListSyncTask(this);

	Runnable chatSyncRunnable = new PublicGroupSyncTask(this);

	Runnable loadRunnable = new UserMessageFetchTask(this);

	Runnable uploadRunnable = new PublicGroupMemberTask(this);

	// Started by onResume after a login click or when chat tables were created.
	Runnable loginSyncRunnable = new ChatListSyncTask(this);

	Runnable pwdRunnable = new ChatContentSyncTask(this);

	Runnable locationRunnable = new UserSyncTask(this);

	Runnable publicGroupRunnable = new PgFieldSyncTask(this);

	Runnable versionRunnable = new GroupListLoader(this);

	Runnable fieldRunnable = new GroupConfigLoader(this);

	// Started by onCreate when the day-of-year check passes.
	Runnable upgradeRunnable = new FeatureCheckTask(this);

	Runnable stateRunnable = new ContactRecordUploader(this);

	// Shared by the network dialogs and the loading dialog.
	DialogInterface.OnKeyListener backKeyListener = new BackKeyListener(
			this);

	Runnable cleanupRunnable = new PasswordChangeTask(this);

	Runnable finishRunnable = new LocationReportTask(this);

}

/*
 * Contact search screen: it matches typed text against the local ChatDatabase by name, pinyin
 * initials, full pinyin and personal-group fields, and shows the matches as ContactItem2 rows with
 * highlighted names. search runs every query for one request id and turns each cursor into items
 * through addContacts, addInitialMatches, addSubstringMatches or addPersonalGroups. Only if that
 * id is still latestRequest does it send the list to searchHandler as message 2. showResults draws
 * the current results into a new PeopleListAdapter and switches between the list and the empty
 * image, and showPrompt resets the screen to the prompt. onCreate loads the group id and name
 * table that groupNameOf reads, and onCreateOptionsMenu wires the input field and the clear
 * button.
 */
package com.selnevio.ew.activity.contacts.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.ContactItem2;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.PinyinUtils;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.view.OverscrollListView;
import com.selnevio.topic.PeopleListAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class SearchChatlistActivity extends SherlockActivity {
	EditText searchInput;
	TextView hintView;
	ImageView emptyView;
	TextView waitingView;
	// Read by showResults, which calls size() on it, and set to null by showPrompt.
	List results;
	PeopleListAdapter adapter;
	ImageView clearButton;
	OverscrollListView resultList;
	ChatDatabase db;
	int ownerId;
	// Id of the newest search. search posts its list only while its requestId still equals
	// this, so a slower, older search cannot overwrite newer results.
	int latestRequest;
	// Passed unchanged to every database query in search.
	int queryFlags;
	Thread searchThread;
	// Used to highlight matched names. addInitialMatches and addSubstringMatches overwrite it with
	// its lower-case form.
	String keyword;
	boolean[] checkedItems;
	// search queries the database only when this is 1; for any other value it sends an empty list.
	int mode = 1;
	// Parallel to groupNames: index i holds one group's id and display name, filled in onCreate
	// for the first groupCount rows.
	private int[] groupIds;
	private String[] groupNames;
	private int groupCount;
	int pageIndex;
	int selectedIndex;// 长按的条目位置
	private final int typeContact = 1, typeGroup = 2;
	private final int defaultMode = typeContact;

	// Linear scan of the group table. It returns null when the gid is not loaded or the table is
	// empty, so item details can be null.
	private String groupNameOf(int gid) {
		for (int i = 0; i < groupCount; ++i)
			if (groupIds[i] == gid)
				return groupNames[i];
		return null;
	}

	// Each row becomes a type-2 item whose name is highlighted with keyword wherever StringUtils
	// finds it, and whose detail is the row's group name.
	final void addContacts(Cursor c, List r) {
		while (c.moveToNext()) {
			ContactItem2 item = new ContactItem2();
			item.setType(2);
			final int gid = c.getInt(c.getColumnIndex("gid"));
			final int fid = c.getInt(c.getColumnIndex("ufid"));
			final String name = c.getString(c.getColumnIndex("name"));
			item.setUfid(fid);
			item.setName(StringUtils.highlightText(name, keyword));
			item.setGid(gid);
			item.setDetail(groupNameOf(gid));
			item.setAvatarUrl(c.getString(c.getColumnIndex("avatar")));
			r.add(item);
		}
	}

	static void openDetail(SearchChatlistActivity activity, int friendId, int groupId) {
		AppHelper.startContactDetailActivity(activity, -1, activity.ownerId, friendId, groupId, activity.db, false, null, 1,
				DetailActivity.class);
		activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
	}

	// Items are appended in the order of the queries below; each add* helper is matched to the
	// columns its query returns. Empty or null text skips every query but still delivers an empty
	// list.
	static void search(SearchChatlistActivity activity, String text, int requestId) {
		ArrayList list = new ArrayList();
		if (text != null && !text.equals("")) {
			Cursor cursor = null;
			try {
				if (activity.mode == 1) {
					// pinyin input types the vowel "u:" as "v"
					String query = text.replace("v", "u:");
					cursor = activity.db.queryByNameLike(activity.ownerId, query, activity.queryFlags);
					activity.addContacts(cursor, list);
					cursor.close();
					cursor = activity.db.queryByNameExcluding(activity.ownerId, query, activity.queryFlags);
					activity.addContacts(cursor, list);
					cursor.close();
					cursor = activity.db.queryPinyinFirstLike(activity.ownerId, query, activity.queryFlags);
					activity.addInitialMatches(cursor, list);
					cursor.close();
					cursor = activity.db.queryPinyinFirstNotLike(activity.ownerId, query, activity.queryFlags);
					activity.addInitialMatches(cursor, list);
					cursor.close();
					cursor = activity.db.searchContacts(activity.ownerId, query, activity.queryFlags);
					activity.addSubstringMatches(cursor, list);
					cursor.close();
					cursor = activity.db.searchGroupContacts(activity.ownerId, query, activity.queryFlags);
					activity.addSubstringMatches(cursor, list);
					cursor.close();
					cursor = activity.db.queryNameLikeNotGid(activity.ownerId, query, activity.queryFlags);
					activity.addContacts(cursor, list);
					cursor.close();
					cursor = activity.db.queryNameLikeNotInGid(activity.ownerId, query, activity.queryFlags);
					activity.addContacts(cursor, list);
					cursor.close();
					cursor = activity.db.queryPinyinNotGid(activity.ownerId, query, activity.queryFlags);
					activity.addInitialMatches(cursor, list);
					cursor.close();
					cursor = activity.db.queryPinyinNotInGid(activity.ownerId, query, activity.queryFlags);
					activity.addInitialMatches(cursor, list);
					cursor.close();
					cursor = activity.db.searchContactsOutsideGroup(activity.ownerId, query, activity.queryFlags);
					activity.addSubstringMatches(cursor, list);
					cursor.close();
					cursor = activity.db.searchGroupContactsOutside(activity.ownerId, query, activity.queryFlags);
					activity.addSubstringMatches(cursor, list);
					cursor.close();
					cursor = activity.db.queryPgFieldsByName(activity.ownerId, query);
					activity.addPersonalGroups(cursor, list);
				}
			} finally {
				// The last cursor (personal groups) is closed only here. If a query or helper
				// throws partway, this closes whichever cursor was open at the time.
				if (cursor != null)
					cursor.close();
			}
		}
		// only the newest request delivers its results
		if (requestId == activity.latestRequest) {
			// what = 2 with the ArrayList in obj is the message that searchHandler receives.
			Message message = new Message();
			message.what = 2;
			message.obj = list;
			activity.searchHandler.sendMessage(message);
		}
	}

	// Type-3 items for personal-group entries: ufid comes from the "pgfid" column, gid from
	// "pgid", and the detail is a page name looked up with one extra database call per row. The
	// plain name, phone and groupby fields are kept beside the highlighted name.
	final void addPersonalGroups(Cursor c, List r) {
		while (c.moveToNext()) {
			ContactItem2 item = new ContactItem2();
			item.setType(3);
			final int pgfid = c.getInt(c.getColumnIndex("pgid"));
			final int ufid = c.getInt(c.getColumnIndex("pgfid"));
			final String name = c.getString(c.getColumnIndex("name"));
			item.setUfid(ufid);
			item.setGid(c.getInt(c.getColumnIndex("pgid")));
			item.setName(StringUtils.highlightText(name, keyword));
			item.setDetail(db.getPageName(ownerId, pgfid));
			item.setPlainName(c.getString(c.getColumnIndex("name")));
			item.setPhone(c.getString(c.getColumnIndex("phone")));
			item.setGroupBy(c.getString(c.getColumnIndex("groupby")));
			r.add(item);
		}
	}

	// Matches keyword against the initials of the first four characters of the name and highlights
	// the first run of consecutive characters whose initials equal it. For example, initials w, x,
	// m and keyword "xm" (length 2) fail at positions 0..2, then match 1..3, so characters 1 and 2
	// are highlighted. If no window matches, setName is not called.
	final void addInitialMatches(Cursor c, List r) {
		while (c.moveToNext()) {
			ContactItem2 item = new ContactItem2();
			item.setType(2);
			final int fid = c.getInt(c.getColumnIndex("ufid"));
			item.setUfid(fid);
			final String name = c.getString(c.getColumnIndex("name"));
			final String[] py = { "", "", "", "" };
			final String[] ch = { "", "", "", "" };
			// Each pinyin string has its last character dropped before use. Slots past the name's
			// length stay "", so a name shorter than four characters cannot match a keyword longer
			// than the name.
			for (int i = 0; i < name.length() && i < 4; ++i) {
				py[i] = PinyinUtils.toPinyin(name.charAt(i));
				py[i] = py[i].substring(0, py[i].length() - 1);
				ch[i] += (py[i].length() > 0 ? py[i].charAt(0) : "");
			}
			keyword = keyword.toLowerCase();
			final int len = keyword.length();
			if (len == 1) {
				if (ch[0].equals(keyword))
					item.setName(StringUtils.highlightRange(name, 0, 1));
				else if (ch[1].equals(keyword))
					item.setName(StringUtils.highlightRange(name, 1, 2));
				else if (ch[2].equals(keyword))
					item.setName(StringUtils.highlightRange(name, 2, 3));
				else if (ch[3].equals(keyword))
					item.setName(StringUtils.highlightRange(name, 3, 4));
			} else if (len == 2) {
				if ((ch[0] + ch[1]).equals(keyword))
					item.setName(StringUtils.highlightRange(name, 0, 2));
				else if ((ch[1] + ch[2]).equals(keyword))
					item.setName(StringUtils.highlightRange(name, 1, 3));
				else if ((ch[2] + ch[3]).equals(keyword))
					item.setName(StringUtils.highlightRange(name, 2, 4));
			} else if (len == 3) {
				if ((ch[0] + ch[1] + ch[2]).equals(keyword))
					item.setName(StringUtils.highlightRange(name, 0, 3));
				else if ((ch[1] + ch[2] + ch[3]).equals(keyword))
					item.setName(StringUtils.highlightRange(name, 1, 4));
			} else {
				// Keywords of four or more letters are compared only with all four initials
				// joined, so anything longer than four never matches.
				final String initials = ch[0] + ch[1] + ch[2] + ch[3];
				if (initials.equals(keyword))
					item.setName(StringUtils.highlightRange(name, 0, 4));
			}
			final int gid = c.getInt(c.getColumnIndex("gid"));
			item.setGid(gid);
			item.setDetail(groupNameOf(gid));
			item.setAvatarUrl(c.getString(c.getColumnIndex("avatar")));
			r.add(item);
		}
	}

	// Finds the narrowest run of the first four syllables whose joined full pinyin contains
	// keyword, favouring earlier starts, and highlights those characters. Example: p =
	// {"wang","xiao","ming"} and keyword "gxi": the first three contain it, "wangxiao" contains
	// it, but neither "wang" nor "xiao" alone does, so characters 0..2 are highlighted.
	final void addSubstringMatches(Cursor c, List r) {
		while (c.moveToNext()) {
			int hlBegin, hlEnd;
			ContactItem2 item = new ContactItem2();
			item.setType(2);
			final int fid = c.getInt(c.getColumnIndex("ufid"));
			item.setUfid(fid);
			final String name = c.getString(c.getColumnIndex("name"));
			final String[] p = { "", "", "", "" };
			for (int i = 0; i < name.length() && i < 4; ++i) {
				p[i] = PinyinUtils.toPinyin(name.charAt(i));
				p[i] = p[i].substring(0, p[i].length() - 1);
			}
			keyword = keyword.toLowerCase();
			// When a match spans all three syllables but neither adjacent pair, the whole window
			// 0..3 is highlighted.
			if ((p[0] + p[1] + p[2]).contains(keyword)) {
				if ((p[0] + p[1]).contains(keyword)) {
					if (p[0].contains(keyword)) {
						hlBegin = 0;
						hlEnd = 1;
					} else if (p[1].contains(keyword)) {
						hlBegin = 1;
						hlEnd = 2;
					} else {
						hlBegin = 0;
						hlEnd = 2;
					}
				} else if ((p[1] + p[2]).contains(keyword)) {
					if (p[1].contains(keyword)) {
						hlBegin = 1;
						hlEnd = 2;
					} else if (p[2].contains(keyword)) {
						hlBegin = 2;
						hlEnd = 3;
					} else {
						hlBegin = 1;
						hlEnd = 3;
					}
				} else {
					hlBegin = 0;
					hlEnd = 3;
				}
			} else if ((p[1] + p[2] + p[3]).contains(keyword)) {
				if ((p[1] + p[2]).contains(keyword)) {
					if (p[1].contains(keyword)) {
						hlBegin = 1;
						hlEnd = 2;
					} else if (p[2].contains(keyword)) {
						hlBegin = 2;
						hlEnd = 3;
					} else {
						hlBegin = 1;
						hlEnd = 3;
					}
				} else if ((p[2] + p[3]).contains(keyword)) {
					if (p[2].contains(keyword)) {
						hlBegin = 2;
						hlEnd = 3;
					} else if (p[3].contains(keyword)) {
						hlBegin = 3;
						hlEnd = 4;
					} else {
						hlBegin = 2;
						hlEnd = 4;
					}
				} else {
					hlBegin = 1;
					hlEnd = 4;
				}
			} else {
				// No pinyin window contains the keyword, so the first min(length, 4) characters
				// are highlighted instead.
				final int len = name.length();
				if (len > 4) {
					hlBegin = 0;
					hlEnd = 4;
				} else {
					hlBegin = 0;
					hlEnd = len;
				}
			}
			item.setName(StringUtils.highlightRange(name, hlBegin, hlEnd));
			final int gid = c.getInt(c.getColumnIndex("gid"));
			item.setGid(gid);
			item.setDetail(groupNameOf(gid));
			item.setAvatarUrl(c.getString(c.getColumnIndex("avatar")));
			r.add(item);
		}
	}

	// Builds a new adapter on every call rather than updating the old one. results must be
	// non-null here.
	static void showResults(SearchChatlistActivity activity) {
		switch (activity.mode) {
		case 1:
			// Mode 1 always resets the checked state to {true, false}. Other modes keep whatever
			// checkedItems already holds.
			activity.checkedItems = new boolean[] { true, false };
			break;
		default:
			break;
		}
		activity.adapter = new PeopleListAdapter(activity, activity.results, new ArrayList(),
				activity.checkedItems, true);
		activity.resultList.setAdapter(activity.adapter);
		if (activity.results.size() == 0) {
			activity.resultList.setVisibility(View.GONE);
			activity.hintView.setVisibility(View.GONE);
			activity.hintView.setText("");
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.resultList.setVisibility(View.VISIBLE);
			activity.hintView.setVisibility(View.VISIBLE);
			activity.hintView.setText("");
			activity.emptyView.setVisibility(View.GONE);
		}
		// Runs after both branches, so hintView ends up hidden whether or not there are results.
		activity.hintView.setVisibility(View.GONE);
	}

	// Returns to the prompt state when the keyword is null or empty. Because results becomes null,
	// showResults must not run again until a new list is assigned.
	static void showPrompt(SearchChatlistActivity activity) {
		if (activity.keyword == null || activity.keyword.equals("")) {
			activity.resultList.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
			activity.hintView.setVisibility(View.VISIBLE);
			activity.hintView.setText("请输入您要查找的内容");
			activity.results = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hintView.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView for the action bar
		// styling to apply.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.search);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setBackgroundDrawable(getBaseContext().getResources()
				.getDrawable(R.drawable.ab_bg_search));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.icon_pre_dark);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		db = ChatDatabase.getInstance(this, "chahaoyou");
		ownerId = db.getLoginId();
		// The arrays are sized from the count. If the cursor yields fewer rows, the remaining
		// slots keep id 0 and a null name.
		groupCount = db.countGroups(ownerId);
		groupIds = new int[groupCount];
		groupNames = new String[groupCount];
		final Cursor c = db.queryGroupNames(ownerId);
		for (int i = 0; i < groupCount; ++i)
			if (c.moveToNext()) {
				groupIds[i] = c.getInt(c.getColumnIndex("gid"));
				// Each group's display name is whichever of "gname" or "gname_short"
				// StringUtils.firstNonEmpty picks.
				groupNames[i] = StringUtils.firstNonEmpty(
						c.getString(c.getColumnIndex("gname")),
						c.getString(c.getColumnIndex("gname_short")));
			}
		if (c != null)
			c.close();
		resultList = ((OverscrollListView) findViewById(R.id.search_list));
		resultList
				.setOnTouchListener(new SearchChatlistTouchListener(this));
		resultList
				.setOnItemClickListener(new SearchChatlistItemClickListener(this));
		resultList
				.setOnItemLongClickListener(new SearchChatlistItemLongClickListener(this));
		// The list stays hidden until showResults has something to show. Until then the hint view
		// shows the prompt.
		resultList.setVisibility(View.GONE);
		hintView = ((TextView) findViewById(R.id.search_coverLayout));
		hintView
				.setOnClickListener(new SearchChatlistFocusClickListener(this));
		hintView.setText("请输入您要查找的内容");
		emptyView = ((ImageView) findViewById(R.id.search_result_emptyview));
		waitingView = ((TextView) findViewById(R.id.search_waiting));
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.search, menu);
		final MenuItem item = menu.findItem(R.id.search);
		// The input and clear button live inside the menu item's action view, so both fields stay
		// null until this method has run; onKeyDown and onOptionsItemSelected pass searchInput to
		// hideKeyboard.
		searchInput = (EditText) item.getActionView().findViewById(
				R.id.search_content);
		clearButton = (ImageView) item.getActionView().findViewById(
				R.id.search_clear);
		searchInput
				.addTextChangedListener(new SearchChatlistTextWatcher(this));
		searchInput.setOnKeyListener(new SearchChatlistKeyListener(this));
		searchInput.requestFocus();
		final InputMethodManager imm = (InputMethodManager) searchInput
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// The keyboard is forced open only if requestFocus actually gave the field focus.
		if (searchInput.isFocused()) {
			imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		clearButton.setOnClickListener(new SearchChatlistClearClickListener(this));
		return true;
	}

	// Back returns to MainActivity and finishes this screen. Other keys get the default handling.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppHelper.hideKeyboard(searchInput);
			hintView.setVisibility(View.GONE);
			Intent intent = new Intent(SearchChatlistActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Same exit as the back key: hide the keyboard, open MainActivity, finish. The event still
		// goes on to the superclass.
		case android.R.id.home:
			AppHelper.hideKeyboard(searchInput);
			Intent intent = new Intent(SearchChatlistActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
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
		EventTracker.onResume(this);
	}

	// search sends its result list here as message 2. The Runnables below are built with this
	// activity at construction time.
	Handler searchHandler = new SearchChatlistHandler(SearchChatlistActivity.this);
	
	Runnable searchTask = new SearchChatlistRefreshRunnable(SearchChatlistActivity.this);
	
	Runnable clearTask = new OpenProvinceSearchRunnable(this);
}

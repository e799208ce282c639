/*
 * Provides a contact search screen with four tab-selected modes: name or pinyin, phone, company,
 * and region. A worker thread calls search, which picks database queries by searchMode. Their
 * cursors pass through the add*Results builders, which append ContactItem2 rows with highlighted
 * text. The finished list is sent to resultHandler only if its request id still equals requestId.
 * Region results instead arrive through onNewIntent after the province picker returns, and are
 * built on the calling thread and drawn directly by updateList. All of these methods share the
 * keyword, searchMode, ownerId and group lookup fields.
 */
package com.selnevio.ew.activity.contacts.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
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
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.ContactItem2;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.PinyinUtils;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.OverscrollListView;
import com.selnevio.topic.PeopleListAdapter;
import com.analytics.agent.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用来搜索联系人。
 *
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class SearchActivity extends SherlockActivity {
	EditText searchInput;
	ImageView clearButton;

	// Read by every result builder for matching and highlighting; the pinyin builders overwrite it
	// with its lower-case form as they run.
	String keyword;// 搜索关键字
	
	private final int modeAll = 1;// 搜索模式：姓名
	private final int modePhone = 2;// 搜索模式：号码
	private final int modeCompany = 3;// 搜索模式：单位
	private final int modeRegion = 4;// 搜索模式：地区
	// Holds one of the four mode constants below and decides both which queries search runs and
	// which text each builder puts in an item's phone line.
	int searchMode = 1;// 搜索模式
	
	// Both region ids stay 0 until onNewIntent reads them from the picker's extras; the reset
	// methods below return them to 0.
	int provinceId = 0;
	int cityId = 0;

	OverscrollListView resultList;// 搜索结果列表
	List results = null;// 搜索结果条目列表
	private PeopleListAdapter resultAdapter = null;// 搜索结果适配器

	Thread searchThread;
	TextView coverText;// 遮挡界面
	ImageView emptyView;// 搜索结果为空时显示
	TextView waitingView;// 搜索等待提示
	// search compares its own id with this field only after all queries finish, so a change made
	// meanwhile makes that run's results be dropped.
	int requestId;// 搜索结果请求ID

	ChatDatabase dbHelper = null;
	int userId = 0;
	// Passed to every contact query; onCreate leaves it at 0 unless the main screen shows a group.
	int ownerId = 0;
	private boolean[] showFlags = null;// 显示属性
	
	// groupNames, groupIds and groupCount are filled together in onCreate, and entry i of each
	// array describes the same group.
	private String[] groupNames = null;// 分组名称
	private int[] groupIds = null;// 分组ID
	private int groupCount = 0;// 分组数量
	
	int lastCount = 0;
	int selectedIndex;// 长按的条目位置
	private final int stateIdle = 1;
	private final int stateBusy = 2;

	// Receives finished search results from search as messages whose what is 2.
	Handler resultHandler = new SearchResultHandler(this);

	/**
	 * 用来切换搜索模式。
	 */
	private final TabListener tabListener = new SearchTabListener(this);

	Runnable loadRunnable = new SearchProvinceOpener(this);

	Runnable searchRunnable = new SearchPageRunnable(this);
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		coverText.setVisibility(View.GONE);
	}
	
	/**
	 * 在已加载的分组中查找分组名称。
	 * @param groupId 分组ID
	 * @return 分组名称
	 */
	private String findGroupName(int groupId) {
		// Linear scan over the groups loaded in onCreate; a gid that was not loaded gives null,
		// which becomes the item's detail text.
		for (int i = 0; i < groupCount; i++) {
			if (groupIds[i] == groupId)
				return groupNames[i];
		}
		return null;
	}

	/**
	 * 关闭查询结果。
	 */
	private static void closeCursor(Cursor c) {
		if (c != null)
			c.close();
	}

	/**
	 * 当搜索结果列表产生或有变化时，在本函数内绘制。
	 */
	final void updateList() {
		// Name mode turns on the first display flag and the other modes the second, matching which
		// field the builders filled: name mode highlights the name, the others put highlighted
		// text in the phone line.
		switch (searchMode) {
		case modeAll:
			showFlags = new boolean[] { true, false };
			break;
		case modePhone:
		case modeCompany:
		case modeRegion:
			showFlags = new boolean[] { false, true };
			break;
		}
		
		// A new adapter is built on each call, so results must already be non-null here, or size()
		// below throws.
		resultAdapter = new PeopleListAdapter(this, this.results, new ArrayList<Integer>(), showFlags, true);
		resultList.setAdapter(resultAdapter);

		if (this.results.size() == 0) {
			resultList.setVisibility(View.GONE);
			coverText.setVisibility(View.GONE);
			coverText.setText("");
			emptyView.setVisibility(View.VISIBLE);
		} else {
			resultList.setVisibility(View.VISIBLE);
			coverText.setVisibility(View.VISIBLE);
			coverText.setText("");
			emptyView.setVisibility(View.GONE);
		}
		
		// This overrides the visibility set just above, so the cover's final state depends only on
		// the mode, not on whether results were found.
		if (searchMode != modeRegion) {
			coverText.setVisibility(View.VISIBLE);
		} else {// 按地区搜索时不显示遮罩
			coverText.setVisibility(View.GONE);
		}
	}

	/**
	 * 将联系人的查询结果加入列表，并按号码、单位或地区填写说明。
	 * @param userCursor 查询结果
	 */
	final void addPhoneResults(Cursor userCursor, List pResults) {
		ContactItem2 tempItem = null;

		// A null cursor is accepted and simply adds nothing, which matters because onNewIntent
		// passes query cursors here without checking them.
		while (userCursor != null && userCursor.moveToNext()) {
			tempItem = new ContactItem2();
			tempItem.setType(2);
			tempItem.setUfid(userCursor.getInt(userCursor.getColumnIndex("ufid")));
			tempItem.setGid(userCursor.getInt(userCursor.getColumnIndex("gid")));
			tempItem.setName(userCursor.getString(userCursor.getColumnIndex("name")));
			
			// phone_1 to phone_4 are decoded and checked in that order. The first one that
			// contains keyword is shown highlighted. If none does, the phone line is an empty string.
			if (searchMode == modePhone) {
				String phone = CodecUtils.shiftDecode(userCursor.getString(userCursor.getColumnIndex("phone_1")));
				if (phone != null && phone.contains(keyword)) {
					tempItem.setPhone(StringUtils.highlightText(phone, keyword));
				} else {
					phone = CodecUtils.shiftDecode(userCursor.getString(userCursor.getColumnIndex("phone_2")));
					if (phone != null && phone.contains(keyword)) {
						tempItem.setPhone(StringUtils.highlightText(phone, keyword));
					} else {
						phone = CodecUtils.shiftDecode(userCursor.getString(userCursor.getColumnIndex("phone_3")));
						if (phone != null && phone.contains(keyword)) {
							tempItem.setPhone(StringUtils.highlightText(phone, keyword));
						} else {
							phone = CodecUtils.shiftDecode(userCursor.getString(userCursor.getColumnIndex("phone_4")));
							if (phone != null && phone.contains(keyword)) {
								tempItem.setPhone(StringUtils.highlightText(phone, keyword));
							} else {
								tempItem.setPhone("");
							}
						}
					}
				}
			}
			// In company mode the phone line shows the company column with the keyword
			// highlighted, replacing any phone text.
			if (searchMode == modeCompany) {
				tempItem.setPhone(StringUtils.highlightText(userCursor.getString(userCursor.getColumnIndex("company")), keyword));
			} else if (searchMode == modeRegion) {
				int pid = userCursor.getInt(userCursor.getColumnIndex("province"));
				int cid = userCursor.getInt(userCursor.getColumnIndex("city"));
				String pid_cid = "pid:" + pid + "  cid:" + cid;
				String company = dbHelper.getFullRegionName(pid, cid);
				String pid_cid_company = "pid:" + pid + "  cid:" + cid + "  名称：" + company;
				// Highlights the first n characters of the full region name, where n is the
				// province name's length; with a two-character province name, characters 0 and 1
				// are highlighted.
				String last = StringUtils.highlightRange(company, 0, dbHelper.getProvinceName(pid).length());
				tempItem.setPhone(last);
			}
			// Group attribute is looked up per row by the login user and the row's gid, so each
			// contact costs an extra database call.
			tempItem.setGroupAttribute(dbHelper.getGroupby1(userId, userCursor.getInt(userCursor.getColumnIndex("gid"))));
			tempItem.setAvatarUrl(userCursor.getString(userCursor.getColumnIndex("avatar")));
			pResults.add(tempItem);
		}
	}

	/**
	 * 将公共主页的查询结果加入列表，并按号码、单位或地区填写说明。
	 * @param userCursor 查询结果
	 */
	final void addCompanyResults(Cursor userCursor, List pResults) {
		ContactItem2 tempItem = null;
		// Same layout as addPhoneResults but for public pages: ids come from pgfid and pgid, and
		// phone columns are compared as stored, without shiftDecode, because search passes the raw
		// text to the public page query.
		while (userCursor != null && userCursor.moveToNext()) {
			tempItem = new ContactItem2();
			tempItem.setType(3);// 公共主页
			tempItem.setUfid(userCursor.getInt(userCursor.getColumnIndex("pgfid")));
			tempItem.setGid(userCursor.getInt(userCursor.getColumnIndex("pgid")));
			tempItem.setName(userCursor.getString(userCursor.getColumnIndex("name")));
			// Checks phone, phone_2, phone_3 and phone_4 in that order; the first that contains
			// the keyword is shown highlighted, otherwise the phone line is empty.
			if (searchMode == modePhone) {
				String phone = userCursor.getString(userCursor.getColumnIndex("phone"));
				if (phone != null && phone.contains(keyword)) {
					tempItem.setPhone(StringUtils.highlightText(phone, keyword));
				} else {
					phone = userCursor.getString(userCursor.getColumnIndex("phone_2"));
					if (phone != null && phone.contains(keyword)) {
						tempItem.setPhone(StringUtils.highlightText(phone, keyword));
					} else {
						phone = userCursor.getString(userCursor.getColumnIndex("phone_3"));
						if (phone != null && phone.contains(keyword)) {
							tempItem.setPhone(StringUtils.highlightText(phone, keyword));
						} else {
							phone = userCursor.getString(userCursor.getColumnIndex("phone_4"));
							if (phone != null && phone.contains(keyword)) {
								tempItem.setPhone(StringUtils.highlightText(phone, keyword));
							} else {
								tempItem.setPhone("");
							}
						}
					}
				}
			}
			if (searchMode == modeCompany) {
				tempItem.setPhone(StringUtils.highlightText(userCursor.getString(userCursor.getColumnIndex("company")), keyword));
			} else if (searchMode == modeRegion) {
				int pid = userCursor.getInt(userCursor.getColumnIndex("province"));
				int cid = userCursor.getInt(userCursor.getColumnIndex("city"));
				String pid_cid = "pid:" + pid + "  cid:" + cid;
				String company = dbHelper.getFullRegionName(pid, cid);
				String pid_cid_company = "pid:" + pid + "  cid:" + cid + "  名称：" + company;
				String last = StringUtils.highlightRange(company, 0, dbHelper.getProvinceName(pid).length());
				tempItem.setPhone(last);
			}
			// The unhighlighted name is kept next to the highlighted one so later code can use the
			// plain text.
			tempItem.setPlainName(userCursor.getString(userCursor.getColumnIndex("name")));
			pResults.add(tempItem);
		}
	}

	/**
	 * 按姓名在联系人列表中进行搜索。
	 * @param userCursor 搜索结果
	 */
	final void addNameResults(Cursor userCursor, List pResults) {
		ContactItem2 tempItem = null;
		// Unlike the phone builders there is no null check, so the cursor must be non-null.
		while (userCursor.moveToNext()) {
			tempItem = new ContactItem2();
			tempItem.setType(2);
			int gid = userCursor.getInt(userCursor.getColumnIndex("gid"));// 分组标签
			tempItem.setUfid(userCursor.getInt(userCursor.getColumnIndex("ufid")));
			String src = userCursor.getString(userCursor.getColumnIndex("name"));
			// The name shown is the stored name with the keyword highlighted; the detail line is
			// the contact's group name from the loaded arrays.
			String des = StringUtils.highlightText(src, keyword);
			tempItem.setName(des);
			tempItem.setGid(gid);
			tempItem.setDetail(findGroupName(gid));
			tempItem.setAvatarUrl(userCursor.getString(userCursor.getColumnIndex("avatar")));
			pResults.add(tempItem);
		}
	}

	/**
	 * 将按名称查询到的公共主页加入列表。
	 * @param pageCursor 查询结果
	 */
	final void addPublicPageNameResults(Cursor pageCursor, List pResults) {
		ContactItem2 tempItem = null;
		while (pageCursor.moveToNext()) {
			tempItem = new ContactItem2();
			tempItem.setType(3);// 公共主页
			int pgid = pageCursor.getInt(pageCursor.getColumnIndex("pgid"));
			tempItem.setUfid(pageCursor.getInt(pageCursor.getColumnIndex("pgfid")));
			tempItem.setGid(pageCursor.getInt(pageCursor.getColumnIndex("pgid")));
			tempItem.setName(StringUtils.highlightText(pageCursor.getString(pageCursor.getColumnIndex("name")), keyword));
			// Detail text comes from a per-row page name lookup by user and pgid, not from the
			// group arrays used for contacts.
			tempItem.setDetail(dbHelper.getPageName(userId, pgid));
			tempItem.setPlainName(pageCursor.getString(pageCursor.getColumnIndex("name")));
			tempItem.setPhone(pageCursor.getString(pageCursor.getColumnIndex("phone")));
			tempItem.setGroupBy(pageCursor.getString(pageCursor.getColumnIndex("groupby")));
			pResults.add(tempItem);
		}
	}

	/**
	 * 按拼音首字母在联系人列表中进行搜索。
	 * 关键字须与姓名前四个字中相连几个字的拼音首字母完全相同，匹配时高亮这几个字。
	 * @param userCursor 搜索结果
	 */
	final void addPinyinInitialResults(Cursor userCursor, List pResults) {
		ContactItem2 tempItem = null;

		while (userCursor.moveToNext()) {
			tempItem = new ContactItem2();
			tempItem.setType(2);
			tempItem.setUfid(userCursor.getInt(userCursor.getColumnIndex("ufid")));
			String name = userCursor.getString(userCursor.getColumnIndex("name"));

			String pinyins[] = { "", "", "", "" };
			String initials[] = { "", "", "", "" };
			// Only the first four characters are converted; shorter names leave the remaining
			// slots as empty strings, so they add nothing to the concatenations below.
			for (int i = 0; i < name.length() && i < 4; ++i) {
				pinyins[i] = PinyinUtils.toPinyin(name.charAt(i));
				// The final character of each toPinyin result is dropped before use, so toPinyin
				// must return at least one character per name character.
				pinyins[i] = pinyins[i].substring(0, pinyins[i].length() - 1);
				initials[i] += pinyins[i].length() > 0 ? pinyins[i].charAt(0) : "";
			}
			keyword = keyword.toLowerCase();
			int index1 = 0, index2 = 0;
			// The keyword length chooses the window size: 1 to 3 letters compare windows of that
			// many characters starting at each position in turn and take the first match, and 4 or
			// more letters compare all four initials. A keyword longer than four letters therefore
			// never matches.
			int count = keyword.length();
			if (count == 1) {
				if (initials[0].equals(keyword)) {
					index1 = 0;
					index2 = 1;
				} else if (initials[1].equals(keyword)) {
					index1 = 1;
					index2 = 2;
				} else if (initials[2].equals(keyword)) {
					index1 = 2;
					index2 = 3;
				} else if (initials[3].equals(keyword)) {
					index1 = 3;
					index2 = 4;
				}
			} else if (count == 2) {
				// Example: initials z, s, f and keyword "sf"; "zs" fails, then "sf" matches,
				// giving index1 1 and index2 3, so the second and third characters are
				// highlighted.
				if ((initials[0] + initials[1]).equals(keyword)) {
					index1 = 0;
					index2 = 2;
				} else if ((initials[1] + initials[2]).equals(keyword)) {
					index1 = 1;
					index2 = 3;
				} else if ((initials[2] + initials[3]).equals(keyword)) {
					index1 = 2;
					index2 = 4;
				}
			} else if (count == 3) {
				if ((initials[0] + initials[1] + initials[2]).equals(keyword)) {
					index1 = 0;
					index2 = 3;
				} else if ((initials[1] + initials[2] + initials[3]).equals(keyword)) {
					index1 = 1;
					index2 = 4;
				}
			} else {
				if ((initials[0] + initials[1] + initials[2] + initials[3]).equals(keyword)) {
					index1 = 0;
					index2 = 4;
				}
			}

			// 只有匹配成功时才设置姓名
			if (index2 > 0) {
				tempItem.setName(StringUtils.highlightRange(name, index1, index2));
			}

			int gid = userCursor.getInt(userCursor.getColumnIndex("gid"));// 分组标签
			tempItem.setGid(gid);
			tempItem.setDetail(findGroupName(gid));

			tempItem.setAvatarUrl(userCursor.getString(userCursor.getColumnIndex("avatar")));
			pResults.add(tempItem);
		}
	}

	/**
	 * 按拼音在联系人列表中进行搜索。
	 * 关键字可包含在姓名前四个字中任意相连几个字的拼音里，匹配时高亮这几个字。
	 */
	final void addPinyinResults(Cursor userCursor, List pResults) {
		ContactItem2 tempItem = null;

		while (userCursor.moveToNext()) {
			tempItem = new ContactItem2();
			tempItem.setType(2);
			tempItem.setUfid(userCursor.getInt(userCursor.getColumnIndex("ufid")));
			String name = userCursor.getString(userCursor.getColumnIndex("name"));
			String pinyins[] = { "", "", "", "" };
			for (int i = 0; i < name.length() && i < 4; ++i) {
				pinyins[i] = PinyinUtils.toPinyin(name.charAt(i));
				pinyins[i] = pinyins[i].substring(0, pinyins[i].length() - 1);
			}
			keyword = keyword.toLowerCase();

			int index1 = 0, index2 = 0;
			// Tries the three-character window at position 0, then the one at position 1, and
			// inside a matching window prefers a single syllable, then a two-syllable pair. The
			// first match sets the highlighted range.
			if ((pinyins[0] + pinyins[1] + pinyins[2]).contains(keyword)) {
				if ((pinyins[0] + pinyins[1]).contains(keyword)) {
					// Example: syllables zhang, san, feng and keyword "gsan": it is in "zhangsan"
					// but in neither "zhang" nor "san", so index1 0 and index2 2 highlight the
					// first two characters.
					if (pinyins[0].contains(keyword)) {
						index1 = 0;
						index2 = 1;
					} else if (pinyins[1].contains(keyword)) {
						index1 = 1;
						index2 = 2;
					} else {
						index1 = 0;
						index2 = 2;
					}
				} else if ((pinyins[1] + pinyins[2]).contains(keyword)) {
					if (pinyins[1].contains(keyword)) {
						index1 = 1;
						index2 = 2;
					} else if (pinyins[2].contains(keyword)) {
						index1 = 2;
						index2 = 3;
					} else {
						index1 = 1;
						index2 = 3;
					}
				} else {
					index1 = 0;
					index2 = 3;
				}
			} else if ((pinyins[1] + pinyins[2] + pinyins[3]).contains(keyword)) {
				if ((pinyins[1] + pinyins[2]).contains(keyword)) {
					if (pinyins[1].contains(keyword)) {
						index1 = 1;
						index2 = 2;
					} else if (pinyins[2].contains(keyword)) {
						index1 = 2;
						index2 = 3;
					} else {
						index1 = 1;
						index2 = 3;
					}
				} else if ((pinyins[2] + pinyins[3]).contains(keyword)) {
					if (pinyins[2].contains(keyword)) {
						index1 = 2;
						index2 = 3;
					} else if (pinyins[3].contains(keyword)) {
						index1 = 3;
						index2 = 4;
					} else {
						index1 = 2;
						index2 = 4;
					}
				} else {
					index1 = 1;
					index2 = 4;
				}
			} else {
				// When no window contains the keyword, the whole prefix of up to four characters
				// is highlighted; for a three-character name that is 0 to 3.
				if (name.length() > 4) {
					index1 = 0;
					index2 = 4;
				} else {
					index1 = 0;
					index2 = name.length();
				}
			}

			tempItem.setName(StringUtils.highlightRange(name, index1, index2));

			int gid = userCursor.getInt(userCursor.getColumnIndex("gid"));// 分组标签
			tempItem.setGid(gid);
			tempItem.setDetail(findGroupName(gid));

			tempItem.setAvatarUrl(userCursor.getString(userCursor.getColumnIndex("avatar")));
			pResults.add(tempItem);
		}
	}

	/**
	 * 打开联系人详情页。
	 */
	void openDetail(int id, int groupId) {
		// Opens the detail screen through AppHelper for the login user, then plays a
		// slide-from-right transition.
		AppHelper.startContactDetailActivity(this, -1, userId, id, groupId, dbHelper, false, null, 1, DetailActivity.class);
		overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
	}

	/**
	 * 按当前搜索模式查询，并把结果发给界面线程。
	 * @param text 搜索内容
	 * @param id 请求ID，与当前请求ID不同时丢弃结果
	 */
	void search(String text, int id) {
		// A fresh list per call keeps concurrent runs from sharing state; an empty or null text
		// still posts this empty list when the id is current.
		List pResults = new ArrayList();
		if (text != null && !text.equals("")) {
			Cursor cursor = null;
			try {
				// Twelve contact queries run in a fixed order, each with the builder that matches
				// its columns. Their rows are appended in turn, so call order sets result order,
				// and nothing here merges a contact returned by more than one query. Public pages
				// found by name come last.
				if (searchMode == modeAll) {
					// 拼音中的v表示ü
					String query = text.replace("v", "u:");
					cursor = dbHelper.queryByNameLike(userId, query, ownerId);
					addNameResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.queryNameLikeNotGid(userId, query, ownerId);
					addNameResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.queryPinyinFirstLike(userId, query, ownerId);
					addPinyinInitialResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.queryPinyinNotGid(userId, query, ownerId);
					addPinyinInitialResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.searchContacts(userId, query, ownerId);
					addPinyinResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.searchContactsOutsideGroup(userId, query, ownerId);
					addPinyinResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.queryByNameExcluding(userId, query, ownerId);
					addNameResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.queryNameLikeNotInGid(userId, query, ownerId);
					addNameResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.queryPinyinFirstNotLike(userId, query, ownerId);
					addPinyinInitialResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.queryPinyinNotInGid(userId, query, ownerId);
					addPinyinInitialResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.searchGroupContacts(userId, query, ownerId);
					addPinyinResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.searchGroupContactsOutside(userId, query, ownerId);
					addPinyinResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.queryPgFieldsByName(userId, query);
					addPublicPageNameResults(cursor, pResults);
				} else if (searchMode == modePhone) {
					// Contact phone queries receive the text after shiftEncode, matching the
					// shiftDecode done in addPhoneResults, while the public page query receives
					// the raw text.
					cursor = dbHelper.searchByPhone(userId, CodecUtils.shiftEncode(text), ownerId);
					addPhoneResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.searchByPhone2(userId, CodecUtils.shiftEncode(text), ownerId);
					addPhoneResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.searchPgFieldsByPhone(userId, text);
					addCompanyResults(cursor, pResults);
				} else if (searchMode == modeCompany) {
					// Region mode has no branch here, so a search in that mode posts an empty
					// list; region results are built in onNewIntent.
					cursor = dbHelper.searchByField(userId, "company", text, ownerId);
					addPhoneResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.searchByColumn(userId, "company", text, ownerId);
					addPhoneResults(cursor, pResults);
					closeCursor(cursor);
					cursor = dbHelper.queryPgFields(userId, "company", text);
					addCompanyResults(cursor, pResults);
				}
			} finally {
				// Only the cursor from the last query of each branch is still open here; the
				// earlier ones were closed after use.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// A stale run, whose id no longer equals requestId, finishes its queries but posts
		// nothing.
		if (id == requestId) {
			Message message = new Message();
			message.what = 2;
			message.obj = pResults;
			resultHandler.sendMessage(message);
		}
	}

	/**
	 * 搜索内容为空时显示输入提示。
	 */
	void showInputHint() {
		// Acts only on an empty keyword; setting results to null means updateList must not run
		// again until new results are assigned.
		if (keyword == null || keyword.equals("")) {
			resultList.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			coverText.setVisibility(View.VISIBLE);
			coverText.setText("请输入您要查找的内容");
			results = null;
		}
	}

	void resetProvinceId() {
		provinceId = 0;
	}

	void resetCityId() {
		cityId = 0;
	}

	/**
	 * 打开省份选择页，选定的地区经onNewIntent返回。
	 */
	void chooseLocation() {
		// Only posts the picker-opening runnable; the chosen region comes back later through
		// onNewIntent.
		resultHandler.post(loadRunnable);
	}

	/**
	 * 隐藏输入键盘，并在新线程中执行搜索。
	 */
	void hideKeyboardAndSearch() {
		AppHelper.hideKeyboard(searchInput);
		// Each call starts a new thread, so several searches can overlap; requestId decides which
		// one's results are posted.
		new Thread(searchRunnable).start();
	}

	/**
	 * 添加一个搜索模式标签。
	 */
	private void addTab3(String txt) {
		// Each tab gets a custom view whose text is set separately, and every tab shares the one
		// tabListener that switches searchMode.
		Tab tab = this.getSupportActionBar().newTab();
		tab.setContentDescription(txt);
		tab.setText(txt);
		tab.setTabListener(this.tabListener);
		// 设置Tab显示颜色
		tab.setCustomView(R.layout.main_tab_default);
		((TextView) tab.getCustomView().findViewById(R.id.main_tab_default)).setText(txt);
		this.getSupportActionBar().addTab(tab);
	}

	/**
	 * 强制显示输入键盘。
	 */
	void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Nothing happens unless the input already has focus, which is why onCreateOptionsMenu
		// requests focus first.
		if (searchInput.isFocused()) {
			imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * 当Activity建立时调用此函数。
	 * @param savedInstanceState Activity的状态
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies when the views are created.
		this.setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.search);
		ActionBar ab = getSupportActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		Drawable db = this.getBaseContext().getResources().getDrawable(R.drawable.ab_bg_search);
		ab.setBackgroundDrawable(db);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(false);

		addTab3("按姓名");
		addTab3("按号码");
		addTab3("按单位");
		addTab3("按地区");

		if(!UiHelper.setHomeIcon(this, R.drawable.icon_pre_dark)) {
			ab.setIcon(R.drawable.icon_pre_dark);
		}

		// Reads static state from the main list screen, so ownerId reflects whatever group that
		// screen showed when this one opened.
		if (MainActivity.instance != null && MainActivity.groupAdapter != null) {
			int state = MainActivity.groupAdapter.getTypeId();
			// ownerId is set only when the main screen shows a group (type 2), to its gid. Otherwise it
			// stays 0 for every query.
			if (state == 2) 
				ownerId = MainActivity.groupAdapter.getSubId();
		}
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);// 不随传感器旋转
		
		dbHelper = ChatDatabase.getInstance(this, "chahaoyou");
		userId = dbHelper.getLoginId();

		// 获取分组信息
		groupCount = dbHelper.countGroups(userId);
		// The arrays are sized from a count query; if the name cursor returns fewer rows, the
		// remaining slots stay 0 and null.
		groupIds = new int[groupCount];
		groupNames = new String[groupCount];
		Cursor cursor = dbHelper.queryGroupNames(userId);
		for (int i = 0; i < groupCount; ++i) {
			if (cursor.moveToNext()) {
				groupIds[i] = cursor.getInt(cursor.getColumnIndex("gid"));
				// Uses the full group name, or the short name when firstNonEmpty picks it.
				groupNames[i] = StringUtils.firstNonEmpty(cursor.getString(cursor.getColumnIndex("gname")), cursor.getString(cursor.getColumnIndex("gname_short")));
			}
		}
		closeCursor(cursor);

		resultList = (OverscrollListView) findViewById(R.id.search_list);
		resultList.setOnTouchListener(new SearchTouchListener(SearchActivity.this));
		resultList.setOnItemClickListener(new SearchItemClickListener(SearchActivity.this));
		resultList.setOnItemLongClickListener(new SearchItemLongClickListener(SearchActivity.this));
		resultList.setVisibility(View.GONE);

		coverText = (TextView) findViewById(R.id.search_coverLayout);
		coverText.setOnClickListener(new SearchHideKeyboardListener(SearchActivity.this));
		coverText.setText("请输入您要查找的内容");

		emptyView = (ImageView) findViewById(R.id.search_result_emptyview);
		waitingView = (TextView) findViewById(R.id.search_waiting);
	}

	/**
	 * 创建Activity菜单。
	 * @param menu1 菜单类
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		Menu menu = menu1;
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.search, menu);

		MenuItem searchMenuItem = menu.findItem(R.id.search);

		// searchInput and clearButton exist only after this menu is created, so every method that
		// touches them depends on this having run.
		searchInput = (EditText) searchMenuItem.getActionView().findViewById(R.id.search_content);
		clearButton = (ImageView) searchMenuItem.getActionView().findViewById(R.id.search_clear);

		searchInput.addTextChangedListener(new SearchTextWatcher(SearchActivity.this));
		searchInput.setOnKeyListener(new SearchKeyListener(SearchActivity.this));
		searchInput.setOnClickListener(new SearchModeClickListener(SearchActivity.this));
		searchInput.requestFocus();
		showKeyboard();// 第一次强行显示输入键盘。

		clearButton.setOnClickListener(new SearchClearClickListener(SearchActivity.this));

		return true;
	}

	/**
	 * 按了返回键，隐藏输入键盘，并退出此Activity。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here by returning to the main list as a new activity and finishing, and
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppHelper.hideKeyboard(searchInput);
			coverText.setVisibility(View.GONE);
			// 回到主界面
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按地区搜索时，本函数用来显示所选地区的搜索结果。
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (searchMode == modeRegion) {// 按地区
			// Missing extras default to 0, the same value the reset methods use.
			provinceId = intent.getIntExtra("pid", 0);
			cityId = intent.getIntExtra("cid", 0);
			// Setting the input text fires the text watcher registered in onCreateOptionsMenu.
			searchInput.setText(dbHelper.getFullRegionName(provinceId, cityId));
			emptyView.setVisibility(View.GONE);

			// These queries and the list build run on the calling thread, not a worker, and the
			// result is drawn at once without requestId or the handler.
			Cursor userCursor1 = dbHelper.queryByLocation(userId, provinceId, cityId, ownerId);
			List pResults = new ArrayList();
			addPhoneResults(userCursor1, pResults);
			Cursor userCursor2 = dbHelper.queryUserfieldsByArea(userId, provinceId, cityId, ownerId);
			addPhoneResults(userCursor2, pResults);
			Cursor pgCursor = dbHelper.queryPgFieldsByArea(userId, provinceId, cityId);
			addCompanyResults(pgCursor, pResults);
			closeCursor(userCursor1);
			closeCursor(userCursor2);
			closeCursor(pgCursor);
			results = pResults;
			updateList();
		}
	}

	/**
	 * 处理ActionBar的返回按钮。
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Up/Home item is handled; it mirrors the back key by reopening the main list and
		// finishing.
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			AppHelper.hideKeyboard(searchInput);
			// 回到主界面
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 当Activity变成not resumed状态时，调用本函数。
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume both report to the analytics tracker, which relies on the two calls
		// being paired.
		EventTracker.onPause(this);
	}

	/**
	 * 当Activity变成resumed状态时，调用本函数。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
	}
}

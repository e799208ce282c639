/*
 * Hosts the contact list screen. On activity creation it finds the list, search tree, alphabet
 * bar, badge views and expandable list, publishes them through MainActivity's static fields and
 * wires the listeners defined alongside it. After a call or SMS to a type 1 contact,
 * onActivityResult loads that user's fields into PeopleListFragmentSupport.dataHolder and queries
 * native contacts by phone into PeopleListFragmentSupport.list. It then offers to save or merge
 * when flag_msg_savenative is 1. refreshHandler rebuilds the list on message 1.
 */
package com.selnevio.ew.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactFull;
import com.selnevio.lib.contact.ContactItem2;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.MyExpandListView;
import com.selnevio.lib.view.QuickAlphabetBar;
import com.selnevio.lib.view.XListViewTopicUpDown;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class PeopleListFragment extends SherlockFragment {

	public static PeopleListFragment instance;
	private final String tag = "PeopleListFragmentSupport";
	
	/**
	 * Index into MainActivity.contacts of the contact the action dialog acts on; it is read by
	 * ContactActionClickListener and by onActivityResult.
	 */
	int selectedPosition = 0;
	int pendingPosition = 0;
	/**
	 * The phone and name used by ContactActionClickListener; both must be set before that dialog
	 * opens.
	 */
	String selectedPhone;
	String selectedName;
	private final int requestSaveContact = 1;
	/**
	 * Passed to PeopleListAdapter each time the handler rebuilds the list.
	 */
	boolean showAllGroups = false;

	/**
	 * Created along with the fragment, so the Handler is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	Handler refreshHandler = new PeopleListHandler(this);

	public PeopleListFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() is non-null here because onCreateView runs before this callback; other classes
		// reach these views through MainActivity's statics.
		MainActivity.listView = (XListViewTopicUpDown) getView().findViewById(
				R.id.peoplelist_list);
		MainActivity.listView
				.setOnItemClickListener(new PeopleListItemClickListener(this));
		MainActivity.listView
				.setOnItemLongClickListener(new ContactLongClickListener(this));

		MainActivity.treeListView = (ListView) getView().findViewById(
				R.id.peoplelist_more_code_list);
		MainActivity.treeListView
				.setOnItemClickListener(new SearchResultItemClickListener(this));

		MainActivity.alphabetBar = (QuickAlphabetBar) getView().findViewById(
				R.id.peoplelist_alphabetbar);
		MainActivity.badgeLayout = (RelativeLayout) getView().findViewById(
				R.id.find_people_hint_layout);
		MainActivity.badgeImage = (ImageView) getView().findViewById(
				R.id.find_people_hint_clear);
		
		MainActivity.expandListView = (MyExpandListView) getView().findViewById(R.id.peoplelist_expandlist);
		MainActivity.expandListView.setGroupIndicator(null);
		MainActivity.expandListView.setHeaderHeight(UiHelper.dpToPx(getActivity(), 40.0F));
		MainActivity.expandListView.setOnChildClickListener(new ExpandableChildClickListener(this));

		// The list is rebuilt right away only when an adapter already exists and preloading is on.
		if (MainActivity.peopleAdapter != null && AppConfig.preloadContacts) {
			MainActivity.instance.refreshList();
		}
		instance = this;
		
		// The pull header shows the time of the last refresh to the minute.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = formatter.format(new Date()).toString();
		MainActivity.listView.setHeaderText(date);
		MainActivity.listView.setRefreshListener(new PeopleListRefreshCallback(this));
	}

	/** Ends the pull-to-refresh of the contact list, stamping the current time. */
	static void endRefresh() {
		MainActivity.listView.setHeaderText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		// Both stop calls are made so that whichever of refresh or load-more is active ends.
		MainActivity.listView.stopRefresh();
		MainActivity.listView.stopLoadMore();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Codes 1 and 2 come from the call and SMS started for type 1 contacts; the result code is
		// ignored.
		case 1: // 拨打电话、发送短信后返回
		case 2:
			ContactItem2 c = MainActivity.contacts == null ? null
					: (ContactItem2) MainActivity.contacts.get(selectedPosition);
			// 是否提示保存到本地通讯录
			ChatDatabase db = ChatDatabase.getInstance(getActivity(), "chahaoyou");
			// A value of 1 means the user wants to be asked about saving; any other value
			// suppresses both prompts, but the lookup below still runs.
			int flag = db.getIntFieldValue(db.getLoginId(), "flag_msg_savenative");
			if (MainActivity.contacts != null && (c.getType() == 1)) {
				int pid = c.getUfid();
				boolean specialFilled = false;
				// Only the first row of this cursor is used.
				Cursor cursor = MainActivity.chatDb.getUserField(
						MainActivity.loginId, pid);
				if (cursor.moveToNext()) {
					specialFilled = true;
					// The phone columns are stored encoded and are decoded with shiftDecode. Apart
					// from the id, name, phones, email and admin flag, every field is left empty
					// or zero.
					ContactFull cc = new ContactFull(
							pid,
							0,
							0,
							cursor.getString(cursor.getColumnIndex("name")),
							null,
							null,
							CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_1"))),
							CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_2"))),
							CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_3"))),
							CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_4"))),
							cursor.getString(cursor.getColumnIndex("email")),
							null, null, null, null, null, null, null, null,
							null, null, null, null, null, null, null, null,
							null, null, null, null, null, null, null, false, false,
							null,
							cursor.getInt(cursor.getColumnIndex("flag_admin")) == 1 ? true : false,
							0.0f);
					// This shared static is read later by the save, merge and choice listeners.
					PeopleListFragmentSupport.dataHolder = cc;
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
				if (specialFilled) {
					// The lookup key is the decoded primary phone.
					PeopleListFragmentSupport.list = AppHelper.queryContactsByName(getActivity(),
							PeopleListFragmentSupport.dataHolder.primaryPhone);
					int len = PeopleListFragmentSupport.list.size();
					// With no native match, the prompt offers a plain insert.
					if (len == 0 && flag == 1) {
						new AlertDialog.Builder(getActivity())
								.setTitle("保存联系人")
								.setMessage(
										"您是否要保存【" + PeopleListFragmentSupport.dataHolder.primaryPhone
												+ "】到本地通讯录？")
								.setPositiveButton("保存",
										new SaveContactClickListener(this))
								.setNegativeButton("取消", null)
								.setCancelable(true).show();
					} else {
						// 类似内部位置、单位部门、头像进行比较，有相同的则不询问（不同则询问）
						boolean duplicated = false;
						// A native contact counts as a duplicate when it includes the position,
						// company and department tags and isExcludedTag returns true for the
						// avatar. For example, with three matches where only the second passes all
						// four checks, duplicated ends true and no dialog is shown.
						for (int i = 0; i < len; ++i) {
							TagFilter f = (TagFilter) PeopleListFragmentSupport.list.get(i);
							boolean f1 = f.isIncludedTag(PeopleListFragmentSupport.dataHolder
									.getInnerPositionAlt());
							boolean f2 = f.isIncludedTag(PeopleListFragmentSupport.dataHolder
									.getCompanyNameAlt());
							boolean f3 = f.isIncludedTag(PeopleListFragmentSupport.dataHolder
									.getDepartNameAlt());
							boolean f4 = f.isExcludedTag(PeopleListFragmentSupport.dataHolder
									.avatarUrl);
							// The OR with the earlier value keeps duplicated true once any match
							// has set it.
							duplicated = (f1 && f2 && f3 && f4) || duplicated;
						}
						// If none match, the prompt leads to the merge dialog instead of a plain
						// insert.
						if (!duplicated && flag == 1) {
							new AlertDialog.Builder(getActivity())
									.setTitle("保存联系人")
									.setMessage(
											"您是否要保存【"
													+ PeopleListFragmentSupport.dataHolder
															.primaryPhone
													+ "】到本地通讯录？")
									.setPositiveButton("保存",
											new MergeContactClickListener(this))
									.setNegativeButton("取消", null)
									.setCancelable(true).show();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container.
		return inflater.inflate(R.layout.peoplelist_app_fragment_new, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

/*
 * Shows the number groups of one contact from the shared result list so the user can choose which
 * numbers to upload. onCreate picks the contact at the "personId" index and adds one section per
 * number group, preselected when all of its numbers are already selected. The upload menu runs
 * checkAndSubmit. With no numbers selected it shows a toast. If a contact needs a main number it
 * opens FindLostPeopleMainNumActivity; otherwise it opens a confirm dialog. uploadContacts records
 * a bind entry and builds the JSON array, writes it to the local store, logs the URL and starts
 * two worker threads. handleUploadResponse parses a reply, saves user fields, clears the log entry
 * and keeps the sms text.
 */
package com.selnevio.ew.activity.contacts.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactGroup2;
import com.selnevio.lib.contact.ContactSection;
import com.selnevio.lib.contact.SelectItem;
import com.selnevio.lib.utils.adapter.ExpandableFriendAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.UiHelper;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class FindLostPeopleNumListActivity extends SherlockActivity {

	private Intent intent;
	/**
	 * Static, so the text outlives this activity and is replaced only by a later successful reply
	 * with an "sms" field.
	 */
	public static String smsMessage;
	/**
	 * personIndex is the position in results of the contact whose numbers are shown.
	 */
	int personIndex, userId, groupId;
	ChatDatabase store;
	ExpandableFriendAdapter adapter;
	public List results, groups, groupChildren;
	/**
	 * uploadedContacts and uploadInfo are replaced on each uploadContacts call.
	 */
	List uploadedContacts;
	TextView moreButton;
	ProgressDialog progressDialog;
	JSONArray uploadInfo;
	ExpandableListView listView;

	/**
	 * Displays the results in an expandable list view
	 */
	private void populateList() {

		adapter = new ExpandableFriendAdapter(this, groups, groupChildren, FindLostPeopleResultActivity.resultList);
		listView.setAdapter(adapter);

		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}

		listView.setVisibility(View.VISIBLE);

	}

	AlertDialog confirmDialog, networkDialog;
	/**
	 * Id returned by saveLog for the upload URL; handleUploadResponse deletes that log entry after
	 * a successful reply.
	 */
	long uploadTaskId;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The reverse slide runs after super so it applies to the closing transition.
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
	}
	/**
	 * Counts numbers longer than 10 characters. Example: ["12345678901", "5551234"] gives 1.
	 */
	private static int countLongNumbers(List phoneNumbers) {
		int count = 0;
		for (int i = 0; i < phoneNumbers.size(); i++) {
			String number = (String) phoneNumbers.get(i);
			if (number.length() > 10) {
				count++;
				String s = "号码" + number + "count" + count ;
			}
		}
		return count;
	}

	private void checkAndSubmit() {
		boolean hasChecked = false, hasReqMainNumber = false;

		for (int i = 0; i < results.size(); i++) {

			ContactGroup2 g = (ContactGroup2) results.get(i);
			List phoneNumbersList = g.getSelectedNumbers();
			String s = "该联系人已选中的有 " + phoneNumbersList; 
			System.out.println(s);
			
			List ylPhoneNumbersList = g.getCloudNumbers();

			s = "*****云端号码*****" + ylPhoneNumbersList;
			// hasChecked looks at selected numbers, not at the contact's checked flag.
			if (phoneNumbersList != null && phoneNumbersList.size() > 0) {
				hasChecked = true;
			}
			int ylNum = 0;
			// ylNum is 1 for any non-empty cloud list, whatever its length.
			if (ylPhoneNumbersList == null || ylPhoneNumbersList.size() == 0) {
				 s = "*****本地号码*****" + phoneNumbersList;
				 s = "*****本地chang号码*****" + countLongNumbers(phoneNumbersList);
			} else {
				 s = "*****主号为*****" + countLongNumbers(phoneNumbersList) + "、" + countLongNumbers(ylPhoneNumbersList);
				ylNum = 1;
			}

			// Example: one long selected number plus a cloud list gives 1+1=2, so a main number is
			// needed; one long number and no cloud gives 1, so it is not.
			hasReqMainNumber = countLongNumbers(phoneNumbersList) + ylNum >= 2 ? true : false;

			// hasReqMainNumber is reassigned per contact, so the break keeps the value of the
			// first contact needing it. That contact has at least one long selected number, so
			// hasChecked is already true.
			if (hasReqMainNumber)
				break;
		}

		// Order matters: the empty-selection toast wins, then the main-number screen, then the
		// direct confirm dialog.
		if (!hasChecked) {
			Toast.makeText(this, "没有选中任何号码，选一个试试吧！", Toast.LENGTH_SHORT).show();
		} else if (hasReqMainNumber) {
			Intent intent = new Intent(this, FindLostPeopleMainNumActivity.class);

			intent.putExtra("resultList", (Serializable) results);
			// gid is forwarded so the next screen uploads to the same group.
			intent.putExtra("gid", groupId);

			startActivity(intent);
			overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
			finish();

		} else {
			showUploadConfirm();
		}

	}

	private final int msgUploadFail = 2;
	private final int msgUploadDone = 3;
	@SuppressLint("HandlerLeak")
	private Handler handler = new NumListUploadHandler(this);

	/**
	 * 组装选中联系人的号码，记录后在后台线程中上传
	 */
	static void uploadContacts(FindLostPeopleNumListActivity activity) {
		int size = activity.results.size();
		// Records a bind entry with the size of results, checked or not, as a string and the
		// current time in seconds.
		activity.store.insertBindInfo(activity.userId, 53, activity.groupId, String.valueOf(activity.results.size()),
				System.currentTimeMillis() / 1000L);
		for (int i = 0; i < size; i++) {
			ContactGroup2 g = (ContactGroup2) activity.results.get(i);
			boolean selected = g.isChecked();
			boolean changed = g.hasSelection();
			boolean changedAgain = g.hasSelection();
			if (selected && changed && !changedAgain) {
				g.getSelectedNumbers().clear();
			}
		}
		try {
			activity.uploadInfo = new JSONArray();
			activity.uploadedContacts = new ArrayList();
			for (int i = 0; i < size; i++) {
				ContactGroup2 g = (ContactGroup2) activity.results.get(i);
				if (g.isChecked()) {
					JSONObject info = new JSONObject();
					SelectItem uploaded = new SelectItem();
					uploaded.setEnabled(true);
					info.put("ufid", g.getUfid());
					uploaded.setKind(g.getUfid());
					uploaded.setTitle(g.getName());
					List phoneNumbersList = g.getSelectedNumbers();
					int numberCount = phoneNumbersList.size();
					// 最多上传四个号码，第一个作为主号码
					for (int j = 0; j < numberCount; j++) {
						switch (j) {
						case 0:
							info.put("phone_1", phoneNumbersList.get(j));
							uploaded.setContent((String) phoneNumbersList.get(j));
							break;
						case 1:
							info.put("phone_2", phoneNumbersList.get(j));
							break;
						case 2:
							info.put("phone_3", phoneNumbersList.get(j));
							break;
						case 3:
							info.put("phone_4", phoneNumbersList.get(j));
							break;
						default:
							break;
						}
					}
					activity.uploadInfo.put(info);
					activity.uploadedContacts.add(uploaded);
				}
			}
			// The local store takes the JSON before any thread is started, so it changes even if
			// the upload later fails.
			activity.store.updateUserPhones(activity.uploadInfo);
			String url = "https://www.contacts-service.example/apiV2/onUserSupplyUserfield.php?eid=" + AppConfig.eid
					+ "&uid=" + activity.userId + "&token=" + activity.store.getFieldValue(activity.userId, "token")
					+ "&gid=" + activity.groupId + "&info_list=" + URLEncoder.encode(activity.uploadInfo.toString());
			String tag = AppConfig.TAG;
			String message = "FindLostPeopleMainNumActivity -- 开始上传:" + url;
			// Logged with the full URL; the id is kept in uploadTaskId for deletion on success.
			activity.uploadTaskId = activity.store.saveLog(activity.userId, url, 4, System.currentTimeMillis() / 1000L);
			// The two threads start one after the other with no join, so any ordering between them
			// is up to those classes.
			activity.uploadThread = new SearchNumberThread(activity, url);
			activity.uploadThread.start();
			new UploadSuccessThread(activity).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过接口公用的方法，解析json格式返回
	 * @param response
	 * @throws JSONException
	 */
	public final void handleUploadResponse(String response) throws JSONException {
		
		// The argument is handed to HttpHelper.fetchJson together with this activity.
		JSONObject responseObj = HttpHelper.fetchJson(this, response);
		
		if (responseObj.has("state") && responseObj.getBoolean("state")) {
	
			if (responseObj.has("userfield")) {
	
				JSONArray userfields = responseObj.getJSONArray("userfield");
	
				store.saveUserFields(userId, userfields, false, 0L);
	
				// The log entry is removed only when the reply succeeds and carries "userfield";
				// otherwise it stays in the store.
				store.deleteLog(userId, 4, uploadTaskId);
			}
	
			if (responseObj.has("sms")) {
				smsMessage = responseObj.getString("sms");
			}
	
		} else {
			
			// A failed reply without "error" sends nothing to the handler.
			if (responseObj.has("error")) {
				String tag = AppConfig.TAG;
				String message = "FindLostPeopleMainNumActivity -- 上传通讯录失败，失败原因：" + responseObj.getString("error");
				handler.sendEmptyMessage(msgUploadFail);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate so it applies to the window.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		
		//将该activity加入堆栈
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.find_people_phonelist);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Show the Up button in the action bar. 
	    ActionBar actionBar = getSupportActionBar();
	    actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_contextual_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true); //与home的点击处理一起用于返回上一页。
		actionBar.setTitle("选择上传号码");
		if( !UiHelper.setHomeIcon(this, R.drawable.icon_pre_dark))
			actionBar.setIcon(R.drawable.icon_pre_dark); //强制显示home返回图标
		
		store = ChatDatabase.getInstance(this, "chahaoyou");
		userId = store.getLoginId();

		intent = getIntent();
		// A missing "personId" gives 0, the first contact.
		personIndex = intent.getIntExtra("personId", 0);

		results = FindLostPeopleResultActivity.resultList;
		ContactGroup2 g = (ContactGroup2) results.get(personIndex);
			
		groupId = intent.getIntExtra("gid", 0);
		List phoneNumbersList = new ArrayList();
		groupChildren = new ArrayList();
		groups = new ArrayList();
		
		for (int i = 0; i < g.getNumberGroups().size(); i++) {

			List childList = (List) g.getNumberGroups().get(i);
			groupChildren.add(childList);

			// Work out now whether group should be selected by default or not
			// based on whether all its phone numbers/emails are contained in
			// phone number/email info list
			boolean groupSelected = containsAll(g.getSelectedNumbers(), childList);

			// Example: selected [a, b, c] makes group [a, b] preselected and group [a, d] not; an
			// empty group counts as preselected.
			ContactSection gs = new ContactSection(personIndex, i, g.getName(), groupSelected);
			groups.add(gs);
		}

		listView = (ExpandableListView) findViewById(R.id.find_people_expandable_list);
		listView.setGroupIndicator(null);
		
		int groupXPos = UiHelper.getScreenWidth(this);
		listView.setIndicatorBounds(
				groupXPos - UiHelper.dpToPx(this, 60.0F),
				groupXPos - UiHelper.dpToPx(this, 20.0F)
				);
		populateList();

		moreButton = (TextView) findViewById(R.id.find_people_phone_list_more);
		moreButton.setOnClickListener(new NumListSelectAllListener(this));

	}

	/**
	 * True when every element of c2 is found in c1 by equals; stops at the first miss, and an
	 * empty c2 gives true.
	 */
	public static boolean containsAll(List c1, List c2) {

		boolean hasAll = true;
		for (int i = 0; i < c2.size(); i++) {
			if (!c1.contains(c2.get(i))) {
				hasAll = false;
				break;
			}
		}
		return hasAll;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.find_people_phonelist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Reuses the intent field to return to the result screen with the list and gid.
			intent = new Intent(this, FindLostPeopleResultActivity.class);
			intent.putExtra("resultList", (Serializable) results);
			intent.putExtra("gid", groupId);
			startActivity(intent);
			
			overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
			finish();
			break;
		case R.id.find_people_phonelist_upload:
			
			checkAndSubmit();

			break;

		}

		// Both handled items still reach the superclass handler.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 显示确认上传的对话框
	 */
	private void showUploadConfirm() {
		// 上传到的位置
		final String loadOrToCircleStr = store.getGroupName(userId, groupId);

		int count = 0, firstIndex = -1;
		for (int i = 0; i < results.size(); i++) {
			if (((ContactGroup2) results.get(i)).isChecked()) {
				count++;
				if (firstIndex < 0)
					firstIndex = i;
			}

		}
		// This guard uses checked flags, while checkAndSubmit used selected numbers, so the dialog
		// can still be refused here.
		if (firstIndex < 0) {
			Toast.makeText(this, "没有选中任何号码，选一个试试吧！", Toast.LENGTH_SHORT).show();
			return;
		}
		// 确认上传的提示框
		confirmDialog = new AlertDialog.Builder(FindLostPeopleNumListActivity.this).setTitle("确认上传")
				.setMessage("确认将" + ((ContactGroup2) results.get(firstIndex)).getName() + "等" + count + "人上传到" + loadOrToCircleStr + "?")
				// 提示的消息
				.setPositiveButton("确认", new UploadConfirmClickListener(this))
				// 添加取消按钮
				.setNegativeButton("取消", new DismissNumListDialogListener(this)).create();
		confirmDialog.show();
	}

	/**
	 * The SearchNumberThread from the latest uploadContacts call.
	 */
	Thread uploadThread;

	/**
	 * Created with this activity at construction, before onCreate runs.
	 */
	Runnable task = new NumListUploadTask(this);

}

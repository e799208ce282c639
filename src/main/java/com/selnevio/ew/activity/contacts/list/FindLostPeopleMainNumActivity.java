/*
 * Lets the user choose a main number for each checked contact that has several candidate numbers,
 * then uploads the chosen numbers to the server. onCreate reads the shared result list from
 * FindLostPeopleResultActivity and builds one section per qualifying contact, holding its selected
 * numbers plus any cloud numbers. It then shows every section expanded. The upload menu item opens
 * a confirm dialog naming the first checked contact and the count. uploadContacts builds a JSON
 * array of up to four numbers per checked contact and sends it over HTTP. On success it stores the
 * returned user fields, appends the uploaded items to FindLostPeopleActivity.resultList and opens
 * the success screen; failures go out as messages to handler.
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

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockExpandableListActivity;
import com.actionbarsherlock.view.Menu;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactGroup2;
import com.selnevio.lib.contact.ContactSection;
import com.selnevio.lib.contact.SelectItem;
import com.selnevio.lib.utils.adapter.GroupedContactAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.UiHelper;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class FindLostPeopleMainNumActivity extends SherlockExpandableListActivity {

	private GroupedContactAdapter adapter;
	private ExpandableListView listView;

	/**
	 * Parallel lists: groups[k] is a ContactSection and groupChildren[k] is the list of numbers
	 * shown under it, so both must grow together.
	 */
	public List groups, groupChildren;
	/**
	 * Assigned the FindLostPeopleResultActivity.resultList reference in onCreate, so checked
	 * states and selections read here are that shared list's.
	 */
	public List results;
	int userId, groupId;
	ChatDatabase store;
	ProgressDialog progressDialog;
	AlertDialog networkErrorDialog, uploadDialog;
	/**
	 * Codes for handler; msgUploadDone is sent both for a server reply carrying "error" and for
	 * any non-IO exception.
	 */
	private final int msgUploadDone = 1, msgNetworkError = 2;
	/**
	 * Filled from the "sms" field of a successful reply and passed on as the "sms" extra; stays
	 * null when the reply has no such field.
	 */
	String smsText;

	/**
	 * Displays the results in an expandable list view
	 */
	private void populateList() {

		// Rebuilt from the parallel lists, then every group is expanded so all candidate numbers
		// show without tapping.
		adapter = new GroupedContactAdapter(this, groups, groupChildren, FindLostPeopleResultActivity.resultList);
		listView.setAdapter(adapter);

		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}

		listView.setVisibility(View.VISIBLE);

	}

	/**
	 * 显示网络连接失败的提示框
	 */
	static void showNetworkErrorDialog(FindLostPeopleMainNumActivity activity) {
		activity.networkErrorDialog = new AlertDialog.Builder(activity).setTitle("网络连接失败")
				.setMessage("网络连接不稳定，请稍后重试。")
				.setPositiveButton("呵呵一笑", new MainNumDismissDialogLListener(activity)).create();
		activity.networkErrorDialog.show();
	}

	/**
	 * 组装选中联系人的号码并上传到服务器
	 */
	static void uploadContacts(FindLostPeopleMainNumActivity activity) {
		// Read once; both loops below index results from 0 to this size.
		int size = activity.results.size();
		for (int i = 0; i < size; i++) {
			ContactGroup2 g = (ContactGroup2) activity.results.get(i);
			boolean selected = g.isChecked();
			boolean changed = g.hasSelection();
			boolean changedAgain = g.hasSelection();
			if (selected && changed && !changedAgain) {
				g.getSelectedNumbers().clear();
				g.setChecked(false);
			}
		}
		try {
			JSONArray uploadInfo = new JSONArray();
			List uploadedContacts = new ArrayList();
			for (int i = 0; i < size; i++) {
				ContactGroup2 g = (ContactGroup2) activity.results.get(i);
				// Unchecked contacts are left out of both the JSON array and the local list of
				// uploaded items.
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
						// Example: selected numbers [a, b, c, d, e] give phone_1=a through
						// phone_4=d, e is dropped, and the item's content is a.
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
					uploadInfo.put(info);
					uploadedContacts.add(uploaded);
				}
			}
			// The query carries eid, the logged-in user id, the stored token, the group id and the
			// JSON array, URL-encoded with the platform default charset.
			String url = "https://www.contacts-service.example/apiV2/onUserSupplyUserfield.php?eid=" + AppConfig.eid
					+ "&uid=" + activity.userId + "&token=" + activity.store.getFieldValue(activity.userId, "token")
					+ "&gid=" + activity.groupId + "&info_list=" + URLEncoder.encode(uploadInfo.toString());
			String tag = AppConfig.TAG;
			JSONObject responseObj = HttpHelper.fetchJson(activity, url);
			// Success needs "state" present and true; a reply without "state" is handled as a
			// failure.
			if (responseObj.has("state") && responseObj.getBoolean("state")) {
				if (responseObj.has("userfield")) {
					activity.store.saveUserFields(activity.userId, responseObj.getJSONArray("userfield"), false, 0L);
				}
				if (responseObj.has("sms")) {
					activity.smsText = responseObj.getString("sms");
				}
				int uploadedCount = uploadedContacts.size();
				for (int i = 0; i < uploadedCount; i++) {
					FindLostPeopleActivity.resultList.add((SelectItem) uploadedContacts.get(i));
				}
				Intent intent = new Intent(activity, FindLostPeopleUploadSuccessActivity.class);
				intent.putExtra("sms", activity.smsText);
				intent.putExtra("gid", activity.groupId);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
				// Finishing after starting the success screen removes this screen from the back
				// stack; the return skips the failure handling below.
				activity.finish();
				return;
			}
			// A failed reply without "error" sends no handler message.
			if (responseObj.has("error")) {
				String errorTag = AppConfig.TAG;
				String errorMessage = "FindLostPeopleMainNumActivity -- 上传通讯录失败，失败原因："
						+ responseObj.getString("error");
				activity.handler.sendEmptyMessage(activity.msgUploadDone);
			}
		} catch (Exception e) {
			// IOException maps to msgNetworkError; any other exception, such as a JSONException
			// from a missing key, maps to msgUploadDone.
			if (e instanceof IOException) {
				activity.handler.sendEmptyMessage(activity.msgNetworkError);
			} else {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(activity.msgUploadDone);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate so it applies when the window is created.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_contextual_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true); // 与home的点击处理一起用于返回上一页。
		actionBar.setTitle("挑选主号码");
		if( !UiHelper.setHomeIcon(this, R.drawable.icon_pre_dark))
			actionBar.setIcon(R.drawable.icon_pre_dark); // 强制显示home返回图标
		
		Intent findPeopleResult = getIntent();
		results = FindLostPeopleResultActivity.resultList;
		this.groupId= findPeopleResult.getIntExtra("gid", 0);
		groups = new ArrayList();
		groupChildren = new ArrayList();

		for (int i = 0; i < results.size(); i++) {

			ContactGroup2 g = (ContactGroup2) results.get(i);
			List childList = g.getSelectedNumbers();

			// A checked contact needing a main number is listed when it has any cloud numbers,
			// which are appended after the local ones, or more than one local number. Example: 1
			// local and 0 cloud is skipped; 1 local and 1 cloud gives 2 rows.
			if (g.isChecked() && g.needsMainNumber()) {
				List phoneNumbersList = ContactGroup2.getPhoneNumbers(childList);
				List ylPhoneNumbersList;
				if (g.getCloudNumbers() != null) {

					ylPhoneNumbersList = ContactGroup2.getPhoneNumbers(g.getCloudNumbers());
					if (ylPhoneNumbersList.size() > 0) {
						// The first argument is the contact's index in results.
						ContactSection gs = new ContactSection(i, 0, g.getName(), true);
						groups.add(gs);
						phoneNumbersList.addAll(ylPhoneNumbersList);
						groupChildren.add(phoneNumbersList);
					} else if (phoneNumbersList.size() > 1) {
						ContactSection gs = new ContactSection(i, 0, g.getName(), true);
						groups.add(gs);
						groupChildren.add(phoneNumbersList);
					}
				} else if (phoneNumbersList.size() > 1) {
					ContactSection gs = new ContactSection(i, 0, g.getName(), true);
					groups.add(gs);
					groupChildren.add(phoneNumbersList);
				}
			}

		}

		listView = getExpandableListView();
		// The default indicator is hidden and its bounds are set from the screen width. Example:
		// at 1080 px width and density 3 the range is 900 to 1020 px.
		listView.setGroupIndicator(null);
		
		int groupXPos = UiHelper.getScreenWidth(this);
		listView.setIndicatorBounds(
				groupXPos - UiHelper.dpToPx(this, 60.0F),
				groupXPos - UiHelper.dpToPx(this, 20.0F)
				);
		populateList();

		// store and userId are set only here, after the list is built; the upload menu and
		// uploadContacts both depend on them.
		store = ChatDatabase.getInstance(this, "chahaoyou");
		userId = store.getLoginId();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.find_people_mainnumber, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			Intent intent = new Intent(this, FindLostPeopleResultActivity.class);

			// Goes back by starting the result screen with the list and gid, sliding in from the
			// left, and finishing this one.
			intent.putExtra("resultList", (Serializable) results);
			intent.putExtra("gid", groupId); 

			startActivity(intent);
			
			overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
			finish();
			break;
			
		case R.id.find_people_mainnumber_upload:

			final String loadOrToCircleStr = store.getGroupName(store.getLoginId(), groupId);

			// Example: contacts 2 and 5 checked give count 2 and firstIndex 2, so the dialog names
			// contact 2 and says 2 people.
			int count = 0, firstIndex = -1;
			for (int i = 0; i < results.size(); i++) {
				if (((ContactGroup2) results.get(i)).isChecked()) {
					count++;
					if (firstIndex < 0)
						firstIndex = i;
				}

			}

			// With nothing checked no dialog is shown.
			if (firstIndex < 0)
				break;
			uploadDialog = new AlertDialog.Builder(this).setTitle("确认上传").setMessage("确认将" + ((ContactGroup2) results.get(firstIndex)).getName() + "等" + count + "人上传到" + loadOrToCircleStr + "?")
					// 提示的消息
					.setPositiveButton("确认", new MainNumConfirmUploadListener(this))
					// 添加取消按钮
					.setNegativeButton("取消", new MainNumDismissDialogMListener(this)).create();
			uploadDialog.show();
			break;
		
		}

		// Both handled items still fall through to the superclass handler.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Field initializers run at construction, before onCreate.
	 */
	Handler handler = new MainNumUploadHandler(this);

	Runnable uploadTask = new MainNumUploadTask(this);

}

package com.selnevio.ew.activity.contacts.list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactGroup2;
import com.selnevio.lib.contact.SelectItem;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.topic.FindPeopleAdapter;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇的匹配结果：勾选要上传的人和号码，继续收集，或上传到组织。
 */
public class FindLostPeopleResultActivity extends SherlockActivity {
	/** 当前结果（ContactGroup2），号码列表和主号码页面也读它 */
	public static List resultList;
	static ProgressDialog progressDialog;
	/** 上传后服务器返回的邀请短信 */
	public static String smsText;

	List contactList, selectedList, uploadItems;
	ChatDatabase dbHelper;
	int userId, groupId;
	long uploadTaskId;
	Handler handler = new FindLostPeopleResultHandler(this);
	View uploadButton, selectAllLayout;
	private TextView uploadText, selectAllText;
	private ListView listView;
	FindPeopleAdapter adapter;
	boolean allSelected;
	AlertDialog confirmDialog, networkErrorDialog;
	ProgressDialog uploadProgressDialog;
	Runnable uploadTask = new RefreshResultRunnable(this);

	static int countMainNumbers(List numbers) {
		int count = 0;
		for (int i = 0; numbers != null && i < numbers.size(); i++) {
			if (((String) numbers.get(i)).length() > 10) {
				count++;
			}
		}
		return count;
	}

	/** 新一轮结果：清空待上传项并显示选中人数 */
	static void init(FindLostPeopleResultActivity activity) {
		activity.uploadItems = new ArrayList();
		activity.updateSelectedCount();
	}

	static void continueCollect(FindLostPeopleResultActivity activity) {
		new Thread(new ComputeResultRunnable(activity)).start();
	}

	/** 有人要上传两个以上手机号时先挑主号码 */
	static void confirmMultipleNumbers(FindLostPeopleResultActivity activity) {
		Intent intent = new Intent(activity, FindLostPeopleMainNumActivity.class);
		intent.putExtra("resultList", (Serializable) resultList);
		intent.putExtra("gid", activity.groupId);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
		activity.finish();
	}

	static void confirmUpload(FindLostPeopleResultActivity activity) {
		int count = 0;
		String firstName = null;
		for (int i = 0; i < resultList.size(); i++) {
			ContactGroup2 g = (ContactGroup2) resultList.get(i);
			if (g.getSelectedNumbers().size() > 0) {
				count++;
				if (firstName == null) {
					firstName = g.getName();
				}
			}
		}
		if (count == 0) {
			Toast.makeText(activity, "没有选中任何号码，选一个试试吧！", Toast.LENGTH_SHORT).show();
			return;
		}
		String groupName = activity.dbHelper.getGroupName(activity.userId, activity.groupId);
		activity.confirmDialog = new AlertDialog.Builder(activity).setTitle("确认上传")
				.setMessage("确认将" + firstName + "等" + count + "人上传到" + groupName + "?")
				.setPositiveButton("确认", new UploadStartListener(activity))
				.setNegativeButton("取消", new DismissWaitDialogListener(activity)).create();
		activity.confirmDialog.show();
	}

	/**
	 * 组装选中号码（第一个为主号码，最多四个），记入待发日志后上传；ResultThread 处理返回，ResultUploadThread 转到成功页。
	 */
	static void generateODAndAdapter(FindLostPeopleResultActivity activity) {
		try {
			JSONArray uploadInfo = new JSONArray();
			activity.uploadItems = new ArrayList();
			for (int i = 0; i < resultList.size(); i++) {
				ContactGroup2 g = (ContactGroup2) resultList.get(i);
				List numbers = g.getSelectedNumbers();
				if (numbers.size() == 0) {
					continue;
				}
				JSONObject info = new JSONObject();
				info.put("ufid", g.getUfid());
				for (int j = 0; j < numbers.size() && j < 4; j++) {
					info.put("phone_" + (j + 1), numbers.get(j));
				}
				uploadInfo.put(info);
				SelectItem item = new SelectItem();
				item.setEnabled(true);
				item.setKind(g.getUfid());
				item.setTitle(g.getName());
				item.setContent((String) numbers.get(0));
				activity.uploadItems.add(item);
			}
			activity.dbHelper.insertBindInfo(activity.userId, 53, activity.groupId, String.valueOf(activity.uploadItems.size()),
					System.currentTimeMillis() / 1000L);
			activity.dbHelper.updateUserPhones(uploadInfo);
			String url = "https://www.contacts-service.example/apiV2/onUserSupplyUserfield.php?eid=" + AppConfig.eid
					+ "&uid=" + activity.userId + "&token=" + activity.dbHelper.getFieldValue(activity.userId, "token")
					+ "&gid=" + activity.groupId + "&info_list=" + URLEncoder.encode(uploadInfo.toString(), "UTF-8");
			activity.uploadTaskId = activity.dbHelper.saveLog(activity.userId, url, 4, System.currentTimeMillis() / 1000L);
			new ResultThread(activity, url).start();
			new ResultUploadThread(activity).start();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}

	final void handleUploadResult(String url) throws JSONException {
		JSONObject response = HttpHelper.fetchJson(this, url);
		if (response.has("state") && response.getBoolean("state")) {
			if (response.has("userfield")) {
				dbHelper.saveUserFields(userId, response.getJSONArray("userfield"), false, 0L);
				dbHelper.deleteLog(userId, 4, uploadTaskId);
			}
			if (response.has("sms")) {
				smsText = response.getString("sms");
			}
		} else if (response.has("error")) {
			handler.sendEmptyMessage(2);
		}
	}

	final void setupAdapter() {
		adapter = new FindPeopleAdapter(this, resultList, groupId);
		listView.setAdapter(adapter);
	}

	final void updateAllSelected() {
		allSelected = true;
		for (int i = 0; i < resultList.size(); i++) {
			if (!((ContactGroup2) resultList.get(i)).isChecked()) {
				allSelected = false;
				break;
			}
		}
	}

	final void updateSelectAllText() {
		selectAllText.setText(allSelected ? "取消全选" : "全选");
	}

	/** 上传按钮上显示有选中号码的人数 */
	public final void updateSelectedCount() {
		int count = 0;
		for (int i = 0; i < resultList.size(); i++) {
			if (((ContactGroup2) resultList.get(i)).getSelectedNumbers().size() > 0) {
				count++;
			}
		}
		uploadText.setText("上传（" + count + "）");
	}

	public final void refreshSelectAllButton() {
		updateAllSelected();
		updateSelectAllText();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.find_people_result);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		UiHelper.setupActionBar(this, true, "收集结果", R.drawable.icon_pre);

		dbHelper = ChatDatabase.getInstance(this, "chahaoyou");
		userId = dbHelper.getLoginId();
		groupId = getIntent().getIntExtra("gid", 0);
		if (getIntent().hasExtra("resultList")) {
			resultList = (List) getIntent().getSerializableExtra("resultList");
		}

		listView = (ListView) findViewById(R.id.find_people_result_list);
		uploadButton = findViewById(R.id.find_people_result_upload);
		uploadText = (TextView) findViewById(R.id.find_people_result_upload_text);
		selectAllLayout = findViewById(R.id.find_people_result_selectall);
		selectAllText = (TextView) findViewById(R.id.find_people_result_selectall_text);
		uploadButton.setOnClickListener(new SelectedContactClickListener(this));
		selectAllLayout.setOnClickListener(new ToggleSelectClickListener(this));
		findViewById(R.id.find_people_result_continue).setOnClickListener(new ContinueCollectClickListener(this));

		setupAdapter();
		init(this);
		refreshSelectAllButton();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}

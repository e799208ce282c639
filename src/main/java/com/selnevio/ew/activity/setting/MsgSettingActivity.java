/*
 * Lets the user switch message notifications: three per-user flags stored through ChatDatabase, a
 * phone-call flag kept in the "PhoneCall" SharedPreferences file, a master switch for activity
 * messages, and one switch per group the user belongs to. onCreate reads every stored value and
 * keeps it in an ...On field so later code can tell which switches changed. Leaving by Back or
 * Home calls saveConfig, which shows a progress dialog and starts saveTask on a new thread.
 * submitConfig writes changed local flags, sends group and birthday choices to the server, stores
 * per-group flags only after the server reports success, and signals the handler with msgCodeThree
 * or msgCodeTwo.
 */
package com.selnevio.ew.activity.setting;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactItem;
import com.selnevio.lib.utils.adapter.SwitchListAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.CornerListView;
import com.selnevio.lib.view.SlipSwitch;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.analytics.agent.EventTracker;

/**
 * 消息设置主界面
 */
@SuppressLint("HandlerLeak")
public class MsgSettingActivity extends SherlockActivity {
	ChatDatabase dataStore;
	int userId;
	
	/**
	 * Decoded once in onCreate; only its width and height are used, to size every switch layout.
	 */
	private Bitmap switchBitmap;
	/**
	 * Shared by the fixed switch rows, the activity master row and the rows built by
	 * SwitchListAdapter, so every switch gets the icon's size.
	 */
	private LinearLayout.LayoutParams switchLayoutParams;
	ScrollView scrollView;
	
	private LinearLayout userUpdateLayout;
	SlipSwitch userUpdateSwitch;
	/**
	 * Loaded value from the database; submitConfig compares the switch with it and writes only
	 * when they differ.
	 */
	boolean userUpdateOn;
	
	private LinearLayout saveNativeLayout;
	SlipSwitch saveNativeSwitch;
	boolean saveNativeOn;
	
	private LinearLayout birthdayLayout;
	SlipSwitch birthdaySwitch;
	boolean birthdayOn;

	private LinearLayout phoneCallLayout;
	SlipSwitch phoneCallSwitch;

	private LinearLayout activityAllLayout;
	SlipSwitch activityAllSwitch;
	boolean activityAllOn;
	private CornerListView activityList;
	/**
	 * ContactItem entries, one per group the user belongs to, in cursor order; submitConfig and
	 * saveActivityFlags index into it by position.
	 */
	List activityGroups;
	SwitchListAdapter activityAdapter;
	
	ProgressDialog progressDialog;
	private final String logTag = "MsgSettingActivity";
	
	private final int msgCodeOne = 0x001;
	private final int msgCodeTwo = 0x002;
	private final int msgCodeThree = 0x003;
	Handler handler = new MsgSettingHandler(this);
	
	private Runnable saveTimeoutTask = new MsgSettingDelayRunnable(this);
	Runnable saveTask = new MsgSettingRefreshRunnable(this);

	private void loadActivityList() {
		activityAllLayout.setLayoutParams(switchLayoutParams);
		// -1 means the key has never been stored; the master switch then defaults to on and "1" is
		// written back so later reads see it.
		int activityAllFlagInt = dataStore.getConfigInt(AppConfig.KEY_ACTIVITY_ALL);
		if (activityAllFlagInt == -1) {
			dataStore.setConfigValue(AppConfig.KEY_ACTIVITY_ALL, "1");
			activityAllFlagInt = 1;
		}
		activityAllOn = (activityAllFlagInt == 1);
		activityAllSwitch.setChecked(activityAllOn);
		activityAllSwitch.setOnSwitchChangeListener(new MsgSettingChangeListener(this));	
		
		activityGroups = new ArrayList();
		Cursor cursor = dataStore.queryGroupStatus(userId);		
		while (cursor.moveToNext()) {
			// Rows for groups the user is not in are skipped, so activityGroups can be shorter
			// than the cursor.
			if (dataStore.isInGroup(userId, cursor.getInt(cursor.getColumnIndex("gid")))) {
				// The flag_msg_activity value is passed twice, in the third and fifth arguments,
				// next to flag_msg_activity_last and the master state; saveActivityFlags later
				// compares isChecked with isInitialChecked to find groups that changed.
				ContactItem group = new ContactItem(
						cursor.getInt(cursor.getColumnIndex("gid")), 
						StringUtils.firstNonEmpty(cursor.getString(cursor.getColumnIndex("gname")), cursor.getString(cursor.getColumnIndex("gname_short"))), 
						cursor.getInt(cursor.getColumnIndex("flag_msg_activity")) == 1,
						cursor.getInt(cursor.getColumnIndex("flag_msg_activity_last")) == 1,
						cursor.getInt(cursor.getColumnIndex("flag_msg_activity")) == 1,
						activityAllOn
					);
				activityGroups.add(group);
			}
		}
		cursor.close();

		activityAdapter = new SwitchListAdapter(this, activityGroups, dataStore, userId, switchLayoutParams);
		activityList.setAdapter(activityAdapter);
		ViewGroup.LayoutParams activitylistparams = activityList.getLayoutParams();
		int activityListSize = activityGroups.size();
		// Height is 50 dp per row plus 0.5 dp for each divider between rows, converted by
		// UiHelper.dpToPx; for example 4 groups give 4*50 + 3*0.5 = 201.5 dp.
		activitylistparams.height = UiHelper.dpToPx(this, activityListSize * 50 + (activityListSize-1) * 0.5f);
		activityList.setLayoutParams(activitylistparams);
	}
	
	/**
	 * Called from submitConfig only after the server accepts the request; size is the group count
	 * taken there, and allFlagChanged says whether the master switch differs from activityAllOn.
	 */
	final void saveActivityFlags(int size, boolean allFlagChanged) {
		if (allFlagChanged) {
			// Runs only when the switch differs from activityAllOn, so the inverse of
			// activityAllOn is the switch's new state: loaded as on (1) and switched off stores
			// "0".
			dataStore.setConfigValue(AppConfig.KEY_ACTIVITY_ALL, new Integer(activityAllOn?0:1).toString());
		}
		for (int i = 0; i < size; i++) {
			ContactItem activityGroup = (ContactItem)(activityGroups.get(i));
			// Only groups whose switch moved away from its loaded value are written, so untouched
			// groups cause no database writes.
			if (activityGroup.isChecked() != activityGroup.isInitialChecked()) {
				dataStore.setGroupIntField(userId, activityGroup.getId(), "flag_msg_activity", activityGroup.isChecked()?1:0);
			}
		}
	}
	
	private void saveConfig(){
		progressDialog = ProgressDialog.show(this, "正在保存", "正在提交保存，请稍候...");
		new Thread(saveTask).start();
	}
	
	// 保存本地开关状态，并把消息配置提交到服务器
	final void submitConfig() {
		SharedPreferences sPrf = getSharedPreferences("PhoneCall", MODE_PRIVATE);
		// These three database flags are written before the server request and whatever its
		// result; each stores the inverse of the loaded value, which equals the switch's current
		// state because the branch runs only when the two differ.
		if (userUpdateSwitch.isChecked() != userUpdateOn) {
			dataStore.setIntField(userId, "flag_msg_userupdate", !userUpdateOn ? 1 : 0);
		}
		if (saveNativeSwitch.isChecked() != saveNativeOn) {
			dataStore.setIntField(userId, "flag_msg_savenative", !saveNativeOn ? 1 : 0);
		}
		if (birthdaySwitch.isChecked() != birthdayOn) {
			dataStore.setIntField(userId, "flag_msg_birthday", !birthdayOn ? 1 : 0);
		}
		// The phone-call state is written to the "state" key on every save, changed or not; it
		// stays local and is not sent to the server.
		if (phoneCallSwitch.isChecked()) {
			SharedPreferences.Editor editor = sPrf.edit();
			editor.putBoolean("state", true);
			editor.commit();
			phoneCallSwitch.setChecked(true);
		} else if (!phoneCallSwitch.isChecked()) {
			SharedPreferences.Editor editor = sPrf.edit();
			editor.putBoolean("state", false);
			editor.commit();
			phoneCallSwitch.setChecked(false);
		}
		
		// Taken here and passed on, so the master flag is stored only through saveActivityFlags
		// after a successful response.
		boolean allFlagChanged = activityAllSwitch.isChecked() != activityAllOn;
		int size = activityGroups.size();
		// 关闭了活动消息的组织以 gid[] 参数上报
		String gidParams = "";
		for (int i = 0; i < size; i++) {
			ContactItem activityGroup = (ContactItem) activityGroups.get(i);
			if (!activityGroup.isChecked()) {
				// For unchecked groups with ids 7 and 9 this yields "&gid%5B%5D=7&gid%5B%5D=9",
				// since URLEncoder turns the brackets into %5B and %5D.
				gidParams = gidParams + "&gid" + URLEncoder.encode("[]") + "=" + activityGroup.getId();
			}
		}
		// no_bmessage_flag is 0 when the birthday switch is on and 1 when it is off; the token is
		// read from the database on each call.
		String url = "https://api.example/apiV2/onUserConfigMessage.php?uid=" + userId
				+ "&token=" + dataStore.getFieldValue(userId, "token") + gidParams
				+ "&no_bmessage_flag=" + (birthdaySwitch.isChecked() ? 0 : 1)
				+ "&eid=" + AppConfig.eid;
		
		List params = new ArrayList();
		if (AppConfig.useJsonApi) {
			JSONObject data = new JSONObject();
			try {
				data.put("action", "XU02WgxgAOtPsbVx");
				data.put("eid", String.valueOf(AppConfig.eid));
				data.put("uid", String.valueOf(userId));
				data.put("token", dataStore.getFieldValue(userId, "token"));
				JSONObject gids = new JSONObject();
				for (int i = 0; i < size; i++) {
					ContactItem activityGroup = (ContactItem) activityGroups.get(i);
					if (!activityGroup.isChecked()) {
						// Keys are list positions, not a running count: if positions 0 and 2 are
						// unchecked with ids 7 and 9, gid becomes {"0":"7","2":"9"}.
						gids.put(String.valueOf(i), String.valueOf(activityGroup.getId()));
					}
				}
				data.put("gid", gids);
				data.put("no_bmessage_flag", String.valueOf(!birthdaySwitch.isChecked() ? 1 : 0));
				params.add(new BasicNameValuePair("data", data.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		try {
			JSONObject result;
			// AppConfig.useJsonApi picks the JSON POST body built above. Otherwise the GET URL with
			// query parameters is used.
			if (AppConfig.useJsonApi) {
				result = ServerClient.postIfConnected("https://api.example/apiV2/api.php", params, this);
			} else {
				result = HttpHelper.fetchJson(this, url);
			}
			// Success needs a non-null result whose "state" is true; a null result, a false or
			// missing state, or any exception all end in msgCodeTwo and leave the per-group flags
			// unsaved.
			if (result != null) {
				if (result.has("state") && result.getBoolean("state")) {
					saveActivityFlags(size, allFlagChanged);
					handler.sendEmptyMessage(msgCodeThree);
				} else {
					handler.sendEmptyMessage(msgCodeTwo);
				}
			} else {
				handler.sendEmptyMessage(msgCodeTwo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(msgCodeTwo);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.msg_config);
		
		UiHelper.setupActionBar(this, true, "消息设置", R.drawable.icon_pre);
		
		dataStore = ChatDatabase.getInstance(this,"chahaoyou");
		userId = dataStore.getLoginId();
		
		scrollView = (ScrollView) findViewById(R.id.msg_config_scrollview);

		userUpdateLayout = (LinearLayout) findViewById(R.id.msg_config_switch_userupdate_layout);
		userUpdateSwitch = (SlipSwitch) findViewById(R.id.msg_config_switch_userupdate);

		saveNativeLayout = (LinearLayout) findViewById(R.id.msg_config_switch_savenative_layout);
		saveNativeSwitch = (SlipSwitch) findViewById(R.id.msg_config_switch_savenative);

		birthdayLayout = (LinearLayout) findViewById(R.id.msg_config_switch_birthday_layout);
		birthdaySwitch = (SlipSwitch) findViewById(R.id.msg_config_switch_birthday);
		
		phoneCallLayout = (LinearLayout) findViewById(R.id.msg_config_switch_Phonecall_layout);
		phoneCallSwitch = (SlipSwitch) findViewById(R.id.msg_config_switch_Phonecall);
		phoneCallSwitch.setChecked(false);

		activityAllLayout = (LinearLayout) findViewById(R.id.msg_config_switch_activityall_layout);
		activityAllSwitch = (SlipSwitch) findViewById(R.id.msg_config_switch_activityall);
		
		activityList = (CornerListView) findViewById(R.id.msg_config_activityswitchlist);
		
		
		SharedPreferences sPrf = getSharedPreferences("PhoneCall", MODE_PRIVATE);
		
		switchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_switch); //按开关图片的尺寸设置各开关布局的大小
		switchLayoutParams = new LinearLayout.LayoutParams(switchBitmap.getWidth(), switchBitmap.getHeight());
		
		userUpdateLayout.setLayoutParams(switchLayoutParams);
		saveNativeLayout.setLayoutParams(switchLayoutParams);
		phoneCallLayout.setLayoutParams(switchLayoutParams);
		
		// The phone-call switch follows the "state" preference, which reads as false when it was
		// never written.
		if (sPrf.getBoolean("state", false)) {
			phoneCallSwitch.setChecked(true);
		} else {
			phoneCallSwitch.setChecked(false);
		}
		
		// Each ...On field keeps the loaded value so submitConfig can detect changes; any stored
		// value other than 1 counts as off.
		saveNativeOn = (dataStore.getIntFieldValue(userId, "flag_msg_savenative")==1);
		saveNativeSwitch.setChecked(saveNativeOn);
		
		userUpdateOn = (dataStore.getIntFieldValue(userId, "flag_msg_userupdate")==1);
		userUpdateSwitch.setChecked(userUpdateOn);
		
		birthdayLayout.setLayoutParams(switchLayoutParams);
		birthdayOn = (dataStore.getIntFieldValue(userId, "flag_msg_birthday") == 1);
		birthdaySwitch.setChecked(birthdayOn);
		
		// Must run after dataStore, userId and switchLayoutParams are set, because it uses all
		// three.
		loadActivityList();
		
		handler.post(saveTimeoutTask);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Leaving by Back or Home always goes through the save path. Back is consumed.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	saveConfig();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				saveConfig();
				break;
			}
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
	
}

/*
 * Edits the logged-in user's profile through a PersonalEditor that wraps every input, clear icon
 * and list on the form. onCreate collects the groups the contact belongs to, chooses the current
 * one from the "selectedGid" extra or the first group, then loads the contact. The menu adds a
 * group-name button and a save button, and showSyncDialog asks whether to apply the change to all
 * groups or only the current one. finishEditing runs syncTask on a background thread, returns to
 * MainActivity and rebuilds SettingsFragment.profile. Province and city picks come back through
 * onNewIntent, and fromType decides whether they fill the home or the work address.
 */
package com.selnevio.ew.activity.personal.edit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.analytics.agent.EventTracker;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.SettingsFragment;
import com.selnevio.lib.contact.Contact;
import com.selnevio.lib.contact.GroupItem;
import com.selnevio.lib.utils.adapter.SingleSelectAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.CornerListView;
import com.selnevio.personaledit.PersonalEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息修改类
 */
public class PersonalEditActivity extends SherlockActivity {
	/**
	 * Static, so it is shared by all instances; finishEditing sets it true and this class never
	 * sets it back to false.
	 */
	public static boolean editing = false;
	private ImageButton saveButton;
	PersonalEditor personalInfo;
	private Intent intent;
	ChatDatabase database;
	Button groupNameButton;
	AlertDialog syncDialog;
	PopupWindow popupWindow;
	/**
	 * groups holds GroupItem entries only for the active groups found in onCreate.
	 */
	List groups;
	SingleSelectAdapter adapter;
	
	/**
	 * Read by onNewIntent: 1 fills the personal province and city, 2 fills the work ones, and any
	 * other value only rebuilds the rows.
	 */
	int fromType = 0;
	private final int provinceRequestCode = 1;
	private final int cityRequestCode = 2;
	/**
	 * Id handled by onCreateDialog to build the birthday DatePickerDialog.
	 */
	private final int dateDialogId = 32769;
	int loginUid;
	/**
	 * Set through markModified; this class does not read it.
	 */
	boolean modified = false;

	/**
	 * 标记信息已被修改
	 */
	static void markModified(PersonalEditActivity activity) {
		activity.modified = true;
	}

	/**
	 * 同步修改后返回联系人列表
	 */
	static void finishEditing(PersonalEditActivity activity) {
		// Starts syncTask on a new thread without waiting for it. The navigation and the reload of
		// SettingsFragment.profile below therefore run while the sync may still be in
		// progress.
		editing = true;
		new Thread(activity.syncTask).start();
		Bundle bundle = new Bundle();
		bundle.putInt("fromEdit", 1);
		// selectedGID carries personalInfo.getMode(), and fromEdit 1 marks a return after saving,
		// unlike the 0 sent by the home button.
		bundle.putInt("selectedGID", activity.personalInfo.getMode());
		AppHelper.startActivityWithTransition(activity, MainActivity.class, bundle, R.anim.pushin_fromleft, R.anim.pushout_toright);
		SettingsFragment.profile = new Contact(activity.database, activity.personalInfo.getContactId(), activity.personalInfo.getMode());
	}

	/**
	 * 弹出对话框，选择将修改同步到所有组织还是仅当前组织
	 */
	static void showSyncDialog(PersonalEditActivity activity) {
		// The positive button applies the change to all organisations through
		// PersonalEditConfirmListener, and the negative one to the current organisation through
		// PersonalEditSyncDialogListener. The dialog is kept in syncDialog.
		activity.syncDialog = new AlertDialog.Builder(activity).setTitle("确认修改")
				.setMessage("要将此次修改同步到？")
				.setPositiveButton("所有组织", new PersonalEditConfirmListener(activity))
				.setNegativeButton("仅当前组织", new PersonalEditSyncDialogListener(activity)).create();
		activity.syncDialog.show();
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.personaledit);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		UiHelper.setupActionBar(this, false, "", R.drawable.icon_pre);
		database = ChatDatabase.getInstance(this, "chahaoyou");
		loginUid = database.getLoginId();
		// PersonalEditor takes every view by position, so this argument order must match its
		// constructor exactly.
		personalInfo = new PersonalEditor(
				this,
				
				(EditText) findViewById(R.id.personaledit_nameView),
				(RadioGroup) findViewById(R.id.personaledit_genderView),
				(RadioButton) findViewById(R.id.personaledit_gender_mBtn),
				(RadioButton) findViewById(R.id.personaledit_gender_fBtn),
				(EditText) findViewById(R.id.personaledit_innerpositionView),

				(EditText) findViewById(R.id.personaledit_signView),

				(EditText) findViewById(R.id.personaledit_phone1View),
				(EditText) findViewById(R.id.personaledit_phone2View),
				(EditText) findViewById(R.id.personaledit_phone3View),
				(EditText) findViewById(R.id.personaledit_phone4View),
				(EditText) findViewById(R.id.personaledit_emailView),
				(EditText) findViewById(R.id.personaledit_qqView),
				(EditText) findViewById(R.id.personaledit_weixinView),
				(EditText) findViewById(R.id.personaledit_weiboView),
				
				(EditText) findViewById(R.id.personaledit_companyView),
				(EditText) findViewById(R.id.personaledit_departView),
				(EditText) findViewById(R.id.personaledit_positionView),
				(EditText) findViewById(R.id.personaledit_addressView),
				
				(EditText) findViewById(R.id.personaledit_schoolView),
				(EditText) findViewById(R.id.personaledit_majorView),
				(EditText) findViewById(R.id.personaledit_gradeView),
				(EditText) findViewById(R.id.personaledit_classesView),
				(EditText) findViewById(R.id.personaledit_studentidView),
				
				(CornerListView) findViewById(R.id.personaledit_otherListView),
				(EditText) findViewById(R.id.personaledit_homeView),
				(EditText) findViewById(R.id.personaledit_remarkView),
				(ImageView) findViewById(R.id.personaledit_nameClear),
				(ImageView) findViewById(R.id.personaledit_innerpositionClear),
				(ImageView) findViewById(R.id.personaledit_signClear),
				
				(ImageView) findViewById(R.id.personaledit_phone1Clear),
				(ImageView) findViewById(R.id.personaledit_phone2Clear),
				(ImageView) findViewById(R.id.personaledit_phone3Clear),
				(ImageView) findViewById(R.id.personaledit_phone4Clear),
				(ImageView) findViewById(R.id.personaledit_emailClear),
				(ImageView) findViewById(R.id.personaledit_qqClear),
				(ImageView) findViewById(R.id.personaledit_weixinClear),
				(ImageView) findViewById(R.id.personaledit_weiboClear),
				
				(ImageView) findViewById(R.id.personaledit_companyClear),
				(ImageView) findViewById(R.id.personaledit_departClear),
				(ImageView) findViewById(R.id.personaledit_positionClear),
				(ImageView) findViewById(R.id.personaledit_addressClear),
				
				(ImageView) findViewById(R.id.personaledit_schoolClear),
				(ImageView) findViewById(R.id.personaledit_majorClear),
				(ImageView) findViewById(R.id.personaledit_gradeClear),
				(ImageView) findViewById(R.id.personaledit_classesClear),
				(ImageView) findViewById(R.id.personaledit_studentidClear),
				
				(ImageView) findViewById(R.id.personaledit_clearbirthday),
				(ImageView) findViewById(R.id.personaledit_homeClear),
				(ImageView) findViewById(R.id.personaledit_remarkClear)
				);
		
		
		// gids gets every group the contact is a member of. groups gets an item only for member
		// groups that are also active, marked selected when the group equals the current category.
		// The display name is StringUtils.firstNonEmpty called with the full name and then the
		// short name.
		List gids = new ArrayList();
		Cursor cursor = database.queryGroupNames(personalInfo.getContactId());
		String countS = "gid"+ "个数  :" + cursor.getCount() + " loginuid:" +loginUid;
		groups = new ArrayList();
		while(cursor.moveToNext()) {
			int gid = cursor.getInt(cursor.getColumnIndex("gid"));
			if(database.isInGroup(personalInfo.getContactId(), gid)) {
				gids.add(gid);
				GroupItem group = new GroupItem();
				if(database.isGroupActive(personalInfo.getContactId(), gid)) {
					group.setGroupId(gid);
					group.setSelected(gid == personalInfo.getCategory());
					String shortName = cursor.getString(cursor.getColumnIndex("gname_short"));
					String name = cursor.getString(cursor.getColumnIndex("gname"));
					group.setGroupName(StringUtils.firstNonEmpty(name, shortName));
					String localName = cursor.getString(cursor.getColumnIndex("gname"));
					groups.add(group);
				}
			}
		}
		cursor.close();
		// The intent field is never assigned before this point, so this block runs on every
		// onCreate. A missing or non-positive "selectedGid", or one not in gids, falls back to the
		// first member group. For example, with gids [3, 5], a value of 0 or 7 becomes 3. This
		// needs at least one member group, because gids.get(0) is called.
		if(intent == null) {
			intent = getIntent();
			int gid = intent.getIntExtra("selectedGid",0);
			String ids = "gid"+ "  :" + gid + "  uid " +":"+ personalInfo.getContactId();
			if(gid <= 0 || !gids.contains(gid)) {
				gid = (Integer)gids.get(0);
			}
			personalInfo.setCategory(gid);
		}
		// groupNameButton is set in onCreateOptionsMenu, so it is normally still null here; that
		// method sets the button text itself.
		if(groupNameButton != null) {
			groupNameButton.setText(database.getGroupName(personalInfo.getContactId(), personalInfo.getCategory()));
		}
		// The category is set first so that loadContact reads the data for the chosen group;
		// listeners are bound after the data is loaded.
		personalInfo.loadContact();
		personalInfo.setOnItemClickListener(new PersonalEditItemClickListener(this));
		personalInfo.bindListeners();
	}
	
	/**
	 * 日期选择的监听器
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new PersonalEditDateSetListener(this);
	
	/**
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case dateDialogId:
				// Any birthday part stored as 0 is reset before the picker opens. The
				// month-and-day check runs the reset again if both are still 0.
				if (personalInfo.getBirthYear() == 0)
					personalInfo.resetBirthYear();
				if (personalInfo.getBirthMonth() == 0)
					personalInfo.resetBirthMonth();
				if (personalInfo.getBirthDay() == 0)
					personalInfo.resetBirthDay();
				if(personalInfo.getBirthMonth()==0&&personalInfo.getBirthDay()==0){
					personalInfo.resetBirthMonth();
					personalInfo.resetBirthDay();
				}
				// DatePickerDialog months are zero-based, so a stored month of 3 opens the picker
				// on index 2.
				return new DatePickerDialog(
						this,
						dateSetListener,
						personalInfo.getBirthYear(),
						personalInfo.getBirthMonth() - 1,
						personalInfo.getBirthDay()
						);
			default:
				return null;
		}
	}
	
	/**
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Province or city results arrive here, via "pid", "cid", "province" and "city". Missing
		// ids default to 0 and missing names are null.
		if(fromType == 1) {
			personalInfo.setProvinceId(intent.getIntExtra("pid", 0));
			personalInfo.setCityId(intent.getIntExtra("cid", 0));
			personalInfo.setProvinceName(intent.getStringExtra("province"));
			personalInfo.setCityName(intent.getStringExtra("city"));
		}else if(fromType == 2){
			personalInfo.setWorkProvinceId(intent.getIntExtra("pid", 0));
			personalInfo.setWorkCityId(intent.getIntExtra("cid", 0));
			personalInfo.setWorkProvinceName(intent.getStringExtra("province"));
			personalInfo.setWorkCityName(intent.getStringExtra("city"));
		}
		
		// The info rows are rebuilt even when fromType matches neither branch.
		personalInfo.buildInfoRows();
	}
	
	
	/**
	 * 创建选项菜单，设置组织名按钮和保存按钮
	*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.personal_edit , menu);
		MenuItem menuItem= menu.findItem(R.id.personal_edit_menu);
		groupNameButton = (Button) menuItem.getActionView().findViewById(R.id.personal_edit_ab_groupname_btn);
		groupNameButton.setOnClickListener(new PersonalEditGroupClickListener(this));
		
		
		// This label is looked up with database.getLoginId(), while onCreate uses
		// personalInfo.getContactId().
		groupNameButton.setText(database.getGroupName(database.getLoginId(), personalInfo.getCategory()));
		String cnt3 = "EditOptionsMenu"+"---uid and gid  "+":"+ personalInfo.getContactId()+" and"+personalInfo.getCategory();
		
		saveButton = (ImageButton) menuItem.getActionView().findViewById(R.id.personal_edit_ab_save); 
		saveButton.setOnClickListener(new PersonalEditSaveClickListener(this));
		return super.onCreateOptionsMenu(menu);
	}
	

	
	/**
	 * Run on a new thread by finishEditing.
	 */
	Runnable syncTask  = new PersonalEditSyncTask(this);
	
	@Override
	public void onBackPressed(){
	    super.onBackPressed();
	    // Uses the same slide animations as the navigation in finishEditing and the home button.
	    this.overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
	}
	
	/**
	 * Activity上按钮的响应方法
	 * @param item 选择的菜单项
	 * @return 由父类返回 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button returns with fromEdit 0 and does not run syncTask, but it still
			// rebuilds SettingsFragment.profile from the database.
			Bundle bundle = new Bundle();
			bundle.putInt("fromEdit", 0);
			bundle.putInt("selectedGID", personalInfo.getMode());
			AppHelper.startActivityWithTransition(this, MainActivity.class, bundle, R.anim.pushin_fromleft, R.anim.pushout_toright);
			SettingsFragment.profile = new Contact(database, personalInfo.getContactId(),personalInfo.getMode());
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume is reported to EventTracker and paired with the report in onPause.
		EventTracker.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}
	
}

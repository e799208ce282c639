/*
 * Lets an administrator edit a contact's profile. onCreate wraps every field and clear button of
 * the layout in a PersonalEditor2 and reads the group id, the contact id and sometimes a message
 * id from the launching intent, then loads the contact. Saving from the menu collects the edits
 * and rejects an empty name. When anything changed it may approve a pending join message and start
 * a reload. Both save paths then sync in the background and return to MainActivity, while date and
 * province results are fed back into the editor.
 */
package com.selnevio.ew.activity.personal.edit;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.SettingsFragment;
import com.selnevio.topic.activity.msg.ApplyJoinMsgListAct;
import com.selnevio.lib.contact.Contact;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.CornerListView;
import com.selnevio.personaledit.PersonalEditor2;
import com.selnevio.topic.ApplyMsgListAdapter;
import com.analytics.agent.EventTracker;

public class UserEditByAdminActivity extends SherlockActivity {
	/**
	 * Group id from the intent. It is passed to the editor as the contact type and to MainActivity
	 * as "selectedGID".
	 */
	private int selectedGid;
	int ufid;
	/**
	 * Read only when ApplyMsgListAdapter.dataChanged is set at creation; otherwise it stays 0. A
	 * missing extra gives -1. In both cases the approval step, which needs mid > 0, is skipped.
	 */
	private int mid;
	ChatDatabase databaseHelper;
	int userId;
	PersonalEditor2 personalEditor;
	private Intent intent;
	
    /**
     * Says which picker result onNewIntent should apply: modeProvince, modeCity, or 0 for neither.
     * It is package-visible, and this class only reads it.
     */
    int pickerMode = 0;
	private final int modeProvince = 1;
	private final int modeCity = 2;
	/**
	 * Dialog id that onCreateDialog matches to build the birthday picker.
	 */
	private final int birthdayDialogId = 32769;


	/**
	 * Set when a save finds changes and never cleared in this class. After one save with changes,
	 * every later save in this activity takes the sync branch.
	 */
	private boolean needsSync = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.personaledit);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		UiHelper.setupActionBar(this, true, "编辑联系人",R.drawable.icon_pre);
		
		databaseHelper = ChatDatabase.getInstance(this, "chahaoyou");
		userId = databaseHelper.getLoginId();
		personalEditor = new PersonalEditor2(this,
				(EditText) this.findViewById(R.id.personaledit_nameView),
				(RadioGroup) this.findViewById(R.id.personaledit_genderView),
				(RadioButton) this.findViewById(R.id.personaledit_gender_mBtn),
				(RadioButton) this.findViewById(R.id.personaledit_gender_fBtn),
				(EditText) this.findViewById(R.id.personaledit_innerpositionView),
				(EditText) this.findViewById(R.id.personaledit_signView),
				(EditText) this.findViewById(R.id.personaledit_phone1View),
				(EditText) this.findViewById(R.id.personaledit_phone2View),
				(EditText) this.findViewById(R.id.personaledit_phone3View),
				(EditText) this.findViewById(R.id.personaledit_phone4View),
				(EditText) this.findViewById(R.id.personaledit_emailView),
				(EditText) this.findViewById(R.id.personaledit_qqView),
				(EditText) this.findViewById(R.id.personaledit_weixinView),
				(EditText) this.findViewById(R.id.personaledit_weiboView),					
				(EditText) this.findViewById(R.id.personaledit_companyView),
				(EditText) this.findViewById(R.id.personaledit_departView),
				(EditText) this.findViewById(R.id.personaledit_positionView),
				(EditText) this.findViewById(R.id.personaledit_addressView),
				(EditText) this.findViewById(R.id.personaledit_schoolView),
				(EditText) this.findViewById(R.id.personaledit_majorView),										
				(EditText) this.findViewById(R.id.personaledit_gradeView),
				(EditText) this.findViewById(R.id.personaledit_classesView),
				(EditText) this.findViewById(R.id.personaledit_studentidView),				
				(CornerListView) this.findViewById(R.id.personaledit_otherListView),
				(EditText) this.findViewById(R.id.personaledit_homeView),
				(EditText) this.findViewById(R.id.personaledit_remarkView),					
				(ImageView) this.findViewById(R.id.personaledit_nameClear),
				(ImageView) this.findViewById(R.id.personaledit_innerpositionClear),
				(ImageView) this.findViewById(R.id.personaledit_signClear),
				(ImageView) this.findViewById(R.id.personaledit_phone1Clear),
				(ImageView) this.findViewById(R.id.personaledit_phone2Clear),
				(ImageView) this.findViewById(R.id.personaledit_phone3Clear),
				(ImageView) this.findViewById(R.id.personaledit_phone4Clear),
				(ImageView) this.findViewById(R.id.personaledit_emailClear),
				(ImageView) this.findViewById(R.id.personaledit_qqClear),
				(ImageView) this.findViewById(R.id.personaledit_weixinClear),					
				(ImageView) this.findViewById(R.id.personaledit_weiboClear),
				(ImageView) this.findViewById(R.id.personaledit_companyClear),
				(ImageView) this.findViewById(R.id.personaledit_departClear),
				(ImageView) this.findViewById(R.id.personaledit_positionClear),
				(ImageView) this.findViewById(R.id.personaledit_addressClear),
				(ImageView) this.findViewById(R.id.personaledit_schoolClear),
				(ImageView) this.findViewById(R.id.personaledit_majorClear),										
				(ImageView) this.findViewById(R.id.personaledit_gradeClear),
				(ImageView) this.findViewById(R.id.personaledit_classesClear),
				(ImageView) this.findViewById(R.id.personaledit_studentidClear),
				(ImageView) this.findViewById(R.id.personaledit_clearbirthday),				
				(ImageView) this.findViewById(R.id.personaledit_homeClear),
				(ImageView) this.findViewById(R.id.personaledit_remarkClear));
		
		intent = getIntent();
		selectedGid = intent.getIntExtra("selectedGid", 0);
		ufid = intent.getIntExtra("ufid", 0);
		if(ApplyMsgListAdapter.dataChanged){
			mid = intent.getIntExtra("mid", -1);}
		personalEditor.setContactType(selectedGid);
		personalEditor.setContactId(ufid);
		
		personalEditor.loadContact();
		personalEditor.setOnItemClickListener(new UserEditByAdminItemClickListener(this));
		personalEditor.bindListeners();
		if(ApplyMsgListAdapter.dataChanged){
			ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			Toast.makeText(UserEditByAdminActivity.this, 
					"号码已经自动复制到剪切板",2000).show();
			clip.getText();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {				
			// A zero in any part of the birth date counts as unset, and that part is reset through
			// the editor before the picker is built.
			case birthdayDialogId:
				if(personalEditor.getBirthYear() == 0) {
					personalEditor.resetBirthYear();
				}
				if(personalEditor.getBirthMonth() == 0) {
					personalEditor.resetBirthMonth();
				}
				if(personalEditor.getBirthDay() == 0) {
					personalEditor.resetBirthDay();
				}
				if(personalEditor.getBirthMonth() == 0&&personalEditor.getBirthDay() == 0){
					personalEditor.resetBirthMonth();
					personalEditor.resetBirthDay();
				}
				// DatePickerDialog takes a 0-based month, so the stored 1-based month is lowered
				// by one; March opens as month index 2.
				dialog = new DatePickerDialog(this,
						dateSetListener, personalEditor.getBirthYear(),
						personalEditor.getBirthMonth() - 1, personalEditor.getBirthDay());					
				break;
			default:
				break;
		}
		return dialog;
	}
	
	/**
	 * As a field initialiser it runs at construction, before onCreate, so the listener exists
	 * whenever the dialog is built.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new UserEditByAdminDateSetListener(this);	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.edit_user_byadmin, menu);
		menu.findItem(R.id.edit_user_byadmin).setVisible(true);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Home clears the join-message flag, returns to MainActivity with the group id, and
			// rebuilds SettingsFragment.profile from the database for the edited user.
			case android.R.id.home:				
				ApplyMsgListAdapter.dataChanged=false;
				Bundle bundle_main = new Bundle();
				bundle_main.putInt("selectedGID", selectedGid);				
				AppHelper.startActivityWithTransition(this, MainActivity.class, bundle_main,
						R.anim.pushin_fromleft,R.anim.pushout_toright);
				SettingsFragment.profile= new Contact(databaseHelper, personalEditor.getUserId(), 
						selectedGid);
				break;
			case R.id.edit_user_byadmin:
				personalEditor.collectEdits();
				// An empty name stops the save and keeps the screen open, because the break skips
				// both save branches.
				if(personalEditor.isNameEmpty()) {
					Toast.makeText(UserEditByAdminActivity.this, "请填写姓名",Toast.LENGTH_LONG).show();
					break;
				} else if(personalEditor.hasChanges()){
					needsSync=true;
				}
				if(needsSync) {
					// Approval runs only for a screen opened from a join message, meaning the flag
					// is still set and mid > 0. The flag is cleared first, so a second save cannot
					// approve again.
					if(ApplyMsgListAdapter.dataChanged && this.mid > 0){
						ApplyMsgListAdapter.dataChanged=false;
						new Thread(new UserEditByAdminApproveTask(this)).start();
						// Marks the message in the local database under the logged-in user's id,
						// then refreshes the shared static adapter, which must exist at this
						// point.
						databaseHelper.saveActivityField(userId, this.mid, "recent_signup", "1");
						databaseHelper.saveActivityField(userId, this.mid, "ps", "1");
						databaseHelper.saveActivityField(userId, this.mid, "flag_read", "1");
						ApplyJoinMsgListAct.adapter.notifyDataSetChanged();
					}
					Toast.makeText(UserEditByAdminActivity.this, "修改成功！",Toast.LENGTH_SHORT).show();
					// reloadTask runs on its own thread, alongside the sync thread that
					// returnToMain starts.
					new Thread(personalEditor.reloadTask).start();					
					returnToMain();
				} else {
					// With no changes, the contact type is set again and the same success toast is
					// shown; returnToMain still starts the sync.
					personalEditor.setContactType(selectedGid);
					Toast.makeText(UserEditByAdminActivity.this, "修改成功！",Toast.LENGTH_SHORT).show();
					returnToMain();
				}
				break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Starts refreshTask on a new thread, opens MainActivity with the group id and a slide
	 * transition, and stores the contact's completeness in SettingsFragment.progress. The thread
	 * is not joined, so the completeness is read from the database as it stands at that moment,
	 * possibly before the sync finishes.
	 */
	private void returnToMain() {		
		Thread sinc = new Thread(refreshTask);
		sinc.start();
		Bundle bundle = new Bundle();
		bundle.putInt("selectedGID", selectedGid);
		AppHelper.startActivityWithTransition(UserEditByAdminActivity.this, MainActivity.class, bundle, 
				R.anim.pushin_fromleft,R.anim.pushout_toright);
		SettingsFragment.progress=new Contact(databaseHelper, personalEditor.getUserId(), selectedGid).getCompleteness();
	}
	
	/**
	 * Built with this activity at construction; each call to returnToMain runs it on a fresh
	 * Thread.
	 */
	Runnable refreshTask = new UserEditByAdminSyncTask(this);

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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back uses the same slide animation as the menu's return paths.
		overridePendingTransition(R.anim.pushin_fromleft,R.anim.pushout_toright);
	}
	
	@Override 
    protected void onNewIntent (Intent intent){
         
        // A picker result carries "pid", "cid", "province" and "city" extras, and missing ids
        // become 0. pickerMode decides whether they go to the setProvinceCode group of setters or
        // to the setNativeProvinceCode group.
        if(pickerMode == modeProvince){
        	personalEditor.setProvinceCode(intent.getIntExtra("pid", 0));
        	personalEditor.setCityCode(intent.getIntExtra("cid", 0));
        	personalEditor.setHomeProvinceValue(intent.getStringExtra("province"));
        	personalEditor.setHomeCityValue(intent.getStringExtra("city"));
        } else if(pickerMode == modeCity) {
        	personalEditor.setNativeProvinceCode(intent.getIntExtra("pid", 0));
        	personalEditor.setNativeCityCode(intent.getIntExtra("cid", 0));
        	personalEditor.setNativeProvinceValue(intent.getStringExtra("province"));
        	personalEditor.setNativeCityValue(intent.getStringExtra("city"));
        }
        // Items are rebuilt for every new intent, even when pickerMode matches neither mode.
        personalEditor.rebuildItems();
	}
}

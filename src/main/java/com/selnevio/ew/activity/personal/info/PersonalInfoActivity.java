/*
 * Shows the logged-in user's profile for one group at a time, or an empty state with a feedback
 * button. onCreate binds the views and the database, and onCreateOptionsMenu wires the action-bar
 * group and edit buttons to the listener classes. onResume chooses between content and the empty
 * state, draws the static currentUser through refreshInfo, may start PersonalInfoUpdater on a new
 * thread, and rebuilds the group list. The listeners share the static currentUser and groupButton
 * and the package-private popup, list and adapter fields, and they call refreshInfo back after
 * switching groups.
 */
package com.selnevio.ew.activity.personal.info;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.EventTracker;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.Contact;
import com.selnevio.lib.contact.GroupItem;
import com.selnevio.lib.utils.adapter.SingleSelectAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends SherlockActivity {

	
	/**
	 * These fields are package-private so the listener classes can use them; the popup and adapter
	 * stay null until the group button is first tapped.
	 */
	PopupWindow popupWindow = null;
	List<GroupItem> groupList = null;
	SingleSelectAdapter groupAdapter=null;
	
	private RelativeLayout contentLayout=null;
	
	private TextView nameView=null;
	private ImageView genderView=null;
	private TextView completenessView=null;
	private ImageView completenessImage=null;
	private TextView phoneView=null;
	private TextView emailView=null;
	private TextView qqView=null;
	private TextView weixinView=null;
	private TextView weiboView=null;
	private TextView innerPositionView=null;
	private TextView joinTimeView=null;
	private TextView workView=null;
	private TextView eduView=null;
	private TextView locationView=null;
	private TextView homeView=null;
	private TextView birthdayView=null;
	private TextView locationNView=null;
	private TextView signView=null;
	private TextView remarkView=null;
	
	private TextView connectInfoTag=null;
	private TextView workInfoTag=null;
	private TextView otherInfoTag=null;
	
	private RelativeLayout emptyContentLayout = null;
	private TextView emptyHintView = null;
	private TextView createGroupButton = null;
	
	/**
	 * Both are set by initDbAndUser, and userId is re-read from the login id on every call.
	 */
	ChatDatabase dbHelper = null;
	int userId = 0;
	 /**
	  * Static, so the listeners and later instances see the same profile; null means onResume
	  * rebuilds it from the intent's selectedGID extra.
	  */
	 public static Contact currentUser = null;
	 /**
	  * Static and assigned only in onCreateOptionsMenu; updateGroupTitle skips it while it is
	  * null.
	  */
	 public static Button groupButton=null;//显示组织名称的按钮
	 private ImageButton editButton;

	/**
	 * Built at field initialisation with this activity; onResume runs it on a new thread when it
	 * shows content and fromEdit is 0.
	 */
	Runnable updateInfoTask=new PersonalInfoUpdater(PersonalInfoActivity.this); 
	private Intent intent;
	@Override
	protected void onCreate(Bundle bundle) {
		// The theme has to be set before super.onCreate and setContentView for it to apply to the
		// inflated layout.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(bundle);
		ExitApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.personal);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		UiHelper.setupActionBar(this, false, "", R.drawable.icon_pre);
		
		// Opened before any view work, so dbHelper and userId are ready when onResume queries
		// groups.
		initDbAndUser();
		contentLayout=(RelativeLayout) findViewById (R.id.personal_content);
		emptyContentLayout = (RelativeLayout) findViewById(R.id.personal_emptycontent);
		emptyHintView = (TextView) findViewById(R.id.personal_emptycontent_hint);
		createGroupButton = (TextView) findViewById(R.id.personal_emptycontent_creategroup);
		connectInfoTag = (TextView) findViewById (R.id.personal_connectinfo_tag);
		workInfoTag = (TextView) findViewById (R.id.personal_workinfo_tag);
		otherInfoTag = (TextView) findViewById (R.id.personal_otherinfo_tag);
		
		nameView=(TextView) findViewById (R.id.personal_name);
		genderView=(ImageView) findViewById (R.id.personal_gender);
		
		phoneView = (TextView) findViewById (R.id.personal_phone);
		emailView= (TextView) findViewById (R.id.personal_email);
		qqView= (TextView) findViewById (R.id.personal_qq);
		weixinView= (TextView) findViewById (R.id.personal_weixin);
		weiboView= (TextView) findViewById (R.id.personal_weibo);
		innerPositionView= (TextView) findViewById (R.id.personal_innerPosition);
		joinTimeView= (TextView) findViewById (R.id.personal_joinTime);
		workView = (TextView) findViewById (R.id.personal_work);
		eduView = (TextView) findViewById (R.id.personal_edu);
		locationView= (TextView) findViewById (R.id.personal_location);
		homeView= (TextView) findViewById (R.id.personal_home);
		birthdayView= (TextView) findViewById (R.id.personal_birthday);
		locationNView= (TextView) findViewById (R.id.personal_location_n);
		signView= (TextView) findViewById (R.id.personal_sign);
		remarkView= (TextView) findViewById (R.id.personal_remark);
		completenessView=(TextView) findViewById (R.id.personal_completeness);
		completenessImage=(ImageView) findViewById (R.id.personal_completeness_image);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.personal, menu);
		
		MenuItem item = menu.findItem(R.id.personal_menu);
		
		// Both buttons live in the menu item's action view, so they exist only after this method
		// runs, which is why editButton can still be null in onResume.
		groupButton = (Button) item.getActionView().findViewById(R.id.personal_ab_groupname_btn);
		groupButton.setOnClickListener(new GroupPickerClickListener(this));
		
		editButton = (ImageButton) item.getActionView().findViewById(R.id.personal_ab_edit);
		editButton.setOnClickListener(new EditInfoClickListener(this));
		initDbAndUser();
		// With no groups the edit action is hidden and the plain title replaces the group button;
		// otherwise the button shows the fixed profile text for source type 0.
		if (!dbHelper.hasGroups(userId)){
			editButton.setVisibility(View.GONE);
			updateGroupTitle(false, 0);
		}else{
			updateGroupTitle(true, 0);
		}
			
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Back on key down goes to the main screen and is consumed; other keys get the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN){
			finishToMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home icon does the same as Back.
		case android.R.id.home:
			finishToMain();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 返回主界面
	 */
	private void finishToMain(){
		// Clearing the shared profile makes the next onResume rebuild it from the intent instead
		// of reusing the last group.
		currentUser = null;
		AppHelper.startActivityWithTransition(this, MainActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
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
		
			// The launching intent supplies selectedGID for the first profile, and fromEdit
			// decides whether the background update runs.
			intent= getIntent();
			
			int uid = userId;
			Cursor cursor = dbHelper.queryGroupNames(uid);
			String tag="当前用户一共有组织个数："+cursor.getCount();
			int count=0;
			// Only the first group is checked: count ends at 1 when its uid list is empty, or when
			// the list holds exactly one uid that differs from the login id, and at 0 otherwise.
			// For example, one member uid 7 against userId 5 gives count 1.
			if(cursor.moveToNext()){
				int gid=cursor.getInt(cursor.getColumnIndex("gid"));
				Cursor cursor1=dbHelper.queryUidsByGid(gid);
				if(cursor1.moveToNext()){
					int uiduser=cursor1.getInt(cursor1.getColumnIndex("uid"));
					if(uiduser!=uid){
						count=1;
					}
				}
				tag="当前组织中与登录用户uid不同的个数为:count1="+count;
				if(count==cursor1.getCount()){
					count=1;
				}else{
					count=0;
					
				}
				cursor1.close();
				tag="登录用户不是成员的组织个数为count="+count;
			}
			
			
			int groupCount = cursor.getCount();
			cursor.close();
			// The empty state appears when count equals the number of groups, that is with no
			// groups (0 == 0) or with a single group that met the rule above; with two or more
			// groups count is at most 1, so content is shown.
			if(count==groupCount){

				contentLayout.setVisibility(View.GONE);
				// editButton is null until onCreateOptionsMenu has run.
				if(editButton!=null){
					editButton.setVisibility(View.GONE);
				}
				
				emptyContentLayout.setVisibility(View.VISIBLE);
				emptyHintView.setText("您留在示例单位通讯录中的手机/邮箱可能已经陈旧，请反馈您的姓名，注册手机或邮箱给工作组，我们将帮您加入通讯录");
				
				createGroupButton.setText("反馈联系方式");
				createGroupButton.setOnClickListener(new FeedbackClickListener(this));				
			}else{
				
				contentLayout.setVisibility(View.VISIBLE);
				if(editButton!=null){
					editButton.setVisibility(View.VISIBLE);
				}
				emptyContentLayout.setVisibility(View.GONE);
				showAllInfoViews();
				
				// The profile is built here only when none is selected yet, from the selectedGID
				// extra or group 0 when that extra is absent.
				if(currentUser == null) currentUser = new Contact (dbHelper, userId, intent.getIntExtra("selectedGID", 0));
				
				refreshInfo();
				
				// A missing fromEdit extra reads as 0, so a plain launch starts the update thread,
				// while a non-zero value skips it.
				if(intent!=null && intent.getIntExtra("fromEdit", 0) == 0) {
					Thread updateInfoThread = new Thread(updateInfoTask);
					updateInfoThread.start();
				}
			}
                // Runs in both branches, so groupList and the title are rebuilt on every resume.
                loadGroups();

		
	}
	
	/**
	 * 加载组织列表
	 */
	private void loadGroups()
	{
		Cursor groups = dbHelper.queryGroupNames(userId);
		
		groupList = new ArrayList<GroupItem>();
		// The first entry, id -1, stands for all groups; it is selected when there is no profile
		// yet or the profile's source type is 0 or less.
		GroupItem g = new GroupItem();
		g.setGroupId(-1);
		g.setGroupName("全部");
		if (currentUser!=null) 
			g.setSelected(currentUser.getSourceType()<=0);
		else
			g.setSelected(true);
		groupList.add(g);
		
		while (groups.moveToNext()) {
			GroupItem group = new GroupItem();
			int gid = groups.getInt(groups.getColumnIndex("gid"));
			// Only groups the user belongs to are offered, and the one matching currentUser's
			// source type is marked selected, so currentUser must be non-null once a member group
			// is found.
			if (dbHelper.isGroupMember(userId, gid)) {
				group.setGroupId(gid);
				group.setGroupName(StringUtils.firstNonEmpty(groups.getString(groups.getColumnIndex("gname")),
					groups.getString(groups.getColumnIndex("gname_short"))));
				group.setSelected((gid == currentUser.getSourceType()));				
				groupList.add(group);
			}
		}
		groups.close();
		//只有“全部”一项或当前组织有效时，标题显示“我的资料”并隐藏组织按钮
		if (groupList.size() == 1 || dbHelper.isGroupMember(userId,currentUser.getSourceType())) {
			updateGroupTitle(false, 0);
		} else {
			// Otherwise the group button stays visible, labelled with the current group's name.
			updateGroupTitle(true, currentUser.getSourceType());
		}
	}
	
	/**
	 * Empty text hides the view; otherwise the grey label, two spaces and the text are rendered
	 * through Html.fromHtml, so any markup in the text is interpreted.
	 */
	private static void setLabeledText(TextView view, String label, String text) {
		if (StringUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else{
			view.setVisibility(View.VISIBLE);
			
			view.setText(Html.fromHtml("<font color='#BBBBBB'>" + label + "</font>  " + text));
		}
			
	}
	
	/**
	 * A null or empty list hides the view; each item gets its own grey label and items are joined
	 * by <br>, so ["a","b"] with label L gives L a<br>L b.
	 */
	private static void setLabeledList(TextView view, String label, List<String> strs) {
		int len = (strs != null) ? strs.size() : 0;
		
		if(len != 0){
			view.setVisibility(View.VISIBLE);
			
			String str = "";
			for(int i = 0; i < len; i++){
				str += "<font color='#BBBBBB'>" + label + "</font>  " + strs.get(i);
				if(i != len - 1) str += "<br>";			
			}
			view.setText(Html.fromHtml(str));
		}else view.setVisibility(View.GONE);		
	}
	
	/**
	 * Items are joined by a blank line (<br><br>) with no label, and unlike setLabeledList this
	 * requires a non-null list.
	 */
	private static void setHtmlList(TextView view, List<String> strs) {
		int len = strs.size();
		
		if(len != 0){
			view.setVisibility(View.VISIBLE);
			
			String str = "";
			for(int i = 0; i < len; i++){
				if(i != 0) str += "<br><br>";
				str += strs.get(i);
			}
			view.setText(Html.fromHtml(str));
		}else view.setVisibility(View.GONE);	
	}
	
	/**
	 * loadUser true labels the group button, using the fixed profile text for gid 0 and the name
	 * from dbHelper.getGroupName for any other gid. loadUser false shows a white action-bar title
	 * and hides the button.
	 */
	private void updateGroupTitle(boolean loadUser, int gid) {
		if (loadUser) {		
			if (groupButton != null) {
				if (gid == 0) {
					groupButton.setText("我的资料");
				} else {
					groupButton.setText(dbHelper.getGroupName(userId, gid));
				}
			}
		} else {
			if (groupButton != null) {
				getSupportActionBar().setDisplayShowTitleEnabled(true);
				getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>我的资料</font>"));	
				groupButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Requires a non-null currentUser. An empty profile is only replaced by the one for the
	 * intent's selectedGID (or 0 without an intent), and nothing is drawn in that call; otherwise
	 * every field is redrawn from the profile.
	 */
	final void refreshInfo() {
		
		if (currentUser.isEmpty()) {
			if (intent != null) {
				currentUser = new Contact(dbHelper, userId, intent.getIntExtra("selectedGID", 0));
			} 
			else {
				currentUser = new Contact(dbHelper, userId, 0);
			}		
			
		} else {
			// Resets visibility left over from the previously shown profile before the setters
			// hide empty fields again.
			showAllInfoViews();
			
			updateGroupTitle(true, currentUser.getSourceType());
			
			nameView.setText(currentUser.getName());
			
			// The phone text is rendered as HTML without a label, unlike the other fields.
			TextView view = phoneView;
			String phone = currentUser.getPhoneText();
			if(StringUtils.isEmpty(phone))
				view.setVisibility(View.GONE);
			else{
				view.setVisibility(View.VISIBLE);
				view.setText(Html.fromHtml(phone));
			}			
			
			setLabeledList(emailView, "邮箱:", currentUser.getEmails());				
		
			// The &nbsp in the label is an HTML entity that Html.fromHtml decodes.
			setLabeledList(qqView, "QQ: &nbsp", currentUser.getQqNumbers());					
			setLabeledList(weixinView, "微信:", currentUser.getWeixinIds());
			setLabeledList(weiboView, "微博:", currentUser.getWeiboIds());							
			setLabeledList(innerPositionView, "组织职务:", currentUser.getInnerPositions());						
			setLabeledText(joinTimeView, "加入时间:", currentUser.getJoinTime());
			
			setHtmlList(workView, currentUser.getWorkAddresses());							
			setHtmlList(eduView, currentUser.getSchoolInfos());
			
			setLabeledText(locationView, "常驻地:", 
									  StringUtils.joinWithDot(currentUser.getProvinceName(), currentUser.getCityName()));
			setLabeledText(homeView, "家庭住址:", currentUser.getHome());							
			setLabeledText(birthdayView, "生日:", StringUtils.formatDate(currentUser.getBirthday()));							
			setLabeledText(locationNView, "籍贯:", 
										   StringUtils.joinWithDot(currentUser.getNativeProvinceName(), 
															   	   currentUser.getNativeCityName()));
			setLabeledText(signView, "签名档:", currentUser.getSign());				
			setLabeledText(remarkView, "备注:", currentUser.getRemark());							
			
			completenessImage = (ImageView) findViewById (R.id.personal_completeness_image);	
			
			// Buckets the fraction: 0 gives 0% with the image hidden, below 0.5 gives 30%, below
			// 0.65 gives 50%, below 0.85 gives 65%, below 1 gives 85%, and exactly 1 gives 100%;
			// for example 0.7 shows 65%. A value above 1 matches no branch and keeps the previous
			// text and image.
			float completeness = currentUser.getCompleteness();
			completenessImage.setVisibility(View.VISIBLE);
			if(completeness == 0){
				completenessView.setText("0%");
				completenessImage.setVisibility(View.GONE);
			}
			else if(completeness < 0.50) {
				completenessView.setText("30%");
				completenessImage.setImageResource(R.drawable.completeness_30);
			} 
			else if(completeness < 0.65) {
				completenessView.setText("50%");
				completenessImage.setImageResource(R.drawable.completeness_50);
			}
			else if(completeness < 0.85) {
				completenessView.setText("65%");
				completenessImage.setImageResource(R.drawable.completeness_65);
			}
			else if(completeness < 1) {
				completenessView.setText("85%");
				completenessImage.setImageResource(R.drawable.completeness_85);
			}
			else if(completeness == 1){
				completenessView.setText("100%");
				completenessImage.setImageResource(R.drawable.completeness_100);
			}
				
			// A section header is hidden when its whole section is empty.
			if(currentUser.isCommunicationEmpty())
				connectInfoTag.setVisibility(View.GONE);
			
			if(currentUser.isWorkEmpty())
				workInfoTag.setVisibility(View.GONE);
			
			if(currentUser.isPersonalEmpty())
				otherInfoTag.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示所有数据
	 */
	private void showAllInfoViews(){
		// The section tags are only ever hidden in refreshInfo, so this reset is what shows them
		// again after switching to a profile that has data there.
		connectInfoTag.setVisibility(View.VISIBLE);
		workInfoTag.setVisibility(View.VISIBLE);
		otherInfoTag.setVisibility(View.VISIBLE);

		phoneView.setVisibility(View.VISIBLE);
		emailView.setVisibility(View.VISIBLE);		
		qqView.setVisibility(View.VISIBLE);			
		weixinView.setVisibility(View.VISIBLE);
		weiboView.setVisibility(View.VISIBLE);							
		innerPositionView.setVisibility(View.VISIBLE);						
		joinTimeView.setVisibility(View.VISIBLE);
		
		workView.setVisibility(View.VISIBLE);						
		eduView.setVisibility(View.VISIBLE);
		
		locationView.setVisibility(View.VISIBLE);
		homeView.setVisibility(View.VISIBLE);				
		birthdayView.setVisibility(View.VISIBLE);						
		locationNView.setVisibility(View.VISIBLE);
		signView.setVisibility(View.VISIBLE);				
		remarkView.setVisibility(View.VISIBLE);						

	}
	
	private void initDbAndUser(){
		// The helper is fetched once per instance; the login id is re-read on every call, so the
		// second call from onCreateOptionsMenu picks up the current login.
		if (dbHelper == null)
			dbHelper = ChatDatabase.getInstance(this, "chahaoyou");
		userId = dbHelper.getLoginId();
	}
}

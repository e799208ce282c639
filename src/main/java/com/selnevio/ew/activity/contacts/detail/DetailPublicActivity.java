/*
 * Shows one contact's details, read from the local chat database by the file and page ids passed
 * in the launching intent. onCreate builds a three-item shortcut grid and six section lists
 * (phones, contact channels, work, education, family, other). Each list starts with an empty
 * header row, gets a row only for each non-empty field, and is hidden when nothing was added. The
 * static instance and editMenuItem fields give other classes a handle on the live screen, and
 * onDestroy clears them. When a call or SMS screen returns, promptSaveContact may offer to save
 * the contact locally, and showMergeContactDialog then reads the localContacts it filled.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.EventTracker;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.personal.edit.PersonalEditActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.Contact2;
import com.selnevio.lib.contact.ContactEntry;
import com.selnevio.lib.contact.PendingState;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.utils.adapter.ContactListAdapter;
import com.selnevio.lib.utils.adapter.GridMenuAdapter;
import com.selnevio.lib.utils.adapter.SectionListAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.ListViewUtils;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.phone.call.CallStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailPublicActivity extends SherlockActivity
{
	private final String tag = DetailPublicActivity.class.getSimpleName();
	/**
	 * Set in onCreateOptionsMenu to the edit item, which starts hidden. It is static so other code
	 * can show it later, and onDestroy nulls it together with instance.
	 */
	public static MenuItem editMenuItem;
	/**
	 * Assigned as the last step of onCreate, once every view and list is populated. onDestroy
	 * clears it only while it still points at this object, so destroying an older screen does not
	 * wipe a newer one.
	 */
	public static DetailPublicActivity instance;
	
	Contact2 contact = null;
	ChatDatabase dbHelper = null;

	/**
	 * showPhoneDialog fills both arrays with the same numbers in the same order. An index clicked
	 * in the dialog therefore names the same number in either array.
	 */
	private CharSequence[] phoneOptions = null;
	CharSequence[] phoneOptionValues = null;
	/**
	 * The four empty strings serve as keys of the first (header) row of the phone, connect,
	 * education and family sections. workHeader and otherHeader are also passed to their adapters
	 * as the section header text.
	 */
	private final String emptyValue1 = "";
	private final String emptyValue2 = "";
	private String workHeader = emptyValue1;
	private final String emptyValue3 = "";
	private final String emptyValue4 = "";
	private String otherHeader = emptyValue2;

	private GridView functionGrid;
	private TextView avatarDefault;
    private ListView phoneList = null;
    private List phoneEntries = null;
    private ListView connectList = null;
    List connectEntries = null;
    private ListView workList = null;
    private List workEntries = null;
    private ListView educationList = null;
    private List educationEntries = null;
    private ListView familyList = null;
    private List familyEntries = null;
    private ListView otherList = null;
    private List otherEntries = null;
    private CallStateListener phoneManager;
    private ArrayList gridItems;
	private GridMenuAdapter gridAdapter;
	private TextView nameText;
	private TextView gradeText;
	private TextView sexText;
	private TextView constellationText;
	private int contactId;
	
	/**
	 * Filled only by promptSaveContact with the local address-book matches for the contact's name.
	 * showMergeContactDialog reads it, so that method must run first or the list is still null.
	 */
	List localContacts = null;

	/**
	 * Everything here runs once per launch: load the row, fill the header views, build each
	 * section list, size the lists, hide empty sections, then record the visit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be set before calling onCreate()
		setTheme(R.style.Theme_SingleIcon);

		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		 // Either layout may be inflated, but the same view ids are looked up below, so both must
		 // define them; otherwise findViewById returns null and the later setAdapter or setText
		 // calls throw.
		 if(AppConfig.supplyDemandEnabled){
			 setContentView(R.layout.msg_supply_detail);
		 }else{
		     setContentView(R.layout.detail);
		 }
		 // Locks the screen orientation so the sensor does not rotate it, which would rebuild the
		 // activity and rerun onCreate.
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Falls back to setting the icon directly on the action bar when the helper reports it
		// could not set the home icon.
		if(UiHelper.setHomeIcon(this, R.drawable.icon_pre)==false){
			actionBar.setIcon(R.drawable.icon_pre);
		}
		UiHelper.setupActionBar(this, true, "联系人详情", R.drawable.icon_pre);
		
		dbHelper = ChatDatabase.getInstance(this, "chahaoyou");
		phoneManager = new CallStateListener(DetailPublicActivity.this);
		
		// 获取bundle中的参数
		Intent it = getIntent();
		// 数据库里的位置
		int pgFileId = it.getIntExtra("pgfid", 0);
		// Both ids default to 0 when the intent carries no such extra; the database lookup then
		// simply uses id 0.
		int clientPageId = it.getIntExtra("pgid", 0);
		
		// 获取数据
		Cursor c = dbHelper.queryField(dbHelper.getLoginId(), pgFileId);
		// Only the first row of the cursor is read. With no row, the else branch builds a contact
		// of empty strings and zero codes, so every emptiness check below skips its row and all
		// sections end up hidden.
		if (c.moveToNext() != false)
		{
				contact = new Contact2(pgFileId, clientPageId, 
						c.getString(c.getColumnIndex("name")), 
						c.getString(c.getColumnIndex("gender")),
						c.getString(c.getColumnIndex("grade")),
						c.getString(c.getColumnIndex("phone")), 
						c.getString(c.getColumnIndex("phone_2")), 
						c.getString(c.getColumnIndex("phone_3")),
						c.getString(c.getColumnIndex("phone_4")),
						c.getString(c.getColumnIndex("email")), 
						c.getString(c.getColumnIndex("qq")), 
						c.getString(c.getColumnIndex("inner_position")), 
						c.getString(c.getColumnIndex("company")), 
						c.getString(c.getColumnIndex("depart")), 
						c.getString(c.getColumnIndex("position")), 
						c.getString(c.getColumnIndex("birthday")), 
						c.getString(c.getColumnIndex("school")),
						c.getString(c.getColumnIndex("major")), 
						c.getString(c.getColumnIndex("classes")), 
						c.getString(c.getColumnIndex("student_id")), 
						c.getInt(c.getColumnIndex("province")),
						c.getInt(c.getColumnIndex("city")), 
						c.getInt(c.getColumnIndex("province_n")), 
						c.getInt(c.getColumnIndex("city_n")), 
						c.getString(c.getColumnIndex("address")), 
						c.getString(c.getColumnIndex("home")), 
						c.getString(c.getColumnIndex("sign")), 
						c.getString(c.getColumnIndex("remark")), 
						c.getString(c.getColumnIndex("weibo")), 
						c.getString(c.getColumnIndex("weixin")), 
						c.getString(c.getColumnIndex("join_time")), 
						c.getString(c.getColumnIndex("groupby")), this);
		}else{
			contact = new Contact2(pgFileId, clientPageId, 
					"","","","","", "","","","", 
					"","","","","", "","","","", 
					0,0,0,0, "","","","","", 
					"","","",this);
		}
		// Closed right after the row is copied into contact; nothing below touches the cursor.
		c.close();
		
		//Grid设置
		 gridItems = new ArrayList();
	        
		 // Each grid cell is a map with the keys ItemImage and ItemText. List order fixes the
		 // click positions: 0 is call, 1 is send SMS, 2 is forward.
		 HashMap<String, Object> item1 = new HashMap<String, Object>();  
		 item1.put("ItemImage", R.drawable.icon_call_shortcut);  
		 item1.put("ItemText", "打电话");  
		 gridItems.add(item1);  
		 
		 HashMap<String, Object> item2 = new HashMap<String, Object>();  
		 item2.put("ItemImage", R.drawable.icon_sendmessage_shortcut);      
		 item2.put("ItemText", "发短信");  
		 gridItems.add(item2);  
		 
		 HashMap<String, Object> item3= new HashMap<String, Object>();  
		 item3.put("ItemImage", R.drawable.icon_sharecontact_shortcut);      
		 item3.put("ItemText", "转发");  
		 gridItems.add(item3);
	        
		 gridAdapter = new GridMenuAdapter(this, gridItems, false); 
		 functionGrid = (GridView) this.findViewById(R.id.detail_grid);
		 //加载适配器
		 functionGrid.setAdapter(gridAdapter);
		 functionGrid.setOnItemClickListener(new GridItemClickListener(this));
	        
			//头像设置
			avatarDefault = (TextView) this.findViewById(R.id.detail_avatar_default);
			nameText = (TextView) this.findViewById(R.id.detail_name);
			gradeText = (TextView) this.findViewById(R.id.detail_grade);
			sexText = (TextView) this.findViewById(R.id.detail_sex);
			constellationText = (TextView) this.findViewById(R.id.detail_constellation);
			
			// The default avatar text view is always hidden here.
			avatarDefault.setVisibility(View.GONE);
			
			if(contact.name != null && !contact.name.equals(""))
			{
				nameText.setText(contact.name);
			}
			
			if(contact.grade != null && !contact.grade.equals(""))
			{
				gradeText.setText(contact.grade);
			}
			
			if(contact.gender != null && !contact.gender.equals(""))
			{
				// Only the codes m and f are mapped to a label. Any other non-empty value leaves
				// the sex text as the layout set it.
				if(contact.gender.equals("m"))
				{
					sexText.setText("男");
				}else if(contact.gender.equals("f"))
				{
					sexText.setText("女");
				}
			}
			
			// The birthday is sliced at fixed positions, in the shape yyyy-MM-dd. For 1990-03-21,
			// substring(5,7) is 03, giving month 3, and substring(8,10) is 21, giving day 21. A
			// value shorter than ten characters or with non-digits there makes substring or
			// parseInt throw.
			if(!StringUtils.isEmptyOrZeroDate(contact.birthday)){
				int month = Integer.parseInt(contact.birthday.substring(5,7));
				int day = Integer.parseInt(contact.birthday.substring(8,10));
				constellationText.setText(AppHelper.getZodiacSign(month,day));
			}

			RelativeLayout.LayoutParams linearParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so the left 48 and top 35 offsets are not scaled by screen
			// density.
			linearParams.setMargins(48, 35, 0, 0);
			LinearLayout lineup= (LinearLayout) this.findViewById(R.id.detail_line_up);
			lineup.setLayoutParams(linearParams);
		
		//============================ Loading Phone Info===================	
		
			phoneList = (ListView)this.findViewById(R.id.detail_phoneList);
		    
			phoneEntries = new ArrayList();
			
			// Header row with no value. It keeps every phone list at a size of at least 1, which
			// the size checks near the end rely on.
			ContactEntry empty = new ContactEntry(emptyValue1, null, null, false);
		    phoneEntries.add(empty);
		    
		    // 手机号码
	        String pendingCompare = contact.phone1;
	        // The value passed as the third ContactEntry argument is the same number that is
	        // shown.
	        if (!StringUtils.isEmpty(contact.phone1)) { 	
	        ContactEntry item = new ContactEntry("手机", contact.phone1, pendingCompare, false);
	        phoneEntries.add(item); 
	        }
	        // 电话
	        pendingCompare = contact.phone2;
	        if (!StringUtils.isEmpty(contact.phone2)) {	        	
	            ContactEntry item = new ContactEntry("电话", contact.phone2, pendingCompare, false);
	            phoneEntries.add(item);
	        }
	        // 固定电话
	        pendingCompare = contact.phone3;
	        if (!StringUtils.isEmpty(contact.phone3)) {	        	
	            ContactEntry item = new ContactEntry("固话", contact.phone3, pendingCompare, false);
	            phoneEntries.add(item);  
	        }
	        // 短号
	        pendingCompare = contact.phone4;
	        if (!StringUtils.isEmpty(contact.phone4)) {
	        	 ContactEntry item = new ContactEntry("短号", contact.phone4, pendingCompare, false);
	             phoneEntries.add(item);
	        }
		  
		    // Only the phone section uses ContactListAdapter, which is given the two activity
		    // classes, this activity and the flag true.
		    ContactListAdapter adapterPhone = new ContactListAdapter(this,
		    		phoneEntries, "",this,CorrectPhoneActivity.class,PersonalEditActivity.class,true);
		    phoneList.setAdapter(adapterPhone);
		    
		  //============================ Loading Connect Info===================	
		    
		    connectList = (ListView)this.findViewById(R.id.detail_connectList);
		    
			connectEntries = new ArrayList();
			
			PendingState connectEmpty = new PendingState(emptyValue2, null, false);
		    connectEntries.add(connectEmpty);
		    
		    //邮箱
	        if (!StringUtils.isEmpty(contact.email)) {
	        	PendingState item = new PendingState("邮箱", contact.email, false);
	        	connectEntries.add(item);
	        }
	        //QQ
	        if (!StringUtils.isEmpty(contact.qq)) {
	        	PendingState item = new PendingState("QQ", contact.qq, false);
	        	connectEntries.add(item);
	        }
	        //微信
	        if (!StringUtils.isEmpty(contact.weixin)) {
	        	PendingState item = new PendingState("微信", contact.weixin, false);
	        	connectEntries.add(item);
	        }
	        //微博
	        if (!StringUtils.isEmpty(contact.weibo)) {
	        	PendingState item = new PendingState("微博", contact.weibo, false);
	        	connectEntries.add(item);
	        }
		  
		    SectionListAdapter adapterConnect = new SectionListAdapter(this, connectEntries, "");
		    connectList.setAdapter(adapterConnect);
		    // The connect section is the only list given an item click listener; the other
		    // sections only display their rows.
		    connectList.setOnItemClickListener(new ConnectItemClickListener(this));    
		    
		  //============================ Loading Work Info===================	
		    
		    workList = (ListView)this.findViewById(R.id.detail_workList);
		    
			workEntries = new ArrayList();
			
			PendingState workEmpty = new PendingState(workHeader, null, false);
			workEntries.add(workEmpty);
		    
		    //单位
	        if (!StringUtils.isEmpty(contact.company)) {
	        	PendingState item = new PendingState("单位", contact.company, false);
	        	workEntries.add(item);
	        }
	        //部门
	        if (!StringUtils.isEmpty(contact.department)) {
	        	PendingState item = new PendingState("部门", contact.department, false);
	        	workEntries.add(item);
	        }
	        //职位
	        if (!StringUtils.isEmpty(contact.position)) {
	        	PendingState item = new PendingState("职位", contact.position, false);
	        	workEntries.add(item);
	        }
	        //办公地址
	        if (!StringUtils.isEmpty(contact.officeAddress)) {
	        	PendingState item = new PendingState("办公地址", contact.officeAddress, false);
	        	workEntries.add(item);
	        }
		  
		    // Unlike the education and family sections, which pass an empty string, work and other
		    // pass their header field to the adapter.
		    SectionListAdapter workConnect = new SectionListAdapter(this, workEntries, workHeader);
		    workList.setAdapter(workConnect);
		    
		  //============================ Loading Education Info===================	
		    
		    educationList = (ListView)this.findViewById(R.id.detail_educationList);
		    
			educationEntries = new ArrayList();
			
			PendingState educationEmpty = new PendingState(emptyValue3, null, false);
			educationEntries.add(educationEmpty);
		    
		    //学校
	        if (!StringUtils.isEmpty(contact.school)) {
	        	PendingState item = new PendingState("学校", contact.school, false);
	        	educationEntries.add(item);
	        }
	        //专业
	        if (!StringUtils.isEmpty(contact.major)) {
	        	PendingState item = new PendingState("专业", contact.major, false);
	        	educationEntries.add(item);
	        }
	        //年级
	        if (!StringUtils.isEmpty(contact.grade)) {
	        	PendingState item = new PendingState("年级", contact.grade, false);
	        	educationEntries.add(item);
	        }
	        //班级
	        if (!StringUtils.isEmpty(contact.classes)) {
	        	PendingState item = new PendingState("班级", contact.classes, false);
	        	educationEntries.add(item);
	        }
	        //学号
	        if (!StringUtils.isEmpty(contact.studentId)) {
	        	PendingState item = new PendingState("学号", contact.studentId, false);
	        	educationEntries.add(item);
	        }
		  
		    SectionListAdapter educationConnect = new SectionListAdapter(this, educationEntries, "");
		    educationList.setAdapter(educationConnect);
		    
		  //============================ Loading Family Info===================	
		    
		    familyList = (ListView)this.findViewById(R.id.detail_familyList);
		    
			familyEntries = new ArrayList();
			
			PendingState familyEmpty = new PendingState(emptyValue4, null, false);
			familyEntries.add(familyEmpty);

			//出生日期
			if (!StringUtils.isEmptyOrZeroDate(contact.birthday))
			{
				// Built with the no-arg constructor plus setters, followed by clearPending,
				// because the value is composed from the date and the zodiac sign.
				PendingState Birthday = new PendingState();
				Birthday.setKey("生日");
				
				int month = Integer.parseInt(contact.birthday.substring(5,7));
				int day = Integer.parseInt(contact.birthday.substring(8,10));
				
				//如果生日的年份是0000则裁剪掉
				if(contact.birthday.substring(0, 4).equals("0000"))
				{
					Birthday.setValue(contact.birthday.substring(5) + "  " + AppHelper.getZodiacSign(month,day));
				}
				else
				{
					Birthday.setValue(contact.birthday + "  " + AppHelper.getZodiacSign(month,day));
				}
				Birthday.clearPending();
				familyEntries.add(Birthday);
			}
			
	        //籍贯
	        String rawAddr = null;
	        // A row is added when countNonEmptyPair reports a non-zero count for the province and
	        // city pair. Its text is the two values joined by joinWithDot.
	        if(StringUtils.countNonEmptyPair(contact.homeProvince, contact.homeCity) != 0)
	        {
	            rawAddr = StringUtils.joinWithDot(contact.homeProvince, contact.homeCity);
	            PendingState item = new PendingState("籍贯", rawAddr, false);
	            familyEntries.add(item);				     
	        }
	       
	        
	        // Reset before computing the residence row so the hometown value cannot carry over.
	        rawAddr = null;
	        //常驻地
	        if(StringUtils.countNonEmptyPair(contact.residenceProvince, contact.residenceCity) != 0)
	        {
	            rawAddr = StringUtils.joinWithDot(contact.residenceProvince, contact.residenceCity);
	            PendingState item = new PendingState("常驻地", rawAddr, false);
	            familyEntries.add(item);				     
	        }
	        
	        //家庭住址
	        if (!StringUtils.isEmpty(contact.familyAddress)) {
	        	PendingState item = new PendingState("家庭住址", contact.familyAddress, false);
	        	familyEntries.add(item);
	        }
		  
		    SectionListAdapter familyConnect = new SectionListAdapter(this, familyEntries, "");
		    familyList.setAdapter(familyConnect);
		    
		  //============================ Loading Other Info===================	
		    
		    otherList = (ListView)this.findViewById(R.id.detail_otherList);
		    
			otherEntries = new ArrayList();
			
			PendingState otherEmpty = new PendingState(otherHeader, null, false);
			otherEntries.add(otherEmpty);
		    
	         // The same two fields get different labels and order per mode. With supply and demand
	         // enabled, supply comes first as 供应 and needs follows as 需求. Otherwise needs is shown
	         // first as the signature and supply second as the remark.
	         if(AppConfig.supplyDemandEnabled){
	         //供应模式
	         if (!StringUtils.isEmpty(contact.supply)) {
	      	   PendingState item = new PendingState("供应", contact.supply, false);
	      	   otherEntries.add(item);
	         }
	         
	         if (!StringUtils.isEmpty(contact.needs)) {
	        	PendingState item = new PendingState("需求", contact.needs, false);
	        	otherEntries.add(item);
	         }
	         	
	         }else{
	         //普通	
	            //显示用户需求（签名档）
	         if (!StringUtils.isEmpty(contact.needs)) {
	        	PendingState item = new PendingState("签名档", contact.needs, false);
	        	otherEntries.add(item);
	         }
	            //显示用户供应（备注）
	         if (!StringUtils.isEmpty(contact.supply)) {
	        	PendingState item = new PendingState("备注", contact.supply, false);
	        	otherEntries.add(item);
	         }
	         }
	        
	        //组织职务
	        if (!StringUtils.isEmpty(contact.duty)) {
	        	PendingState item = new PendingState("组织职务", contact.duty, false);
	        	otherEntries.add(item);
	        }
	        
	       //显示加入时间
			if (!StringUtils.isEmptyOrZeroDate(contact.joinTime))
			{
				PendingState signTime = new PendingState();
				signTime.setKey("加入时间");
				// Unlike the birthday, this checks for at least ten characters before stripping a
				// 0000 year. For example, 0000-05-01 12:00 becomes 05-01 12:00, while a shorter
				// value is shown unchanged.
				if(contact.joinTime.length() >= 10 && contact.joinTime.substring(0, 4).equals("0000"))
				{
					signTime.setValue(contact.joinTime.substring(5));
				}
				else
				{
					signTime.setValue(contact.joinTime);
				}
				signTime.clearPending();
				otherEntries.add(signTime);
			}
		  
		    SectionListAdapter otherConnect = new SectionListAdapter(this, otherEntries, otherHeader);
		    otherList.setAdapter(otherConnect);
		    
		  // Heights are set only after every adapter is attached so the helpers can measure the
		  // rows. The phone list uses a different helper from the five other sections.
		  ListViewUtils.setListHeightArray(phoneList);
		  ListViewUtils.setListHeightWithPadding(connectList);
		  ListViewUtils.setListHeightWithPadding(workList);
		  ListViewUtils.setListHeightWithPadding(educationList);
		  ListViewUtils.setListHeightWithPadding(familyList);
		  ListViewUtils.setListHeightWithPadding(otherList);
		  
		  // A size of 1 means only the header row was added, so the section has no data and is
		  // hidden.
		  if(phoneEntries.size() == 1)
		  {
			  phoneList.setVisibility(View.GONE);
		  }
		  
		  if(connectEntries.size() == 1)
		  {
			  connectList.setVisibility(View.GONE);
		  }
		  
		  if(workEntries.size() == 1)
		  {
			  workList.setVisibility(View.GONE);
		  }
		  
		  if(educationEntries.size() == 1)
		  {
			  educationList.setVisibility(View.GONE);
		  }
		  
		  if(familyEntries.size() == 1)
		  {
			  familyList.setVisibility(View.GONE);
		  }
		  
		  if(otherEntries.size() == 1)
		  {
			  otherList.setVisibility(View.GONE);
		  }
		  
		  //记录访问
		  dbHelper.saveRecentVisit(dbHelper.getLoginId(), contact.fileId, contact.pageId, 3, System.currentTimeMillis() / 1000);
		  
		  // pendingUrl is static and outlives this screen. It is loaded from the stored
		  // selected_phone setting only while it is still empty.
		  if(StringUtils.isEmpty(AppConstants.pendingUrl))
		  {
			  //从数据库对默认拨打电话进行设置
			  AppConstants.pendingUrl = dbHelper.getConfigValue("selected_phone");
		  }
		  instance = DetailPublicActivity.this;
	}
	
	/**
	 * Asks whether to save the contact to the local address book, but only when the per-login flag
	 * flag_msg_savenative equals 1. With no local contact of the same name, the dialog uses
	 * SaveNewContactClickListener. With same-name contacts, the dialog appears only if none of
	 * them passes the tag checks, and it uses PublicRefreshListener instead.
	 */
	private void promptSaveContact()
	{
		localContacts = AppHelper.queryContactsByName(this, contact.name);
		int contactCount = localContacts.size();
		
		// If the count is 0 but the flag is not 1, control goes to the else branch. There the loop
		// does not run and the flag check fails, so no dialog appears.
		int isSaved = dbHelper.getIntFieldValue(dbHelper.getLoginId(), "flag_msg_savenative");
		//如果联系人不存在且消息需要保存到本地通讯录，则弹出确认
    	if(contactCount == 0 && isSaved == 1)
    	{
    		AlertDialog.Builder createDialog = new AlertDialog.Builder(this)
   	        .setTitle("保存联系人")
   	        .setMessage("您是否要保存【" + contact.name + "】到本地通讯录？")
   	        .setPositiveButton(
   	          "保存",
   	          new SaveNewContactClickListener(this))
   	        .setNegativeButton(
   	          "取消",
   	          null).setCancelable(true);
   	        createDialog.show();
    	}
    	else
    	{
    		boolean match = false;
    		for(int i = 0; i < contactCount; i++)
    		{
    			TagFilter p = (TagFilter) localContacts.get(i);
    			// Once any local contact includes phone1, phone2 and phone3 and excludes the
    			// email, the ternary keeps match true for the rest of the loop. Later entries
    			// cannot reset it.
    			match = ( p.isIncludedTag(contact.phone1) 
    	    				&& p.isIncludedTag(contact.phone2) 
    	    				&& p.isIncludedTag(contact.phone3) 
    	    				&& p.isExcludedTag(contact.email)) ? true : match;
    		}

    		if(match == false && isSaved == 1)
    		{
    			AlertDialog.Builder createDialog = new AlertDialog.Builder(this)
        	            .setTitle("保存联系人")
        	            .setMessage("您是否要保存【" + contact.name + "】到本地通讯录？")
        	            .setPositiveButton(
        	              "保存",
        	              new PublicRefreshListener(this))
        	            .setNegativeButton(
        	              "取消",
        	              null).setCancelable(true);
    			createDialog.show();
    		}
    	}
	}
	
	// 邮箱操作选择框
	static void showEmailActionDialog(DetailPublicActivity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择您要做的事情");
		builder.setItems(new String[] { "复制邮箱", "发送邮件" }, new CopyOrMailClickListener(activity));
		builder.create().show();
	}
	
	// 本地已有同名联系人时，选择合并对象或新建
	static void showMergeContactDialog(DetailPublicActivity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("本地已有【" + activity.contact.name + "】，点击合并");
		int contactCount = activity.localContacts.size();
		List names = new ArrayList();
		for(int i = 0; i < contactCount; i++)
		{
			TagFilter p = (TagFilter) activity.localContacts.get(i);
			names.add(String.valueOf(p.getSubtitle()) + ": " + p.getDefaultText());
		}
		names.add("创建新的联系人");
		// The array passed to toArray is one slot short because of the extra item, so toArray
		// returns a new array sized to the whole list.
		builder.setItems((String[]) names.toArray(new String[contactCount]), new MergeContactClickListener(activity));
		builder.create().show();
	}
    
	/**
	 * Counts the non-empty numbers among the four phones. With none, it shows a toast. With one,
	 * it asks for confirmation of getPrimaryPhone, and only confirmListener is used. With two to
	 * four, it lists them in the order phone1 to phone4, skips empty ones and uses listener.
	 * phoneAction is only inserted into the confirmation message.
	 */
	public final void showPhoneDialog(String phoneAction, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener confirmListener)
    {

        AlertDialog.Builder m_AlertDialog = new AlertDialog.Builder(this);
        
		boolean emptyPhone1 = StringUtils.isEmpty(contact.phone1);
		boolean emptyPhone2 = StringUtils.isEmpty(contact.phone2);
		boolean emptyPhone3 = StringUtils.isEmpty(contact.phone3);
		
		int count = StringUtils.countNonEmpty(contact.phone1, contact.phone2, contact.phone3, contact.phone4);  
        switch(count) {  
        case 0:  
        	Toast.makeText(DetailPublicActivity.this, "对不起，该联系人还没有可用的电话号码", Toast.LENGTH_SHORT).show(); 
            break;  
        case 1:  
        	m_AlertDialog.setTitle("请确认电话号码");
        	m_AlertDialog.setMessage("您要" + phoneAction +"的号码为：" + contact.getPrimaryPhone());
        	m_AlertDialog.setPositiveButton("确认", confirmListener);
        	m_AlertDialog.create().show();
            break;  
        // No emptiness flag is kept for phone4; its state is deduced from the count. Example:
        // phone1 empty, phone2 set, phone3 empty, phone4 set. The count is 2, phone1 is empty,
        // phone2 is not, and phone3 is empty, so the options are phone2 then phone4.
        case 2:  
        	m_AlertDialog.setTitle("请选择电话号码");
            if(emptyPhone1)
            {
            	if(emptyPhone2)
            	{
            		phoneOptions = new String[] { contact.phone3, contact.phone4};
            		phoneOptionValues = new String[] { contact.phone3, contact.phone4};
            	}
            	else if(emptyPhone3)
            	{
            		phoneOptions = new String[] { contact.phone2, contact.phone4};
            		phoneOptionValues = new String[] { contact.phone2, contact.phone4};
            	}
            	else
            	{
            		phoneOptions = new String[] { contact.phone2, contact.phone3};
            		phoneOptionValues = new String[] { contact.phone2, contact.phone3};
            	}
            }
            else if(!emptyPhone2)
            {
        		phoneOptions = new String[] { contact.phone1, contact.phone2};
        		phoneOptionValues = new String[] { contact.phone1, contact.phone2};
            }
            else if(!emptyPhone3)
            {
        		phoneOptions = new String[] { contact.phone1, contact.phone3};
        		phoneOptionValues = new String[] { contact.phone1, contact.phone3};
            }
            else
            {
        		phoneOptions = new String[] { contact.phone1, contact.phone4};
        		phoneOptionValues = new String[] { contact.phone1, contact.phone4};
            }
        	m_AlertDialog.setItems(phoneOptions, listener);
        	m_AlertDialog.create().show();
            break;
        // With three numbers exactly one phone is empty. The first empty flag among phone1 to
        // phone3 picks which one to drop; if none of them is empty, phone4 is the missing one.
        case 3:  
        	m_AlertDialog.setTitle("请选择电话号码");
            if(emptyPhone1)
            {
        		phoneOptions = new String[] { contact.phone2, contact.phone3, contact.phone4};
        		phoneOptionValues = new String[] { contact.phone2, contact.phone3, contact.phone4};
            }
            else if(emptyPhone2)
            {
        		phoneOptions = new String[] { contact.phone1, contact.phone3, contact.phone4};
        		phoneOptionValues = new String[] { contact.phone1, contact.phone3, contact.phone4};
            }
            else if(emptyPhone3)
            {
        		phoneOptions = new String[] { contact.phone1, contact.phone2, contact.phone4};
        		phoneOptionValues = new String[] { contact.phone1, contact.phone2, contact.phone4};
            }
            else
            {
        		phoneOptions = new String[] { contact.phone1, contact.phone2, contact.phone3};
        		phoneOptionValues = new String[] { contact.phone1, contact.phone2, contact.phone3};
            }
        	m_AlertDialog.setItems(phoneOptions, listener);
        	m_AlertDialog.create().show();
            break;
        case 4:
        	m_AlertDialog.setTitle("请选择电话号码");
        	phoneOptions = new String[] { contact.phone1, contact.phone2, contact.phone3, contact.phone4};
        	phoneOptionValues = new String[] { contact.phone1, contact.phone2, contact.phone3, contact.phone4};
        	m_AlertDialog.setItems(phoneOptions, listener);
        	m_AlertDialog.create().show();
            break;
        default:  
        		break;  
        }
    }
	
	/**
	 * Request codes 1 and 2 are handled alike, whatever the result code or data. If the pending
	 * number is not a known contact, the save prompt runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			case 1:
			case 2:
				String currentPhone = "当前号码" + AppConstants.pendingUrl + phoneManager.isContact(AppConstants.pendingUrl);
				
				if(!phoneManager.isContact(AppConstants.pendingUrl))
				{
					promptSaveContact();
				}
				break;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Called after super.onBackPressed so the slide animation applies to the finishing
		// activity.
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
	}
	
	@Override
	protected void onDestroy() {
		  super.onDestroy();
		  // Only the screen that currently owns the static references releases them.
		  if (instance == this) {
			  instance = null;
			  editMenuItem = null;
		  }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Menu structure creation
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.details_edit, menu);
		
		// 编辑菜单项默认隐藏
		editMenuItem = menu.findItem(R.id.detail_edit);
		editMenuItem.setVisible(false);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{   
		switch (item.getItemId())
		{
			// The action-bar home button goes through onBackPressed, so it gets the same exit
			// animation as the hardware back key.
			case android.R.id.home: 
				onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// EventTracker.onResume here and EventTracker.onPause below are paired across the visible
		// lifetime of the screen.
		EventTracker.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}
}

/*
 * Shows the details of one contact. onCreate copies the launching Intent's extras into the shared
 * static AppConstants.currentContact, and every section and the other methods then read that
 * object. onCreate builds a four-item action grid, an avatar header and six sectioned lists, and
 * hides each list that ends up with only its head entry. Phone values are masked or shown in full
 * depending on the login user's super_flag row, group admin or owner status, the contact's starred
 * flag and the authority extra. After a chat or call, promptSaveContact fills savedContacts, and
 * showMergeDialog later lists them; deleteFieldAsAdmin reports its server result through handler.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.personal.edit.PersonalEditActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactEntry;
import com.selnevio.lib.contact.ContactFull;
import com.selnevio.lib.contact.PendingState;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.utils.adapter.ContactListAdapter;
import com.selnevio.lib.utils.adapter.GridMenuAdapter;
import com.selnevio.lib.utils.adapter.SectionListAdapter;
import com.selnevio.lib.utils.adapter.StringListAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ListViewUtils;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.phone.call.CallStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends SherlockActivity {

	final String tag = "DetailActivity";
	String activityName = "DetailActivity";

	/**
	 * Static, so it is shared by every DetailActivity; each call to onCreateOptionsMenu overwrites
	 * it with the item from the newly inflated menu.
	 */
	public static  MenuItem editMenuItem;
	ImageButton editButton;

	private GridView actionGrid;
	private GridMenuAdapter actionAdapter;
	/**
	 * Holds four HashMaps with the keys ItemImage and ItemText, in the order chat, call, SMS and
	 * forward; GridMenuAdapter displays them.
	 */
	private ArrayList actionItems;
	
	PopupWindow popupWindow;

	private ScrollView scrollView;
	
	private ImageView avatarView;
	private TextView avatarDefaultView;
	private ImageView phoneIconView;
	
	private TextView nameView;
	private TextView adminView;
	private TextView gradeView;
	private TextView sexView;
	private TextView constellationView;
	
	Intent intent = null;
	int position;
	int index;
	
	private ListView phoneList;
	/**
	 * Each section list starts with a head entry at index 0 and then gets one row for each
	 * non-empty field, so a size of 1 after onCreate means the section is hidden.
	 */
	private List phoneItems;
	private ListView connectList;
	List connectItems;
	private ListView workList;
	private List workItems;
	private ListView educationList;
	private List educationItems;
	private ListView familyList;
	private List familyItems;
	private ListView otherList;
	private List otherItems;

	/**
	 * Set in onCreate and again in onResume; onDestroy clears it only while it still points at the
	 * activity being destroyed, so a newer screen's reference survives an older screen's
	 * destruction.
	 */
	public static DetailActivity instance = null;
	
	/**
	 * Stays empty unless serviceUid is nonzero; in that case onCreate sets it to 公司信息 before it
	 * builds the work head entry and that section's adapter.
	 */
	private String workTitle = "";
	private final String educationTitle = "";
	private final String familyTitle = "";
	private String otherTitle = "";

	private final String blankC = "";
	private final String blankD = "";
	
	private CallStateListener phoneHelper;

	AlertDialog dialog = null;

	/**
	 * Comes from the authority extra; the default of -1 for a missing extra counts as nonzero in
	 * every phone masking check.
	 */
	int authority = -1;

	private String avatarFileName;
	String avatarUrl;

	/**
	 * showPhoneDialog fills both arrays when the contact has two or more numbers. phoneLabels
	 * holds the display getters and phoneNumbers the matching Alt getters, index for index, so the
	 * same picker index refers to one field in both.
	 */
	private CharSequence[] phoneLabels = null;
	CharSequence[] phoneNumbers = null;
	
	/**
	 * Request codes matched in onActivityResult: chat and call lead to the save prompt, and SMS
	 * leads to nothing.
	 */
	private final int chatRequest = 1;
	private final int callRequest = 2;
	private final int smsRequest = 3;
	public static boolean dirty = false;
	private int entryType = 0;
	/**
	 * Comes from the service_uid extra and is 0 when missing. Any nonzero value selects the
	 * service variant: the kefu avatar, true as ContactListAdapter's last argument, and the 公司信息,
	 * 地址, 官网 and 主业务 labels in the work section.
	 */
	private int serviceUid = 0;
	
	/**
	 * Holds the address-book matches for primaryPhone. promptSaveContact fills it, and
	 * showMergeDialog reads its size and entries, so that dialog depends on the prompt having run
	 * first.
	 */
	List savedContacts = null;
	
    protected ImageLoader imageLoader;
    protected DisplayImageOptions avatarOptions;
    
    Dialog pendingDialog = null;
	String status;
	
	ProgressDialog progressDialog;
	ProgressDialog saveProgressDialog;
	/**
	 * True only when avatarUrl is non-empty and the part after its last slash is also non-empty.
	 */
	boolean hasAvatar;
	
	/**
	 * Opened in onCreate; supplies the login id, the province and city names, the group permission
	 * checks, the per-user settings and the recent-visit record.
	 */
	ChatDatabase preferences = null;
	int userId;
	private View firstActionView;
	StringListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the layout inflated
		// afterwards.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(DetailActivity.this);
		
		// The same flag also decides, further down, which labels and order the last section uses
		// for postalCode and website.
		if (AppConfig.supplyDemandEnabled) {
			setContentView(R.layout.msg_supply_detail);
		} else {
			setContentView(R.layout.detail);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// supply_flag changes only the action bar title; the layout choice above depends on
		// AppConfig.supplyDemandEnabled and not on this extra.
		boolean supplyFlag = getIntent().getBooleanExtra("supply_flag", false);
		if (supplyFlag) {
			UiHelper.setupActionBar(this, true,
					"联系人供求详情", R.drawable.icon_pre);
		} else {
			UiHelper.setupActionBar(this, true,
					"联系人详情", R.drawable.icon_pre);
		}

		phoneHelper = new CallStateListener(DetailActivity.this);

		preferences = ChatDatabase.getInstance(this, "chahaoyou");

		userId = preferences.getLoginId();
		
        imageLoader = ImageLoader.getInstance();
        // The stub, empty-URI and failure cases all use the same preload drawable. Loaded avatars
        // are cached in memory and on disc and decoded as RGB_565.
        avatarOptions = new DisplayImageOptions.Builder()
	        .showStubImage(R.drawable.bg_personal_avatar_preload)
	        .showImageForEmptyUri(R.drawable.bg_personal_avatar_preload)
	        .showImageOnFail(R.drawable.bg_personal_avatar_preload)
	        .resetViewBeforeLoading(false)
	        .cacheInMemory(true)
	        .cacheOnDisc(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        
		intent = getIntent();
		position = intent.getIntExtra("position", -1);
		serviceUid = intent.getIntExtra("service_uid", 0);
		entryType = intent.getIntExtra("entryType", 1);
		authority = intent.getIntExtra("authority", -1);
		// The shared contact must be built before any view is filled, because every section below
		// and the dialog methods read AppConstants.currentContact. Province and city ids become
		// names through preferences, with each city looked up under its own province id.
		// hidden_flag and contactAdminFlag become booleans by comparison with 1.
		AppConstants.currentContact = new ContactFull(
				intent.getIntExtra("contactUfid", 0), intent.getIntExtra("contactUid", 0), intent.getIntExtra(
				"contactGid", 0), intent.getStringExtra("contactName"),
				intent.getStringExtra("contactGender"), intent.getStringExtra("contactColumn"), 
				intent.getStringExtra("contactPhone1"), intent.getStringExtra("contactPhone2"), 
				intent.getStringExtra("contactPhone3"), intent.getStringExtra("contactPhone4"),
				intent.getStringExtra("contactEmail"), intent.getStringExtra("contactQQ"),
				intent.getStringExtra("contactAvatar"), intent.getStringExtra("contactWeixin"),
				intent.getStringExtra("contactWeibo"), intent.getStringExtra("contactCompany"),
				intent.getStringExtra("contactDepart"), intent.getStringExtra("contactPosition"),
				intent.getStringExtra("contactAddress"), intent.getStringExtra("contactSchool"),
				intent.getStringExtra("contactMajor"), intent.getStringExtra("contactGrade"),
				intent.getStringExtra("contactClasses"), intent.getStringExtra("contactStudentId"),
				intent.getStringExtra("contactBirthday"), preferences.getProvinceName(intent.getIntExtra("contactProvince", 0)), 
				preferences.getCityName(intent.getIntExtra("contactProvince", 0), intent.getIntExtra("contactCity", 0)), 
				preferences.getProvinceName(intent.getIntExtra("contactProvinceN", 0)), 
				preferences.getCityName(intent.getIntExtra("contactProvinceN", 0), intent.getIntExtra("contactCityN", 0)), 
				intent.getStringExtra("contactHome"),  intent.getStringExtra("contactInnerPosition"), 
				intent.getStringExtra("contactJoinTime"), intent.getStringExtra("contactSign"), intent.getStringExtra("contactRemark"), 
				intent.getIntExtra("hidden_flag", 0) == 1, intent.getBooleanExtra("displayUpdate", false), 
				intent.getBooleanArrayExtra("updateFlags"), intent.getIntExtra("contactAdminFlag", 0) == 1, 
				intent.getFloatExtra("inner_order", 0));
		
		// The grid's click listener receives the clicked position, so this insertion order fixes
		// the mapping: 0 chat, 1 call, 2 SMS, 3 forward.
		actionItems = new ArrayList();
		HashMap map = new HashMap();
	    map.put("ItemImage", R.drawable.icon_chat_shortcut);
	    map.put("ItemText", "聊天");
	    actionItems.add(map);
	    HashMap map2 = new HashMap();
	    map2.put("ItemImage", R.drawable.icon_call_shortcut);
	    map2.put("ItemText", "打电话");
	    actionItems.add(map2);
	    HashMap map3 = new HashMap();
	    map3.put("ItemImage", R.drawable.icon_sendmessage_shortcut);
	    map3.put("ItemText", "发短信");
	    actionItems.add(map3);
	    HashMap map4 = new HashMap();
	    map4.put("ItemImage", R.drawable.icon_sharecontact_shortcut);
	    map4.put("ItemText", "转发");
	    actionItems.add(map4);

	    actionAdapter = new GridMenuAdapter(this, actionItems, false);
	    actionGrid = (GridView)findViewById(R.id.detail_grid);
	    actionGrid.setAdapter(actionAdapter);
	    actionGrid.setOnItemClickListener(new ContactActionItemListener(this));

	    firstActionView = actionGrid.getChildAt(0);
	    
		scrollView = (ScrollView) findViewById(R.id.detail_scrollview);
		
		avatarView = (ImageView) findViewById(R.id.detail_avatar);
		avatarDefaultView = (TextView)findViewById(R.id.detail_avatar_default);
		// avatarUrl is read from qqNumber. The file name is whatever follows the last slash:
		// a/b/c.png gives c.png, a/b/ gives an empty name and no avatar. A value with no slash is
		// used whole, because lastIndexOf returns -1 and the substring then starts at 0.
		avatarUrl = AppConstants.currentContact.qqNumber;
		if (avatarUrl != null && !avatarUrl.equals("")) {
			avatarFileName = avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1);
			if (avatarFileName != null && !avatarFileName.equals("")) {
				hasAvatar = true;
			} else {
				hasAvatar = false;
			}
		} else {
			hasAvatar = false;
		}

		// A null primaryPhone also takes the image-loader path, because the text fallback below
		// needs a character from it.
		if (hasAvatar || (AppConstants.currentContact.primaryPhone == null)) {
			avatarView.setVisibility(View.VISIBLE);
			avatarDefaultView.setVisibility(View.GONE);
			imageLoader.displayImage(avatarUrl, avatarView, avatarOptions);
		} else {
			// Without an avatar, a service contact shows the kefu drawable, and any other contact
			// gets a one-letter text placeholder instead of the image.
			if (serviceUid != 0) {
				avatarView.setImageResource(R.drawable.kefu);
				avatarView.setVisibility(View.VISIBLE);
				avatarDefaultView.setVisibility(View.GONE);
			} else {
				String img_string = AppConstants.currentContact.primaryPhone;
				// Takes the last character of primaryPhone, so Zhang gives g. primaryPhone must be
				// non-empty here, because the substring starts at length - 1.
				String img_default = img_string.substring(img_string.length() - 1, img_string.length());
				avatarView.setVisibility(View.GONE);
				avatarDefaultView.setVisibility(View.VISIBLE);
				avatarDefaultView.setText(img_default);
			}
		}
		
		avatarView.setOnClickListener(new AvatarClickListener(this));
		
		phoneIconView = (ImageView) findViewById(R.id.detail_img_phone);
		
		nameView = (TextView) findViewById(R.id.detail_name);
		adminView = (TextView) findViewById(R.id.detail_img_admin);
		gradeView = (TextView) findViewById(R.id.detail_grade);
		sexView = (TextView) findViewById(R.id.detail_sex);
		constellationView = (TextView) findViewById(R.id.detail_constellation);
        
		if (AppConstants.currentContact.primaryPhone != null) {
			nameView.setText(AppConstants.currentContact.primaryPhone);
		}
		
		// blocked makes the admin badge visible, and a state code above 0 makes the phone icon
		// visible; otherwise both keep their layout visibility.
		if (AppConstants.currentContact.blocked) {
			adminView.setVisibility(View.VISIBLE);
		}

		if (AppConstants.currentContact.getStateCodeValue() > 0) {
			phoneIconView.setVisibility(View.VISIBLE);
		}
		
		if (AppConstants.currentContact.tagsText != null) {
			gradeView.setText(AppConstants.currentContact.tagsText);
		}

		// tertiaryPhone m gives 男 and f gives 女; any other value leaves sexView with its layout
		// text.
		if (AppConstants.currentContact.tertiaryPhone != null) {
			if (AppConstants.currentContact.tertiaryPhone.equals("m")) {
				sexView.setText("男");
			} else if (AppConstants.currentContact.tertiaryPhone.equals("f")) {
				sexView.setText("女");
			}
		}
		
		// classText is read as yyyy-MM-dd, so 1990-03-21 gives month 3 and day 21 for
		// getZodiacSign. Any value that passes isEmptyOrZeroDate must be at least 10 characters
		// long for these substrings.
		if (!StringUtils.isEmptyOrZeroDate(AppConstants.currentContact.classText)) {
			int month = Integer.parseInt(AppConstants.currentContact.classText.substring(5, 7));
			int day = Integer.parseInt(AppConstants.currentContact.classText.substring(8, 10));

			constellationView.setText(AppHelper.getZodiacSign(month, day));
		}
		
		phoneList = (ListView) findViewById(R.id.detail_phoneList);
		phoneItems = new ArrayList();
		// Head entry with an empty label and null values; it always stays at index 0.
		ContactEntry phoneHead = new ContactEntry("", null, null, false);
		phoneItems.add(phoneHead);
		String protectMaskC = AppConstants.currentContact.getInnerPosition();
		boolean divideFlag = AppConstants.currentContact.starred;
		// The login user's row of this org (its super_flag), read again for each phone field below
		Cursor userCursor = preferences.queryTopicInfo(userId, AppConstants.currentContact.rankCode);

		// Each phone field, in the fixed order 手机, 电话, 固话, 短号, is masked by the same rule. Without that
		// row the fields keep their unmasked value. Masking applies only when the
		// row's super_flag is not 1 and the viewer has neither isGroupAdmin nor isGroupOwner for this
		// rankCode. Then an unstarred contact is masked when authority is below userAuthority and
		// not 0, and a starred contact is masked for any nonzero authority. The missing-extra
		// default of -1 counts as nonzero.
		if (userCursor.moveToNext() && userCursor.getInt(userCursor.getColumnIndex("super_flag")) != 1
				&& !preferences.isGroupAdmin(userId, AppConstants.currentContact.rankCode) && !preferences.isGroupOwner(userId, AppConstants.currentContact.rankCode)) {
			// Worked case with userAuthority 3: an unstarred contact with authority 2 or -1 is
			// masked, and one with 0 or 5 is not. A starred contact is masked for 2, 5 or -1, but
			// not for 0.
			if (!AppConstants.currentContact.starred) {
				if (authority < ExitApplication.userAuthority && authority != 0) {
					protectMaskC = StringUtils.maskPhone(protectMaskC);
				}
			} else {
				if (authority != 0) {
					protectMaskC = StringUtils.maskPhone(protectMaskC);
				}
			}
		}

		// The row is added only when the Alt value is non-empty. ContactEntry receives the label,
		// the Alt value, the possibly masked value and flagB, in that order.
		if (!StringUtils.isEmpty(AppConstants.currentContact.getInnerPositionAlt())) {
			ContactEntry c = new ContactEntry("手机", AppConstants.currentContact.getInnerPositionAlt(), 
					protectMaskC, AppConstants.currentContact.flagB);
			phoneItems.add(c);
		}
		
		String protectMaskB = AppConstants.currentContact.getCompanyName();
		// moveToFirst rewinds the cursor that the 手机 check advanced with moveToNext, so every
		// field tests the same first row.
		if (userCursor.moveToFirst() && userCursor.getInt(userCursor.getColumnIndex("super_flag")) != 1
				&& !preferences.isGroupAdmin(userId, AppConstants.currentContact.rankCode) && !preferences.isGroupOwner(userId, AppConstants.currentContact.rankCode)) {
			if (!AppConstants.currentContact.starred) {
				if (authority < ExitApplication.userAuthority && authority != 0) {
					protectMaskB = StringUtils.maskPhone(protectMaskB);
				}
			} else {
				if (authority != 0) {
					protectMaskB = StringUtils.maskPhone(protectMaskB);
				}
			}
		}

		if (!StringUtils.isEmpty(AppConstants.currentContact.getCompanyNameAlt())) {
			ContactEntry b = new ContactEntry("电话", AppConstants.currentContact.getCompanyNameAlt(), 
				protectMaskB, AppConstants.currentContact.flagC);
			phoneItems.add(b);
		}
		
		String protectMaskA = AppConstants.currentContact.getDepartName();
		// Like the other three phone fields, this 固话 field stays unmasked when isGroupAdmin or
		// isGroupOwner holds.
		if (userCursor.moveToFirst() && userCursor.getInt(userCursor.getColumnIndex("super_flag")) != 1) {
			if (!preferences.isGroupAdmin(userId, AppConstants.currentContact.rankCode) && !preferences.isGroupOwner(userId, AppConstants.currentContact.rankCode)) {
				if (!AppConstants.currentContact.starred) {
					if (authority < ExitApplication.userAuthority && authority != 0) {
						protectMaskA = StringUtils.maskPhone(protectMaskA);
					}
				} else {
					if (authority != 0) {
						protectMaskA = StringUtils.maskPhone(protectMaskA);
					}
				}
			} else {
				protectMaskA = AppConstants.currentContact.getDepartName();
			}
		}

		if (!StringUtils.isEmpty(AppConstants.currentContact.getDepartNameAlt())) {
			ContactEntry d = new ContactEntry("固话", AppConstants.currentContact.getDepartNameAlt(), 
				protectMaskA, AppConstants.currentContact.flagD);
			phoneItems.add(d);
		}
		
		String protectMaskS = AppConstants.currentContact.getPositionName();
		if (userCursor.moveToFirst() && userCursor.getInt(userCursor.getColumnIndex("super_flag")) != 1
				&& !preferences.isGroupAdmin(userId, AppConstants.currentContact.rankCode) && !preferences.isGroupOwner(userId, AppConstants.currentContact.rankCode)) {
			if (!AppConstants.currentContact.starred) {
				if (authority < ExitApplication.userAuthority && authority != 0) {
					protectMaskS = StringUtils.maskPhone(protectMaskS);
				}
			} else {
				if (authority != 0) {
					protectMaskS = StringUtils.maskPhone(protectMaskS);
				}
			}
		}

		// The cursor is closed only after the last of the four reads; moving this line above any
		// check would make that check read a closed cursor.
		userCursor.close();

		if (!StringUtils.isEmpty(AppConstants.currentContact.getPositionNameAlt())) {
			ContactEntry e = new ContactEntry("短号", AppConstants.currentContact.getPositionNameAlt(), 
				protectMaskS, AppConstants.currentContact.flagE);
			phoneItems.add(e);
		}
		// The last argument is true exactly when serviceUid is nonzero. Both variants pass
		// CorrectPhoneActivity and PersonalEditActivity as their activity classes.
		ContactListAdapter phoneAdapter = null; 
		if (serviceUid != 0) {
			phoneAdapter = new ContactListAdapter(this, 
					phoneItems, "", this, CorrectPhoneActivity.class, PersonalEditActivity.class, true);
		} else {
			phoneAdapter = new ContactListAdapter(this, 
					phoneItems, "", this, CorrectPhoneActivity.class, PersonalEditActivity.class, false);
		}

		phoneList.setAdapter(phoneAdapter);
		
		connectList = (ListView) findViewById(R.id.detail_connectList);
		// Each field gets a row only when non-empty: 邮箱, QQ, 微信 and 微博, in that order, from
		// avatarUrl, wechatId, weiboId and emailAddress, each with its own flag from flagF to
		// flagI.
		connectItems = new ArrayList<Object>();
		PendingState connectHead = new PendingState("", null, false);
		connectItems.add(connectHead);

		if (!StringUtils.isEmpty(AppConstants.currentContact.avatarUrl)) {
			PendingState f = new PendingState("邮箱", AppConstants.currentContact.avatarUrl, 
				AppConstants.currentContact.flagF);
			connectItems.add(f);
		}

		if (!StringUtils.isEmpty(AppConstants.currentContact.wechatId)) {
			PendingState g = new PendingState("QQ", AppConstants.currentContact.wechatId, 
				AppConstants.currentContact.flagG);
			connectItems.add(g);
		}

		if (!StringUtils.isEmpty(AppConstants.currentContact.weiboId)) {
			PendingState h = new PendingState("微信", AppConstants.currentContact.weiboId, 
				AppConstants.currentContact.flagH);
			connectItems.add(h);
		}

		if (!StringUtils.isEmpty(AppConstants.currentContact.emailAddress)) {
			PendingState i = new PendingState("微博", AppConstants.currentContact.emailAddress, AppConstants.currentContact.flagI);
			connectItems.add(i);
		}

		SectionListAdapter connectAdapter = new SectionListAdapter(this, 
				connectItems, "");

		connectList.setAdapter(connectAdapter);
		// Row clicks in this section go to EmailItemClickListener, which receives this activity.
		connectList.setOnItemClickListener(new EmailItemClickListener(DetailActivity.this));
		
		workList = (ListView) findViewById(R.id.detail_workList);
		workItems = new ArrayList();
		if(serviceUid != 0) {
			workTitle = "公司信息";
		} 
		// The head entry and the adapter both receive workTitle, so service contacts get a 公司信息
		// heading and other contacts an empty one.
		PendingState workHead = new PendingState(workTitle, null, false);
		workItems.add(workHead);

		if (!StringUtils.isEmpty(AppConstants.currentContact.homeAddress)) {
			PendingState j = new PendingState("单位", AppConstants.currentContact.homeAddress, 
				AppConstants.currentContact.flagJ);
			workItems.add(j);
		}

		// For service contacts the workAddress and birthdayText rows are labelled 地址 and 官网
		// instead of 部门 and 职位; the values and flags are the same either way.
		if (!StringUtils.isEmpty(AppConstants.currentContact.workAddress)) {
			PendingState k;
			if(serviceUid != 0) {
				k = new PendingState("地址", AppConstants.currentContact.workAddress, 
						AppConstants.currentContact.flagK);
			} else {
				k = new PendingState("部门", AppConstants.currentContact.workAddress, 
						AppConstants.currentContact.flagK);
			}
			workItems.add(k);
		}

		if (!StringUtils.isEmpty(AppConstants.currentContact.birthdayText)) {
			PendingState l;
			if(serviceUid != 0) {
				l = new PendingState("官网", AppConstants.currentContact.birthdayText, AppConstants.currentContact.flagL);
			}else{
				l = new PendingState("职位", AppConstants.currentContact.birthdayText, AppConstants.currentContact.flagL);
			}
			workItems.add(l);
		}

		if (!StringUtils.isEmpty(AppConstants.currentContact.hometownText)) {
			PendingState m;
			if(serviceUid != 0) {
				// The hometownText row always gets false as its flag, unlike the rows above, which
				// use flagJ to flagL.
				m = new PendingState("主业务", AppConstants.currentContact.hometownText, false);
			}else{
				m = new PendingState("办公地址", AppConstants.currentContact.hometownText, false);
			}
			workItems.add(m);
		}
		SectionListAdapter workAdapter = new SectionListAdapter(this, 
				workItems,workTitle);
		workList.setAdapter(workAdapter);
		
		educationList = (ListView) findViewById(R.id.detail_educationList);
		educationItems = new ArrayList();
		PendingState educationHead = new PendingState("", null, false);
		educationItems.add(educationHead);

		// Education rows use the same empty-check pattern: 学校, 专业, 年级 and 班级 take flagM to flagP,
		// and the 学号 row below always gets false.
		if (!StringUtils.isEmpty(AppConstants.currentContact.nicknameText)) {
			PendingState m = new PendingState("学校", AppConstants.currentContact.nicknameText, 
				AppConstants.currentContact.flagM);
			educationItems.add(m);
		}

		if (!StringUtils.isEmpty(AppConstants.currentContact.bioText)) {
			PendingState n = new PendingState("专业", AppConstants.currentContact.bioText, 
				AppConstants.currentContact.flagN);
			educationItems.add(n);
		}

		if (!StringUtils.isEmpty(AppConstants.currentContact.tagsText)) {
			PendingState o = new PendingState("年级", AppConstants.currentContact.tagsText, 
				AppConstants.currentContact.flagO);
			educationItems.add(o);
		}

		if (!StringUtils.isEmpty(AppConstants.currentContact.extraText)) {
			PendingState p = new PendingState("班级", AppConstants.currentContact.extraText, 
				AppConstants.currentContact.flagP);
			educationItems.add(p);
		}
		if (!StringUtils.isEmpty(AppConstants.currentContact.noteText)) {
			PendingState q = new PendingState("学号", AppConstants.currentContact.noteText, 
				false);
			educationItems.add(q);
		}

		SectionListAdapter educationAdapter = new SectionListAdapter(this, 
				educationItems, "");
		educationList.setAdapter(educationAdapter);
		
		familyList = (ListView) findViewById(R.id.detail_familyList);
		familyItems = new ArrayList();
		PendingState familyHead = new PendingState("", null, false);
		familyItems.add(familyHead);

		// Uses the same yyyy-MM-dd reading as the constellation above. The usual value is the full
		// date, two spaces, then the sign: 1990-03-21 yields 1990-03-21 followed by the sign for
		// March 21.
		if (!StringUtils.isEmptyOrZeroDate(AppConstants.currentContact.classText)) {
			PendingState r = new PendingState();
			r.setKey("生日");
			int month = Integer.parseInt(AppConstants.currentContact.classText.substring(5, 7));
			int day = Integer.parseInt(AppConstants.currentContact.classText.substring(8, 10));
			if (AppConstants.currentContact.classText.substring(0, 4).equals("0000")) {
				r.setValue(AppConstants.currentContact.classText.substring(5, 5) + "  "  + AppHelper.getZodiacSign(month, day));
			} else {
				r.setValue(AppConstants.currentContact.classText + "  "  + AppHelper.getZodiacSign(month, day));
			}

			// Rows built with the no-argument constructor get their key and value through setters
			// and then have clearPending called before they are added.
			r.clearPending();
			familyItems.add(r);
		}

		// 籍贯 appears when countNonEmptyPair finds at least one non-empty value among deptPhone and
		// deptAddress; joinWithDot combines the two into one value.
		if (StringUtils.countNonEmptyPair(AppConstants.currentContact.deptPhone, AppConstants.currentContact.deptAddress) != 0) {
			PendingState s = new PendingState("籍贯", StringUtils.joinWithDot(AppConstants.currentContact.deptPhone, 
				AppConstants.currentContact.deptAddress), false);
			familyItems.add(s);
		}

		if (StringUtils.countNonEmptyPair(AppConstants.currentContact.companyAddress, AppConstants.currentContact.companyPhone) != 0) {
			PendingState t = new PendingState("常驻地", StringUtils.joinWithDot(AppConstants.currentContact.companyAddress, 
				AppConstants.currentContact.companyPhone), false);
			familyItems.add(t);
		}

		if (!StringUtils.isEmpty(AppConstants.currentContact.deptEmail)) {
			PendingState u = new PendingState("家庭住址", AppConstants.currentContact.deptEmail, 
				false);
			familyItems.add(u);
		}

		SectionListAdapter familyAdapter = new SectionListAdapter(this, 
				familyItems, "");
		familyList.setAdapter(familyAdapter);
		
		otherList = (ListView) findViewById(R.id.detail_otherList);
		otherItems = new ArrayList();
		// The head carries otherTitle, which stays empty because nothing in this class assigns it.
		PendingState otherHead = new PendingState(otherTitle, null, false);
		otherItems.add(otherHead);
		// With supplyDemandEnabled, postalCode is shown first as 供应 and website second as 需求.
		// Otherwise website comes first as 签名档 and postalCode second as 备注.
		if(AppConfig.supplyDemandEnabled) {
			if (!StringUtils.isEmpty(AppConstants.currentContact.postalCode)) {
				PendingState x = new PendingState("供应", AppConstants.currentContact.postalCode, false);
				otherItems.add(x);
			}
			if (!StringUtils.isEmpty(AppConstants.currentContact.website)) {
				PendingState y = new PendingState("需求", AppConstants.currentContact.website, false);
				otherItems.add(y);
			}
		} else {
			if (!StringUtils.isEmpty(AppConstants.currentContact.website)) {
				PendingState x = new PendingState("签名档", AppConstants.currentContact.website, false);
				otherItems.add(x);
			}

			if (!StringUtils.isEmpty(AppConstants.currentContact.postalCode)) {
				PendingState y = new PendingState("备注", AppConstants.currentContact.postalCode, false);
				otherItems.add(y);
			}
		}
		// The 组织职务 row takes flagA, the only row in this section that is not built with false or
		// cleared.
		if (!StringUtils.isEmpty(AppConstants.currentContact.phoneExtra)) {
			PendingState z = new PendingState("组织职务", AppConstants.currentContact.phoneExtra, 
				AppConstants.currentContact.flagA);
			otherItems.add(z);
		}

		// fax holds the join time. Values shorter than 10 characters are shown unchanged; longer
		// ones go through the 0000 year check first.
		if (!StringUtils.isEmptyOrZeroDate(AppConstants.currentContact.fax)) {
			PendingState a = new PendingState();
			a.setKey("加入时间");
			if (AppConstants.currentContact.fax.length() < 10) {
				a.setValue(AppConstants.currentContact.fax);
			} else {
				if (AppConstants.currentContact.fax.substring(0, 4).equals("0000")) {
					a.setValue(AppConstants.currentContact.fax.substring(5, 5));
				} else {
					a.setValue(AppConstants.currentContact.fax);
				}
			}
			a.clearPending();
			otherItems.add(a);
		}
		SectionListAdapter otherAdapter = new SectionListAdapter(this, 
				otherItems, otherTitle);
		otherList.setAdapter(otherAdapter);

		// Heights are set only after every adapter is attached. The phone list uses a different
		// helper from the five sectioned lists.
		ListViewUtils.setListHeightArray(phoneList);
		ListViewUtils.setListHeightWithPadding(connectList);
		ListViewUtils.setListHeightWithPadding(workList);
		ListViewUtils.setListHeightWithPadding(educationList);
		ListViewUtils.setListHeightWithPadding(familyList);
		ListViewUtils.setListHeightWithPadding(otherList);
		
		// Size 1 means only the head entry was added, so the whole section is hidden.
		if (phoneItems.size() == 1) {
			phoneList.setVisibility(View.GONE);
		}

		if (connectItems.size() == 1) {
			connectList.setVisibility(View.GONE);
		}

		if (workItems.size() == 1) {
			workList.setVisibility(View.GONE);
		}

		if (educationItems.size() == 1) {
			educationList.setVisibility(View.GONE);
		}

		if (familyItems.size() == 1) {
			familyList.setVisibility(View.GONE);
		}

		if (otherItems.size() == 1) {
			otherList.setVisibility(View.GONE);
		}
		
		// Record that this contact's details were viewed, with a timestamp in seconds
		preferences.saveRecentVisit(userId, AppConstants.currentContact.typeCode, AppConstants.currentContact.rankCode, 2, System.currentTimeMillis() / 1000);
		
		// The selected_phone config value is used only while pendingUrl is empty, so a value set
		// before this screen opened is kept; onActivityResult reads it after chat and call
		// returns.
		if (StringUtils.isEmpty(AppConstants.pendingUrl)) {
			AppConstants.pendingUrl = preferences.getConfigValue("selected_phone");
		}
		
		// instance is set last, after every view and list has been filled.
		instance = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.details_edit, menu);

		editMenuItem = menu.findItem(R.id.detail_edit);
		// Clicks land on the ImageButton inside the item's action view, so they are handled by
		// OptionsMenuClickListener rather than by onOptionsItemSelected.
		editButton = (ImageButton) editMenuItem.getActionView().findViewById(R.id.detail_edit_img);

		int contactType = AppConstants.currentContact.rankCode;
		// The edit action is shown only when isGroupAdmin holds for the viewer and this contact's
		// rankCode.
		if (preferences.isGroupAdmin(userId, contactType)) {
			editMenuItem.setVisible(true);
		} else {
			editMenuItem.setVisible(false);
		}
		// The listener is attached even when the item is hidden, so showing the item later needs
		// no extra wiring.
		editButton.setOnClickListener(new OptionsMenuClickListener(this));

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer detail screen may have replaced instance; comparing with this keeps that
		// screen's reference.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home icon goes through onBackPressed so that it plays the same slide transition; the
		// item is then still passed to super.
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition is applied right after super.onBackPressed finishes the screen, so it
		// replaces the default exit animation.
		DetailActivity.this.overridePendingTransition(
				R.anim.pushin_fromleft, R.anim.pushout_toright);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String phoneNumber = null;
		
		switch (requestCode) {
		case chatRequest:
		case callRequest:
			// Chat and call returns check pendingUrl with phoneHelper.isContact and offer to save
			// only when it is not yet a device contact.
			phoneNumber = "当前号码" + AppConstants.pendingUrl + phoneHelper.isContact(AppConstants.pendingUrl);
			if (!phoneHelper.isContact(AppConstants.pendingUrl)) {
				promptSaveContact();
			} 
			break;
		case smsRequest:
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A detail screen opened on top of this one clears instance when it is destroyed.
		instance = this;
		
		// EventTracker is notified on every resume and pause, paired with onPause below.
		EventTracker.onResume(DetailActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		EventTracker.onPause(DetailActivity.this);
	}

	private void promptSaveContact() {
		// Matches are looked up by primaryPhone and kept in savedContacts, where showMergeDialog
		// later reads them.
		savedContacts = AppHelper.queryContactsByName(this, AppConstants.currentContact.primaryPhone);
		int sameCount = savedContacts.size();
		// The per-user setting flag_msg_savenative must equal 1 for either prompt to appear.
		int settingFlag = preferences.getIntFieldValue(userId, "flag_msg_savenative");
		// With no match, the prompt offers to save a new entry through ShareContactListener2. With
		// no match and the setting not 1, the else branch runs an empty loop and shows nothing.
		if (sameCount == 0 && settingFlag == 1) {
			new AlertDialog.Builder(DetailActivity.this)
				.setTitle("保存联系人")
				.setMessage("您是否要保存【" + AppConstants.currentContact.primaryPhone + "】到本地通讯录？")
				.setPositiveButton("保存", new ShareContactListener2(DetailActivity.this))
				.setNegativeButton("取消", null)
				.setCancelable(true)
				.show();
		} else {
			boolean diff = false;
			TagFilter thisTag = null;

			// diff becomes true when any saved entry passes isIncludedTag for all three phone Alt
			// values and isExcludedTag for avatarUrl. One such entry is enough, and later entries
			// never reset it.
			for(int i = 0; i < sameCount; i++) {
				thisTag = (TagFilter)savedContacts.get(i);
				if(thisTag.isIncludedTag(AppConstants.currentContact.getInnerPositionAlt()) &&
						thisTag.isIncludedTag(AppConstants.currentContact.getCompanyNameAlt()) &&
						thisTag.isIncludedTag(AppConstants.currentContact.getDepartNameAlt()) &&
						thisTag.isExcludedTag(AppConstants.currentContact.avatarUrl)) {
					diff = true;
				}
			}

			// This second prompt uses RefreshConfirmListener and appears only when no saved entry
			// set diff.
			if(!diff && settingFlag == 1) {
				new AlertDialog.Builder(DetailActivity.this)
				.setTitle("保存联系人")
				.setMessage("您是否要保存【" + AppConstants.currentContact.primaryPhone + "】到本地通讯录？")
				.setPositiveButton("保存", new RefreshConfirmListener(DetailActivity.this))
				.setNegativeButton("取消", null)
				.setCancelable(true)
				.show();
			}
		}
	}

	/**
	 * Item 0 is 复制邮箱 and item 1 is 发送邮件; ClipboardCopyListener receives the chosen index.
	 */
	static void showEmailOptions(DetailActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择您要做的事情");
		builder.setItems(new String[] {"复制邮箱", "发送邮件"}, new ClipboardCopyListener(activity));
		builder.create().show();
	}

	/**
	 * Each saved match becomes subtitle: defaultText, and a final 创建新的联系人 entry is appended. With
	 * 2 matches, indexes 0 and 1 pick a match and index 2 is the new-contact entry passed to
	 * ShareIndexListener2.
	 */
	static void showMergeDialog(DetailActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("本地已有【" + AppConstants.currentContact.primaryPhone + "】，点击合并");
		int sameCount = activity.savedContacts.size();
		List names = new ArrayList();
		for (int i = 0; i < sameCount; i++) {
			TagFilter savedTag = (TagFilter) activity.savedContacts.get(i);
			names.add(String.valueOf(savedTag.getSubtitle()) + ": " + savedTag.getDefaultText());
		}
		names.add("创建新的联系人");
		// toArray returns a new array when the one given is too small, so the sameCount-sized
		// argument still yields sameCount + 1 items.
		builder.setItems((String[]) names.toArray(new String[sameCount]), new ShareIndexListener2(activity));
		builder.create().show();
	}

	/**
	 * Created when the activity object is built, before onCreate runs; deleteFieldAsAdmin sends
	 * its what=1 and what=2 messages here.
	 */
	Handler handler = new DetailHandlerCallback(this);
	
	/**
	 * Built together with the activity; it runs LoadRunnable only once something starts it.
	 */
	Thread worker = new Thread(new LoadRunnable(this));
	
	/**
	 * The server reports the result through handler. A true "state" sends what=1. A false one
	 * sends what=2 with the server's "error" value in obj. A null reply or one without "state"
	 * sends nothing. IOException and JSONException are printed and then send what=2 with a local
	 * message in obj.
	 */
	public final void deleteFieldAsAdmin() {
		// The query-string form used when useJsonApi is off. The token is read from preferences
		// for the login user, and ufid is the contact's typeCode.
		String url = "https://www.directory.example/apiV2/onAdminDeleteUserfield.php" + 
				"?eid=" + AppConfig.eid + 
				"&uid=" + userId + 
				"&token=" + this.preferences.getFieldValue(userId, "token") + 
				"&ufid=" + AppConstants.currentContact.typeCode;

		JSONObject info = null;
		String webUrl = "";
		
		List nameValuePairs = new ArrayList();
		
		// The JSON form sends the same fields as strings inside a single data parameter. If
		// building the JSON throws, nameValuePairs stays empty and the post is still sent, without
		// data.
		if (AppConfig.useJsonApi) {
			JSONObject requestJson = new JSONObject();
			try {
				requestJson.put("action", "M0YhQF0UJ7q4645l");
				requestJson.put("eid", AppConfig.eid + "");
				requestJson.put("uid", userId + "");
				requestJson.put("token", this.preferences.getFieldValue(userId, "token"));
				requestJson.put("ufid", AppConstants.currentContact.typeCode + "");
				
				nameValuePairs.add(new BasicNameValuePair("data", requestJson.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		try {
			if (AppConfig.useJsonApi) {
				webUrl = "https://www.directory.example/apiV2/api.php";

				info = ServerClient.postIfConnected(webUrl, nameValuePairs, this);
			} else {
				info = HttpHelper.fetchJson(this, url);
			}

			// A reply whose state is false but that has no error key makes get throw; the catch
			// below then sends what=2 with the local network message instead.
			if (info != null && info.has("state")) {
				if (info.getBoolean("state")) {
					handler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = info.get("error");
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "网络异常，请稍后重试";
			handler.sendMessage(msg);
		}
	}
	
	public final void showPhoneDialog(String typeName, DialogInterface.OnClickListener l1, DialogInterface.OnClickListener l2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// Only three empty-flags are kept. Once the count of non-empty numbers is known, whether
		// 短号 is present follows from these three.
		boolean singleA = StringUtils.isEmpty(AppConstants.currentContact.getInnerPositionAlt());
		boolean singleB = StringUtils.isEmpty(AppConstants.currentContact.getCompanyNameAlt());
		boolean singleD = StringUtils.isEmpty(AppConstants.currentContact.getDepartNameAlt());

		// Counts how many of the four phone Alt values are non-empty; 0 shows a toast, 1 a
		// confirmation, and 2 to 4 a picker.
		int count = StringUtils.countNonEmpty(AppConstants.currentContact.getInnerPositionAlt(), 
				AppConstants.currentContact.getCompanyNameAlt(), 
				AppConstants.currentContact.getDepartNameAlt(), 
				AppConstants.currentContact.getPositionNameAlt());

		switch (count) {
		case 0:
			Toast.makeText(this, "对不起，该联系人还没有可用的电话号码", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			builder.setTitle("请确认电话号码");
			
			// With a single number, no arrays are built and l2 confirms directly. A viewer with
			// isGroupAdmin or isGroupOwner sees getInnerPosition unmasked. Anyone else sees
			// getDisplayName, masked only for a starred contact.
			if (preferences.isGroupAdmin(userId, AppConstants.currentContact.rankCode) || preferences.isGroupOwner(userId, AppConstants.currentContact.rankCode)) {
				builder.setMessage("您要" + typeName + "的号码为：" + AppConstants.currentContact.getInnerPosition());
			} else {
				builder.setMessage("您要" + typeName + "的号码为：" + (AppConstants.currentContact.starred 
						? StringUtils.maskPhone(AppConstants.currentContact.getDisplayName()) : AppConstants.currentContact.getDisplayName()));
			}
			builder.setPositiveButton("确认", l2);
			builder.create().show();
			break;
		case 2:
			builder.setTitle("请选择电话号码");
			// Example with 手机 and 固话 empty and 电话 and 短号 set: singleA is true, singleB false and
			// singleD true, so the singleD branch lists CompanyName and PositionName.
			if (singleA) {
				if(singleB) {
					phoneLabels = new String[] {AppConstants.currentContact.getDepartName(), AppConstants.currentContact.getPositionName()};
					phoneNumbers = new String[] {AppConstants.currentContact.getDepartNameAlt(), AppConstants.currentContact.getPositionNameAlt()};
				} else if(singleD) {
					phoneLabels = new String[] {AppConstants.currentContact.getCompanyName(), AppConstants.currentContact.getPositionName()};
					phoneNumbers = new String[] {AppConstants.currentContact.getCompanyNameAlt(), AppConstants.currentContact.getPositionNameAlt()};
				} else{
					phoneLabels = new String[] {AppConstants.currentContact.getCompanyName(), AppConstants.currentContact.getDepartName()};
					phoneNumbers = new String[] {AppConstants.currentContact.getCompanyNameAlt(), AppConstants.currentContact.getDepartNameAlt()};
				}
			} else if(!singleB) {
				phoneLabels = new String[] {AppConstants.currentContact.getInnerPosition(), AppConstants.currentContact.getCompanyName()};
				phoneNumbers = new String[] {AppConstants.currentContact.getInnerPositionAlt(), AppConstants.currentContact.getCompanyNameAlt()};
			} else if(!singleD){
				phoneLabels = new String[] {AppConstants.currentContact.getInnerPosition(), AppConstants.currentContact.getDepartName()};
				phoneNumbers = new String[] {AppConstants.currentContact.getInnerPositionAlt(), AppConstants.currentContact.getDepartNameAlt()};
			} else {
				phoneLabels = new String[] {AppConstants.currentContact.getInnerPosition(), AppConstants.currentContact.getPositionName()};
				phoneNumbers = new String[] {AppConstants.currentContact.getInnerPositionAlt(), AppConstants.currentContact.getPositionNameAlt()};
			}

			builder.setItems(phoneLabels, l1);
			builder.create().show();
			break;
		case 3:
			builder.setTitle("请选择电话号码");
			// With three numbers, exactly one field is empty. The first empty one among 手机, 电话 and
			// 固话 picks the trio, and when none of those is empty, 短号 is the one left out.
			if (singleA) {
				phoneLabels = new String[] {AppConstants.currentContact.getCompanyName(), AppConstants.currentContact.getDepartName(), 
						AppConstants.currentContact.getPositionName()};
				phoneNumbers = new String[] {AppConstants.currentContact.getCompanyNameAlt(), AppConstants.currentContact.getDepartNameAlt(), 
						AppConstants.currentContact.getPositionNameAlt()};
			} else if (singleB) {
				phoneLabels = new String[] {AppConstants.currentContact.getInnerPosition(), AppConstants.currentContact.getDepartName(), 
						AppConstants.currentContact.getPositionName()};
				phoneNumbers = new String[] {AppConstants.currentContact.getInnerPositionAlt(), AppConstants.currentContact.getDepartNameAlt(), 
						AppConstants.currentContact.getPositionNameAlt()};
			} else if (singleD) {
				phoneLabels = new String[] {AppConstants.currentContact.getInnerPosition(), AppConstants.currentContact.getCompanyName(), 
						AppConstants.currentContact.getPositionName()};
				phoneNumbers = new String[] {AppConstants.currentContact.getInnerPositionAlt(), AppConstants.currentContact.getCompanyNameAlt(), 
						AppConstants.currentContact.getPositionNameAlt()};
			} else {
				phoneLabels = new String[] {AppConstants.currentContact.getInnerPosition(), AppConstants.currentContact.getCompanyName(), 
						AppConstants.currentContact.getDepartName()};
				phoneNumbers = new String[] {AppConstants.currentContact.getInnerPositionAlt(), AppConstants.currentContact.getCompanyNameAlt(), 
						AppConstants.currentContact.getDepartNameAlt()};
			}
			builder.setItems(phoneLabels, l1);
			builder.create().show();
			break;
		case 4:
			builder.setTitle("请选择电话号码");
			// All four are present, so both arrays list every field in the fixed order 手机, 电话, 固话,
			// 短号.
			phoneLabels = new String[] {AppConstants.currentContact.getInnerPosition(), AppConstants.currentContact.getCompanyName(), 
					AppConstants.currentContact.getDepartName(), AppConstants.currentContact.getPositionName()};
			phoneNumbers = new String[] {AppConstants.currentContact.getInnerPositionAlt(), AppConstants.currentContact.getCompanyNameAlt(), 
					AppConstants.currentContact.getDepartNameAlt(), AppConstants.currentContact.getPositionNameAlt()};
			builder.setItems(phoneLabels, l1);
			builder.create().show();
			break;
		// Any other count shows no dialog and leaves both arrays unchanged.
		default:
			break;
		}
	}
}

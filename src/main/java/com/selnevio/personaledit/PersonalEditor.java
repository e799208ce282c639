/*
 * Loads the logged-in user's own profile record from ChatDatabase into a long form of EditText
 * fields, a gender RadioGroup and a three-row list (birthday, native place, residence), then keeps
 * the edited values and writes them back. loadContact or enterEditMode query the record and hand
 * the cursor to bindCursor. bindCursor fills two parallel sets of fields: the saved* copies, which
 * hold the loaded values, and the current copies, which readFieldsFromViews and the setters change
 * later. hasChanges and hasRemarkChanges compare the two sets, and saveContact writes the current
 * set. Set category before loading, because every query and the save use it.
 */
package com.selnevio.personaledit;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnevio.lib.contact.PendingState;
import com.selnevio.lib.utils.adapter.SectionAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.ListViewUtils;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.view.CornerListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor for the logged-in user's record. It holds view references, loaded values, current values
 * and picker option lists, and wires listener objects that receive this instance.
 */
public final class PersonalEditor {
	Context context;

	/**
	 * Database handle taken from ChatDatabase.getInstance in the constructor. It serves every
	 * query, the province and city name lookups, and saveContact.
	 */
	ChatDatabase store;
	/**
	 * Static, so these two are shared by every editor instance rather than held per editor.
	 */
	public static int sequence = 0;
	public static List pendingItems;
	/**
	 * Replaced in the constructor by store.getLoginId(). It is used both as the owner id and as
	 * the member id in queryMember and saveUserInfo.
	 */
	int contactId = -1;
	String name;
	String innerPosition;
	String sign;
	String phone1;
	String phone2;
	String phone3;
	String phone4;
	String email;
	String qq;
	String weixin;
	String weibo;
	String company;
	String depart;
	String position;
	String address;
	String school;
	String major;
	String grade;
	/**
	 * Current value of the classes field, the editable counterpart of savedClasses. bindCursor and
	 * readFieldsFromViews set it, hasChanges compares it and saveContact writes it.
	 */
	String savedClasses2;
	String studentId;
	String birthday;
	String gender;
	/**
	 * Birth date parts parsed from the saved birthday string in bindCursor. They stay 0 until a
	 * record loads or a reset method runs.
	 */
	private int birthYear=0;
	private int birthMonth=0;
	private int birthDay=0;
	String provinceName;
	String cityName;
	String workProvinceName;
	String workCityName;
	/**
	 * Ids of the residence and work province and city. bindCursor sets them from the record and
	 * the setters change them. saveContact stores the ids, while the matching *Name fields are
	 * only for display and change detection.
	 */
	int provinceId = 0;
	int cityId = 0;
	int workProvinceId = 0;
	int workCityId = 0;
	String home;
	String remark;

	/**
	 * Record category, default 0. It is passed to every query and to the save, so it must be set
	 * before loadContact or enterEditMode.
	 */
	int category;
	int mode;
	int spareCount = 0;

	List extraOptions = null;

	/**
	 * Values exactly as loaded by bindCursor, kept so hasChanges can compare them with the current
	 * fields. Phones are stored here after shiftDecode.
	 */
	String savedName;
	String savedInnerPosition;
	String savedSign;
	String savedPhone1;
	String savedPhone2;
	String savedPhone3;
	String savedPhone4;
	String savedEmail;
	String savedQq;
	String savedWeixin;
	String savedWeibo;
	String savedCompany;
	String savedDepart;
	String savedPosition;
	String savedAddress;
	String savedSchool;
	String savedMajor;
	String savedGrade;
	String savedClasses;
	String savedStudentId;
	String savedBirthday;
	String savedGender;
	String savedProvinceName;
	String savedCityName;
	String savedWorkProvinceName;
	String savedWorkCityName;
	String savedHome;
	String savedRemark;

	/**
	 * Rows shown in infoList. They are rebuilt as a new list on every bindCursor or buildInfoRows
	 * call rather than edited in place.
	 */
	private List infoRows;

	/**
	 * Picker choices for columns the database groups by. loadOptions fills them, with the
	 * manual-entry label at index 0 followed by the distinct stored values. A list stays null for
	 * any column no group query named.
	 */
	List innerPositionOptions = null;
	List companyOptions = null;
	List departOptions = null;
	List positionOptions = null;
	List schoolOptions = null;
	List majorOptions = null;
	List gradeOptions = null;
	List classesOptions = null;

	/**
	 * Form fields that bindCursor fills and readFieldsFromViews reads back.
	 */
	EditText nameEdit;
	EditText innerPositionEdit;
	EditText signEdit;
	EditText phone1Edit;
	EditText phone2Edit;
	EditText phone3Edit;
	EditText phone4Edit;
	EditText emailEdit;
	EditText qqEdit;
	EditText weixinEdit;
	EditText weiboEdit;
	EditText companyEdit;
	EditText departEdit;
	EditText positionEdit;
	EditText addressEdit;
	EditText schoolEdit;
	EditText majorEdit;
	EditText gradeEdit;
	EditText classesEdit;
	EditText studentIdEdit;

	EditText homeEdit;
	EditText remarkEdit;

	RadioButton maleButton;
	RadioButton femaleButton;
	private RadioGroup genderGroup;
	private ImageView avatarView;
	
	private CornerListView infoList;

	/**
	 * Clear icons, one per edit field. Each gets a listener in bindListeners and is hidden at the
	 * end of bindCursor.
	 */
	ImageView nameClear;
	ImageView innerPositionClear;
	ImageView signClear;
	ImageView phone1Clear;
	ImageView phone2Clear;
	ImageView phone3Clear;
	ImageView phone4Clear;
	ImageView emailClear;
	ImageView qqClear;
	ImageView weixinClear;
	ImageView weiboClear;
	ImageView companyClear;
	ImageView departClear;
	ImageView positionClear;
	ImageView addressClear;
	ImageView schoolClear;
	ImageView majorClear;
	ImageView gradeClear;
	ImageView classesClear;
	ImageView studentIdClear;

	ImageView homeClear;
	ImageView remarkClear;

	/**
	 * 隐藏所有清除按钮
	 */
	final void hideClearButtons() {
		// Hides all 22 icons. bindCursor calls it after its setText calls, so it has the last say
		// on icon visibility after those programmatic text changes.
		nameClear.setVisibility(View.GONE);
		innerPositionClear.setVisibility(View.GONE);
		signClear.setVisibility(View.GONE);
		phone1Clear.setVisibility(View.GONE);
		phone2Clear.setVisibility(View.GONE);
		phone3Clear.setVisibility(View.GONE);
		phone4Clear.setVisibility(View.GONE);
		emailClear.setVisibility(View.GONE);
		qqClear.setVisibility(View.GONE);
		weixinClear.setVisibility(View.GONE);
		weiboClear.setVisibility(View.GONE);
		companyClear.setVisibility(View.GONE);
		departClear.setVisibility(View.GONE);
		positionClear.setVisibility(View.GONE);
		addressClear.setVisibility(View.GONE);
		schoolClear.setVisibility(View.GONE);
		majorClear.setVisibility(View.GONE);
		gradeClear.setVisibility(View.GONE);
		classesClear.setVisibility(View.GONE);
		studentIdClear.setVisibility(View.GONE);
		homeClear.setVisibility(View.GONE);
		remarkClear.setVisibility(View.GONE);

	}

	/**
	 * Stores every view reference and fixes contactId to the logged-in user; no data is loaded
	 * yet. Callers then set the category, call bindListeners and call loadContact or
	 * enterEditMode.
	 */
	public PersonalEditor(Context context, EditText nameEdit,

	RadioGroup genderGroup, RadioButton maleButton, RadioButton femaleButton,

	EditText innerPositionEdit, EditText signEdit, EditText phone1Edit, EditText phone2Edit, EditText phone3Edit, EditText phone4Edit, EditText emailEdit, EditText qqEdit, EditText weixinEdit, EditText weiboEdit, EditText companyEdit, EditText departEdit, EditText positionEdit, EditText addressEdit, EditText schoolEdit, EditText majorEdit, EditText gradeEdit, EditText classesEdit, EditText studentIdEdit,

	CornerListView infoList,

	EditText homeEdit, EditText remarkEdit,

	ImageView nameClear,

	ImageView innerPositionClear, ImageView signClear, ImageView phone1Clear, ImageView phone2Clear, ImageView phone3Clear, ImageView phone4Clear, ImageView emailClear, ImageView qqClear, ImageView weixinClear, ImageView weiboClear, ImageView companyClear, ImageView departClear, ImageView positionClear, ImageView addressClear, ImageView schoolClear, ImageView majorClear, ImageView gradeClear, ImageView classesClear, ImageView studentIdClear, ImageView avatarView,

	ImageView homeClear, ImageView remarkClear) {
		this.context = context;
		// Opens the shared database under a fixed name. getLoginId is then read from this same
		// store.
		this.store = ChatDatabase.getInstance(context, "chahaoyou");

		// Binds the editor to the current login only, so it never edits another member's record.
		this.contactId = store.getLoginId();

		this.nameEdit = nameEdit;

		this.genderGroup = genderGroup;
		this.maleButton = maleButton;
		this.femaleButton = femaleButton;

		this.innerPositionEdit = innerPositionEdit;
		this.signEdit = signEdit;
		this.phone1Edit = phone1Edit;
		this.phone2Edit = phone2Edit;
		this.phone3Edit = phone3Edit;
		this.phone4Edit = phone4Edit;
		this.emailEdit = emailEdit;
		this.qqEdit = qqEdit;
		this.weixinEdit = weixinEdit;
		this.weiboEdit = weiboEdit;
		this.companyEdit = companyEdit;
		this.departEdit = departEdit;
		this.positionEdit = positionEdit;
		this.addressEdit = addressEdit;
		this.schoolEdit = schoolEdit;
		this.majorEdit = majorEdit;
		this.gradeEdit = gradeEdit;
		this.classesEdit = classesEdit;
		this.studentIdEdit = studentIdEdit;

		this.infoList = infoList;
		this.homeEdit = homeEdit;
		this.remarkEdit = remarkEdit;

		this.nameClear = nameClear;
		this.innerPositionClear = innerPositionClear;
		this.signClear = signClear;
		this.phone1Clear = phone1Clear;
		this.phone2Clear = phone2Clear;
		this.phone3Clear = phone3Clear;
		this.phone4Clear = phone4Clear;
		this.emailClear = emailClear;
		this.qqClear = qqClear;
		this.weixinClear = weixinClear;
		this.weiboClear = weiboClear;
		this.companyClear = companyClear;
		this.departClear = departClear;
		this.positionClear = positionClear;
		this.addressClear = addressClear;
		this.schoolClear = schoolClear;
		this.majorClear = majorClear;
		this.gradeClear = gradeClear;
		this.classesClear = classesClear;
		this.studentIdClear = studentIdClear;
		this.avatarView = avatarView;
		this.homeClear = homeClear;
		this.remarkClear = remarkClear;

		// 以下初始化各对象的Id
		this.nameViewId = com.selnevio.ew.activity.R.id.personaledit_nameView;
		// Layout ids are kept as plain ints. Being package-visible, they can be read by the
		// listener objects that are built with this editor.
		this.innerPositionViewId = com.selnevio.ew.activity.R.id.personaledit_innerpositionView;
		this.signViewId = com.selnevio.ew.activity.R.id.personaledit_signView;
		this.phone1ViewId = com.selnevio.ew.activity.R.id.personaledit_phone1View;
		this.phone2ViewId = com.selnevio.ew.activity.R.id.personaledit_phone2View;
		this.phone3ViewId = com.selnevio.ew.activity.R.id.personaledit_phone3View;
		this.phone4ViewId = com.selnevio.ew.activity.R.id.personaledit_phone4View;
		this.emailViewId = com.selnevio.ew.activity.R.id.personaledit_emailView;
		this.qqViewId = com.selnevio.ew.activity.R.id.personaledit_qqView;
		this.weixinViewId = com.selnevio.ew.activity.R.id.personaledit_weixinView;
		this.weiboViewId = com.selnevio.ew.activity.R.id.personaledit_weiboView;
		this.companyViewId = com.selnevio.ew.activity.R.id.personaledit_companyView;
		this.departViewId = com.selnevio.ew.activity.R.id.personaledit_departView;
		this.positionViewId = com.selnevio.ew.activity.R.id.personaledit_positionView;
		this.addressViewId = com.selnevio.ew.activity.R.id.personaledit_addressView;
		this.schoolViewId = com.selnevio.ew.activity.R.id.personaledit_schoolView;
		this.majorViewId = com.selnevio.ew.activity.R.id.personaledit_majorView;
		this.gradeViewId = com.selnevio.ew.activity.R.id.personaledit_gradeView;
		this.classesViewId = com.selnevio.ew.activity.R.id.personaledit_classesView;
		this.studentIdViewId = com.selnevio.ew.activity.R.id.personaledit_studentidView;
		this.homeViewId = com.selnevio.ew.activity.R.id.personaledit_homeView;
		this.remarkViewId = com.selnevio.ew.activity.R.id.personaledit_remarkView;

		// Matching layout ids for the clear icons, in the same field order as the view ids above.
		this.nameClearId = com.selnevio.ew.activity.R.id.personaledit_nameClear;
		this.innerPositionClearId = com.selnevio.ew.activity.R.id.personaledit_innerpositionClear;
		this.signClearId = com.selnevio.ew.activity.R.id.personaledit_signClear;
		this.phone1ClearId = com.selnevio.ew.activity.R.id.personaledit_phone1Clear;
		this.phone2ClearId = com.selnevio.ew.activity.R.id.personaledit_phone2Clear;
		this.phone3ClearId = com.selnevio.ew.activity.R.id.personaledit_phone3Clear;
		this.phone4ClearId = com.selnevio.ew.activity.R.id.personaledit_phone4Clear;
		this.emailClearId = com.selnevio.ew.activity.R.id.personaledit_emailClear;
		this.qqClearId = com.selnevio.ew.activity.R.id.personaledit_qqClear;
		this.weixinClearId = com.selnevio.ew.activity.R.id.personaledit_weixinClear;
		this.weiboClearId = com.selnevio.ew.activity.R.id.personaledit_weiboClear;
		this.companyClearId = com.selnevio.ew.activity.R.id.personaledit_companyClear;
		this.departClearId = com.selnevio.ew.activity.R.id.personaledit_departClear;
		this.positionClearId = com.selnevio.ew.activity.R.id.personaledit_positionClear;
		this.addressClearId = com.selnevio.ew.activity.R.id.personaledit_addressClear;
		this.schoolClearId = com.selnevio.ew.activity.R.id.personaledit_schoolClear;
		this.majorClearId = com.selnevio.ew.activity.R.id.personaledit_majorClear;
		this.gradeClearId = com.selnevio.ew.activity.R.id.personaledit_gradeClear;
		this.classesClearId = com.selnevio.ew.activity.R.id.personaledit_classesClear;
		this.studentIdClearId = com.selnevio.ew.activity.R.id.personaledit_studentidClear;
		this.homeClearId = com.selnevio.ew.activity.R.id.personaledit_homeClear;
		this.remarkClearId = com.selnevio.ew.activity.R.id.personaledit_remarkClear;

	}

	/**
	 * Layout ids of the edit fields, set in the constructor.
	 */
	int nameViewId;
	int innerPositionViewId;
	int signViewId;
	int phone1ViewId;
	int phone2ViewId;
	int phone3ViewId;
	int phone4ViewId;
	int emailViewId;
	int qqViewId;
	int weixinViewId;
	int weiboViewId;
	int companyViewId;
	int departViewId;
	int positionViewId;
	int addressViewId;
	int schoolViewId;
	int majorViewId;
	int gradeViewId;
	int classesViewId;
	int studentIdViewId;
	int homeViewId;
	int remarkViewId;

	/**
	 * Layout ids of the clear icons, set in the constructor.
	 */
	int nameClearId;
	int innerPositionClearId;
	int signClearId;
	int phone1ClearId;
	int phone2ClearId;
	int phone3ClearId;
	int phone4ClearId;
	int emailClearId;
	int qqClearId;
	int weixinClearId;
	int weiboClearId;
	int companyClearId;
	int departClearId;
	int positionClearId;
	int addressClearId;
	int schoolClearId;
	int majorClearId;
	int gradeClearId;
	int classesClearId;
	int studentIdClearId;
	int homeClearId;
	int remarkClearId;

	/**
	 * Copies the first row of a profile cursor into both the saved and current fields, pushes the
	 * values into the views, rebuilds the info rows and the pickers, and hides the clear icons. If
	 * the cursor has no row, nothing changes.
	 */
	private void bindCursor(Cursor cursor) {
		// moveToNext from the initial position reads only the first row; any further rows are
		// ignored.
		if (cursor.moveToNext()) {
			savedName = cursor.getString(cursor.getColumnIndex("name"));
			savedGender = cursor.getString(cursor.getColumnIndex("gender"));
			savedInnerPosition = cursor.getString(cursor.getColumnIndex("inner_position"));

			savedSign = cursor.getString(cursor.getColumnIndex("sign"));
			savedRemark = cursor.getString(cursor.getColumnIndex("remark"));
			// Phone columns go through CodecUtils.shiftDecode before display and comparison. The
			// other text columns are used as stored.
			savedPhone1 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_1")));
			savedPhone2 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_2")));
			savedPhone3 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_3")));
			savedPhone4 = CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_4")));
			savedEmail = cursor.getString(cursor.getColumnIndex("email"));
			savedQq = cursor.getString(cursor.getColumnIndex("qq"));
			savedWeixin = cursor.getString(cursor.getColumnIndex("weixin"));
			savedWeibo = cursor.getString(cursor.getColumnIndex("weibo"));
			savedCompany = cursor.getString(cursor.getColumnIndex("company"));
			savedDepart = cursor.getString(cursor.getColumnIndex("depart"));
			savedPosition = cursor.getString(cursor.getColumnIndex("position"));
			savedAddress = cursor.getString(cursor.getColumnIndex("address"));
			savedSchool = cursor.getString(cursor.getColumnIndex("school"));
			savedMajor = cursor.getString(cursor.getColumnIndex("major"));
			savedGrade = cursor.getString(cursor.getColumnIndex("grade"));
			savedClasses = cursor.getString(cursor.getColumnIndex("classes"));
			savedStudentId = cursor.getString(cursor.getColumnIndex("student_id"));
			savedBirthday = cursor.getString(cursor.getColumnIndex("birthday"));
			// Expects the YYYY-MM-DD layout with at least ten characters. For example,
			// "1990-05-17" gives year 1990, month 5 and day 17, and "0000-00-00" gives zeros. A
			// null or shorter string throws here and stops the rest of the binding.
			birthYear=Integer.parseInt(savedBirthday.substring(0, 4));
			birthMonth=Integer.parseInt(savedBirthday.substring(5, 7));
			birthDay=Integer.parseInt(savedBirthday.substring(8,10));
			
			// Ids come from the "province" and "city" columns, and the display names are looked up
			// through the store. The city lookup needs the province id too.
			provinceId = cursor.getInt(cursor.getColumnIndex("province"));
			cityId = cursor.getInt(cursor.getColumnIndex("city"));
			savedProvinceName = store.getProvinceName(provinceId);
			savedCityName = store.getCityName(provinceId, cityId);
			// The work pair comes from the "province_n" and "city_n" columns. The second info row
			// displays it.
			workProvinceId = cursor.getInt(cursor.getColumnIndex("province_n"));
			workCityId = cursor.getInt(cursor.getColumnIndex("city_n"));
			savedWorkProvinceName = store.getProvinceName(workProvinceId);
			savedWorkCityName = store.getCityName(workProvinceId, workCityId);
			savedHome = cursor.getString(cursor.getColumnIndex("home"));
			savedRemark = cursor.getString(cursor.getColumnIndex("remark"));

			// 以下各项备用
			name = savedName;
			// Starts the current values equal to the saved ones, so hasChanges is false right
			// after loading.
			gender = savedGender;
			innerPosition = savedInnerPosition;
			sign = savedSign;
			remark = savedRemark;
			phone1 = savedPhone1;
			phone2 = savedPhone2;
			phone3 = savedPhone3;
			phone4 = savedPhone4;
			email = savedEmail;
			qq = savedQq;
			weixin = savedWeixin;
			weibo = savedWeibo;
			company = savedCompany;
			depart = savedDepart;
			position = savedPosition;
			address = savedAddress;
			school = savedSchool;
			major = savedMajor;
			grade = savedGrade;
			savedClasses2 = savedClasses;
			studentId = savedStudentId;
			birthday = savedBirthday;
			provinceName = savedProvinceName;
			cityName = savedCityName;
			workProvinceName = savedWorkProvinceName;
			workCityName = savedWorkCityName;
			home = savedHome;
			remark = savedRemark;

			nameEdit.setText(savedName);

			// Only "m" or "f" checks a button; any other value leaves the group as it was. Calling
			// equals also means a null gender throws.
			if (savedGender.equals("m")) {
				maleButton.setChecked(true);
			} else if (savedGender.equals("f")) {
				femaleButton.setChecked(true);
			}

			innerPositionEdit.setText(savedInnerPosition);
			signEdit.setText(savedSign);
			phone1Edit.setText(savedPhone1);
			phone2Edit.setText(savedPhone2);
			phone3Edit.setText(savedPhone3);
			phone4Edit.setText(savedPhone4);
			emailEdit.setText(savedEmail);
			qqEdit.setText(savedQq);
			weixinEdit.setText(savedWeixin);
			weiboEdit.setText(savedWeibo);
			companyEdit.setText(savedCompany);
			departEdit.setText(savedDepart);
			positionEdit.setText(savedPosition);
			addressEdit.setText(savedAddress);
			schoolEdit.setText(savedSchool);
			majorEdit.setText(savedMajor);
			gradeEdit.setText(savedGrade);
			classesEdit.setText(savedClasses);
			studentIdEdit.setText(savedStudentId);
			homeEdit.setText(savedHome);
			remarkEdit.setText(savedRemark);

			@Deprecated
			PendingState pendingItem;

			// Builds the same three rows as buildInfoRows, from values that at this point equal
			// the saved ones.
			infoRows = new ArrayList();

			pendingItem = new PendingState();
			pendingItem.setKey("生日");
			String content = "";
			// "0000-00-00" is the unset-birthday value, shown as a tap-to-edit prompt. A null
			// birthday is passed on as a null row value.
			if (savedBirthday != null && savedBirthday.equals("0000-00-00"))
				content = "点击修改生日";
			else
				content = savedBirthday;
			pendingItem.setValue(content);
			pendingItem.clearPending();
			infoRows.add(pendingItem);

			pendingItem = new PendingState();
			pendingItem.setKey("籍贯");
			// The native-place row joins the work province and city. If the joined text trims to
			// empty, a prompt replaces it.
			String item = StringUtils.joinWithDot(workProvinceName, workCityName);
			if (item.trim().equals(""))
				item = "点击修改籍贯";
			pendingItem.setValue(item);
			pendingItem.clearPending();
			infoRows.add(pendingItem);

			pendingItem = new PendingState();
			pendingItem.setKey("常驻地");
			// The residence row uses the province and city pair, with the same empty-text
			// fallback.
			String residence = StringUtils.joinWithDot(provinceName, cityName);
			if (residence.trim().equals(""))
				residence = "点击修改常驻地";
			pendingItem.setValue(residence);
			pendingItem.clearPending();
			infoRows.add(pendingItem);

			// The adapter is replaced on each rebuild, and the list is re-measured only after the
			// new adapter is set.
			SectionAdapter adapter = new SectionAdapter(context, infoRows, "");
			infoList.setAdapter(adapter);
			ListViewUtils.setListHeightArray(infoList);

			// Runs after the setText calls, so switching fields to picker mode does not affect the
			// text just shown.
			loadOptionColumns();

			hideClearButtons();
		}
	}

	/**
	 * Fills the picker list for one column with the manual-entry label followed by the distinct
	 * values stored for this user and category. It then makes that field open a picker on tap
	 * instead of taking touch focus. Only eight column names are recognised; for any other key the
	 * query runs and the result is dropped.
	 */
	private void loadOptions(String optionKey) {
		Cursor options = store.queryDistinctValues(contactId, category, optionKey);

		// The manual-entry label is always at index 0, so an empty query still gives a one-item
		// list.
		List adapter = new ArrayList();
		adapter.add("手动输入");
		
		// Collects one entry per row of the "optionKey" column. The cursor is closed right after,
		// before the list is assigned.
		while (options.moveToNext()) {
			String item = options.getString(options.getColumnIndex(optionKey));
			adapter.add(item);
		}
		options.close();

		// Each matched column swaps its field's click listener and turns off focus on touch. A tap
		// then goes to FieldPickerClickListener, and the keyboard does not open.
		if (optionKey.equals("inner_position")) {
			innerPositionOptions = adapter;
			innerPositionEdit.setOnClickListener(new FieldPickerClickListener(this));
			innerPositionEdit.setFocusableInTouchMode(false);
		} else if (optionKey.equals("company")) {
			companyOptions = adapter;
			companyEdit.setOnClickListener(new FieldPickerClickListener(this));
			companyEdit.setFocusableInTouchMode(false);
		} else if (optionKey.equals("depart")) {
			departOptions = adapter;
			departEdit.setOnClickListener(new FieldPickerClickListener(this));
			departEdit.setFocusableInTouchMode(false);
		} else if (optionKey.equals("position")) {
			positionOptions = adapter;
			positionEdit.setOnClickListener(new FieldPickerClickListener(this));
			positionEdit.setFocusableInTouchMode(false);
		} else if (optionKey.equals("school")) {
			schoolOptions = adapter;
			schoolEdit.setOnClickListener(new FieldPickerClickListener(this));
			schoolEdit.setFocusableInTouchMode(false);
		} else if (optionKey.equals("major")) {
			majorOptions = adapter;
			majorEdit.setOnClickListener(new FieldPickerClickListener(this));
			majorEdit.setFocusableInTouchMode(false);
		} else if (optionKey.equals("grade")) {
			gradeOptions = adapter;
			gradeEdit.setOnClickListener(new FieldPickerClickListener(this));
			gradeEdit.setFocusableInTouchMode(false);
		} else if (optionKey.equals("classes")) {
			classesOptions = adapter;
			classesEdit.setOnClickListener(new FieldPickerClickListener(this));
			classesEdit.setFocusableInTouchMode(false);
		}
	}

	/**
	 * 加载各项预设内容对象， 不显示具体内容 否则EditText里面内容将显示数值清单
	 */
	private void loadOptionColumns() {
		// Reads the grouping columns configured for this user and category. Every non-empty
		// groupby1 to groupby3 name in each row becomes a picker through loadOptions. A name that
		// repeats across rows is queried again and replaces the earlier list.
		Cursor groups = store.queryGroupDetails(this.contactId, this.category);
		while (groups.moveToNext()) {
			String groupby1 = groups.getString(groups.getColumnIndex("groupby1"));
			String groupby2 = groups.getString(groups.getColumnIndex("groupby2"));
			String groupby3 = groups.getString(groups.getColumnIndex("groupby3"));

			if (!StringUtils.isEmpty(groupby1)) {
				loadOptions(groupby1);
			}
			if (!StringUtils.isEmpty(groupby2)) {
				loadOptions(groupby2);
			}
			if (!StringUtils.isEmpty(groupby3)) {
				loadOptions(groupby3);
			}
		}
		groups.close();
	}

	/**
	 * Category used by the queries and the save.
	 */
	public final int getCategory() {
		return category;
	}

	/**
	 * Call before loadContact, enterEditMode or saveContact, because all of them read it.
	 */
	public final void setCategory(int category) {
		this.category = category;
	}

	/**
	 * Forwards item clicks on the info list, whose rows are birthday at 0, native place at 1 and
	 * residence at 2.
	 */
	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		infoList.setOnItemClickListener(listener);
	}

	/**
	 * Changes only the current birthday. The birth year, month and day fields keep their loaded
	 * values.
	 */
	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Wires the listeners once: a new FocusChangeListener per edit field, a separate watcher
	 * object per field, a ClearFieldClickListener2 per clear icon, a gender listener and a
	 * BirthdayResetListener on the avatar. Each receives this editor, so call it after
	 * construction.
	 */
	public final void bindListeners() {

		// Each field gets its own FocusChangeListener instance rather than a shared one.
		nameEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		innerPositionEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		signEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		phone1Edit.setOnFocusChangeListener(new FocusChangeListener(this));
		phone2Edit.setOnFocusChangeListener(new FocusChangeListener(this));
		phone3Edit.setOnFocusChangeListener(new FocusChangeListener(this));
		phone4Edit.setOnFocusChangeListener(new FocusChangeListener(this));
		emailEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		qqEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		weixinEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		weiboEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		companyEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		departEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		positionEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		addressEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		schoolEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		majorEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		gradeEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		classesEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		studentIdEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		homeEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		remarkEdit.setOnFocusChangeListener(new FocusChangeListener(this));

		// The text watchers are paired one per field, each of a distinct class.
		nameEdit.addTextChangedListener(new CompanyClearTextWatcher(this));
		innerPositionEdit.addTextChangedListener(new SchoolClearTextWatcher(this));
		signEdit.addTextChangedListener(new ClearNameWatcher(this));
		phone1Edit.addTextChangedListener(new DepartClearTextWatcher(this));
		phone2Edit.addTextChangedListener(new MajorClearTextWatcher(this));
		phone3Edit.addTextChangedListener(new GradeClearTextWatcher(this));
		phone4Edit.addTextChangedListener(new ClassClearTextWatcher(this));
		emailEdit.addTextChangedListener(new ClearButtonTextWatcher(this));
		qqEdit.addTextChangedListener(new ExtraClearTextWatcher(this));
		weixinEdit.addTextChangedListener(new ClearCodeWatcher(this));
		weiboEdit.addTextChangedListener(new ClearPasswordWatcher(this));

		companyEdit.addTextChangedListener(new ClearButtonWatcher15(this));
		departEdit.addTextChangedListener(new ClearButtonWatcher16(this));
		positionEdit.addTextChangedListener(new InnerPositionClearTextWatcher(this));
		addressEdit.addTextChangedListener(new ClearButtonWatcher13(this));
		schoolEdit.addTextChangedListener(new ClearButtonWatcher(this));
		majorEdit.addTextChangedListener(new PositionClearTextWatcher(this));
		gradeEdit.addTextChangedListener(new ClearIconTextWatcher(this));
		classesEdit.addTextChangedListener(new ClearButtonWatcher14(this));
		studentIdEdit.addTextChangedListener(new ClearPhoneWatcher(this));
		homeEdit.addTextChangedListener(new ClearActionTextWatcher(this));
		remarkEdit.addTextChangedListener(new CertificateClearTextWatcher(this));

		// All clear icons use the same listener class, each with its own instance.
		nameClear.setOnClickListener(new ClearFieldClickListener2(this));
		innerPositionClear.setOnClickListener(new ClearFieldClickListener2(this));
		signClear.setOnClickListener(new ClearFieldClickListener2(this));
		phone1Clear.setOnClickListener(new ClearFieldClickListener2(this));
		phone2Clear.setOnClickListener(new ClearFieldClickListener2(this));
		phone3Clear.setOnClickListener(new ClearFieldClickListener2(this));
		phone4Clear.setOnClickListener(new ClearFieldClickListener2(this));
		emailClear.setOnClickListener(new ClearFieldClickListener2(this));
		qqClear.setOnClickListener(new ClearFieldClickListener2(this));
		weixinClear.setOnClickListener(new ClearFieldClickListener2(this));
		weiboClear.setOnClickListener(new ClearFieldClickListener2(this));
		companyClear.setOnClickListener(new ClearFieldClickListener2(this));
		departClear.setOnClickListener(new ClearFieldClickListener2(this));
		positionClear.setOnClickListener(new ClearFieldClickListener2(this));
		addressClear.setOnClickListener(new ClearFieldClickListener2(this));
		schoolClear.setOnClickListener(new ClearFieldClickListener2(this));
		majorClear.setOnClickListener(new ClearFieldClickListener2(this));
		gradeClear.setOnClickListener(new ClearFieldClickListener2(this));
		classesClear.setOnClickListener(new ClearFieldClickListener2(this));
		studentIdClear.setOnClickListener(new ClearFieldClickListener2(this));
		homeClear.setOnClickListener(new ClearFieldClickListener2(this));
		remarkClear.setOnClickListener(new ClearFieldClickListener2(this));

		// Gender changes go through GenderRadioListener. readFieldsFromViews does not read the
		// radio group.
		genderGroup.setOnCheckedChangeListener(new GenderRadioListener(this));

		// Clicking the avatar image triggers BirthdayResetListener.
		avatarView.setOnClickListener(new BirthdayResetListener(this));
	}

	/**
	 * Writes the current values under this user and category, with the given state passed through.
	 * Phones are passed as the current fields hold them.
	 */
	public final void saveContact(int state) {
		// A null, empty or literal "null" birthday becomes "0000-00-00", the same value the info
		// rows show as the unset prompt.
		if (birthday == null || this.birthday.equals("") || this.birthday.equals("null"))
			birthday = "0000-00-00";

		// contactId fills both the owner and the member position, matching queryMember. Classes
		// are saved from savedClasses2, and places are saved as ids, not names.
		store.saveUserInfo(contactId, category, state, contactId, name, gender, sign, innerPosition, phone1, phone2, phone3, phone4, email, qq, weixin, weibo, company, depart, position, address, school, major, grade, savedClasses2, studentId, birthday, provinceId, cityId, workProvinceId, workCityId, home, remark);
	}

	/**
	 * Display-only value, used by buildInfoRows and hasChanges. saveContact stores the province id
	 * instead.
	 */
	public final void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * The login id captured in the constructor.
	 */
	public final int getContactId() {
		return contactId;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * The id that saveContact stores. Keep it in step with setProvinceName.
	 */
	public final void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	/**
	 * Loads the record and binds it in view mode. Picker fields keep whatever click handling
	 * loadOptionColumns gives them.
	 */
	public final void loadContact() {

		// Same owner and member ids as the save, filtered by the current category.
		Cursor cursor = store.queryMember(contactId, category, contactId);

		// The cursor is closed only after bindCursor has read it.
		bindCursor(cursor);
		cursor.close();
	}

	public final void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public final void setWorkProvinceName(String workProvinceName) {
		this.workProvinceName = workProvinceName;
	}

	/**
	 * Rebuilds the three info rows from the current birthday and place names, for use after the
	 * setters change them. Like bindCursor, it swaps in a new adapter and list.
	 */
	public final void buildInfoRows() {
		this.infoRows = new ArrayList();

		@Deprecated
		PendingState pendingItem;

		pendingItem = new PendingState();
		pendingItem.setKey("生日");
		String content = "";
		// The unset birthday "0000-00-00" shows the prompt; any other value, including null, is
		// shown as it is.
		if (birthday != null && birthday.equals("0000-00-00"))
			content = "点击修改生日";
		else
			content = birthday;
		pendingItem.setValue(content);
		pendingItem.clearPending();
		infoRows.add(pendingItem);

		pendingItem = new PendingState();
		pendingItem.setKey("籍贯");
		// The native-place row comes from the work pair. For example, joinWithDot of two empty
		// names trims to empty and shows the prompt.
		String item = StringUtils.joinWithDot(workProvinceName , workCityName);
		if (item.trim().equals(""))
			item = "点击修改籍贯";
		pendingItem.setValue(item);
		pendingItem.clearPending();
		infoRows.add(pendingItem);

		pendingItem = new PendingState();
		pendingItem.setKey("常驻地");
		// The residence row comes from the province and city pair.
		String residence = StringUtils.joinWithDot(provinceName , cityName);
		if (residence.trim().equals(""))
			residence = "点击修改常驻地";
		pendingItem.setValue(residence);
		pendingItem.clearPending();
		infoRows.add(pendingItem);

		// A new adapter over the new list, followed by the same height update as in bindCursor.
		SectionAdapter adapter = new SectionAdapter(context, infoRows, "");
		infoList.setAdapter(adapter);
		ListViewUtils.setListHeightArray(infoList);

	}

	public final void setWorkProvinceId(int workProvinceId) {
		this.workProvinceId = workProvinceId;
	}

	public final void setWorkCityName(String workCityName) {
		this.workCityName = workCityName;

	}

	/**
	 * Puts the eight picker-capable fields back into free typing, then rebinds the record. Because
	 * bindCursor ends by calling loadOptionColumns, any column still returned as a grouping column
	 * goes back to picker mode. Only ungrouped ones stay typed.
	 */
	public final void enterEditMode() {
		// Queried before the listeners are reset, but read only by bindCursor below.
		Cursor cursor = store.queryMember(contactId, category, contactId);

		// 手动输入
		innerPositionEdit.setOnClickListener(new FocusRequestClickListener(this));
		// FocusRequestClickListener together with focus on touch lets a tap open the keyboard
		// instead of a picker.
		innerPositionEdit.setFocusableInTouchMode(true);

		companyEdit.setOnClickListener(new FocusRequestClickListener(this));
		companyEdit.setFocusableInTouchMode(true);
		departEdit.setOnClickListener(new FocusRequestClickListener(this));
		departEdit.setFocusableInTouchMode(true);
		positionEdit.setOnClickListener(new FocusRequestClickListener(this));
		positionEdit.setFocusableInTouchMode(true);
		schoolEdit.setOnClickListener(new FocusRequestClickListener(this));
		schoolEdit.setFocusableInTouchMode(true);
		majorEdit.setOnClickListener(new FocusRequestClickListener(this));
		majorEdit.setFocusableInTouchMode(true);
		gradeEdit.setOnClickListener(new FocusRequestClickListener(this));
		gradeEdit.setFocusableInTouchMode(true);
		classesEdit.setOnClickListener(new FocusRequestClickListener(this));
		classesEdit.setFocusableInTouchMode(true);

		// Reloading also resets every current value to the saved one, throwing away edits not yet
		// saved.
		bindCursor(cursor);
		cursor.close();
	}

	public final void setWorkCityId(int workCityId) {
		this.workCityId = workCityId;
	}

	/**
	 * Copies the trimmed text of each edit field into the current values. Gender, birthday, place
	 * names and ids are not read here; they come from bindCursor, the setters or the listeners.
	 */
	public final void readFieldsFromViews() {
		// Trimming means a value that differs from the saved one only by leading or trailing
		// spaces still counts as unchanged in hasChanges.
		name = nameEdit.getText().toString().trim();
		innerPosition = innerPositionEdit.getText().toString().trim();
		sign = signEdit.getText().toString().trim();
		phone1 = phone1Edit.getText().toString().trim();
		phone2 = phone2Edit.getText().toString().trim();
		phone3 = phone3Edit.getText().toString().trim();
		phone4 = phone4Edit.getText().toString().trim();
		email = emailEdit.getText().toString().trim();

		qq = qqEdit.getText().toString().trim();
		weixin = weixinEdit.getText().toString().trim();
		String report = "当前邮箱和微信号" + email + "  " + weixin;

		weibo = weiboEdit.getText().toString().trim();
		company = companyEdit.getText().toString().trim();
		depart = departEdit.getText().toString().trim();
		position = positionEdit.getText().toString().trim();
		address = addressEdit.getText().toString().trim();
		school = schoolEdit.getText().toString().trim();
		major = majorEdit.getText().toString().trim();
		grade = gradeEdit.getText().toString().trim();
		savedClasses2 = classesEdit.getText().toString().trim();
		studentId = studentIdEdit.getText().toString().trim();
		home = homeEdit.getText().toString().trim();
		remark = remarkEdit.getText().toString().trim();
	}

	/**
	 * Mode is only stored and returned here.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * True when the trimmed name is empty, as decided by StringUtils.isEmpty. It depends on
	 * readFieldsFromViews having run first.
	 */
	public final boolean isNameBlank() {
		return StringUtils.isEmpty(name);
	}

	/**
	 * True if any current value differs from its saved copy. It calls equals on each current
	 * value, so each must be non-null. bindCursor and readFieldsFromViews usually ensure this.
	 */
	public final boolean hasChanges() {
		String report = "原来邮箱和微信号1" + savedEmail + "  " + savedWeixin;

		// Classes are compared as savedClasses2 against savedClasses, and places by name rather
		// than by id.
		return !name.equals(savedName) || !gender.equals(savedGender) || !innerPosition.equals(savedInnerPosition)

				|| !sign.equals(savedSign) || !phone1.equals(savedPhone1) || !phone2.equals(savedPhone2) || !phone3.equals(savedPhone3) || !phone4.equals(savedPhone4) || !email.equals(savedEmail) || !qq.equals(savedQq) || !weixin.equals(savedWeixin) || !weibo.equals(savedWeibo) || !company.equals(savedCompany) || !depart.equals(savedDepart) || !position.equals(savedPosition) || !address.equals(savedAddress) || !school.equals(savedSchool) || !major.equals(savedMajor) || !grade.equals(savedGrade) || !savedClasses2.equals(savedClasses) || !studentId.equals(savedStudentId) || !birthday.equals(savedBirthday) || !provinceName.equals(savedProvinceName) || !cityName.equals(savedCityName) || !workProvinceName.equals(savedWorkProvinceName) || !workCityName.equals(savedWorkCityName) || !home.equals(savedHome) || !remark.equals(savedRemark);
	}

	/**
	 * Narrower check covering only the remark and the signature.
	 */
	public final boolean hasRemarkChanges() {
		return !remark.equals(savedRemark) || !sign.equals(savedSign);
	}

	public final EditText getNameEdit() {

		return nameEdit;
	}

	/**
	 * Parsed from the loaded birthday, or the fixed value set by resetBirthYear.
	 */
	public final int getBirthYear() {
		return birthYear;
	}

	/**
	 * Sets a fixed default year. The month and day have their own reset methods.
	 */
	public final void resetBirthYear() {
		this.birthYear = 1988;
	}

	public final int getBirthMonth() {
		return birthMonth;
	}

	public final void resetBirthMonth() {
		this.birthMonth = 8;
	}

	public final int getBirthDay() {
		return birthDay;
	}

	public final void resetBirthDay() {
		this.birthDay = 8;
	}

	/**
	 * Returns the value last passed to setMode, 0 by default.
	 */
	public final int getMode() {
		return mode;
	}

	/**
	 * Built during field initialisation, which Java runs before the constructor body, so it
	 * captures this editor before the views and store are assigned.
	 */
	public Runnable refreshTask = new PersonalInfoUpdater(this);

}

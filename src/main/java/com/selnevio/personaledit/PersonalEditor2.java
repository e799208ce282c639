/*
 * Binds an Android contact-profile edit form to one contact row in the local chat database and
 * writes the edited values back. The constructor stores every widget and reads the login id;
 * bindListeners then attaches focus listeners, per-field text watchers, clear-button handlers, a
 * gender listener and a birthday-button listener, each built with this editor. loadContact reads
 * the row for contactId, keeps the stored values, copies them into the edited fields, fills the
 * editors and builds a three-row list for birthday, native place and residence. Region and
 * birthday setters followed by rebuildItems refresh that list; collectEdits, hasChanges and save
 * then read, compare and store. The contact id must be set before loadContact, and hasChanges
 * needs loadContact and collectEdits to have run.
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

import com.selnevio.ew.activity.R;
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
 * Most fields are package-private, so same-package classes, such as the listeners that
 * bindListeners builds with this instance, can read and change the shared edit state directly.
 * Three sets of strings run in parallel: the stored values from loadContact, the edited or chosen
 * values (edited* and *Value), and the editors that hold the text on screen.
 */
public final class PersonalEditor2 {

    /**
     * 用户ID
     */
    int userId = -1;

    /**
     * 联系人ID
     */
    int contactId = 0;

    /**
     * 出生时间
     */
    private int birthYear = 0;
    /**
     * Month and day are set together with the year: loadContact parses all three from the birthday
     * text, and the reset methods set fixed values. They stay 0 if no row was loaded or if the
     * stored date is "0000-00-00".
     */
    private int birthMonth = 0;
    private int birthDay = 0;

    /**
     * Residence codes. loadContact reads them from the province and city columns and resolves
     * their display names through dbHelper; the setters replace them; save writes the codes, not
     * the names.
     */
    int provinceCode = 0;
    int cityCode = 0;

    /**
     * Native-place codes, handled the same way as the residence codes but read from the province_n
     * and city_n columns.
     */
    int nativeProvinceCode = 0;
    int nativeCityCode = 0;

    public static int instanceCount = 0;

    private int unusedCounter = 0;

    /**
     * Used only to create the SectionAdapter for the item list.
     */
    Context context;

    /**
     * Obtained once in the constructor. It serves the login id, the contact row, the province and
     * city name lookups and the final update.
     */
    ChatDatabase dbHelper;

    /**
     * Shows the three tappable rows (birthday, native place, residence) that loadContact and
     * rebuildItems put into it.
     */
    private CornerListView itemListView;

    /**
     * Replaced with a new list each time loadContact or rebuildItems runs, so the adapter never
     * shares rows with an earlier build.
     */
    private List items = null;

    private List tempListA = null, tempListB = null, tempListC = null, tempListD = null, tempListE = null, tempListF = null, tempListG = null, tempListH = null, tempListI = null;

    /**
     * Not read anywhere except save, which forwards it to the update call.
     */
    private int contactType;
    //List View Item Index
    int itemIndex;

    public static List sharedList = null;
    /**
     * Created once per editor and holds a reference to this instance.
     */
    public Runnable reloadTask = new ModifyThread(this);

    //姓名、备注
    String name, gender, innerPosition, sign, phone1, phone2, phone3, phone4, email, qq, weixin, weibo, company, depart, position, address, school, major, grade, classes, studentId, birthday, remark;
    //常驻地的省、城市；籍贯的省、城市
    String homeProvinceName, homeCityName, nativeProvinceName, nativeCityName, home;

    //编辑后的姓名、备注
    String editedName, editedGender, editedInnerPosition, editedSign, editedPhone1, editedPhone2, editedPhone3, editedPhone4, editedEmail, editedQq, editedWeixin, editedWeibo, editedCompany, editedDepart, editedPosition, editedAddress, editedSchool, editedMajor, editedGrade, editedClasses, editedStudentId;
    //生日、常驻地的省、城市；籍贯的省、城市
    String birthdayValue, homeProvinceValue, homeCityValue, nativeProvinceValue, nativeCityValue, homeValue, remarkValue;

    //Basic Info
    EditText nameEdit;
    /**
     * Only given a change listener in bindListeners. The initial selection is made by checking
     * maleButton or femaleButton in loadContact.
     */
    private RadioGroup genderGroup;
    RadioButton maleButton, femaleButton;
    EditText innerPositionEdit, signEdit, phone1Edit, phone2Edit, phone3Edit, phone4Edit, emailEdit;

    //qq、微信、微博
    EditText qqEdit, weixinEdit, weiboEdit;

    //公司、部门、职位、地址
    EditText companyEdit, departEdit, positionEdit, addressEdit;

    //学校、专业、年级、班级、学号
    EditText schoolEdit, majorEdit, gradeEdit, classesEdit, studentIdEdit;

    //生日按钮、家乡
    private ImageView birthdayButton;
    EditText homeEdit;

    EditText remarkEdit;

    //清除按钮
    ImageView clearNameButton, clearInnerPositionButton, clearSignButton, clearPhone1Button, clearPhone2Button, clearPhone3Button, clearPhone4Button, clearEmailButton, clearQqButton, clearWeixinButton, clearWeiboButton, clearCompanyButton, clearDepartButton, clearPositionButton, clearAddressButton, clearSchoolButton, clearMajorButton, clearGradeButton, clearClassesButton, clearStudentIdButton,
			clearHomeButton, clearRemarkButton;

    //输入框的视图ID
    int nameViewId = R.id.personaledit_nameView, innerPositionViewId = R.id.personaledit_innerpositionView, signViewId = R.id.personaledit_signView, phone1ViewId = R.id.personaledit_phone1View, phone2ViewId = R.id.personaledit_phone2View, phone3ViewId = R.id.personaledit_phone3View, phone4ViewId = R.id.personaledit_phone4View, emailViewId = R.id.personaledit_emailView, qqViewId = R.id.personaledit_qqView, weixinViewId = R.id.personaledit_weixinView, weiboViewId = R.id.personaledit_weiboView, companyViewId = R.id.personaledit_companyView, departViewId = R.id.personaledit_departView, positionViewId = R.id.personaledit_positionView, addressViewId = R.id.personaledit_addressView, schoolViewId = R.id.personaledit_schoolView, majorViewId = R.id.personaledit_majorView, gradeViewId = R.id.personaledit_gradeView, classesViewId = R.id.personaledit_classesView, studentIdViewId = R.id.personaledit_studentidView,
			homeViewId = R.id.personaledit_homeView,
    remarkViewId = R.id.personaledit_remarkView;

    //清除按钮的视图ID
    int nameClearId = R.id.personaledit_nameClear, innerPositionClearId = R.id.personaledit_innerpositionClear, signClearId = R.id.personaledit_signClear, phone1ClearId = R.id.personaledit_phone1Clear, phone2ClearId = R.id.personaledit_phone2Clear, phone3ClearId = R.id.personaledit_phone3Clear, phone4ClearId = R.id.personaledit_phone4Clear, emailClearId = R.id.personaledit_emailClear, qqClearId = R.id.personaledit_qqClear, weixinClearId = R.id.personaledit_weixinClear, weiboClearId = R.id.personaledit_weiboClear, companyClearId = R.id.personaledit_companyClear, departClearId = R.id.personaledit_departClear, positionClearId = R.id.personaledit_positionClear, addressClearId = R.id.personaledit_addressClear, schoolClearId = R.id.personaledit_schoolClear, majorClearId = R.id.personaledit_majorClear, gradeClearId = R.id.personaledit_gradeClear, classesClearId = R.id.personaledit_classesClear, studentIdClearId = R.id.personaledit_studentidClear,
			homeClearId = R.id.personaledit_homeClear,
    remarkClearId = R.id.personaledit_remarkClear;

    /**
     * 构造函数
     *
     * @param context context
     */
    public PersonalEditor2(Context context, EditText nameEdit,
            RadioGroup genderGroup, RadioButton maleButton,
            RadioButton femaleButton, EditText innerPositionEdit,
            EditText signEdit, EditText phone1Edit, EditText phone2Edit,
            EditText phone3Edit, EditText phone4Edit, EditText emailEdit,
            EditText qqEdit, EditText weixinEdit, EditText weiboEdit,
            EditText companyEdit, EditText departEdit, EditText positionEdit,
            EditText addressEdit, EditText schoolEdit, EditText majorEdit,
            EditText gradeEdit, EditText classesEdit, EditText studentIdEdit,
            CornerListView itemListView, EditText homeEdit,
            EditText remarkEdit, ImageView clearNameButton,
            ImageView clearInnerPositionButton, ImageView clearSignButton,
            ImageView clearPhone1Button, ImageView clearPhone2Button,
            ImageView clearPhone3Button, ImageView clearPhone4Button,
            ImageView clearEmailButton, ImageView clearQqButton,
            ImageView clearWeixinButton, ImageView clearWeiboButton,
            ImageView clearCompanyButton, ImageView clearDepartButton,
            ImageView clearPositionButton, ImageView clearAddressButton,
            ImageView clearSchoolButton, ImageView clearMajorButton,
            ImageView clearGradeButton, ImageView clearClassesButton,
            ImageView clearStudentIdButton, ImageView birthdayButton,
            ImageView clearHomeButton,
            ImageView clearRemarkButton) {

        // Order matters: dbHelper must exist before getLoginId can be called on it. The same login
        // id is fetched again inside loadContact for the row query.
        this.context = context;
        this.dbHelper = ChatDatabase.getInstance(context, "chahaoyou");
        this.userId = dbHelper.getLoginId();

        // Widgets are stored as given, with no null check. hideClearButtons, bindListeners and
        // loadContact call methods on every one of them, so each argument must be non-null.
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
        this.itemListView = itemListView;
        this.homeEdit = homeEdit;
        this.remarkEdit = remarkEdit;

        this.clearNameButton = clearNameButton;
        this.clearInnerPositionButton = clearInnerPositionButton;
        this.clearSignButton = clearSignButton;
        this.clearPhone1Button = clearPhone1Button;
        this.clearPhone2Button = clearPhone2Button;
        this.clearPhone3Button = clearPhone3Button;
        this.clearPhone4Button = clearPhone4Button;
        this.clearEmailButton = clearEmailButton;
        this.clearQqButton = clearQqButton;
        this.clearWeixinButton = clearWeixinButton;
        this.clearWeiboButton = clearWeiboButton;
        this.clearCompanyButton = clearCompanyButton;
        this.clearDepartButton = clearDepartButton;
        this.clearPositionButton = clearPositionButton;
        this.clearAddressButton = clearAddressButton;
        this.clearSchoolButton = clearSchoolButton;
        this.clearMajorButton = clearMajorButton;
        this.clearGradeButton = clearGradeButton;
        this.clearClassesButton = clearClassesButton;
        this.clearStudentIdButton = clearStudentIdButton;
        this.birthdayButton = birthdayButton;
        this.clearHomeButton = clearHomeButton;
        this.clearRemarkButton = clearRemarkButton;

    }

    /**
     * Hide all clear buttons
     */
    final void hideClearButtons() {
        // Sets all 22 clear buttons to GONE, which also removes their space from the layout.
        // loadContact calls this after filling the editors, so its result is the visibility the
        // form starts with on each load.
        this.clearNameButton.setVisibility(View.GONE);
        this.clearInnerPositionButton.setVisibility(View.GONE);
        this.clearSignButton.setVisibility(View.GONE);
        this.clearPhone1Button.setVisibility(View.GONE);
        this.clearPhone2Button.setVisibility(View.GONE);
        this.clearPhone3Button.setVisibility(View.GONE);
        this.clearPhone4Button.setVisibility(View.GONE);
        this.clearEmailButton.setVisibility(View.GONE);
        this.clearQqButton.setVisibility(View.GONE);
        this.clearWeixinButton.setVisibility(View.GONE);
        this.clearWeiboButton.setVisibility(View.GONE);
        this.clearCompanyButton.setVisibility(View.GONE);
        this.clearDepartButton.setVisibility(View.GONE);
        this.clearPositionButton.setVisibility(View.GONE);
        this.clearAddressButton.setVisibility(View.GONE);
        this.clearSchoolButton.setVisibility(View.GONE);
        this.clearMajorButton.setVisibility(View.GONE);
        this.clearGradeButton.setVisibility(View.GONE);
        this.clearClassesButton.setVisibility(View.GONE);
        this.clearStudentIdButton.setVisibility(View.GONE);
        this.clearHomeButton.setVisibility(View.GONE);
        this.clearRemarkButton.setVisibility(View.GONE);

    }

    /**
     * Add listeners for all editboxes and buttons
     */
    @SuppressWarnings("deprecation")
	public final void bindListeners() {

        // Each of the 22 editors gets its own FieldFocusListener instance. Every instance shares
        // this editor, so they all see the same state.
        this.nameEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.innerPositionEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.signEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.phone1Edit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.phone2Edit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.phone3Edit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.phone4Edit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.emailEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.qqEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.weixinEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.weiboEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.companyEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.departEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.positionEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.addressEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.schoolEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.majorEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.gradeEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.classesEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.studentIdEdit.setOnFocusChangeListener(new FieldFocusListener(this));
        this.homeEdit.setOnFocusChangeListener(new FieldFocusListener(this));
		this.remarkEdit.setOnFocusChangeListener(new FieldFocusListener(this));

        //Bind the watchers on text changed event
        this.nameEdit.addTextChangedListener(new ClearButtonWatcher10(this));
        // Each editor has a watcher class of its own, and the numeric suffixes do not follow field
        // order. When adding, removing or renaming a field, check the pairing in this list, not
        // the class names.
        this.innerPositionEdit.addTextChangedListener(new ClearButtonWatcher8(this));
        this.signEdit.addTextChangedListener(new ClearButtonWatcher92(this));
        this.phone1Edit.addTextChangedListener(new ClearButtonWatcher12(this));
        this.phone2Edit.addTextChangedListener(new ClearButtonWatcher22(this));
        this.phone3Edit.addTextChangedListener(new ClearButtonWatcher32(this));
        this.phone4Edit.addTextChangedListener(new ClearButtonWatcher42(this));
        this.emailEdit.addTextChangedListener(new ClearButtonWatcher5(this));
        this.qqEdit.addTextChangedListener(new ClearButtonWatcher62(this));
        this.weixinEdit.addTextChangedListener(new ClearButtonWatcher122(this));
        this.weiboEdit.addTextChangedListener(new ClearButtonWatcher11(this));
        this.companyEdit.addTextChangedListener(new ClearButtonWatcher3(this));
        this.departEdit.addTextChangedListener(new ClearButtonWatcher4(this));
        this.positionEdit.addTextChangedListener(new ClearButtonWatcher52(this));
        this.addressEdit.addTextChangedListener(new ClearButtonWatcher1(this));
        this.schoolEdit.addTextChangedListener(new ClearButtonWatcher82(this));
        this.majorEdit.addTextChangedListener(new ClearButtonWatcher9(this));
        this.gradeEdit.addTextChangedListener(new ClearButtonWatcher6(this));
        this.classesEdit.addTextChangedListener(new ClearButtonWatcher2(this));
        this.studentIdEdit.addTextChangedListener(new ClearButtonWatcher102(this));
        this.homeEdit.addTextChangedListener(new ClearButtonWatcher7(this));
        this.remarkEdit.addTextChangedListener(new ClearButtonWatcher72(this));

        //clear按钮
        clearNameButton.setOnClickListener(new ClearFieldClickListener(this));
        // All clear buttons share one listener class but get a separate instance each.
        clearInnerPositionButton.setOnClickListener(new ClearFieldClickListener(this));
        clearSignButton.setOnClickListener(new ClearFieldClickListener(this));
        clearPhone1Button.setOnClickListener(new ClearFieldClickListener(this));
        clearPhone2Button.setOnClickListener(new ClearFieldClickListener(this));
        clearPhone3Button.setOnClickListener(new ClearFieldClickListener(this));
        clearPhone4Button.setOnClickListener(new ClearFieldClickListener(this));
        clearEmailButton.setOnClickListener(new ClearFieldClickListener(this));
        clearQqButton.setOnClickListener(new ClearFieldClickListener(this));
        clearWeixinButton.setOnClickListener(new ClearFieldClickListener(this));
        clearWeiboButton.setOnClickListener(new ClearFieldClickListener(this));
        clearCompanyButton.setOnClickListener(new ClearFieldClickListener(this));
        clearDepartButton.setOnClickListener(new ClearFieldClickListener(this));
        clearPositionButton.setOnClickListener(new ClearFieldClickListener(this));
        clearAddressButton.setOnClickListener(new ClearFieldClickListener(this));
        clearSchoolButton.setOnClickListener(new ClearFieldClickListener(this));
        clearMajorButton.setOnClickListener(new ClearFieldClickListener(this));
        clearGradeButton.setOnClickListener(new ClearFieldClickListener(this));
        clearClassesButton.setOnClickListener(new ClearFieldClickListener(this));
        clearStudentIdButton.setOnClickListener(new ClearFieldClickListener(this));
        clearHomeButton.setOnClickListener(new ClearFieldClickListener(this));
        clearRemarkButton.setOnClickListener(new ClearFieldClickListener(this));

        // Gender and the birthday image are wired last. These two are the only widgets here that
        // are not text editors.
        this.genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
        this.birthdayButton.setOnClickListener(new ClearBirthdayListener(this));

    }

    /**
     * 设置联系人类别
     *
     * @param type 联系人类别
     */
    public final void setContactType(int type) {
        // Has no effect until save, which passes it as the second argument of updateUserFieldById.
        this.contactType = type;
    }

    /**
     * 设置监听器
     * @param listener on item click listener
     */
    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Row positions follow the order that loadContact and rebuildItems add them: 0 is
        // birthday, 1 is native place, 2 is residence.
        itemListView.setOnItemClickListener(listener);
    }

    /**
     * 设置出生日期
     * @param b 出生日期
     */
    public final void setBirthdayValue(String b) {
        // Only replaces the text. birthYear, birthMonth and birthDay are not re-parsed, and the
        // list changes only after rebuildItems. An empty or "null" value becomes "0000-00-00" in
        // save.
        birthdayValue = b;
    }

    /**
     * 获得当前用户ID
     * @return id
     */
    public final int getUserId() {
        return userId;
    }

    /**
     * 设置联系人ID
     * @param id 联系人ID
     */
    public final void setContactId(int id) {
        // Must be called before loadContact, because the row query uses this id. save also uses it
        // to pick the row to update.
        contactId = id;
    }

    /**
     * 设置常驻地省份
     * @param v province value of home
     */
    public final void setHomeProvinceValue(String v) {
        // Changes only the display name. save writes provinceCode, so the caller must also call
        // setProvinceCode for the choice to be stored.
        homeProvinceValue = v;
    }
    
    /**
     * 将联系人数据载入编辑类
     */
    public final void loadContact() {
        //姓名、性别、个人身份、签名、电话、邮箱、QQ、微信、微博、公司、部门、职务、地址、学校、专业、年级、班级、学号、生日、故乡、籍贯、备注
        Cursor cr = dbHelper.getUserField(dbHelper.getLoginId(), contactId);
        // The finally block closes the cursor even when a parse or lookup below throws.
        try {

        // Only the first row is used. If the query returns no row, nothing below runs: the fields
        // stay null, the editors keep their text and the list is not built.
        if (cr.moveToNext()) {
            name = cr.getString(cr.getColumnIndex("name"));
            gender = cr.getString(cr.getColumnIndex("gender"));
            innerPosition = cr.getString(cr.getColumnIndex("inner_position"));
            sign = cr.getString(cr.getColumnIndex("sign"));
            // remark is read again further down from the same column, so both reads give the same
            // value.
            remark = cr.getString(cr.getColumnIndex("remark"));
            // Only the four phone columns pass through CodecUtils.shiftDecode; the other columns are
            // used as stored.
            phone1 = CodecUtils.shiftDecode(cr.getString(cr.getColumnIndex("phone_1")));
            phone2 = CodecUtils.shiftDecode(cr.getString(cr.getColumnIndex("phone_2")));
            phone3 = CodecUtils.shiftDecode(cr.getString(cr.getColumnIndex("phone_3")));
            phone4 = CodecUtils.shiftDecode(cr.getString(cr.getColumnIndex("phone_4")));
            email = cr.getString(cr.getColumnIndex("email"));
            qq = cr.getString(cr.getColumnIndex("qq"));
            weixin = cr.getString(cr.getColumnIndex("weixin"));
            weibo = cr.getString(cr.getColumnIndex("weibo"));
            company = cr.getString(cr.getColumnIndex("company"));
            depart = cr.getString(cr.getColumnIndex("depart"));
            position = cr.getString(cr.getColumnIndex("position"));
            address = cr.getString(cr.getColumnIndex("address"));
            school = cr.getString(cr.getColumnIndex("school"));
            major = cr.getString(cr.getColumnIndex("major"));
            grade = cr.getString(cr.getColumnIndex("grade"));
            classes = cr.getString(cr.getColumnIndex("classes"));
            studentId = cr.getString(cr.getColumnIndex("student_id"));
            birthday = cr.getString(cr.getColumnIndex("birthday"));
            // Expects "yyyy-MM-dd" and parses by fixed positions: "1990-05-17" gives year 1990,
            // month 5 and day 17, and "0000-00-00" gives 0, 0 and 0. A null or shorter string
            // throws here, and the cursor is still closed by the finally block.
            birthYear = Integer.parseInt(birthday.substring(0, 4));
            birthMonth = Integer.parseInt(birthday.substring(5, 7));
            birthDay = Integer.parseInt(birthday.substring(8, 10));
            // The codes come as ints. Names are resolved per code: the city lookup needs its
            // province code as well, because a city code is looked up under its province.
            provinceCode = cr.getInt(cr.getColumnIndex("province"));
            cityCode = cr.getInt(cr.getColumnIndex("city"));
            homeProvinceName = dbHelper.getProvinceName(provinceCode);
            homeCityName = dbHelper.getCityName(provinceCode, cityCode);
            nativeProvinceCode = cr.getInt(cr.getColumnIndex("province_n"));
            nativeCityCode = cr.getInt(cr.getColumnIndex("city_n"));
            nativeProvinceName = dbHelper.getProvinceName(nativeProvinceCode);
            nativeCityName = dbHelper.getCityName(nativeProvinceCode, nativeCityCode);
            home = cr.getString(cr.getColumnIndex("home"));
            remark = cr.getString(cr.getColumnIndex("remark"));

            // Copying every stored value into its edited counterpart makes hasChanges return false
            // until the user or a setter changes something. editedGender is set here, and
            // collectEdits does not set it.
            editedName = name;
            editedGender = gender;
            editedInnerPosition = innerPosition;
            editedSign = sign;
            remarkValue = remark;
            editedPhone1 = phone1;
            editedPhone2 = phone2;
            editedPhone3 = phone3;
            editedPhone4 = phone4;
            editedEmail = email;
            editedQq = qq;
            editedWeixin = weixin;
            editedWeibo = weibo;
            editedCompany = company;
            editedDepart = depart;
            editedPosition = position;
            editedAddress = address;
            editedSchool = school;
            editedMajor = major;
            editedGrade = grade;
            editedClasses = classes;
            editedStudentId = studentId;
            birthdayValue = birthday;
            homeProvinceValue = homeProvinceName;
            homeCityValue = homeCityName;
            nativeProvinceValue = nativeProvinceName;
            nativeCityValue = nativeCityName;
            homeValue = home;
            remarkValue = remark;

            // Editors are filled only after all fields are copied, so any listener that fires
            // during setText already sees a complete state.
            nameEdit.setText(name);
            // Only "m" and "f" select a button. Any other value leaves both unchecked, and gender
            // must be non-null for this call.
            if (gender.equals("m")) {
                maleButton.setChecked(true);
            }
            else if (gender.equals("f")) {
                femaleButton.setChecked(true);
            }
            innerPositionEdit.setText(innerPosition);
            signEdit.setText(sign);
            phone1Edit.setText(phone1);
            phone2Edit.setText(phone2);
            phone3Edit.setText(phone3);
            phone4Edit.setText(phone4);
            emailEdit.setText(email);
            qqEdit.setText(qq);
            weixinEdit.setText(weixin);
            weiboEdit.setText(weibo);
            companyEdit.setText(company);
            departEdit.setText(depart);
            positionEdit.setText(position);
            addressEdit.setText(address);
            schoolEdit.setText(school);
            majorEdit.setText(major);
            gradeEdit.setText(grade);
            classesEdit.setText(classes);
            studentIdEdit.setText(studentId);
            homeEdit.setText(home);
            remarkEdit.setText(remark);

            // The list is built in the same order as in rebuildItems, so row positions match in
            // both.
            items = new ArrayList();

            //生日
            PendingState state = new PendingState();
            // The key is the row label "birthday". The stored marker "0000-00-00", which save
            // writes for an empty date, is shown as the prompt "tap to change birthday" instead of
            // a date.
            state.setKey("生日");
            if (birthday != null && birthday.equals("0000-00-00")) {
                state.setValue("点击修改生日");
            }
            else {
                state.setValue(birthday);
            }
            state.clearPending();
            items.add(state);

            //籍贯
            state = new PendingState();
            state.setKey("籍贯");
            // The native province and city names are joined into one label. If the result is
            // blank, the prompt "tap to change native place" is shown.
            String nativeValue = StringUtils.joinWithDot(nativeProvinceValue, nativeCityValue);
            if (nativeValue.trim().equals("")) {
                nativeValue = "点击修改籍贯";
            }
            state.setValue(nativeValue);
            state.clearPending();
            items.add(state);

            //常驻地
            state = new PendingState();
            state.setKey("常驻地");
            // This local homeValue shadows the field of the same name, so the free-text home field
            // is not touched. A blank result falls back to the prompt "tap to change residence".
            String homeValue = StringUtils.joinWithDot(homeProvinceValue, homeCityValue);
            if (homeValue.trim().equals("")) {
                homeValue = "点击修改常驻地";
            }
            state.setValue(homeValue);
            state.clearPending();
            items.add(state);

            // The adapter is built from the fresh items list and attached before the list height
            // is adjusted for it.
            SectionAdapter adapter = new SectionAdapter(context, items, "");

            itemListView.setAdapter(adapter);
            ListViewUtils.setListHeightArray(itemListView);

            // Runs only when a row was loaded, after the editors have been filled.
            hideClearButtons();
        }
        } finally {
            // The cursor is closed in both cases, whether or not a row was found.
            cr.close();
        }

    }

    /**
     * Sets the residence province code that save writes. The display name is set separately
     * through setHomeProvinceValue.
     */
    public final void setProvinceCode(int code) {
        provinceCode = code;
    }

    /**
     * 设置常驻地城市值
     * @param v city value of home
     */
    public final void setHomeCityValue(String v) {
        homeCityValue = v;
    }

    /**
     * 重建项目列表
     */
    public final void rebuildItems() {
        // Builds the same three rows as loadContact, but from the current birthdayValue and region
        // values. It is meant to run after the setters so the list shows new choices; it does not
        // touch the editors, the codes or the clear buttons.
        items = new ArrayList();
        //生日
        PendingState state = new PendingState();
        state.setKey("生日");
        // Same rule as in loadContact: the marker date shows the prompt, and a null birthdayValue
        // is passed through to the row as is.
        if (birthdayValue != null && birthdayValue.equals("0000-00-00")) {
            state.setValue("点击修改生日");
        }
        else {
            state.setValue(birthdayValue);
        }
        state.clearPending();
        items.add(state);

        //籍贯
        state = new PendingState();
        state.setKey("籍贯");
        String nativeValue = StringUtils.joinWithDot(nativeProvinceValue, nativeCityValue);
        if (nativeValue.trim().equals("")) {
            nativeValue = "点击修改籍贯";
        }
        state.setValue(nativeValue);
        state.clearPending();
        items.add(state);

        //常驻地
        state = new PendingState();
        state.setKey("常驻地");
        // Shadows the homeValue field, just as in loadContact, so the free-text home value that
        // save writes is left untouched.
        String homeValue = StringUtils.joinWithDot(homeProvinceValue, homeCityValue);
        if (homeValue.trim().equals("")) {
            homeValue = "点击修改常驻地";
        }
        state.setValue(homeValue);
        state.clearPending();
        items.add(state);

        SectionAdapter adapter = new SectionAdapter(context, items, "");

        itemListView.setAdapter(adapter);
        ListViewUtils.setListHeightArray(itemListView);
    }

    /**
     * 设置常驻地城市编码
     * @param code city code of home
     */
    public final void setCityCode(int code) {
        // Residence city code for save. homeCityValue is not updated here.
        cityCode = code;
    }

    /**
     * 设置籍贯省份取值
     * @param v province value of native
     */
    public final void setNativeProvinceValue(String v) {
        // Display name only. setNativeProvinceCode sets the value that save stores.
        nativeProvinceValue = v;
    }

    /**
     * 将编辑中的值获取至保存用变量
     */
    public final void collectEdits() {
        // Every editor's text is trimmed, so "  Li Lei " becomes "Li Lei". Only the text editors
        // are read: editedGender, birthdayValue and the region values and codes keep whatever was
        // last assigned to them.
        editedName = nameEdit.getText().toString().trim();
        editedInnerPosition = innerPositionEdit.getText().toString().trim();
        editedSign = signEdit.getText().toString().trim();
        editedPhone1 = phone1Edit.getText().toString().trim();
        editedPhone2 = phone2Edit.getText().toString().trim();
        editedPhone3 = phone3Edit.getText().toString().trim();
        editedPhone4 = phone4Edit.getText().toString().trim();
        editedEmail = emailEdit.getText().toString().trim();
        editedQq = qqEdit.getText().toString().trim();
        editedWeixin = weixinEdit.getText().toString().trim();
        editedWeibo = weiboEdit.getText().toString().trim();
        editedCompany = companyEdit.getText().toString().trim();
        editedDepart = departEdit.getText().toString().trim();
        editedPosition = positionEdit.getText().toString().trim();
        editedAddress = addressEdit.getText().toString().trim();
        editedSchool = schoolEdit.getText().toString().trim();
        editedMajor = majorEdit.getText().toString().trim();
        editedGrade = gradeEdit.getText().toString().trim();
        editedClasses = classesEdit.getText().toString().trim();
        editedStudentId = studentIdEdit.getText().toString().trim();
        // The free-text home and remark values go into *Value fields, not edited* fields, because
        // those are the names save and hasChanges use for them.
        homeValue = homeEdit.getText().toString().trim();
        remarkValue = remarkEdit.getText().toString().trim();
    }

    /**
     * 设置籍贯省份编码
     * @param code province code of native
     */
    public final void setNativeProvinceCode(int code) {
        // Written by save. nativeProvinceValue, the name shown in the list, is set separately.
        nativeProvinceCode = code;
    }

    /**
     * 设置籍贯城市取值
     * @param v city value of native
     */
    public final void setNativeCityValue(String v) {
        // Display name for the native-place row. Call rebuildItems to show it.
        nativeCityValue = v;
    }

    /**
     * 设置籍贯城市编码
     * @param code city code of native
     */
    public final void setNativeCityCode(int code) {
        // Native city code that save writes, in the same way as the other region codes.
        nativeCityCode = code;
    }

    /**
     * 判断姓名是否为空
     */
    public final boolean isNameEmpty() {
        // Checks editedName, not the editor, so the result reflects the last collectEdits call, or
        // loadContact if collectEdits has not run yet.
        return StringUtils.isEmpty(editedName);
    }

    /**
     * 设置当前选择项
     * @param i 选择项
     */
    public final void setItemIndex(int i) {
        itemIndex = i;
    }

    /**
     * 判断属性是否有变化
     * @return 变化了返回true，否则false
     */
    public final boolean hasChanges() {
        // Returns true at the first field that differs, thanks to the short-circuit ||. Each
        // edited or *Value field is the receiver of equals, so all of them must be non-null, which
        // holds after a successful loadContact. Comparison is exact: a stored "Bob " compared with
        // the trimmed "Bob" from collectEdits counts as a change. Region fields are compared by
        // display name, not by code.
        return !(editedName.equals(name))
                || !editedGender.equals(gender)
                || !editedInnerPosition.equals(innerPosition)
                || !editedSign.equals(sign)
                || !editedPhone1.equals(phone1)
                || !editedPhone2.equals(phone2)
                || !editedPhone3.equals(phone3)
                || !editedPhone4.equals(phone4)
                || !editedEmail.equals(email)
                || !editedQq.equals(qq)
                || !editedWeixin.equals(weixin)
                || !editedWeibo.equals(weibo)
                || !editedCompany.equals(company)
                || !editedDepart.equals(depart)
                || !editedPosition.equals(position)
                || !editedAddress.equals(address)
                || !editedSchool.equals(school)
                || !editedMajor.equals(major)
                || !editedGrade.equals(grade)
                || !editedClasses.equals(classes)
                || !editedStudentId.equals(studentId)
                || !birthdayValue.equals(birthday)
                || !homeProvinceValue.equals(homeProvinceName)
                || !homeCityValue.equals(homeCityName)
                || !nativeProvinceValue.equals(nativeProvinceName)
                || !nativeCityValue.equals(nativeCityName)
                || !homeValue.equals(home)
		        || !remarkValue.equals(remark);
    }

    /**
     * 保存所有的编辑
     */
    public final void save() {

        // An empty string, a literal "null" or a null value is replaced with the "0000-00-00"
        // marker, the same value that loadContact and rebuildItems show as the birthday prompt.
        // The field itself is changed, so later reads see the marker. The update then writes the
        // edited values together with the four region codes; the region display names are not
        // written.
        if (birthdayValue == null || birthdayValue.equals("") || birthdayValue.equals("null")) {
            birthdayValue = "0000-00-00";
        }

        //保存所有的编辑
        dbHelper.updateUserFieldById(contactId, contactType, userId, editedName, editedGender, editedSign, editedInnerPosition, editedPhone1, editedPhone2, editedPhone3, editedPhone4, editedEmail, editedQq, editedWeixin, editedWeibo, editedCompany, editedDepart, editedPosition, editedAddress, editedSchool, editedMajor, editedGrade, editedClasses, editedStudentId, birthdayValue, provinceCode, cityCode, nativeProvinceCode, nativeCityCode, homeValue, remarkValue);

    }

    /**
     * 获取姓名编辑框
     * @return 姓名编辑框
     */
    public final EditText getNameEdit() {
        return nameEdit;
    }

    /**
     * 重设出生年份
     */
    public final void resetBirthYear() {
        // Sets a fixed default year. birthdayValue is not changed, so the list and the saved date
        // are unaffected until a new date is set.
        birthYear = 1988;
    }

    /**
     * 获取出生年份
     * @return 出生年份
     */
    public final int getBirthYear() {
        // Returns the year parsed by loadContact, the default set by resetBirthYear, or 0 if
        // neither has run.
        return birthYear;
    }

    /**
     * 重设出生月份
     */
    public final void resetBirthMonth() {
        // Sets a fixed default month. Like resetBirthYear, it does not touch birthdayValue.
        birthMonth = 8;
    }

    /**
     * 获取出生月份
     * @return 出生月份
     */
    public final int getBirthMonth() {
        // Returns the parsed month, the reset default, or 0.
        return birthMonth;
    }

    /**
     * 重设出生日期
     */
    public final void resetBirthDay() {
        // Sets a fixed default day. birthdayValue stays as it was.
        birthDay = 8;
    }

    /**
     * 获取出生日期
     * @return 出生日期
     */
    public final int getBirthDay() {
        // Returns the parsed day, the reset default, or 0.
        return birthDay;
    }

    /**
     * 获取用户当前项目
     * @return 当前选择项
     */
    public final int getItemIndex() {
        // Returns whatever setItemIndex last stored. The field starts at 0.
        return itemIndex;
    }
}

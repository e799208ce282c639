/*
 * Builds a short HTML-style summary of one contact row for display. The constructor records which
 * fields may be shown, gets a ChatDatabase instance and immediately runs buildUpdatedSummary, so
 * getSummary has a value as soon as the object exists. Both builders read the first row returned
 * by getUserField(ownerId, recordId) and append labelled values into the shared summary string. At
 * most three non-empty fields are counted: the first two show their values and the third adds only
 * an ellipsis marker. Calling buildSummary later replaces the text with a two-field variant.
 */
package com.selnevio.lib.contact;

import android.content.Context;
import android.database.Cursor;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.StringUtils;

public final class ContactSummary {
    /**
     * ownerId and recordId are the two keys passed to getUserField to pick the row that is
     * summarised.
     */
    private int	ownerId;
    private int	kind;
    private int	groupId;
    private int	recordId;
    private int	version;

    private boolean showRemark;
    private boolean showSign;
    private boolean showInnerPosition;
    private boolean showPhone1;
    private boolean showPhone2;
    private boolean showPhone3;
    private boolean showPhone4;
    private boolean showEmail;
    private boolean showQq;
    private boolean showWeixin;
    private boolean showWeibo;
    private boolean showCompany;
    private boolean showDepart;
    private boolean showPosition;
    private boolean showSchool;
    private boolean showMajor;
    private boolean showGrade;
    private boolean showClasses;

    /**
     * Besides being exposed by isUpdated, this value is passed as the plain flag in
     * buildUpdatedSummary: true gives bare text and false wraps each value in a green font tag.
     */
    private boolean	updated;
    private long	updateTime;
    private boolean	maskPhone;

    /**
     * Shared output of both builders; each build resets it to "" first, so the most recent call
     * decides what getSummary returns.
     */
    private String summary;
    /**
     * Separate counters for the two builders, because each one resets only its own counter.
     */
    private int	summaryCount;
    private boolean plainSummary;
    private int	updatedCount;

    private ChatDatabase db;

    public ContactSummary(Context context, int ownerId, int kind,
	int groupId, int recordId, int version,
	boolean showRemark, boolean showSign,
	boolean showInnerPosition, boolean showPhone1,
	boolean showPhone2, boolean showPhone3, boolean showPhone4,
	boolean showEmail, boolean showQq, boolean showWeixin,
	boolean showWeibo, boolean showCompany, boolean showDepart,
	boolean showPosition, boolean showSchool, boolean showMajor,
	boolean showGrade, boolean showClasses,
	boolean updated, long updateTime, boolean maskPhone) {
	this.ownerId = ownerId;
	this.kind = kind;
	this.groupId = groupId;
	this.recordId = recordId;
	this.version = version;
	this.showRemark = showRemark;
	this.showSign = showSign;
	this.showInnerPosition = showInnerPosition;
	this.showPhone1 = showPhone1;
	this.showPhone2 = showPhone2;
	this.showPhone3 = showPhone3;
	this.showPhone4 = showPhone4;
	this.showEmail = showEmail;
	this.showQq = showQq;
	this.showWeixin = showWeixin;
	this.showWeibo = showWeibo;
	this.showCompany = showCompany;
	this.showDepart = showDepart;
	this.showPosition = showPosition;
	this.showSchool = showSchool;
	this.showMajor = showMajor;
	this.showGrade = showGrade;
	this.showClasses = showClasses;
	this.updated = updated;
	this.updateTime = updateTime;
	this.maskPhone = maskPhone;
	// The database must be assigned before buildUpdatedSummary runs, since that method queries it
	// straight away.
	db = ChatDatabase.getInstance(context, "chahaoyou");
	buildUpdatedSummary();
    }

    private void appendSummaryField(String label, String field,
	    Cursor cursor, boolean plain) {
	// After three non-empty fields have been counted, later calls add nothing. Empty values
	// neither count nor add a separator.
	if (summaryCount < 3) {
	    String value = cursor.getString(cursor.getColumnIndex(field));
	    if (!StringUtils.isEmpty(value)) {
		// Puts a line break before every entry except the first, so entries stay one per line.
		if (summaryCount > 0) {
		    summary += "<br>";
		}
		// The third counted field adds only the ellipsis and not its value, so the summary shows
		// at most two real values followed by a "more" marker.
		if (summaryCount >= 2) {
		    summary += "……";
		} else {
		    // Values longer than 11 characters are cut to their first 7 characters plus "..."; for
		    // example, a 12-character "abcdefghijkl" becomes "abcdefg...". A value of exactly 11
		    // characters is kept whole.
		    if (value.length() > 11) {
			value = value.substring(0, 7) + "...";
		    }
		    if (plain) {
			summary += label + value;
		    } else {
			summary += label + 
			    "<font color=\"#63b739\">" + 
			    value + "</font>";
		    }
		}
		summaryCount++;
	    }
	}
    }

    private void appendUpdatedField(boolean show, String label, String field,
	    Cursor cursor, boolean plain, boolean maskPhone) {
	if (updatedCount < 3 && show) {
	    String value;
	    // Only the four phone columns go through CodecUtils.shiftDecode. When maskPhone is set,
	    // masking is applied to the decoded text, not to the stored column value.
	    if (field.equals("phone_1") || field.equals("phone_2") ||
		field.equals("phone_3") || field.equals("phone_4") ) {
		if (maskPhone) {
		    value = StringUtils.maskPhone(CodecUtils.shiftDecode(
			cursor.getString(cursor.getColumnIndex(field))));
		} else {
		    value = CodecUtils.shiftDecode(
		    cursor.getString(cursor.getColumnIndex(field)));
		}
	    } else {
		value = cursor.getString(cursor.getColumnIndex(field));
	    }
		
	    // The emptiness check runs after decoding and masking, so a phone only counts if its
	    // processed form is non-empty.
	    if (!StringUtils.isEmpty(value)) {
		if (updatedCount > 0) {
		    summary += "<br>";
		}
		if (updatedCount >= 2) {
		    summary += "……";
		} else {
		    if (value.length() > 11) {
			value = value.substring(0, 7) + "...";
		    }
		    if (plain) {
			summary += label + value;
		    } else {
			summary += label + 
			    "<font color=\"#63b739\">" + 
			    value + "</font>";
		    }
		}
		updatedCount++;
	    }
	}
    }

    public void buildSummary() {
	// Clears the shared text and this builder's counter so a rebuild does not append to the
	// previous summary.
	summary = "";
	summaryCount = 0;
	Cursor cursor = db.getUserField(ownerId, recordId);
	try {
	    // Only the first row is used. If the query returns no rows, the summary stays "".
	    if (cursor.moveToNext()) {
		appendSummaryField("供应：", "remark",
			cursor, plainSummary);
		appendSummaryField("需求：", "sign",
			cursor, plainSummary);
	    }
	} finally {
	    // The finally block closes the cursor even if reading a column throws.
	    cursor.close();
	}
    }

    public void buildUpdatedSummary() {
	summary = "";
	updatedCount = 0;
	Cursor cursor = db.getUserField(ownerId, recordId);
	try {
	    if (cursor.moveToNext()) {
		// Call order sets priority: with the three-field cap, the earliest enabled non-empty
		// fields in this list are the ones that appear. Remark and sign therefore win over phones,
		// and phones win over school details.
		appendUpdatedField(showRemark, "更新后供应：", "remark",
			cursor, updated, maskPhone);
		appendUpdatedField(showSign, "更新后需求：", "sign",
			cursor, updated, maskPhone);
		appendUpdatedField(showInnerPosition, "更新后组织职务：", "inner_position",
			cursor, updated, maskPhone);
		appendUpdatedField(showPhone1, "更新后手机：", "phone_1",
			cursor, updated, maskPhone);
		appendUpdatedField(showPhone2, "更新后电话：", "phone_2",
			cursor, updated, maskPhone);
		appendUpdatedField(showPhone3, "更新后固话：", "phone_3",
			cursor, updated, maskPhone);
		appendUpdatedField(showPhone4, "更新后短号：", "phone_4",
			cursor, updated, maskPhone);
		appendUpdatedField(showEmail, "更新后邮箱：", "email",
			cursor, updated, maskPhone);
		appendUpdatedField(showQq, "更新后QQ：", "qq",
			cursor, updated, maskPhone);
		appendUpdatedField(showWeixin, "更新后微信：", "weixin",
			cursor, updated, maskPhone);
		appendUpdatedField(showWeibo, "更新后微博：", "weibo",
			cursor, updated, maskPhone);
		appendUpdatedField(showCompany, "更新后单位：", "company",
			cursor, updated, maskPhone);
		appendUpdatedField(showDepart, "更新后部门：", "depart",
			cursor, updated, maskPhone);
		appendUpdatedField(showPosition, "更新后职位：", "position",
			cursor, updated, maskPhone);
		appendUpdatedField(showSchool, "更新后学校：", "school",
			cursor, updated, maskPhone);
		appendUpdatedField(showMajor, "更新后专业：", "major",
			cursor, updated, maskPhone);
		appendUpdatedField(showGrade, "更新后年级：", "grade",
			cursor, updated, maskPhone);
		appendUpdatedField(showClasses, "更新后班级：", "classes",
			cursor, updated, maskPhone);
	    }
	} finally {
	    cursor.close();
	}
    }

    public int getKind() {
	return kind;
    }

    public int getRecordId() {
	return recordId;
    }

    public int getVersion() {
	return version;
    }

    public boolean isShowPhone1() {
	return showPhone1;
    }

    public boolean isShowPhone2() {
	return showPhone2;
    }

    public boolean isShowPhone3() {
	return showPhone3;
    }

    public boolean isShowEmail() {
	return showEmail;
    }

    public boolean isShowQq() {
	return showQq;
    }

    public boolean isShowCompany() {
	return showCompany;
    }

    public boolean isShowDepart() {
	return showDepart;
    }

    public boolean isShowPosition() {
	return showPosition;
    }

    public boolean isShowSchool() {
	return showSchool;
    }

    public boolean isShowMajor() {
	return showMajor;
    }

    public boolean isShowClasses() {
	return showClasses;
    }

    public boolean isUpdated() {
	return updated;
    }

    public void markUpdated() {
	updated = true;
    }

    public long getUpdateTime() {
	return updateTime;
    }

    public boolean isShowInnerPosition() {
	return showInnerPosition;
    }

    public boolean isShowPhone4() {
	return showPhone4;
    }

    public boolean isShowWeixin() {
	return showWeixin;
    }

    public boolean isShowWeibo() {
	return showWeibo;
    }

    public boolean isShowGrade() {
	return showGrade;
    }

    public String getSummary() {
	return summary;
    }
}

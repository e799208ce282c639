/*
 * Full contact profile: phones, company, department and position names, social accounts,
 * addresses, school details and sixteen boolean flags. It can be filled through the long
 * constructor, public fields or setters. Company-related names are private and reached through
 * getters, each of which has a second "Alt" getter returning the same field. getDisplayName picks
 * the first non-empty of four organisation names as the label. Fields the constructor does not
 * take start at Java defaults, except selectionIndex, which starts at -1.
 */
package com.selnevio.lib.contact;

public final class ContactFull {
    public boolean starred;
    public boolean blocked;
    public int	pageCount;

    public int	typeCode;
    private int	stateCode;
    public int	rankCode;
    private long lastModified;
    public int	colorIndex;
    /**
     * Starts at -1 rather than 0, so a freshly built contact reports no selection until
     * setSelectionIndex is called.
     */
    private int	selectionIndex = -1;
    public String primaryPhone;
    public String secondaryPhone;
    public String tertiaryPhone;
    private String innerPosition;
    private String companyName;
    private String departName;
    private String positionName;

    public int	styleIndex;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;
    public boolean flagH;
    public boolean flagI;
    public boolean flagJ;
    public boolean flagK;
    public boolean flagL;
    public boolean flagM;
    public boolean flagN;
    public boolean flagO;
    public boolean flagP;
    /**
     * Packed integer set only by setFlags; it is separate from flagA to flagP, and setting it
     * leaves those booleans unchanged.
     */
    private int	flags;
    public String avatarUrl;
    public String wechatId;
    public String qqNumber;
    public String weiboId;
    public String emailAddress;
    public String homeAddress;
    public String workAddress;
    public String birthdayText;
    public String hometownText;
    public String nicknameText;
    public String bioText;
    public String tagsText;
    public String extraText;
    private String remarkText;
    public String noteText;
    public String phoneExtra;
    private String signText;
    private String positionText;
    private String schoolText;
    private String majorText;
    private String gradeText;
    public String classText;
    public String companyAddress;
    public String companyPhone;
    public String deptPhone;
    public String deptAddress;
    public String deptEmail;
    public String fax;
    public String website;
    public int	sortIndex;
    public String postalCode;
    public float score;

    public ContactFull() {
    }

    /**
     * Arguments map to fields by name, but note the order: the fifth argument is tertiaryPhone and
     * the sixth is secondaryPhone. pageCount, colorIndex, styleIndex, sortIndex, lastModified and
     * the remark, sign, position, school, major and grade texts are not parameters, so they keep
     * defaults until set elsewhere.
     */
    public ContactFull(int typeCode, int stateCode, int rankCode,
	    String primaryPhone, String tertiaryPhone, String secondaryPhone,
	    String innerPosition, String companyName, String departName,
	    String positionName, String avatarUrl, String wechatId,
	    String qqNumber, String weiboId, String emailAddress,
	    String homeAddress, String workAddress, String birthdayText,
	    String hometownText, String nicknameText, String bioText,
	    String tagsText, String extraText, String noteText,
	    String classText, String companyAddress, String companyPhone,
	    String deptPhone, String deptAddress, String deptEmail,
	    String phoneExtra, String fax, String website, String postalCode,
	    boolean starred, boolean hasFlags, boolean[] flags,
	    boolean blocked, float score) {
	this.typeCode = typeCode;
	this.stateCode = stateCode;
	this.rankCode = rankCode;
	this.primaryPhone = primaryPhone;
	this.secondaryPhone = secondaryPhone;
	this.tertiaryPhone = tertiaryPhone;
	this.innerPosition = innerPosition;
	this.companyName = companyName;
	this.departName = departName;
	this.positionName = positionName;
	this.avatarUrl = avatarUrl;
	this.wechatId = wechatId;
	this.qqNumber = qqNumber;
	this.weiboId = weiboId;
	this.emailAddress = emailAddress;
	this.homeAddress = homeAddress;
	this.workAddress = workAddress;
	this.birthdayText = birthdayText;
	this.hometownText = hometownText;
	this.nicknameText = nicknameText;
	this.bioText = bioText;
	this.tagsText = tagsText;
	this.extraText = extraText;
	this.noteText = noteText;
	this.phoneExtra = phoneExtra;
	this.classText = classText;
	this.companyAddress = companyAddress;
	this.companyPhone = companyPhone;
	this.deptPhone = deptPhone;
	this.deptAddress = deptAddress;
	this.deptEmail = deptEmail;
	this.fax = fax;
	this.website = website;
	this.postalCode = postalCode;
	this.starred = starred;
	this.blocked = blocked;
	this.score = score;
	// When hasFlags is false the array is never read, so it may be null and all sixteen flags stay
	// false. When true, elements 0 to 15 go in order to flagA through flagP, so the array must
	// hold at least 16 entries or an ArrayIndexOutOfBoundsException is thrown.
	if (hasFlags) {
	    this.flagA = flags[0];
	    this.flagB = flags[1];
	    this.flagC = flags[2];
	    this.flagD = flags[3];
	    this.flagE = flags[4];
	    this.flagF = flags[5];
	    this.flagG = flags[6];
	    this.flagH = flags[7];
	    this.flagI = flags[8];
	    this.flagJ = flags[9];
	    this.flagK = flags[10];
	    this.flagL = flags[11];
	    this.flagM = flags[12];
	    this.flagN = flags[13];
	    this.flagO = flags[14];
	    this.flagP = flags[15];
	}
    }

    public int getSelectionIndex() {
	return selectionIndex;
    }

    public void setRemarkText(String remarkText) {
	this.remarkText = remarkText;
    }

    public void setSelectionIndex(int selectionIndex) {
	this.selectionIndex = selectionIndex;
    }

    public void setLastModified(long lastModified) {
	this.lastModified = lastModified;
    }

    /**
     * Priority is innerPosition, then companyName, then departName, then positionName, with null
     * and "" both counting as absent. For example, innerPosition "" and companyName "Acme" returns
     * "Acme"; if those two and departName are all absent, positionName is returned as is.
     */
    public String getDisplayName() {
        if ((innerPosition != null && !innerPosition.equals("")) || 
                (companyName != null && !companyName.equals(""))) 
        {
            // Reached only when at least one of the two is non-empty, so the else branch always
            // returns a non-empty companyName.
            if (innerPosition != null && !innerPosition.equals("")) {
                return (innerPosition);
            } else {
                return (companyName);
            }
        }
        if (departName != null && !departName.equals("")) {
            return (departName);
        }
        // No emptiness check here, so the result can be null or "" when all four names are
        // missing.
        return (positionName);
    }

    public void setStateCode(int stateCode) {
	this.stateCode = stateCode;
    }

    public void setSignText(String signText) {
	this.signText = signText;
    }

    public String getInnerPosition() {
	return innerPosition;
    }

    public void setFlags(int flags) {
	this.flags = flags;
    }

    public void setPositionText(String positionText) {
	this.positionText = positionText;
    }

    /**
     * Returns the same field as getInnerPosition; the other Alt getters below likewise mirror
     * their plain counterparts.
     */
    public String getInnerPositionAlt() {
	return innerPosition;
    }

    public void setSchoolText(String schoolText) {
	this.schoolText = schoolText;
    }

    public String getCompanyName() {
	return companyName;
    }

    public void setMajorText(String majorText) {
	this.majorText = majorText;
    }

    public String getCompanyNameAlt() {
	return companyName;
    }

    public void setGradeText(String gradeText) {
	this.gradeText = gradeText;
    }

    public String getDepartName() {
	return departName;
    }

    public void setInnerPosition(String innerPosition) {
	this.innerPosition = innerPosition;
    }

    public String getDepartNameAlt() {
	return departName;
    }

    public void setCompanyName(String companyName) {
	this.companyName = companyName;
    }

    public String getPositionName() {
	return positionName;
    }

    public void setDepartName(String departName) {
	this.departName = departName;
    }

    public String getPositionNameAlt() {
	return positionName;
    }

    public void setPositionName(String positionName) {
	this.positionName = positionName;
    }

    /**
     * Exposes stateCode, which the constructor or setStateCode sets.
     */
    public int getStateCodeValue() {
	return stateCode;
    }

    public String getRemarkText() {
	return remarkText;
    }

    public String getSignText() {
	return signText;
    }

    public String getPositionText() {
	return positionText;
    }

    public String getSchoolText() {
	return schoolText;
    }

    public String getMajorText() {
	return majorText;
    }

    public String getGradeText() {
	return gradeText;
    }

    /**
     * Returns 0 unless setLastModified was called, because the constructor does not take this
     * value.
     */
    public long getLastModified() {
	return lastModified;
    }
}

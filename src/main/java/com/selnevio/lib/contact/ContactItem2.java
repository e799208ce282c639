package com.selnevio.lib.contact;

/**
 * Row of the people list and of search results. type is 1 for a local contact, 2 for a group
 * member (ufid, gid) and 3 for a public page entry (pgfid, pgid). name may hold highlight markup;
 * plainName then holds the name as it is. detail is the text shown beside the name (role or group
 * name); phone the line under it (in a phone, company or region search: the matched field, as markup).
 */
public final class ContactItem2 {
    private int type;
    private int ufid;
    private int gid;
    private String name;
    private String plainName;
    private String phone;
    private String displayPhone;
    private String detail;
    private String groupAttribute;
    private String groupBy;
    private String avatarUrl;
    private float innerOrder;
    private boolean editable;
    private boolean hasAvatar;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUfid() {
        return ufid;
    }

    public void setUfid(int ufid) {
        this.ufid = ufid;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlainName(String plainName) {
        this.plainName = plainName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDisplayPhone(String displayPhone) {
        this.displayPhone = displayPhone;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setGroupAttribute(String groupAttribute) {
        this.groupAttribute = groupAttribute;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setInnerOrder(float innerOrder) {
        this.innerOrder = innerOrder;
    }

    public void markEditable() {
        editable = true;
    }

    public boolean hasAvatar() {
        return hasAvatar;
    }

    public void setHasAvatar(boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }
}

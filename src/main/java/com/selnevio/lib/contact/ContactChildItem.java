package com.selnevio.lib.contact;

/**
 * Member row of the sectioned contact list. contactType is 2 for a group member (ufid, gid) and 3
 * for a public page entry (pgfid, pgid). Rows sort by inner_order.
 */
public final class ContactChildItem implements Comparable<ContactChildItem> {
    private String avatar;
    private String name;
    private String subtitle;
    private String authorityText;
    private int contactType;
    private int ufid;
    private int gid;
    private float innerOrder;
    private boolean editable;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The phone shown on the row, masked or not by the viewer's authority.
     */
    public String getAuthorityText() {
        return authorityText;
    }

    public void setAuthorityText(String authorityText) {
        this.authorityText = authorityText;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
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

    public void setInnerOrder(float innerOrder) {
        this.innerOrder = innerOrder;
    }

    public void markEditable() {
        editable = true;
    }

    @Override
    public int compareTo(ContactChildItem other) {
        return Float.compare(innerOrder, other.innerOrder);
    }
}

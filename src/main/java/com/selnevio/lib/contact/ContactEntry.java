package com.selnevio.lib.contact;

/**
 * Phone row of a contact's detail: the label (手机, 电话, 固话, 短号), the number as stored (info,
 * used for the carrier and city lookup) and the number as shown (phone, possibly masked).
 */
public final class ContactEntry {
    private String name;
    private String info;
    private String phone;
    private boolean updated;

    public ContactEntry(String name, String info, String phone, boolean updated) {
        this.name = name;
        this.info = info;
        this.phone = phone;
        this.updated = updated;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getPhone() {
        return phone;
    }
}

/*
 * Plain holder for one grouped entry: a name, code, description and extra text, plus three
 * integers for group type, position and count. Every field starts at Java's default (null or 0)
 * and is only changed through its setter, so callers fill the object piece by piece after the
 * no-argument constructor.
 */
package com.selnevio.lib.contact;

/**
 * Getters and setters do no checking, so null strings and any int value are stored as given.
 */
public final class ContactDetail {
    private int	groupType;
    private int	position;
    private int	count;
    private String name;
    private String code;
    private String description;
    private String extra;

    public ContactDetail() {
    }

    public String getName() {
	return name;
    }

    public void setPosition(int position) {
	this.position = position;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getCode() {
	return code;
    }

    public void setCount(int count) {
	this.count = count;
    }

    public void setCode(String code) {
	this.code = code;
    }

    public String getDescription() {
	return description;
    }

    public void setGroupType(int groupType) {
	this.groupType = groupType;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public int getPosition() {
	return position;
    }

    public void setExtra(String extra) {
	this.extra = extra;
    }

    public String getExtra() {
	return extra;
    }

    public int getCount() {
	return count;
    }

    public int getGroupType() {
	return groupType;
    }
}

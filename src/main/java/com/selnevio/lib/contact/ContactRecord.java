/*
 * Basic contact record: personal fields such as sex, age, phone, email, address, birthday and
 * hometown, plus status, rank, remark, favourite and nickname. The constructor fills everything
 * except name and note, which stay null until their setters run. Status and favourite are changed
 * only through the one-way mutators markDone and markFavorite, not through setters.
 */
package com.selnevio.lib.contact;

public final class ContactRecord {
    /**
     * Package-private rather than private, so other classes in this package can read or write it
     * directly as well as through getName and setName.
     */
    String name;
    private String note;
    private int	sex;
    private int	age;
    private int	department;
    private String phone;
    private String email;
    private String address;
    /**
     * Stored as a long, but no getter for it appears here.
     */
    private long birthday;
    private int	avatarId;
    private String hometown;
    private int	status;
    private int	rank;
    private String remark;
    private boolean favorite;
    private String nickname;

    public ContactRecord() {
    }

    public ContactRecord(int sex, int age, int department, String phone,
	    String email, String address, long birthday, int avatarId,
	    String hometown, int status, int rank,
	    String remark, boolean favorite, String nickname) {
	this.sex = sex;
	this.age = age;
	this.department = department;
	this.phone = phone;
	this.email = email;
	this.address = address;
	this.birthday = birthday;
	this.avatarId = avatarId;
	this.hometown = hometown;
	this.status = status;
	this.rank = rank;
	this.remark = remark;
	this.favorite = favorite;
	this.nickname = nickname;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getNote() {
	return note;
    }

    public void setNote(String note) {
	this.note = note;
    }

    public String getNickname() {
	return nickname;
    }

    public void setRemark(String remark) {
	this.remark = remark;
    }

    public int getSex() {
	return sex;
    }

    public int getAge() {
	return age;
    }

    public int getDepartment() {
	return department;
    }

    public String getPhone() {
	return phone;
    }

    public String getEmail() {
	return email;
    }

    public String getAddress() {
	return address;
    }

    public int getAvatarId() {
	return avatarId;
    }

    public String getHometown() {
	return hometown;
    }

    public int getStatus() {
	return status;
    }

    /**
     * Sets status to 1 whatever its previous value; nothing in this class moves it back.
     */
    public void markDone() {
	status = 1;
    }

    public int getRank() {
	return rank;
    }

    public String getRemark() {
	return remark;
    }

    public boolean isFavorite() {
	return favorite;
    }

    /**
     * Only sets favourite to true; this class has no way to clear it once set.
     */
    public void markFavorite() {
	this.favorite = true;
    }
}

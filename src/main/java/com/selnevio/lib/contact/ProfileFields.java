/*
 * Editable profile with name, nickname, phone, email, company, department, position, school and
 * major strings and an integer grade. All fields start unset and are filled through setters.
 * Position, school and grade have setters but no getters here, so code outside the class can write
 * those values but cannot read them back through this class.
 */
package com.selnevio.lib.contact;

public final class ProfileFields {
    private String name;
    private String nickname;
    private String phone;
    private String email;
    private String company;
    private String department;
    private String position;
    private String school;
    private String major;
    /**
     * Held as an int, unlike the string fields, so "no grade" and grade 0 look the same.
     */
    private int	grade;

    public ProfileFields() {
    }

    public String getName() {
	return name;
    }

    public void setGrade(int grade) {
	this.grade = grade;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getNickname() {
	return nickname;
    }

    public void setNickname(String nickname) {
	this.nickname = nickname;
    }

    public String getPhone() {
	return phone;
    }

    public void setPhone(String phone) {
	this.phone = phone;
    }

    public String getEmail() {
	return email;
    }

    public void setEmail(String email) {
	this.email = email;
    }

    public String getCompany() {
	return company;
    }

    public void setCompany(String company) {
	this.company = company;
    }

    public String getDepartment() {
	return department;
    }

    public void setDepartment(String department) {
	this.department = department;
    }

    public String getMajor() {
	return major;
    }

    public void setPosition(String position) {
	this.position = position;
    }

    public void setSchool(String school) {
	this.school = school;
    }

    public void setMajor(String major) {
	this.major = major;
    }
}

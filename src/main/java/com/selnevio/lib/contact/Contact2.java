package com.selnevio.lib.contact;

import android.content.Context;

import com.selnevio.lib.utils.database.ChatDatabase;

/**
 * A public-page contact (a pg_field row) as the public detail screen shows it. Province and city
 * ids are turned into names through the local database.
 */
public final class Contact2 {
    public int fileId;
    public int pageId;
    public String name;
    public String gender;
    public String grade;
    public String phone1;
    public String phone2;
    public String phone3;
    public String phone4;
    public String email;
    public String qq;
    public String duty;
    public String company;
    public String department;
    public String position;
    public String birthday;
    public String school;
    public String major;
    public String classes;
    public String studentId;
    /** 常驻地, from province and city. */
    public String residenceProvince;
    public String residenceCity;
    /** 籍贯, from province_n and city_n. */
    public String homeProvince;
    public String homeCity;
    public String officeAddress;
    public String familyAddress;
    public String needs;
    public String supply;
    public String weibo;
    public String weixin;
    public String joinTime;

    public Contact2(int fileId, int pageId, String name, String gender, String grade, String phone1, String phone2,
            String phone3, String phone4, String email, String qq, String innerPosition, String company, String depart,
            String position, String birthday, String school, String major, String classes, String studentId,
            int province, int city, int provinceN, int cityN, String address, String home, String sign, String remark,
            String weibo, String weixin, String joinTime, String groupby, Context context) {
        this.fileId = fileId;
        this.pageId = pageId;
        this.name = name;
        this.gender = gender;
        this.grade = grade;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.phone3 = phone3;
        this.phone4 = phone4;
        this.email = email;
        this.qq = qq;
        this.duty = innerPosition;
        this.company = company;
        this.department = depart;
        this.position = position;
        this.birthday = birthday;
        this.school = school;
        this.major = major;
        this.classes = classes;
        this.studentId = studentId;
        ChatDatabase db = ChatDatabase.getInstance(context, "chahaoyou");
        this.residenceProvince = db.getProvinceName(province);
        this.residenceCity = db.getCityName(province, city);
        this.homeProvince = db.getProvinceName(provinceN);
        this.homeCity = db.getCityName(provinceN, cityN);
        this.officeAddress = address;
        this.familyAddress = home;
        this.needs = sign;
        this.supply = remark;
        this.weibo = weibo;
        this.weixin = weixin;
        this.joinTime = joinTime;
    }

    /** The first non-empty of the four phones, or "" when there is none. */
    public String getPrimaryPhone() {
        String[] phones = { phone1, phone2, phone3, phone4 };
        for (String phone : phones) {
            if (phone != null && !phone.equals("")) {
                return phone;
            }
        }
        return "";
    }
}

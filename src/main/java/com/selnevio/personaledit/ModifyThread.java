package com.selnevio.personaledit;

import java.net.URLEncoder;
import java.util.ArrayList;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class ModifyThread implements Runnable {
    final PersonalEditor2 activity;

    ModifyThread(PersonalEditor2 personaleditactivity) {
        activity = personaleditactivity;
    }

    @Override
    public final void run() {
        activity.prepareEdit();
        String s = "http://www.contacts-app.example/apiV2/onAdminEditUserfield.php?"
                + (new StringBuilder("uid=")).append(activity.userId).toString() + "&"
                + (new StringBuilder("token=")).append(activity.dbHelper.getUserValue(activity.userId, "token")).toString() + "&"
                + (new StringBuilder("name=")).append(URLEncoder.encode(activity.nameValue)).toString() + "&"
                + (new StringBuilder("gender=")).append(activity.genderValue).toString() + "&"
                + (new StringBuilder("sign=")).append(URLEncoder.encode(activity.signValue)).toString() + "&"
                + (new StringBuilder("inner_position=")).append(URLEncoder.encode(activity.innerPositionValue)).toString() + "&"
                + (new StringBuilder("phone_1=")).append(activity.phone1Value).toString() + "&" + (new StringBuilder("phone_2=")).append(activity.phone2Value).toString() + "&"
                + (new StringBuilder("phone_3=")).append(activity.phone3Value).toString() + "&" + (new StringBuilder("phone_4=")).append(activity.phone4Value).toString() + "&"
                + (new StringBuilder("email=")).append(activity.emailValue).toString() + "&" + (new StringBuilder("qq=")).append(activity.qqValue).toString() + "&"
                + (new StringBuilder("weixin=")).append(activity.weixinValue).toString() + "&" + (new StringBuilder("weibo=")).append(activity.weiboValue).toString() + "&"
                + (new StringBuilder("company=")).append(URLEncoder.encode(activity.companyValue)).toString() + "&"
                + (new StringBuilder("depart=")).append(URLEncoder.encode(activity.departValue)).toString() + "&"
                + (new StringBuilder("position=")).append(URLEncoder.encode(activity.positionValue)).toString() + "&"
                + (new StringBuilder("address=")).append(URLEncoder.encode(activity.addressValue)).toString() + "&"
                + (new StringBuilder("school=")).append(URLEncoder.encode(activity.schoolValue)).toString() + "&"
                + (new StringBuilder("major=")).append(URLEncoder.encode(activity.editedMajor)).toString() + "&"
                + (new StringBuilder("grade=")).append(URLEncoder.encode(activity.editedGrade)).toString() + "&"
                + (new StringBuilder("classes=")).append(URLEncoder.encode(activity.editedClasses)).toString() + "&"
                + (new StringBuilder("student_id=")).append(URLEncoder.encode(activity.editedStudentId)).toString() + "&"
                + (new StringBuilder("province=")).append(activity.homeProvinceId).toString() + "&" + (new StringBuilder("city=")).append(activity.homeCityId).toString() + "&"
                + (new StringBuilder("province_n=")).append(activity.nativeProvinceId).toString() + "&" + (new StringBuilder("city_n=")).append(activity.nativeCityId).toString() + "&"
                + (new StringBuilder("birthday=")).append(activity.birthdayValue).toString() + "&" + (new StringBuilder("home=")).append(URLEncoder.encode(activity.homeValue)).toString() + "&"
                + (new StringBuilder("remark=")).append(URLEncoder.encode(activity.remarkValue)).toString() + "&"
                + (new StringBuilder("eid=")).append(AppConfig.eid).toString() + "&"
                + (new StringBuilder("ufid=")).append(activity.userFieldId).toString();
        String s1 = AppConfig.TAG;
        (new StringBuilder("PersonalEditActivity -- ModifyThread 修改个人信息:")).append(s).toString();
        long l = activity.dbHelper.addEditRecord(activity.userId, s, 1, System.currentTimeMillis() / 1000L);
        activity.sharedList = new ArrayList();
        if (AppConfig.adminMode) {
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("action", "5WZXcM7aXKonq1Pg");
                jsonobject.put("eid", (new StringBuilder()).append(AppConfig.eid).toString());
                jsonobject.put("uid", (new StringBuilder()).append(activity.userId).toString());
                jsonobject.put("token", activity.dbHelper.getUserValue(activity.userId, "token"));
                JSONObject jsonobject1 = new JSONObject();
                jsonobject1.put("name", activity.nameValue);
                jsonobject1.put("gender", activity.genderValue);
                jsonobject1.put("sign", activity.signValue);
                jsonobject1.put("inner_position", activity.innerPositionValue);
                jsonobject1.put("phone_1", activity.phone1Value);
                jsonobject1.put("phone_2", activity.phone2Value);
                jsonobject1.put("phone_3", activity.phone3Value);
                jsonobject1.put("phone_4", activity.phone4Value);
                jsonobject1.put("email", activity.emailValue);
                jsonobject1.put("qq", activity.qqValue);
                jsonobject1.put("weixin", activity.weixinValue);
                jsonobject1.put("weibo", activity.weiboValue);
                jsonobject1.put("company", activity.companyValue);
                jsonobject1.put("depart", activity.departValue);
                jsonobject1.put("position", activity.positionValue);
                jsonobject1.put("address", activity.addressValue);
                jsonobject1.put("school", activity.schoolValue);
                jsonobject1.put("major", activity.editedMajor);
                jsonobject1.put("grade", activity.editedGrade);
                jsonobject1.put("classes", activity.editedClasses);
                jsonobject1.put("student_id", activity.editedStudentId);
                jsonobject1.put("province", (new StringBuilder()).append(activity.homeProvinceId).toString());
                jsonobject1.put("city", (new StringBuilder()).append(activity.homeCityId).toString());
                jsonobject1.put("province_n", (new StringBuilder()).append(activity.nativeProvinceId).toString());
                jsonobject1.put("city_n", (new StringBuilder()).append(activity.nativeCityId).toString());
                jsonobject1.put("birthday", activity.birthdayValue);
                jsonobject1.put("home", activity.homeValue);
                jsonobject1.put("remark", activity.remarkValue);
                jsonobject.put("update_info", jsonobject1);
                jsonobject.put("ufid", activity.userFieldId);
                jsonobject.put("ufid", activity.userFieldId);
                BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", jsonobject.toString());
                activity.sharedList.add(basicnamevaluepair);
                
                
                (new StringBuilder("param ====665=================")).append(jsonobject);
               
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
        (new StringBuilder("dataMap_admin ====665=================")).append(activity.sharedList);
        (new StringBuilder("nameModified ====665=================")).append(activity.nameValue);
        try {
            JSONObject jsonObject2 = null;
            if (AppConfig.adminMode) {
                jsonObject2 = ServerClient.postIfConnected("http://www.contacts-app.example/apiV2/api.php",activity.sharedList,activity.context);
            } else {
                jsonObject2 = HttpHelper.fetchJson(activity.context, s);
            }
            (new StringBuilder("result ====555=================")).append(jsonObject2);
            if (jsonObject2 == null || !jsonObject2.has("state") || !jsonObject2.getBoolean("state")) {
                return;
            }
            if (jsonObject2.has("userfield")) {
                activity.dbHelper.saveUserField(activity.userId, jsonObject2.getJSONObject("userfield"));
            }
            activity.dbHelper.updateEditRecord(activity.userId, 1, l);
            activity.savedName = activity.nameValue;
            activity.savedGender = activity.genderValue;
            activity.savedSign = activity.signValue;
            activity.savedInnerPosition = activity.innerPositionValue;
            activity.savedPhone1 = activity.phone1Value;
            activity.savedPhone2 = activity.phone2Value;
            activity.savedPhone3 = activity.phone3Value;
            activity.savedPhone4 = activity.phone4Value;
            activity.email = activity.emailValue;
            activity.savedQq = activity.qqValue;
            activity.savedWeixin = activity.weixinValue;
            activity.savedWeibo = activity.weiboValue;
            activity.savedCompany = activity.companyValue;
            activity.savedDepart = activity.departValue;
            activity.savedPosition = activity.positionValue;
            activity.address = activity.addressValue;
            activity.savedSchool = activity.schoolValue;
            activity.savedMajor = activity.editedMajor;
            activity.savedGrade = activity.editedGrade;
            activity.savedClasses = activity.editedClasses;
            activity.savedStudentId = activity.editedStudentId;
            activity.savedHomeProvince = activity.homeProvinceValue;
            activity.savedHomeCity = activity.homeCityValue;
            activity.savedNativeProvince = activity.nativeProvinceValue;
            activity.savedNativeCity = activity.nativeCityValue;
            activity.savedBirthday = activity.birthdayValue;
            activity.savedHome = activity.homeValue;
            activity.savedRemark = activity.remarkValue;
            return;
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }
}

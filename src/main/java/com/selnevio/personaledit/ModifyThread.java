/*
 * Sends the edits held on a PersonalEditor2 to the server from whatever thread runs it, then
 * commits them on the activity once the reply confirms. It calls save, builds a GET query of every
 * field and logs that query through dbHelper as a pending entry. When AppConfig.useJsonApi is set,
 * it also packs the same fields into one JSON form parameter for a POST. A reply whose state is
 * true stores any returned userfield, deletes the log entry and copies each edited value into the
 * activity's committed fields. A null reply, or a missing or false state, returns before any of
 * that.
 */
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
    public final synchronized void run() {
        // save runs before any field is read below, so whatever it sets on the activity is already
        // in place for both request forms.
        activity.save();
        // The query is built in every mode: it is stored with the log entry below, and it is the
        // request sent when useJsonApi is off. Free-text fields go through
        // URLEncoder.encode(String), which uses the platform default charset. Gender, the phones,
        // email, qq, weixin, weibo, the four region codes and birthday are appended as they are.
        String url = "https://www.contacts-app.example/apiV2/onAdminEditUserfield.php?"
                + (new StringBuilder("uid=")).append(activity.userId).toString() + "&"
                + (new StringBuilder("token=")).append(activity.dbHelper.getFieldValue(activity.userId, "token")).toString() + "&"
                + (new StringBuilder("name=")).append(URLEncoder.encode(activity.editedName)).toString() + "&"
                + (new StringBuilder("gender=")).append(activity.editedGender).toString() + "&"
                + (new StringBuilder("sign=")).append(URLEncoder.encode(activity.editedSign)).toString() + "&"
                + (new StringBuilder("inner_position=")).append(URLEncoder.encode(activity.editedInnerPosition)).toString() + "&"
                + (new StringBuilder("phone_1=")).append(activity.editedPhone1).toString() + "&" + (new StringBuilder("phone_2=")).append(activity.editedPhone2).toString() + "&"
                + (new StringBuilder("phone_3=")).append(activity.editedPhone3).toString() + "&" + (new StringBuilder("phone_4=")).append(activity.editedPhone4).toString() + "&"
                + (new StringBuilder("email=")).append(activity.editedEmail).toString() + "&" + (new StringBuilder("qq=")).append(activity.editedQq).toString() + "&"
                + (new StringBuilder("weixin=")).append(activity.editedWeixin).toString() + "&" + (new StringBuilder("weibo=")).append(activity.editedWeibo).toString() + "&"
                + (new StringBuilder("company=")).append(URLEncoder.encode(activity.editedCompany)).toString() + "&"
                + (new StringBuilder("depart=")).append(URLEncoder.encode(activity.editedDepart)).toString() + "&"
                + (new StringBuilder("position=")).append(URLEncoder.encode(activity.editedPosition)).toString() + "&"
                + (new StringBuilder("address=")).append(URLEncoder.encode(activity.editedAddress)).toString() + "&"
                + (new StringBuilder("school=")).append(URLEncoder.encode(activity.editedSchool)).toString() + "&"
                + (new StringBuilder("major=")).append(URLEncoder.encode(activity.editedMajor)).toString() + "&"
                + (new StringBuilder("grade=")).append(URLEncoder.encode(activity.editedGrade)).toString() + "&"
                + (new StringBuilder("classes=")).append(URLEncoder.encode(activity.editedClasses)).toString() + "&"
                + (new StringBuilder("student_id=")).append(URLEncoder.encode(activity.editedStudentId)).toString() + "&"
                + (new StringBuilder("province=")).append(activity.provinceCode).toString() + "&" + (new StringBuilder("city=")).append(activity.cityCode).toString() + "&"
                + (new StringBuilder("province_n=")).append(activity.nativeProvinceCode).toString() + "&" + (new StringBuilder("city_n=")).append(activity.nativeCityCode).toString() + "&"
                + (new StringBuilder("birthday=")).append(activity.birthdayValue).toString() + "&" + (new StringBuilder("home=")).append(URLEncoder.encode(activity.homeValue)).toString() + "&"
                + (new StringBuilder("remark=")).append(URLEncoder.encode(activity.remarkValue)).toString() + "&"
                + (new StringBuilder("eid=")).append(AppConfig.eid).toString() + "&"
                + (new StringBuilder("ufid=")).append(activity.contactId).toString();
        String logTag = AppConfig.TAG;
        (new StringBuilder("PersonalEditActivity -- ModifyThread 修改个人信息:")).append(url).toString();
        // Stores the query under type 1 with a timestamp in whole seconds; for example, 1234567 ms
        // gives 1234. The returned id is what deleteLog removes after a confirmed reply, so any
        // failure leaves the entry in place.
        long logId = activity.dbHelper.saveLog(activity.userId, url, 1, System.currentTimeMillis() / 1000L);
        // A fresh list per run keeps earlier parameters from being posted again; when useJsonApi
        // is off, the list stays empty and unused.
        activity.sharedList = new ArrayList();
        if (AppConfig.useJsonApi) {
            JSONObject data = new JSONObject();
            try {
                // A fixed action value sent as is; eid and userId are turned into strings by
                // appending them to an empty StringBuilder.
                data.put("action", "5WZXcM7aXKonq1Pg");
                data.put("eid", (new StringBuilder()).append(AppConfig.eid).toString());
                data.put("uid", (new StringBuilder()).append(activity.userId).toString());
                data.put("token", activity.dbHelper.getFieldValue(activity.userId, "token"));
                // The nested object carries the same fields as the query under the same keys, but
                // as raw values, since JSONObject does its own escaping when serialized.
                JSONObject updateInfo = new JSONObject();
                updateInfo.put("name", activity.editedName);
                updateInfo.put("gender", activity.editedGender);
                updateInfo.put("sign", activity.editedSign);
                updateInfo.put("inner_position", activity.editedInnerPosition);
                updateInfo.put("phone_1", activity.editedPhone1);
                updateInfo.put("phone_2", activity.editedPhone2);
                updateInfo.put("phone_3", activity.editedPhone3);
                updateInfo.put("phone_4", activity.editedPhone4);
                updateInfo.put("email", activity.editedEmail);
                updateInfo.put("qq", activity.editedQq);
                updateInfo.put("weixin", activity.editedWeixin);
                updateInfo.put("weibo", activity.editedWeibo);
                updateInfo.put("company", activity.editedCompany);
                updateInfo.put("depart", activity.editedDepart);
                updateInfo.put("position", activity.editedPosition);
                updateInfo.put("address", activity.editedAddress);
                updateInfo.put("school", activity.editedSchool);
                updateInfo.put("major", activity.editedMajor);
                updateInfo.put("grade", activity.editedGrade);
                updateInfo.put("classes", activity.editedClasses);
                updateInfo.put("student_id", activity.editedStudentId);
                updateInfo.put("province", (new StringBuilder()).append(activity.provinceCode).toString());
                updateInfo.put("city", (new StringBuilder()).append(activity.cityCode).toString());
                updateInfo.put("province_n", (new StringBuilder()).append(activity.nativeProvinceCode).toString());
                updateInfo.put("city_n", (new StringBuilder()).append(activity.nativeCityCode).toString());
                updateInfo.put("birthday", activity.birthdayValue);
                updateInfo.put("home", activity.homeValue);
                updateInfo.put("remark", activity.remarkValue);
                data.put("update_info", updateInfo);
                data.put("ufid", activity.contactId);
                data.put("ufid", activity.contactId);
                // The whole payload travels as one form field named data, holding the serialized
                // JSON text.
                BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("data", data.toString());
                activity.sharedList.add(basicnamevaluepair);
                
                
                (new StringBuilder("param ====665=================")).append(data);
               
            } catch (JSONException jsonexception) {
                // A failed put skips the add above, so sharedList stays empty and the post below
                // is still sent, with no parameters.
                jsonexception.printStackTrace();
            }
        }
        (new StringBuilder("dataMap_admin ====665=================")).append(activity.sharedList);
        (new StringBuilder("nameModified ====665=================")).append(activity.editedName);
        try {
            // Starts as null, so a call that returns nothing is treated like a failed reply by the
            // state check.
            JSONObject response = null;
            // The flag is read again here, so it decides both what was built above and which
            // request is sent: a POST of the data field, or a GET of the query URL.
            if (AppConfig.useJsonApi) {
                response = ServerClient.postIfConnected("https://www.contacts-app.example/apiV2/api.php",activity.sharedList,activity.context);
            } else {
                response = HttpHelper.fetchJson(activity.context, url);
            }
            (new StringBuilder("result ====555=================")).append(response);
            // Success needs a reply that exists, has a state key and reads true; anything else
            // returns with the log entry kept and no committed field changed. A state value that
            // is not boolean-like makes getBoolean throw, which the catch below handles.
            if (response == null || !response.has("state") || !response.getBoolean("state")) {
                return;
            }
            // userfield is optional; when present, it is handed to dbHelper with the user id
            // before the log entry is removed.
            if (response.has("userfield")) {
                activity.dbHelper.updateUserField(activity.userId, response.getJSONObject("userfield"));
            }
            // Deleting the log only here ties its removal to a confirmed reply; an exception in
            // updateUserField skips this and the copies below.
            activity.dbHelper.deleteLog(activity.userId, 1, logId);
            // Copies each pending value into its committed field on the activity, in the same
            // order the fields were sent.
            activity.name = activity.editedName;
            activity.gender = activity.editedGender;
            activity.sign = activity.editedSign;
            activity.innerPosition = activity.editedInnerPosition;
            activity.phone1 = activity.editedPhone1;
            activity.phone2 = activity.editedPhone2;
            activity.phone3 = activity.editedPhone3;
            activity.phone4 = activity.editedPhone4;
            activity.email = activity.editedEmail;
            activity.qq = activity.editedQq;
            activity.weixin = activity.editedWeixin;
            activity.weibo = activity.editedWeibo;
            activity.company = activity.editedCompany;
            activity.depart = activity.editedDepart;
            activity.position = activity.editedPosition;
            activity.address = activity.editedAddress;
            activity.school = activity.editedSchool;
            activity.major = activity.editedMajor;
            activity.grade = activity.editedGrade;
            activity.classes = activity.editedClasses;
            activity.studentId = activity.editedStudentId;
            // Region names, not codes, are committed here: the four name fields take the matching
            // Value fields, while the codes themselves were only sent above.
            activity.homeProvinceName = activity.homeProvinceValue;
            activity.homeCityName = activity.homeCityValue;
            activity.nativeProvinceName = activity.nativeProvinceValue;
            activity.nativeCityName = activity.nativeCityValue;
            activity.birthday = activity.birthdayValue;
            activity.home = activity.homeValue;
            activity.remark = activity.remarkValue;
            return;
        } catch (Exception exception1) {
            // Any exception, whether from the request, JSON access or dbHelper, is printed and
            // ends the run with no further changes.
            exception1.printStackTrace();
        }
    }
}

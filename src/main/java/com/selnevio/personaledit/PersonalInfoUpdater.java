/*
 * Runnable that pushes the contact edited in PersonalEditor to the server and, on success, records
 * the result locally. It first calls saveContact, then builds the group list from mode or
 * category. It gathers every profile field from the editor into either one JSON form field or a
 * long query URL, chosen by AppConfig.useJsonApi. The query URL is logged in the store before
 * sending, and the log id is kept. A reply whose state is true makes it write the returned user
 * array to the store, delete that log entry and copy each current field into its saved
 * counterpart.
 */
package com.selnevio.personaledit;

import android.database.Cursor;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class PersonalInfoUpdater implements Runnable {
    final PersonalEditor activity;

    PersonalInfoUpdater(PersonalEditor personaleditor) {
        this.activity = personaleditor;
    }

    @Override
    public final synchronized void run() {
        this.activity.saveContact(this.activity.mode);
        String userGB = "";
        JSONObject obj = new JSONObject();
        String group_str;
        // Category 0 sends mode plus the contact's other stored groups; any other category sends
        // that category alone. Example: mode 5 and cursor gids 5, 7, 9 give group_str
        // "&gid%5B%5D=5&gid%5B%5D=7&gid%5B%5D=9" and, in JSON mode, obj {"0":"5","1":"7","2":"9"}.
        if (this.activity.category == 0) {
            // URLEncoder.encode("[]") yields %5B%5D, so the server receives repeated gid[]
            // parameters.
            group_str = String.valueOf(userGB) + "&gid" + URLEncoder.encode("[]") + "=" + this.activity.mode;
            try {
                // Key "0" holds the primary group; keys and values are stored as decimal strings.
                obj.put(new StringBuilder(String.valueOf(0)).toString(), new StringBuilder(String.valueOf(this.activity.mode)).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Cursor c = this.activity.store.queryGroupNames(this.activity.contactId);
            int group_i = 1;
            while (c.moveToNext()) {
                int tmp_group_id = c.getInt(c.getColumnIndex("gid"));
                // The mode row is skipped because mode already sits first, so it is not sent
                // twice.
                if (tmp_group_id != this.activity.mode) {
                    group_str = String.valueOf(group_str) + "&gid" + URLEncoder.encode("[]") + "=" + tmp_group_id;
                    if (AppConfig.useJsonApi) {
                        try {
                            obj.put(new StringBuilder(String.valueOf(group_i)).toString(), new StringBuilder(String.valueOf(tmp_group_id)).toString());
                            // Incremented only after a successful put and only in JSON mode, so
                            // the JSON keys stay consecutive from 1.
                            group_i++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            c.close();
        } else {
            group_str = String.valueOf(userGB) + "&gid" + URLEncoder.encode("[]") + "=" + this.activity.category;
            if (AppConfig.useJsonApi) {
                try {
                    // Single-group case: the category occupies key "0" and no cursor is read.
                    obj.put("0", new StringBuilder(String.valueOf(this.activity.category)).toString());
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Query form of the update, used as the request when useJsonApi is off and as the log text
        // in both modes. Free-text fields go through URLEncoder, while phones, email, qq, weixin,
        // weibo, the numeric ids and birthday are appended as they are; group_str ends the string.
        String _mutilGroupPostUrl = "https://www.contacts-service.example/apiV2/onPersonalUpdateM.php?uid=" + this.activity.contactId + "&token=" + this.activity.store.getFieldValue(this.activity.contactId, "token") + "&name=" + URLEncoder.encode(this.activity.name) + "&gender=" + this.activity.gender + "&sign=" + URLEncoder.encode(this.activity.sign) + "&inner_position=" + URLEncoder.encode(this.activity.innerPosition) + "&phone_1=" + this.activity.phone1 + "&phone_2=" + this.activity.phone2 + "&phone_3=" + this.activity.phone3 + "&phone_4=" + this.activity.phone4 + "&email=" + this.activity.email + "&qq=" + this.activity.qq + "&weixin=" + this.activity.weixin + "&weibo=" + this.activity.weibo + "&company=" + URLEncoder.encode(this.activity.company) + "&depart=" + URLEncoder.encode(this.activity.depart) + "&position=" + URLEncoder.encode(this.activity.position) + "&address=" + URLEncoder.encode(this.activity.address) + "&school=" + URLEncoder.encode(this.activity.school) + "&major=" + URLEncoder.encode(this.activity.major) + "&grade=" + URLEncoder.encode(this.activity.grade) + "&classes=" + URLEncoder.encode(this.activity.savedClasses2) + "&student_id=" + URLEncoder.encode(this.activity.studentId) + "&province=" + this.activity.provinceId + "&city=" + this.activity.cityId + "&province_n=" + this.activity.workProvinceId + "&city_n=" + this.activity.workCityId + "&birthday=" + this.activity.birthday + "&home=" + URLEncoder.encode(this.activity.home) + "&remark=" + URLEncoder.encode(this.activity.remark) + "&eid=" + AppConfig.eid + group_str;
        String str = AppConfig.TAG;
        String str2 = "";
        new StringBuilder(String.valueOf("PersonalEditActivity -- ModifyThread 修改个人信息:" + _mutilGroupPostUrl)).toString();
        // The request is logged with type 1 and a seconds timestamp before sending. The returned
        // sid is deleted only after a successful reply, so a failed request leaves its entry in
        // the store.
        long sid = this.activity.store.saveLog(this.activity.contactId, _mutilGroupPostUrl, 1, System.currentTimeMillis() / 1000);
        // Static list shared by every PersonalEditor; each run replaces it, so only the latest
        // payload is held.
        PersonalEditor.pendingItems = new ArrayList<>();
        JSONObject json;
        if (AppConfig.useJsonApi) {
            json = new JSONObject();
            try {
                // The top level carries action, eid, uid and token, while the profile fields go
                // under update_info and the group map under gid.
                json.put("action", "Vh8CJQ4qkuDGD8Xn");
                json.put("eid", new StringBuilder(String.valueOf(AppConfig.eid)).toString());
                json.put("uid", new StringBuilder(String.valueOf(this.activity.contactId)).toString());
                json.put("token", this.activity.store.getFieldValue(this.activity.contactId, "token"));
                JSONObject item = new JSONObject();
                item.put("name", this.activity.name);
                item.put("gender", this.activity.gender);
                item.put("sign", this.activity.sign);
                item.put("inner_position", this.activity.innerPosition);
                item.put("phone_1", this.activity.phone1);
                item.put("phone_2", this.activity.phone2);
                item.put("phone_3", this.activity.phone3);
                item.put("phone_4", this.activity.phone4);
                item.put("email", this.activity.email);
                item.put("qq", this.activity.qq);
                item.put("weixin", this.activity.weixin);
                item.put("weibo", this.activity.weibo);
                item.put("company", this.activity.company);
                item.put("depart", this.activity.depart);
                item.put("position", this.activity.position);
                item.put("address", this.activity.address);
                item.put("school", this.activity.school);
                item.put("major", this.activity.major);
                item.put("grade", this.activity.grade);
                item.put("classes", this.activity.savedClasses2);
                item.put("student_id", this.activity.studentId);
                // The four region ids are sent as decimal strings, matching the string form used
                // for eid and uid.
                item.put("province", new StringBuilder(String.valueOf(this.activity.provinceId)).toString());
                item.put("city", new StringBuilder(String.valueOf(this.activity.cityId)).toString());
                item.put("province_n", new StringBuilder(String.valueOf(this.activity.workProvinceId)).toString());
                item.put("city_n", new StringBuilder(String.valueOf(this.activity.workCityId)).toString());
                item.put("birthday", this.activity.birthday);
                item.put("home", this.activity.home);
                item.put("remark", this.activity.remark);
                json.put("update_info", item);
                json.put("gid", obj);
                // The whole request travels as one form field named data that holds the JSON text.
                BasicNameValuePair pair = new BasicNameValuePair("data", json.toString());
                PersonalEditor.pendingItems.add(pair);
                str2 = "dataMap===============" + PersonalEditor.pendingItems;
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
        }
        try {
            if (AppConfig.useJsonApi) {
                // JSON mode posts pendingItems to the api endpoint; otherwise the query URL built
                // above is fetched. The reply from either path is checked the same way below.
                json = ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php", PersonalEditor.pendingItems, this.activity.context);
            } else {
                json = HttpHelper.fetchJson(this.activity.context, _mutilGroupPostUrl);
            }
            // Success needs a non-null reply with a state key that is true; anything else skips
            // the local update and keeps the log entry.
            if (json != null && json.has("state") && json.getBoolean("state")) {
                // The user array is saved for contactId unless the reply has one and
                // hasRemarkChanges is true. In that case it is synced under the login id with the
                // current time in seconds.
                if (!json.has("user") || !this.activity.hasRemarkChanges()) {
                    this.activity.store.saveUserFields(this.activity.contactId, json.getJSONArray("user"), false, 0);
                } else {
                    int groupId = this.activity.category;
                    long requestTime = System.currentTimeMillis() / 1000;
                    this.activity.store.syncUserFields(this.activity.store.getLoginId(), json.getJSONArray("user"), true, requestTime);
                }
                // After the store is updated, the log entry for this request is removed. Each
                // current value is then copied into its saved counterpart, so the saved fields
                // match what the server accepted.
                this.activity.store.deleteLog(this.activity.contactId, 1, sid);
                this.activity.savedName = this.activity.name;
                this.activity.savedGender = this.activity.gender;
                this.activity.savedSign = this.activity.sign;
                this.activity.savedInnerPosition = this.activity.innerPosition;
                this.activity.savedPhone1 = this.activity.phone1;
                this.activity.savedPhone2 = this.activity.phone2;
                this.activity.savedPhone3 = this.activity.phone3;
                this.activity.savedPhone4 = this.activity.phone4;
                this.activity.savedEmail = this.activity.email;
                this.activity.savedQq = this.activity.qq;
                this.activity.savedWeixin = this.activity.weixin;
                this.activity.savedWeibo = this.activity.weibo;
                this.activity.savedCompany = this.activity.company;
                this.activity.savedDepart = this.activity.depart;
                this.activity.savedPosition = this.activity.position;
                this.activity.savedAddress = this.activity.address;
                this.activity.savedSchool = this.activity.school;
                this.activity.savedMajor = this.activity.major;
                this.activity.savedGrade = this.activity.grade;
                // classes is copied from savedClasses2, the same value that was sent.
                this.activity.savedClasses = this.activity.savedClasses2;
                this.activity.savedStudentId = this.activity.studentId;
                // Region names are recorded here, not the ids that were sent in the request.
                this.activity.savedProvinceName = this.activity.provinceName;
                this.activity.savedCityName = this.activity.cityName;
                this.activity.savedWorkProvinceName = this.activity.workProvinceName;
                this.activity.savedWorkCityName = this.activity.workCityName;
                this.activity.savedBirthday = this.activity.birthday;
                this.activity.savedHome = this.activity.home;
                this.activity.savedRemark = this.activity.remark;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Submits an edited personal card while a progress dialog is shown. On success it stores the
 * returned card in the local database, shows a confirmation toast and finishes the activity with
 * RESULT_OK. The caller builds the request body and passes it in as requestParams, and
 * AppConfig.useJsonApi selects both the client class and the endpoint. onPreExecute creates the
 * dialog on the activity once and reuses it, and onPostExecute dismisses it before looking at the
 * reply. When "state" is false, the server's "error" text is toasted and the activity stays open.
 */
package com.selnevio.ew.activity.contacts.search;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.NetworkPoster;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class PersonalCardSubmitTask extends AsyncTask
{
    final PersonalCardActivity activity;
    /**
     * Sent exactly as the caller built it; this task adds no token or ids of its own.
     */
    List requestParams;

    public PersonalCardSubmitTask(PersonalCardActivity personalcardactivity, List list)
    {
        activity = personalcardactivity;
        requestParams = list;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // The unified API goes through ServerClient, and otherwise NetworkPoster posts to a
        // separate endpoint. Either return value is later cast to JSONObject.
        if(AppConfig.useJsonApi)
            return ServerClient.postIfConnected("https://www.cardservice.example/apiV2/api.php", requestParams, activity.context);
        else
            return NetworkPoster.postIfConnected("https://www.cardservice.example/apiV2/onUserRequestJoinGroup.php", requestParams, activity.context);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        JSONObject response = (JSONObject)result;
        super.onPostExecute(response);
        // The dialog is dismissed before any check, so it also closes on a null reply or a parse
        // error.
        if(activity.dialog != null && activity.dialog.isShowing())
            activity.dialog.dismiss();
        if(response == null)
            return;
        try
        {
            // A reply without "state" is dropped without any toast, and the activity stays open.
            if(!response.has("state"))
                return;
            if(response.getBoolean("state"))
            {
                // Unlike the load task, each field here is read only when isNull is false, which
                // covers both missing keys and JSON null. Otherwise text falls back to "" and
                // numbers to 0, so {"name":"A","city":null} gives name "A", city 0 and "" for
                // every other text field.
                JSONObject usercard = (JSONObject)response.get("usercard");
                String position;
                if(!usercard.isNull("position"))
                    position = usercard.getString("position");
                else
                    position = "";
                if(!usercard.isNull("uid"))
                {
                    String uidText = "\u89E3\u6790uid\u6570\u636E-----\u300B" + usercard.getInt("uid");
                }
                String home;
                if(!usercard.isNull("home"))
                    home = usercard.getString("home");
                else
                    home = "";
                String birthday;
                if(!usercard.isNull("birthday"))
                    birthday = usercard.getString("birthday");
                else
                    birthday = "";
                String remark;
                if(!usercard.isNull("remark"))
                    remark = usercard.getString("remark");
                else
                    remark = "";
                int provinceN;
                // getInt still throws for a present value that is not numeric, such as "abc", and
                // that ends parsing before the save.
                if(!usercard.isNull("province_n"))
                    provinceN = usercard.getInt("province_n");
                else
                    provinceN = 0;
                String depart;
                if(!usercard.isNull("depart"))
                    depart = usercard.getString("depart");
                else
                    depart = "";
                int city;
                if(!usercard.isNull("city"))
                    city = usercard.getInt("city");
                else
                    city = 0;
                String weixin;
                if(!usercard.isNull("weixin"))
                    weixin = usercard.getString("weixin");
                else
                    weixin = "";
                String name;
                if(!usercard.isNull("name"))
                    name = usercard.getString("name");
                else
                    name = "";
                int province;
                if(!usercard.isNull("province"))
                    province = usercard.getInt("province");
                else
                    province = 0;
                String grade;
                if(!usercard.isNull("grade"))
                    grade = usercard.getString("grade");
                else
                    grade = "";
                String gender;
                if(!usercard.isNull("gender"))
                    gender = usercard.getString("gender");
                else
                    gender = "";
                String major;
                if(!usercard.isNull("major"))
                    major = usercard.getString("major");
                else
                    major = "";
                String qq;
                if(!usercard.isNull("qq"))
                    qq = usercard.getString("qq");
                else
                    qq = "";
                String classes;
                if(!usercard.isNull("classes"))
                    classes = usercard.getString("classes");
                else
                    classes = "";
                int cityN;
                if(!usercard.isNull("city_n"))
                    cityN = usercard.getInt("city_n");
                else
                    cityN = 0;
                String studentId;
                if(!usercard.isNull("student_id"))
                    studentId = usercard.getString("student_id");
                else
                    studentId = "";
                String innerPosition;
                if(!usercard.isNull("inner_position"))
                    innerPosition = usercard.getString("inner_position");
                else
                    innerPosition = "";
                String sign;
                if(!usercard.isNull("sign"))
                    sign = usercard.getString("sign");
                else
                    sign = "";
                String school;
                if(!usercard.isNull("school"))
                    school = usercard.getString("school");
                else
                    school = "";
                String phone1;
                if(!usercard.isNull("phone_1"))
                    phone1 = usercard.getString("phone_1");
                else
                    phone1 = "";
                String phone2;
                if(!usercard.isNull("phone_2"))
                    phone2 = usercard.getString("phone_2");
                else
                    phone2 = "";
                String phone3;
                if(!usercard.isNull("phone_3"))
                    phone3 = usercard.getString("phone_3");
                else
                    phone3 = "";
                String phone4;
                if(!usercard.isNull("phone_4"))
                    phone4 = usercard.getString("phone_4");
                else
                    phone4 = "";
                String address;
                if(!usercard.isNull("address"))
                    address = usercard.getString("address");
                else
                    address = "";
                String email;
                if(!usercard.isNull("email"))
                    email = usercard.getString("email");
                else
                    email = "";
                String company;
                if(!usercard.isNull("company"))
                    company = usercard.getString("company");
                else
                    company = "";
                if(!usercard.isNull("join_time"))
                    usercard.getString("join_time");
                String weibo;
                if(!usercard.isNull("weibo"))
                    weibo = usercard.getString("weibo");
                else
                    weibo = "";
                // Same argument order as the load task: the user id twice, then the text fields,
                // then province, city, province_n and city_n.
                activity.db.insertUserField(activity.userId, activity.userId, name, gender, sign, innerPosition, phone1, phone2, phone3, phone4, email, qq, weixin, weibo, company, depart, position, address, school, major, grade, classes, studentId, birthday,
                        province, city, provinceN, cityN, home, remark);
                // The toast, the result and finish() come only after the database write returns.
                // RESULT_OK lets the calling activity tell a successful submit apart from a
                // cancel.
                Toast.makeText(activity.context, "\u60A8\u7684\u540D\u7247\u5DF2\u63D0\u4EA4\u7BA1\u7406\u5458\uFF0C\u8BF7\u7B49\u5F85\u5BA1\u6838", Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else
            {
                // getString throws when the failure reply has no "error" key, and then no toast is
                // shown.
                Toast.makeText(activity.context, response.getString("error"), Toast.LENGTH_SHORT).show();
            }
        }
        catch(JSONException jsonexception)
        {
            // Parse failures are printed only; the dialog is already dismissed, so the screen
            // stays usable.
            jsonexception.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // The dialog is created lazily and kept on the activity, so repeated submits reuse one
        // instance, while show() runs on every execution.
        if(activity.dialog == null)
            activity.dialog = DialogUtils.createProgressDialog(activity.context, "\u8BF7\u7A0D\u540E...");
        activity.dialog.show();
    }
}

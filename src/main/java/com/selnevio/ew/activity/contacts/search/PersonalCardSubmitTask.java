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
    List requestParams;

    public PersonalCardSubmitTask(PersonalCardActivity personalcardactivity, List list)
    {
        activity = personalcardactivity;
        requestParams = list;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        if(AppConfig.useJsonApi)
            return ServerClient.postIfConnected("http://www.cardservice.example/apiV2/api.php", requestParams, activity.context);
        else
            return NetworkPoster.postIfConnected("http://www.cardservice.example/apiV2/onUserRequestJoinGroup.php", requestParams, activity.context);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        JSONObject jsonobject = (JSONObject)obj;
        super.onPostExecute(jsonobject);
        if(activity.dialog != null && activity.dialog.isShowing())
            activity.dialog.dismiss();
        if(jsonobject == null)
            return;
        try
        {
            if(!jsonobject.has("state"))
                return;
            if(jsonobject.getBoolean("state"))
            {
                JSONObject jsonobject1 = (JSONObject)jsonobject.get("usercard");
                String position;
                if(!jsonobject1.isNull("position"))
                    position = jsonobject1.getString("position");
                else
                    position = "";
                if(!jsonobject1.isNull("uid"))
                {
                    String uidText = "\u89E3\u6790uid\u6570\u636E-----\u300B" + jsonobject1.getInt("uid");
                }
                String home;
                if(!jsonobject1.isNull("home"))
                    home = jsonobject1.getString("home");
                else
                    home = "";
                String birthday;
                if(!jsonobject1.isNull("birthday"))
                    birthday = jsonobject1.getString("birthday");
                else
                    birthday = "";
                String remark;
                if(!jsonobject1.isNull("remark"))
                    remark = jsonobject1.getString("remark");
                else
                    remark = "";
                int provinceN;
                if(!jsonobject1.isNull("province_n"))
                    provinceN = jsonobject1.getInt("province_n");
                else
                    provinceN = 0;
                String depart;
                if(!jsonobject1.isNull("depart"))
                    depart = jsonobject1.getString("depart");
                else
                    depart = "";
                int city;
                if(!jsonobject1.isNull("city"))
                    city = jsonobject1.getInt("city");
                else
                    city = 0;
                String weixin;
                if(!jsonobject1.isNull("weixin"))
                    weixin = jsonobject1.getString("weixin");
                else
                    weixin = "";
                String name;
                if(!jsonobject1.isNull("name"))
                    name = jsonobject1.getString("name");
                else
                    name = "";
                int province;
                if(!jsonobject1.isNull("province"))
                    province = jsonobject1.getInt("province");
                else
                    province = 0;
                String grade;
                if(!jsonobject1.isNull("grade"))
                    grade = jsonobject1.getString("grade");
                else
                    grade = "";
                String gender;
                if(!jsonobject1.isNull("gender"))
                    gender = jsonobject1.getString("gender");
                else
                    gender = "";
                String major;
                if(!jsonobject1.isNull("major"))
                    major = jsonobject1.getString("major");
                else
                    major = "";
                String qq;
                if(!jsonobject1.isNull("qq"))
                    qq = jsonobject1.getString("qq");
                else
                    qq = "";
                String classes;
                if(!jsonobject1.isNull("classes"))
                    classes = jsonobject1.getString("classes");
                else
                    classes = "";
                int cityN;
                if(!jsonobject1.isNull("city_n"))
                    cityN = jsonobject1.getInt("city_n");
                else
                    cityN = 0;
                String studentId;
                if(!jsonobject1.isNull("student_id"))
                    studentId = jsonobject1.getString("student_id");
                else
                    studentId = "";
                String innerPosition;
                if(!jsonobject1.isNull("inner_position"))
                    innerPosition = jsonobject1.getString("inner_position");
                else
                    innerPosition = "";
                String sign;
                if(!jsonobject1.isNull("sign"))
                    sign = jsonobject1.getString("sign");
                else
                    sign = "";
                String school;
                if(!jsonobject1.isNull("school"))
                    school = jsonobject1.getString("school");
                else
                    school = "";
                String phone1;
                if(!jsonobject1.isNull("phone_1"))
                    phone1 = jsonobject1.getString("phone_1");
                else
                    phone1 = "";
                String phone2;
                if(!jsonobject1.isNull("phone_2"))
                    phone2 = jsonobject1.getString("phone_2");
                else
                    phone2 = "";
                String phone3;
                if(!jsonobject1.isNull("phone_3"))
                    phone3 = jsonobject1.getString("phone_3");
                else
                    phone3 = "";
                String phone4;
                if(!jsonobject1.isNull("phone_4"))
                    phone4 = jsonobject1.getString("phone_4");
                else
                    phone4 = "";
                String address;
                if(!jsonobject1.isNull("address"))
                    address = jsonobject1.getString("address");
                else
                    address = "";
                String email;
                if(!jsonobject1.isNull("email"))
                    email = jsonobject1.getString("email");
                else
                    email = "";
                String company;
                if(!jsonobject1.isNull("company"))
                    company = jsonobject1.getString("company");
                else
                    company = "";
                if(!jsonobject1.isNull("join_time"))
                    jsonobject1.getString("join_time");
                String weibo;
                if(!jsonobject1.isNull("weibo"))
                    weibo = jsonobject1.getString("weibo");
                else
                    weibo = "";
                activity.db.insertUserField(activity.userId, activity.userId, name, gender, sign, innerPosition, phone1, phone2, phone3, phone4, email, qq, weixin, weibo, company, depart, position, address, school, major, grade, classes, studentId, birthday,
                        province, city, provinceN, cityN, home, remark);
                Toast.makeText(activity.context, "\u60A8\u7684\u540D\u7247\u5DF2\u63D0\u4EA4\u7BA1\u7406\u5458\uFF0C\u8BF7\u7B49\u5F85\u5BA1\u6838", Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else
            {
                Toast.makeText(activity.context, jsonobject.getString("error"), Toast.LENGTH_SHORT).show();
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if(activity.dialog == null)
            activity.dialog = DialogUtils.createProgressDialog(activity.context, "\u8BF7\u7A0D\u540E...");
        activity.dialog.show();
    }
}

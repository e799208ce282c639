package com.selnevio.ew.activity.contacts.search;

import android.os.AsyncTask;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.NetworkPoster;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class PersonalCardLoadTask extends AsyncTask
{
    final PersonalCardActivity activity;

    PersonalCardLoadTask(PersonalCardActivity personalcardactivity)
    {
        activity = personalcardactivity;
    }

    private JSONObject fetchUserCard()
    {
        List nameValuePairs = new ArrayList();
        BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("eid", (new StringBuilder()).append(AppConfig.eid).toString());
        BasicNameValuePair basicnamevaluepair1 = new BasicNameValuePair("uid", (new StringBuilder()).append(activity.userId).toString());
        nameValuePairs.add(new BasicNameValuePair("token", activity.db.getFieldValue(activity.userId, "token")));
        nameValuePairs.add(basicnamevaluepair1);
        nameValuePairs.add(basicnamevaluepair);
        String pairsText = "nameValuePairs:\u5411\u670D\u52A1\u5668\u8BF7\u6C42\u4E2A\u4EBA\u540D\u7247\u4FE1\u606F------>" + nameValuePairs.toString();
        // Only the unified API gets parameters, packed as one JSON "data" field
        ArrayList nameValuePairs1 = null;
        if(AppConfig.useJsonApi)
        {
            nameValuePairs1 = new ArrayList();
            JSONObject jsonobject = new JSONObject();
            try
            {
                jsonobject.put("action", "fUpcrUTdnsfmgsUy");
                jsonobject.put("eid", (new StringBuilder()).append(AppConfig.eid).toString());
                jsonobject.put("uid", (new StringBuilder()).append(activity.userId).toString());
                jsonobject.put("token", activity.db.getFieldValue(activity.userId, "token"));
                nameValuePairs1.add(new BasicNameValuePair("data", jsonobject.toString()));
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        return NetworkPoster.postIfConnected("http://www.cardservice.example/apiV2/api.php", nameValuePairs1, activity.context);
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        return fetchUserCard();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        JSONObject jsonobject = (JSONObject)obj;
        super.onPostExecute(jsonobject);
        if(jsonobject == null)
            return;
        try
        {
            if(jsonobject.has("state") && jsonobject.getBoolean("state"))
            {
                String cardText = (new StringBuilder()).append("\u540D\u7247-----\u300B").append(jsonobject.get("usercard")).toString();
                if(!jsonobject.get("usercard").equals("") && jsonobject.get("usercard") != null)
                {
                    JSONObject jsonobject1 = (JSONObject)jsonobject.get("usercard");
                    if(jsonobject1.has("uid"))
                    {
                        int uid = jsonobject1.getInt("uid");
                        String position = jsonobject1.getString("position");
                        String uidText = (new StringBuilder()).append("\u89E3\u6790uid\u6570\u636E-----\u300B").append(uid).toString();
                        String home = jsonobject1.getString("home");
                        String birthday = jsonobject1.getString("birthday");
                        String remark = jsonobject1.getString("remark");
                        int provinceN = jsonobject1.getInt("province_n");
                        String depart = jsonobject1.getString("depart");
                        int city = jsonobject1.getInt("city");
                        String weixin = jsonobject1.getString("weixin");
                        String name = jsonobject1.getString("name");
                        int province = jsonobject1.getInt("province");
                        String grade = jsonobject1.getString("grade");
                        String gender = jsonobject1.getString("gender");
                        String major = jsonobject1.getString("major");
                        String qq = jsonobject1.getString("qq");
                        String classes = jsonobject1.getString("classes");
                        int cityN = jsonobject1.getInt("city_n");
                        String studentId = jsonobject1.getString("student_id");
                        String innerPosition = jsonobject1.getString("inner_position");
                        String sign = jsonobject1.getString("sign");
                        String school = jsonobject1.getString("school");
                        String phone1 = jsonobject1.getString("phone_1");
                        String phone2 = jsonobject1.getString("phone_2");
                        String phone3 = jsonobject1.getString("phone_3");
                        String phone4 = jsonobject1.getString("phone_4");
                        String address = jsonobject1.getString("address");
                        String email = jsonobject1.getString("email");
                        String company = jsonobject1.getString("company");
                        jsonobject1.getString("join_time");
                        String weibo = jsonobject1.getString("weibo");
                        activity.cardData.put("name", name);
                        activity.cardData.put("company", company);
                        activity.cardData.put("job", position);
                        activity.cardData.put("phone", phone1);
                        activity.cardData.put("email", email);
                        activity.cardData.put("phone3", phone3);
                        activity.cardData.put("qq", qq);
                        activity.cardData.put("wx", weixin);
                        activity.cardData.put("workaddress", address);
                        activity.db.insertUserField(activity.userId, activity.userId, name, gender, sign, innerPosition, phone1, phone2, phone3, phone4, email, qq, weixin, weibo, company, depart, position, address, school, major, grade, classes, studentId, birthday, province, city, provinceN, cityN, home, remark);
                        activity.handler.sendEmptyMessage(2);
                    }
                }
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
    }
}

/*
 * Loads the current user's card from the server in the background and, on success, copies it into
 * the activity's card map and local database, then posts message 2 to the activity's handler.
 * fetchUserCard runs on the worker thread through doInBackground, while onPostExecute parses the
 * reply on the main thread. The task reads activity.userId, activity.db and activity.context, so
 * these must be set before execute is called. The activity is left untouched by a null reply, a
 * false or missing "state", or a card without "uid".
 */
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

    /**
     * Builds the request and returns whatever NetworkPoster.postIfConnected gives back. The token
     * is looked up in the local database under the current user's id, so that row must already
     * hold one.
     */
    private JSONObject fetchUserCard()
    {
        List nameValuePairs = new ArrayList();
        // Both ids are sent in their string form, whatever their declared type, by appending them
        // to a StringBuilder.
        BasicNameValuePair eidPair = new BasicNameValuePair("eid", (new StringBuilder()).append(AppConfig.eid).toString());
        BasicNameValuePair uidPair = new BasicNameValuePair("uid", (new StringBuilder()).append(activity.userId).toString());
        nameValuePairs.add(new BasicNameValuePair("token", activity.db.getFieldValue(activity.userId, "token")));
        nameValuePairs.add(uidPair);
        nameValuePairs.add(eidPair);
        String pairsText = "nameValuePairs:\u5411\u670D\u52A1\u5668\u8BF7\u6C42\u4E2A\u4EBA\u540D\u7247\u4FE1\u606F------>" + nameValuePairs.toString();
        // Only the unified API gets parameters, packed as one JSON "data" field
        ArrayList params = null;
        if(AppConfig.useJsonApi)
        {
            params = new ArrayList();
            JSONObject data = new JSONObject();
            // If any put throws, params stays an empty list and the post still goes out with no
            // "data" field.
            try
            {
                data.put("action", "fUpcrUTdnsfmgsUy");
                data.put("eid", (new StringBuilder()).append(AppConfig.eid).toString());
                data.put("uid", (new StringBuilder()).append(activity.userId).toString());
                data.put("token", activity.db.getFieldValue(activity.userId, "token"));
                params.add(new BasicNameValuePair("data", data.toString()));
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        return NetworkPoster.postIfConnected("https://www.cardservice.example/apiV2/api.php", params, activity.context);
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // Runs off the main thread, and its value reaches onPostExecute unchanged.
        return fetchUserCard();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        JSONObject response = (JSONObject)result;
        super.onPostExecute(response);
        if(response == null)
            return;
        try
        {
            // has() is checked first so that a reply without "state" is skipped rather than
            // throwing. Under org.json, getBoolean also accepts the strings "true" and "false".
            if(response.has("state") && response.getBoolean("state"))
            {
                String cardText = (new StringBuilder()).append("\u540D\u7247-----\u300B").append(response.get("usercard")).toString();
                if(!response.get("usercard").equals("") && response.get("usercard") != null)
                {
                    // The cast expects "usercard" to be a JSON object. Any other non-empty value
                    // raises ClassCastException, which the JSONException handler below does not
                    // catch.
                    JSONObject usercard = (JSONObject)response.get("usercard");
                    if(usercard.has("uid"))
                    {
                        // Each getString and getInt below throws JSONException when its key is
                        // absent, so one missing field ends parsing before anything is stored.
                        // getInt also accepts numeric strings, for example "12" becomes 12.
                        int uid = usercard.getInt("uid");
                        String position = usercard.getString("position");
                        String uidText = (new StringBuilder()).append("\u89E3\u6790uid\u6570\u636E-----\u300B").append(uid).toString();
                        String home = usercard.getString("home");
                        String birthday = usercard.getString("birthday");
                        String remark = usercard.getString("remark");
                        int provinceN = usercard.getInt("province_n");
                        String depart = usercard.getString("depart");
                        int city = usercard.getInt("city");
                        String weixin = usercard.getString("weixin");
                        String name = usercard.getString("name");
                        int province = usercard.getInt("province");
                        String grade = usercard.getString("grade");
                        String gender = usercard.getString("gender");
                        String major = usercard.getString("major");
                        String qq = usercard.getString("qq");
                        String classes = usercard.getString("classes");
                        int cityN = usercard.getInt("city_n");
                        String studentId = usercard.getString("student_id");
                        String innerPosition = usercard.getString("inner_position");
                        String sign = usercard.getString("sign");
                        String school = usercard.getString("school");
                        String phone1 = usercard.getString("phone_1");
                        String phone2 = usercard.getString("phone_2");
                        String phone3 = usercard.getString("phone_3");
                        String phone4 = usercard.getString("phone_4");
                        String address = usercard.getString("address");
                        String email = usercard.getString("email");
                        String company = usercard.getString("company");
                        usercard.getString("join_time");
                        String weibo = usercard.getString("weibo");
                        // Only nine fields go into cardData, several under different key names:
                        // position becomes "job", phone_1 becomes "phone", weixin becomes "wx" and
                        // address becomes "workaddress".
                        activity.cardData.put("name", name);
                        activity.cardData.put("company", company);
                        activity.cardData.put("job", position);
                        activity.cardData.put("phone", phone1);
                        activity.cardData.put("email", email);
                        activity.cardData.put("phone3", phone3);
                        activity.cardData.put("qq", qq);
                        activity.cardData.put("wx", weixin);
                        activity.cardData.put("workaddress", address);
                        // The user id fills both id arguments, and the four ints are passed in the
                        // order province, city, province_n, city_n.
                        activity.db.insertUserField(activity.userId, activity.userId, name, gender, sign, innerPosition, phone1, phone2, phone3, phone4, email, qq, weixin, weibo, company, depart, position, address, school, major, grade, classes, studentId, birthday, province, city, provinceN, cityN, home, remark);
                        // Posted only after both cardData and the database are filled, so the
                        // handler runs against complete data.
                        activity.handler.sendEmptyMessage(2);
                    }
                }
            }
        }
        catch(JSONException jsonexception)
        {
            // Parse failures are only printed, and the handler receives no message.
            jsonexception.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}

/*
 * Sends a like (type 1) on the current message and, on success, stores the comment record the
 * server returns in the local database. The request is either a JSON object in a single data
 * field, posted to the shared api endpoint, or, when AppConfig.useJsonApi is false, a GET url with
 * URL-encoded parameters. Results go to the detail activity's handler: code 9 after a record is
 * stored, and code 11 with the server's error value when state is false. It does network and
 * database work, so it is meant for a worker thread.
 */
package com.selnevio.topic.activity.msg;

import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

final class PraiseCommentRunnable
    implements Runnable
{
    final ActivityMsgDetailActivity activity;

    PraiseCommentRunnable(ActivityMsgDetailActivity detailActivity)
    {
        activity = detailActivity;
    }

    @Override
    public final void run()
    {
        // The sender name and group value are looked up once and reused by both request forms.
        String name = activity.dbHelper.getNameByIds(activity.uid, activity.gid, activity.uid);
        String groupBy = activity.dbHelper.getGroupBy(activity.gid, activity.uid);
        // The url is built even when the JSON path is taken, and each value goes through
        // encodeParam. Here the comment is two single quotes, while the JSON form sends an empty
        // string.
        String url = (new StringBuilder("https://www.api-server.example/apiV2/onUserCommentMessage.php?uid=")).append(activity.uid).append("&token=").append(encodeParam(activity.dbHelper.getFieldValue(activity.uid, "token"))).append("&eid=").append(AppConstants.eid).append("&mid=").append(activity.mid).append("&name=").append(encodeParam(name)).append("&groupby=").append(encodeParam(groupBy)).append("&type=1").append("&comment=").append(encodeParam("''")).toString();
        (new StringBuilder("\u8D5Eurl:")).append(url).toString();
        try
        {
            JSONObject result;
            if (AppConfig.useJsonApi)
            {
                List params = new ArrayList();
                JSONObject data = new JSONObject();
                try
                {
                    data.put("action", "ta9ysHTxVsLTHDb3");
                    // The JSON form takes eid from AppConfig, whereas the GET url uses
                    // AppConstants.eid.
                    data.put("eid", (new StringBuilder()).append(AppConfig.eid).toString());
                    data.put("uid", (new StringBuilder()).append(activity.uid).toString());
                    data.put("mid", (new StringBuilder()).append(activity.mid).toString());
                    data.put("token", activity.dbHelper.getFieldValue(activity.uid, "token"));
                    data.put("name", name);
                    data.put("groupby", groupBy);
                    data.put("type", "1");
                    data.put("comment", "");
                    // If any put throws, params stays empty and the empty list is still posted.
                    params.add(new BasicNameValuePair("data", data.toString()));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                result = ServerClient.postIfConnected("https://www.api-server.example/apiV2/api.php", params, activity);
            } else
            {
                result = HttpHelper.fetchJson(activity, url);
            }
            (new StringBuilder("\u8D5Eresult:")).append(result).toString();
            // A null result from either path ends the task without any handler message.
            if (result != null)
            {
                // getBoolean throws JSONException when state is missing or not boolean-like; the
                // outer catch only logs it.
                boolean flag = result.getBoolean("state");
                if (flag)
                {
                    try
                    {
                        // A successful response without messagecomment sends nothing to the
                        // handler.
                        if (result.has("messagecomment"))
                        {
                            JSONObject comment = result.getJSONObject("messagecomment");
                            activity.dbHelper.saveDiscussion(activity.uid, comment, activity.mid, activity.gid);
                            activity.handler.sendEmptyMessage(9);
                            return;
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        return;
                    }
                } else
                {
                    Message message = new Message();
                    message.what = 11;
                    // The error value is forwarded as the raw JSON value. If the key is absent,
                    // get throws and control lands in the outer catch.
                    message.obj = result.get("error");
                    activity.handler.sendMessage(message);
                    return;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Form-encodes String.valueOf(value) as UTF-8, so null becomes the text null and a space
     * becomes +. UTF-8 is a required charset in Java, so the IllegalStateException branch is not
     * reached in practice.
     */
    private static String encodeParam(Object value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}

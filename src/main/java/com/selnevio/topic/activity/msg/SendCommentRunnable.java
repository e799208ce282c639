/*
 * Submits the typed comment (type 2) for the current message, as a reply when replyMode is 2. On
 * success it stores the returned record in the local database and in the on-screen list. The
 * request is either a JSON data field posted to the shared api endpoint or, when
 * AppConfig.useJsonApi is false, a GET url with URL-encoded parameters. Outcomes reach
 * activity.handler as code 2 for success or code 1 with error text in obj, the two codes
 * DiscussHandler handles.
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
import com.selnevio.lib.contact.ProfileFields;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

final class SendCommentRunnable
    implements Runnable
{
    final ActivityMsgDiscuss activity;

    SendCommentRunnable(ActivityMsgDiscuss discussActivity)
    {
        activity = discussActivity;
    }

    @Override
    public final void run()
    {
        String name = activity.dbHelper.getNameByIds(activity.uid, activity.gid, activity.uid);
        String groupBy = activity.dbHelper.getGroupBy(activity.gid, activity.uid);
        String s = (new StringBuilder("\u767B\u5F55\u7528\u6237\u5206\u7EC4\u5B57\u6BB5\u503C==")).append(groupBy).toString();
        // commentText was set by SendCommentClickListener before this thread started.
        String url = (new StringBuilder("https://www.api-server.example/apiV2/onUserCommentMessage.php?uid=")).append(activity.uid).append("&token=").append(encodeParam(activity.dbHelper.getFieldValue(activity.uid, "token"))).append("&eid=").append(AppConstants.eid).append("&mid=").append(activity.mid).append("&name=").append(encodeParam(name)).append("&groupby=").append(encodeParam(groupBy)).append("&type=2").append("&comment=").append(encodeParam(activity.commentText)).toString();
        // In reply mode the target's department is sent as to_uid. Entries built below store
        // from_uid in department, so replying to a listed comment sends its author's uid.
        if (activity.replyMode == 2)
        {
            url = (new StringBuilder(String.valueOf(url))).append("&to_uid=").append(encodeParam(activity.replyTarget.getDepartment())).toString();
            url = (new StringBuilder(String.valueOf(url))).append("&to_name=").append(encodeParam(activity.replyTarget.getName())).toString();
        }
        s = AppConstants.TAG;
        (new StringBuilder("\u9012\u4EA4\u8BC4\u8BBAurl:")).append(url).toString();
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
                    data.put("eid", (new StringBuilder()).append(AppConstants.eid).toString());
                    data.put("uid", (new StringBuilder()).append(activity.uid).toString());
                    data.put("mid", (new StringBuilder()).append(activity.mid).toString());
                    data.put("token", activity.dbHelper.getFieldValue(activity.uid, "token"));
                    data.put("name", name);
                    data.put("groupby", groupBy);
                    data.put("type", "2");
                    data.put("comment", activity.commentText);
                    if (activity.replyMode == 2)
                    {
                        // to_uid goes through a StringBuilder, so a null department is sent as the
                        // text null.
                        data.put("to_uid", (new StringBuilder()).append(activity.replyTarget.getDepartment()).toString());
                        data.put("to_name", activity.replyTarget.getName());
                    }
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
            // A null result ends the task without a handler message, so replyMode and the hint
            // keep whatever state the click listener left.
            if (result != null)
            {
                boolean flag = result.getBoolean("state");
                if (flag)
                {
                    try
                    {
                        if (result.has("messagecomment"))
                        {
                            JSONObject json = result.getJSONObject("messagecomment");
                            // The record is saved locally first. If a later getString throws, the
                            // record is already stored but the list is not updated, and code 1 is
                            // sent instead.
                            activity.dbHelper.saveDiscussion(activity.uid, json, activity.mid, activity.gid);
                            // ProfileFields serves as a holder for the comment: mcid goes to
                            // grade, from_uid to department, to_uid to position, type to company,
                            // the times to major and school, to_name to nickname, comment to email
                            // and groupby to phone.
                            ProfileFields comment = new ProfileFields();
                            comment.setGrade(json.getInt("mcid"));
                            comment.setDepartment(json.getString("from_uid"));
                            comment.setPosition(json.getString("to_uid"));
                            comment.setCompany(json.getString("type"));
                            comment.setMajor(json.getString("create_time"));
                            comment.setSchool(json.getString("update_time"));
                            comment.setName(json.getString("name"));
                            comment.setNickname(json.getString("to_name"));
                            comment.setEmail(json.getString("comment"));
                            comment.setPhone(json.getString("groupby"));
                            // Only records whose type is "2" are appended to profileList; the
                            // handler still gets code 2 and redraws either way.
                            if ("2".equals(comment.getCompany()))
                            {
                                activity.profileList.add(comment);
                            }
                            activity.handler.sendEmptyMessage(2);
                            return;
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = 1;
                        // String.valueOf keeps obj non-null even when the exception has no
                        // message.
                        message.obj = String.valueOf(e.getMessage());
                        activity.handler.sendMessage(message);
                        return;
                    }
                } else
                {
                    Message message = new Message();
                    message.what = 1;
                    // The server's error value is forwarded unconverted. If the key is missing,
                    // get throws and the outer catch sends code 1 with the exception text.
                    message.obj = result.get("error");
                    activity.handler.sendMessage(message);
                    return;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Message message = new Message();
            message.what = 1;
            message.obj = String.valueOf(e.getMessage());
            activity.handler.sendMessage(message);
        }
    }

    /**
     * Same UTF-8 form encoding as the like request: a null value is sent as the text null and a
     * space as +.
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

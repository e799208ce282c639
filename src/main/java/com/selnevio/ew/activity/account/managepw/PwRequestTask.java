/*
 * Background job that sends FindPwActivity's find-password request and reports the outcome to the
 * activity's handler as message codes. It validates the account, then builds a query URL and, when
 * AppConfig.useJsonApi is set, also a JSON body, for the phone (16897) or email (16898) flow. The
 * reply is mapped to a code: an error field gives 4, a normal reply 6, and a null reply or any
 * exception 5. Result values are left in activity fields for the handler to read.
 */
package com.selnevio.ew.activity.account.managepw;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class PwRequestTask implements Runnable
{
	final FindPwActivity activity;

	PwRequestTask(FindPwActivity findpwactivity)
	{
		activity = findpwactivity;
	}

	@Override
	public final void run()
	{
		JSONObject data = new JSONObject();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String enctryptInfo = null;
				
		// When validateAccount returns false, this method ends without sending a request or any
		// handler message.
		if(FindPwActivity.validateAccount(activity, activity.account)) {
			String url = null;
			// 通过手机号码找回密码
			if (activity.findPwType == 16897)
			{
                // The account is URL-encoded only for the query string; the JSON body carries it
                // as a plain string value.
                enctryptInfo = URLEncoder.encode(activity.account);
				url = "https://www.service.example/apiV2/onUserRequestRetrivePwByPhone.php?phone="+
				enctryptInfo+ "&eid="+AppConstants.eid;
				
				// Both forms are prepared, but useJsonApi is tested again below to pick which one
				// is sent.
				if (AppConfig.useJsonApi)
				{
					try {
			        	data.put("action", "aP6eKQQk3dxJGDTg");
			        	data.put("eid", ""+AppConstants.eid);
			        	data.put("phone", activity.account);
						params.add(new BasicNameValuePair("data", data.toString()));
					}
			        catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// 通过邮箱找回密码
			else if (activity.findPwType == 16898)
			{
				enctryptInfo = URLEncoder.encode(activity.account);
				url = "https://www.service.example/apiV2/onUserRequestRetrivePwByEmail.php?email="+enctryptInfo+"&eid="+AppConstants.eid;
				
				if (AppConfig.useJsonApi)
				{
					try {
			        	data.put("action", "htLSJ6GCND388STg");
			        	data.put("eid", ""+AppConstants.eid);
			        	data.put("email", activity.account);
						params.add(new BasicNameValuePair("data", data.toString()));
					}
			        catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			try {
				JSONObject messageRes = null;
				if (AppConfig.useJsonApi)
				{
					messageRes = ServerClient.postIfConnected("https://www.service.example/apiV2/api.php", params, activity);
				}
				else
				{
					messageRes = HttpHelper.fetchJson(activity, url);
				}
				
				if (messageRes != null)
				{
					if (messageRes.has("error"))
					{
						// The error text goes into activity.email before the message is sent,
						// because FindPwHandler reads it from there for code 4.
						activity.email = messageRes.getString("error");
						activity.handler.sendEmptyMessage(4);
					}
					else
					{
						// 通过手机号码找回密码
						if (activity.findPwType == 16897)
						{
							// Only the phone flow reads uid. If uid is missing, getInt throws, and
							// the catch below reports that as code 5.
							activity.uid = messageRes.getInt("uid");
						}
			
						activity.handler.sendEmptyMessage(6);
					}
				}
				else
				{
					activity.handler.sendEmptyMessage(5);
				}
				
			} catch (Exception e) {
				activity.handler.sendEmptyMessage(5);
				e.printStackTrace();
			}
		}
	}
}

package com.selnevio.ew.activity.account.managepw;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class ResetPwSubmitTask implements Runnable
{
	final ResetPwActivity activity;

	ResetPwSubmitTask(ResetPwActivity paramResetPwActivity)
	{
		this.activity = paramResetPwActivity;
	}

	public final void run()
	{
		JSONObject localJSONObject1 = null;
		String str1 = this.activity.oldPwInput.getText().toString();
		String str2 = this.activity.newPwInput.getText().toString();
		String str3 = this.activity.newPwAgainInput.getText().toString();
		if (ResetPwActivity.validatePasswords(this.activity, str1, str2, str3))
		{
			String str4 = "http://www.service.example/apiV2/onUserResetPw.php?uid="
					+ URLEncoder.encode(new StringBuilder().append(this.activity.userId).toString()) + "&token="
					+ URLEncoder.encode(this.activity.accountStore.getFieldValue(this.activity.userId, "token")) + "&old_pw="
					+ CodecUtils.signWithSecret(str1) + "&new_pw=" + CodecUtils.signWithSecret(str2) + "&eid="
					+ AppConfig.eid;
			List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
			JSONObject localJSONObject2 = new JSONObject();
			if (AppConfig.useJsonApi)
			{
				try
				{
					localJSONObject2.put("action", "6mtlgrAcr6p56ctt");
					localJSONObject2.put("eid", new StringBuilder().append(AppConfig.eid).toString());
					localJSONObject2.put("uid", new StringBuilder().append(this.activity.userId).toString());
					localJSONObject2.put("token",
							this.activity.accountStore.getFieldValue(this.activity.userId, "token"));
					localJSONObject2.put("old_pw", CodecUtils.signWithSecret(str1));
					localJSONObject2.put("new_pw", CodecUtils.signWithSecret(str2));
					arrayList.add(new BasicNameValuePair("data", localJSONObject2.toString()));
				}
				catch (JSONException localJSONException)
				{
					localJSONException.printStackTrace();
				}
			}
			try
			{
				if (AppConfig.useJsonApi)
					localJSONObject1 = ServerClient.postIfConnected("http://www.service.example/apiV2/api.php",
							arrayList, this.activity);
				else
					localJSONObject1 = HttpHelper.fetchJson(this.activity, str4);

				if (localJSONObject1 != null)
				{
					if (localJSONObject1.has("error"))
					{
						this.activity.tempToken = localJSONObject1.getString("error");
						this.activity.handler.sendEmptyMessage(265);
					}
					else
					{
						this.activity.accountStore.setToken(this.activity.userId, localJSONObject1.getString("token"));
						this.activity.accountStore.setPassword(this.activity.userId, CodecUtils.signWithSecret(str2));
						this.activity.handler.sendEmptyMessage(272);
					}
				}
				else
				{
					this.activity.handler.sendEmptyMessage(264);
				}
			}
			catch (Exception localException)
			{
				this.activity.handler.sendEmptyMessage(264);
				localException.printStackTrace();
			}
		}
	}
}

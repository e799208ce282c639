/*
 * Background job behind the reset-password submit. It reads the three inputs and lets
 * ResetPwActivity.validatePasswords decide whether to go on. It then sends the old and new
 * passwords, each passed through CodecUtils.signWithSecret, to the server and reports the outcome
 * to the activity's handler by code. AppConfig.useJsonApi chooses between a JSON form posted to
 * the api endpoint and a GET URL. On success the returned token and the signed new password are
 * stored in the activity's accountStore.
 */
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

	ResetPwSubmitTask(ResetPwActivity resetPwActivity)
	{
		this.activity = resetPwActivity;
	}

	public final void run()
	{
		JSONObject response = null;
		String oldPw = this.activity.oldPwInput.getText().toString();
		String newPw = this.activity.newPwInput.getText().toString();
		String newPwAgain = this.activity.newPwAgainInput.getText().toString();
		// When validation fails, nothing is sent and no result code is posted from here.
		if (ResetPwActivity.validatePasswords(this.activity, oldPw, newPw, newPwAgain))
		{
			// The GET URL is built on every run, but only the non-JSON path sends it.
			String url = "https://www.service.example/apiV2/onUserResetPw.php?uid="
					+ URLEncoder.encode(new StringBuilder().append(this.activity.userId).toString()) + "&token="
					+ URLEncoder.encode(this.activity.accountStore.getFieldValue(this.activity.userId, "token")) + "&old_pw="
					+ CodecUtils.signWithSecret(oldPw) + "&new_pw=" + CodecUtils.signWithSecret(newPw) + "&eid="
					+ AppConfig.eid;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject data = new JSONObject();
			if (AppConfig.useJsonApi)
			{
				try
				{
					data.put("action", "6mtlgrAcr6p56ctt");
					data.put("eid", new StringBuilder().append(AppConfig.eid).toString());
					data.put("uid", new StringBuilder().append(this.activity.userId).toString());
					data.put("token",
							this.activity.accountStore.getFieldValue(this.activity.userId, "token"));
					data.put("old_pw", CodecUtils.signWithSecret(oldPw));
					data.put("new_pw", CodecUtils.signWithSecret(newPw));
					// If any put throws, the data pair is never added and the post goes out with
					// an empty parameter list.
					params.add(new BasicNameValuePair("data", data.toString()));
				}
				catch (JSONException localJSONException)
				{
					localJSONException.printStackTrace();
				}
			}
			try
			{
				if (AppConfig.useJsonApi)
					response = ServerClient.postIfConnected("https://www.service.example/apiV2/api.php",
							params, this.activity);
				else
					response = HttpHelper.fetchJson(this.activity, url);

				// A null response posts 264, the same code as any exception caught below.
				if (response != null)
				{
					if (response.has("error"))
					{
						// The error text is parked in tempToken for the handler's 265 message.
						this.activity.tempToken = response.getString("error");
						this.activity.handler.sendEmptyMessage(265);
					}
					else
					{
						// If the success reply lacks a token, getString throws before anything is
						// stored, and the catch posts 264.
						this.activity.accountStore.setToken(this.activity.userId, response.getString("token"));
						this.activity.accountStore.setPassword(this.activity.userId, CodecUtils.signWithSecret(newPw));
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

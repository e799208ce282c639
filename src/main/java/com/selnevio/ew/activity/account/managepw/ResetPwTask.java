/*
 * Background job behind the reset screen. It copies the two typed passwords into
 * FindPwResetActivity and validates them. It then sends the uid, the temporary token and the
 * signed new password, and reports through the activity's handler. AppConfig.useJsonApi chooses
 * between posting a JSON body to the common API endpoint and a GET on the reset URL. A reply with
 * an error gives 4102, a clean reply updates the cached password and gives 4104, and a null reply
 * or any exception gives 4103.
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

final class ResetPwTask implements Runnable
{
	final FindPwResetActivity activity;

	ResetPwTask(FindPwResetActivity findpwresetactivity)
	{
		activity = findpwresetactivity;
	}

	@Override
	public final void run()
	{
		String url = null;
		JSONObject data = new JSONObject();
		List<NameValuePair> params = null;
		
		// 获取已输入的新密码
    	activity.newPassword = activity.newPasswordInput.getText().toString();
    	// 获取已输入的确认密码
    	activity.confirmPassword = activity.confirmInput.getText().toString();
    	
    	// The text is read and saved on the activity before validation. If validatePasswords
    	// returns false, no request is sent and this method posts no result message.
    	if(FindPwResetActivity.validatePasswords(activity, activity.newPassword, activity.confirmPassword)) {
    		// uid and token are URL-encoded; the pw value is the output of
    		// CodecUtils.signWithSecret.
    		url = "https://www.service.example/apiV2/onUserResetRetrivePwByPhone.php" 
    		                                        + "?uid="        + URLEncoder.encode(""+activity.uid)
    			                                    + "&temp_token=" + URLEncoder.encode(activity.tempToken)
                                                    + "&pw="         + CodecUtils.signWithSecret(activity.newPassword)
    			                                    + "&eid="        + AppConfig.eid ;
    		
    		// params stays null unless JSON mode is on, and it is only passed on in that mode.
    		if (AppConfig.useJsonApi)
    		{
    			params = new ArrayList<NameValuePair>();
	        	try {
		        	data.put("action", "qCPFE5dxsTzvpPHc");
		        	data.put("eid", ""+AppConfig.eid);
		        	data.put("uid", activity.uid + "");
		        	data.put("temp_token", activity.tempToken);
		        	data.put("pw", CodecUtils.signWithSecret(activity.newPassword));
					params.add(new BasicNameValuePair("data", data.toString()));
		        }
				catch (JSONException e) {
				    e.printStackTrace();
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
					    // The server's error text is kept in userAccount, where ResetHandler reads
					    // it for 4102.
					    activity.userAccount = messageRes.getString("error");
				        activity.handler.sendEmptyMessage(4102);
				    }
					else
					{
					    // The cached password gets the same signed value sent to the server, and
					    // only after a reply with no error field.
					    activity.cacheStore.updatePassword(activity.uid, CodecUtils.signWithSecret(activity.newPassword));
					    activity.handler.sendEmptyMessage(4104);
				    }
			    }
				else
				{
					activity.handler.sendEmptyMessage(4103);
				}
			} catch (Exception e) {
			    // Any exception from the request, from parsing the reply or from the cache update
			    // is reported as 4103, the same as a null reply.
			    activity.handler.sendEmptyMessage(4103);
			    e.printStackTrace();
		    }
     	}
	}
}

/*
 * Dispatches Messages on the looper thread by their what code. Service actions carried in an
 * Intent's "action" extra drive initialization, tags, silent time, upstream messages, heartbeat
 * interval and socket timeout, mostly through PushActions and shared fields on Common and Config.
 * Client connection messages issue or renew a per-package token in ClientInfoStore, deliver it
 * through the client's callback and then unbind. Plain and forwarded intents both go to
 * PushActions.handleIntent, and executed-action bundles go to PushActions.reportAction.
 */
package com.igexin.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.igexin.base.codec.Base64Utils;
import com.igexin.base.runtime.log.Log;
import com.igexin.base.runtime.settings.Settings;
import com.igexin.config.Config;
import com.igexin.config.ConfigStore;
import com.igexin.config.Constants;
import com.igexin.push.core.action.PushActions;
import com.igexin.push.core.bean.QueuedMessage;
import com.igexin.push.core.client.ClientInfoStore;
import com.igexin.push.core.client.ClientToken;
import com.igexin.push.core.client.ConnectionManager;
import com.igexin.push.core.client.ConnectionMonitor;
import com.igexin.push.core.client.ServiceConnectionInfo;
import com.igexin.push.core.queue.MessageQueue;
import com.igexin.push.protocol.message.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its handleMessage runs on the thread whose Looper it was created on, which LooperThread sets up
 * beforehand.
 */
public final class MessageHandler extends Handler
{

	private static String tag = Constants.tag;

	@Override
	public final void handleMessage(Message message) {
		// Each branch compares message.what with a MessageCodes constant, and a code that matches
		// none is dropped.
		if (message.what == MessageCodes.MSG_SERVICE_ACTION) {
			Intent intent = (Intent) message.obj;
			if (intent == null || !intent.hasExtra("action"))
				return;

			String action = intent.getStringExtra("action");
			if (action.equals(MessageCodes.ACTION_INITIALIZE)) {
				PushActions.getInstance();
				if (intent != null)
				{
					// opApp is reset to an empty string when the extra is absent, so a value from
					// an earlier initialization does not carry over.
					PushManager.getInstance().initialize();

					// 应用相关信息
					if (intent.hasExtra("op_app"))
						Common.opApp = intent.getStringExtra("op_app");
					else
						Common.opApp = "";

					// onInitialized fires here only if a connection already exists.
					if (Common.isConnected)
						PushActions.onInitialized();
				}
			}
			else if (action.equals("com.igexin.action.initialize.slave"))
			{
				PushActions.getInstance();
				// isSlave defaults to false, so an absent or false extra does nothing.
				if (intent != null && intent.hasExtra("isSlave"))
					if (intent.getBooleanExtra("isSlave", false)) {
						PushManager.getInstance().initialize();

						// 应用相关信息
						if (intent.hasExtra("op_app"))
							Common.opApp = intent.getStringExtra("op_app");
						else
							Common.opApp = "";

						if (Common.isConnected)
							PushActions.onInitialized();
					}
			}
			else if (action.equals("com.igexin.sdk.action.refreshls"))
			{
				ConnectionMonitor.getInstance().onRefresh(intent);
			}
			else if (action.equals("com.igexin.sdk.action.pushmanager"))
			{
				// The nested Bundle's own "action" key picks the operation, and each operation
				// except stopService returns early when its Config flag is off.
				Bundle bundle = intent.getBundleExtra("bundle");
				PushActions.getInstance();
				String act = bundle.getString("action");

				if (act.equals("setTag"))
				{
					if (!Config.setTag)
						return;

					String tags = bundle.getString("tags");

					// Without a client id the tag request is dropped rather than queued or sent.
					if (Common.cid != null)
					{
						long timeStamp = System.currentTimeMillis();

						// Only tags is escaped, through JSONObject.quote, so a tag a"b becomes
						// "a\"b"; the current millisecond time serves as the request id.
						String data = "{\"action\":\"set_tag\",\"id\":\"" + timeStamp + "\", \"cid\":\"" + Common.cid + "\", " + "\"appid\":\"" + Common.appId + "\", \"tags\":" + JSONObject.quote(tags) + "}";

						MessageQueue mq = MessageQueue.getInstance();
						if (mq != null)
						{
							// The same timestamp is passed twice, and the message is queued with
							// type byte 2 before it is sent.
							mq.add(new QueuedMessage(timeStamp, data, (byte) 2, timeStamp));
						}

						PushMessage pm = new PushMessage();
						pm.type = 128;
						pm.destination = "17258000";
						pm.content = data;
						Settings.getInstance().send(Common.appKey, PushManager.getInstance().getConnector(), pm, false);
					}
				}
				else if (act.equals("setSilentTime"))
				{
					if (!Config.setSilentTime)
						return;

					// Both values default to 0 when missing from the bundle.
					int beginHour = bundle.getInt("beginHour", 0);
					int duration = bundle.getInt("duration", 0);

					Common.appContext.getPackageName();

					PushActions.setSilentTime(beginHour, duration);
				}
				else if (act.equals("sendMessage"))
				{
					if (!Config.sendMessage)
						return;

					String taskId = bundle.getString("taskid");
					byte[] extraData = bundle.getByteArray("extraData");

					if (Common.cid != null)
					{
						// Unlike setTag, every field goes through JSONObject, so all values are
						// escaped.
						JSONObject jsonObject = new JSONObject();

						long timeStamp = System.currentTimeMillis();

						try {
							jsonObject.put("action", "sendmessage");
							jsonObject.put("id", String.valueOf(timeStamp));
							jsonObject.put("cid", Common.cid);
							jsonObject.put("appid", Common.appId);
							jsonObject.put("taskid", taskId);

							String data = jsonObject.toString();

							// The queue add follows all puts, so a JSONException leaves nothing
							// queued and nothing sent.
							MessageQueue.getInstance().add(new QueuedMessage(timeStamp, data, (byte) 6, timeStamp));

							PushMessage pm = new PushMessage();
							pm.type = 128;
							// The cast keeps only the low 32 bits of the time, so 4294967301
							// becomes 5 and large values can turn negative.
							pm.id = (int) timeStamp;
							pm.destination = Common.cid;
							pm.content = data;
							// 附加数据
							pm.extraData = extraData;
							pm.source = Common.cid;

							// The client id serves as source, destination and the "C-" prefixed
							// address.
							PushManager.getInstance().getMessageSender().send("C-" + Common.cid, pm);
						}
						catch (JSONException e)
						{

						}
					}
				}
				else if (act.equals("stopService"))
				{
					PushManager manager = PushManager.getInstance();
					Common.appContext.getPackageName();
					// stopService has no Config flag check.
					manager.stopService();
				}
				else if (act.equals("setHeartbeatInterval"))
				{
					if (!Config.setHeartbeatInterval)
						return;

					int interval = bundle.getInt("interval", 0);
					Common.appContext.getPackageName();

					// The new interval is stored in Config and persisted, and a heartbeat follows
					// only when connected.
					Config.heartbeatInterval = interval;
					ConfigStore.getInstance().saveHeartbeatInterval();
					if (Common.isConnected)
					{
						Log.log("setHeartbeatInterval heartbeatReq");
						// 5秒内不重复发送心跳
						if (System.currentTimeMillis()
								- Common.lastHeartbeatTime > 5000L) {
							// The time is recorded before sending: with the last heartbeat at t, a
							// request at t+3000 sends nothing and one at t+6000 sends.
							Common.lastHeartbeatTime = System
									.currentTimeMillis();
							PushActions.sendHeartbeat();
						}
					}
				}
				else if (act.equals("setSocketTimeout"))
				{
					if (!Config.setSocketTimeout)
						return;

					int timeout = bundle.getInt("timeout", 0);
					Common.appContext.getPackageName();

					// The timeout is stored and persisted, but nothing is resent.
					Config.socketTimeout = timeout;
					ConfigStore.getInstance().saveSocketTimeout();
				}
			}
			else if (action.equals("android.intent.action.USER_PRESENT"))
			{
				PushActions.getInstance();
				PushActions.onUserPresent();
			}
		}
		else if (message.what == MessageCodes.MSG_CLIENT_CONNECTION)
		{
			Intent intent = (Intent) message.obj;

			ConnectionMonitor.getInstance();

			if (intent != null && intent.hasExtra("action")) {
				String action = intent.getStringExtra("action");
				if (action.equals("connected")) {
					String pkgName = intent.getStringExtra("pkgname");
					// Both "connected" and "disconnected" look up the connection by the "pkgname"
					// extra.
					ServiceConnectionInfo info = ConnectionManager.getInstance().getConnection(pkgName);

					long currentTime = System.currentTimeMillis();

					ClientToken ct = ClientInfoStore.getInstance().get(pkgName);
					String token = ct.getToken();
					long expiresAt = ct.getExpireTime();

					// A stored token is reused until it expires, then replaced by the Base64 of
					// "pkg-time", valid for 86400*7*1000 = 604800000 ms, seven days; the 7L keeps
					// the product in long arithmetic.
					if (currentTime > expiresAt)
					{
						token = Base64Utils.encode(pkgName + "-" + currentTime);
						expiresAt = currentTime + 86400 * 7L * 1000L;

						ct.setToken(token);
						ct.setExpireTime(expiresAt);
					}

					// The token is stored back whether renewed or not.
					ClientInfoStore.getInstance().put(pkgName, ct);

					try {
						// A RemoteException from delivery is ignored, and the unbind below is
						// still attempted.
						if (info.getCallback() != null)
							info.getCallback().deliverToken(Common.servicePackageName, "com.igexin.sdk.PushService", token, expiresAt);
					} catch (RemoteException e) {
					}
					try {
						// Unbinding happens only when a callback is present, and any exception it
						// throws is swallowed.
						if (info.getCallback() != null)
							Common.appContext.unbindService(info.getServiceConnection());
					} catch (Exception e) {
					}
				} else if (action.equals("disconnected")) {
					String pkgName = intent.getStringExtra("pkgname");
					ServiceConnectionInfo info = ConnectionManager.getInstance().getConnection(pkgName);

					try {
						// On disconnect only the unbind is done, with no token handling.
						if (info.getCallback() != null)
							Common.appContext.unbindService(info.getServiceConnection());
					} catch (Exception e) {
					}
				}
			}
		}
		else if (message.what == MessageCodes.MSG_INTENT)
		{
			Intent intent = (Intent) message.obj;

			PushActions.getInstance();
			PushActions.handleIntent(intent);
		}
		else if (message.what == MessageCodes.MSG_FORWARDED_INTENT)
		{
			Intent intent = (Intent) message.obj;

			// Forwarded intents get the same handling as MSG_INTENT.
			PushActions.getInstance();
			PushActions.handleIntent(intent);
		}
		else if (message.what == MessageCodes.MSG_IGNORED)
		{
			// 不处理
		}
		else if (message.what == MessageCodes.MSG_ACTION_EXECUTED)
		{
			// The obj must be a Bundle carrying taskid, messageid and actionid.
			Bundle bundle = (Bundle) message.obj;

			String taskId = bundle.getString("taskid");
			String messageId = bundle.getString("messageid");
			String actionId = bundle.getString("actionid");

			PushActions.getInstance();
			PushActions.reportAction(taskId, messageId, actionId);

		}
		
	}	
}

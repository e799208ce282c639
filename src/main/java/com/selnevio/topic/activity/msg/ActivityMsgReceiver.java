/*
 * Handles push broadcasts in two kinds. Action 10001 carries a JSON payload: its "type" picks a
 * handler that stores the message through ChatDatabase and posts a notification whose intent opens
 * a matching screen. Action 10002 carries a client id: it is saved when it changes and, for a
 * logged-in user, passed to a ClientIdReportThread. Each onReceive call first reloads the
 * database, login id, sound, context and notification manager into fields, then dispatches.
 * Notification ids come from one static counter shared by all instances.
 */
package com.selnevio.topic.activity.msg;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.MessageType;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Receives push messages, parses them and shows them as notifications.
 */
public class ActivityMsgReceiver extends BroadcastReceiver {
	private final String tag = "ActivityMsgReceiver";

	//数据库变量
	ChatDatabase messageStore;
	//当前用户的id
	int userId;
	/**
	 * Created lazily on the first call that finds it null, then kept for later calls on this
	 * instance.
	 */
	SoundPool soundPool;
	private int soundId;
	/**
	 * Key 1 maps to the most recently loaded sound id.
	 */
	SparseIntArray soundIdMap;
	com.baidu.location.LocationClient locationClient;
	
	long lastTimestamp;
	
	long minTimestamp = Long.parseLong("1999999999");
	long lastNotifyTime = 0;
	private Thread soundThread;
	private Runnable soundTask;
	private Thread pollThread;
	private Runnable pollTask;
	Runnable refreshTask;
	/**
	 * Static, so every instance draws from one sequence; it is raised before each notification so
	 * a new notification does not reuse the previous id.
	 */
	static int notificationId = 0;
	NotificationManager notificationManager;
	Context context;
	
	ArrayList pendingMessages;
	ArrayList cachedMessages;
	Handler handler = new MsgReceiverHandler(this);

	private String customTitle;

	public ActivityMsgReceiver() {
		// Built once per receiver instance; the location runnable gets this receiver so it can
		// reach its fields.
		this.refreshTask = new MsgReceiverLocationRunnable(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle bundle = intent.getExtras();
		String actionLog = (new StringBuilder("onReceive() action=")).append(
				bundle.getInt("action")).toString();

		// Opened on every broadcast; the login id read here gates all payload handling below.
		messageStore = ChatDatabase.getInstance(context, "chahaoyou");
		userId = messageStore.getLoginId();
		if (soundPool == null){
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		}
		if (soundIdMap==null){
			soundIdMap = new SparseIntArray();
		}
		// Loads the sound again on each broadcast, and the new id replaces the old entry under key
		// 1.
		soundId = soundPool.load(context, R.raw.office, 1);
		soundIdMap.put(1, soundId);
		
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		
		// A new Thread is made on every call because a Thread can be started only once; it runs
		// only for types 91 to 94.
		soundTask = new MsgReceiverSyncRunnable(this, context);
		soundThread = new Thread(soundTask);
		
		
 		pollThread = new Thread(pollTask);
		
		
		switch (bundle.getInt("action")) {
		case 10001:
			byte payloadBytes[] = bundle.getByteArray("payload");
			if (payloadBytes != null) {
				// Bytes are decoded with the platform default charset before JSON parsing.
				String data = new String(payloadBytes);
				String to = AppConstants.TAG;
				String payloadLog = (new StringBuilder("Got Payload: ")).append(data)
						.toString();

				try {
					JSONObject payload = new JSONObject(data);
					String payloadJsonLog = (new StringBuilder("Got Payload JSON: "))
							.append(payload.toString()).toString();
					// Payloads are dropped without any notice unless the login id is positive.
					if (userId > 0) {
						int type = payload.getInt("type"); // 消息类型
						// For types 91 to 94, the break leaves the switch after starting the sync
						// thread, so no notification is posted and nothing is stored here.
						if ((type == 91)||(type == 92)||(type == 93)||(type == 94)){
							
							String State = "判断是否程序开着："+AppConstants.isRunning;
							
							
							
							soundThread.start();	
							break;
						}
						// If the birthday flag is off, a type 6 payload is not handled here and
						// falls through to the group check below.
						if (type == 6 && messageStore.hasBirthdayFlag(userId)) {
							/*
							 * Birthday reminder, type=6
							 */
							Calendar cal = Calendar.getInstance();
							int day = cal.get(Calendar.DAY_OF_MONTH);
							// Compares only the day of the month with the stored day. For example,
							// a stored 14 and a current 15 post a reminder, while a second type 6
							// message on the 15th posts nothing.
							if (day != messageStore.getBirthdayLastUpdate(userId)) {
								notificationId++;
								// Clears every notification this app has shown before posting the
								// birthday one.
								notificationManager.cancelAll();
								String name = messageStore
										.refreshBirthdayInfo(userId);
								// A null or empty name posts nothing, although the counter was
								// already raised.
								if(name != null && !name.equals("")){
								Intent birthdayIntent = new Intent(context,
										BirthdayMsgListActivity.class);
								birthdayIntent.putExtra("entry", 1);
								birthdayIntent.putExtra("day", day);
								// Names over 8 characters keep their first 6 plus "..."; a
								// 10-character name becomes 9 characters.
								if(name.length() > 8){
									name = name.substring(0, 6)+"...";
								}
								notificationManager
										.notify(
												notificationId,
												AppHelper
														.buildNotification(
																context,
																"[生日小闹钟]",
																"[生日小闹钟]",
																name+"要过生日啦，去祝福吧！",
																birthdayIntent,
																notificationId));
								}
							}
							break;
						}
						// getInt throws JSONException when "gid" is missing; the catch below
						// swallows it, so nothing is stored or shown. Non-members are skipped with
						// no notice.
						if (messageStore.isInGroup(userId,
								payload.getInt("gid"))) {
							// Raised before the type branches, so even the unknown-type
							// notification at the end gets a new id.
							notificationId++;
							String typeLog = (new StringBuilder("type=")).append(
									type).toString();
							if (type == 5) {
								/* Activity notice */
								int aid = messageStore.saveActivityAndGetAid(userId, payload);
								Intent activityIntent = new Intent(context,
										ActivityMsgDetailActivity.class);
								activityIntent.putExtra("entry", 1);
								activityIntent.putExtra("aid", aid);
								notificationManager
										.notify(
												notificationId,
												AppHelper
														.buildNotification(
																context,
																"收到通知",
																"您有新的活动通知",
																payload.getString("title"),
																activityIntent,
																notificationId));
							} else if ((type == 7) || (type == 8)) {
								/* News */
								messageStore.saveActivity(userId, payload);
								Intent newsIntent = new Intent(context,
										NewsMsgListActivity.class);
								newsIntent.putExtra("entry", 1);
								newsIntent.putExtra("title",
										payload.getString("title"));
								newsIntent.putExtra("type", type);
								newsIntent.putExtra("mid", payload.getInt("mid"));
								notificationManager
										.notify(
												notificationId,
												AppHelper
														.buildNotification(
																context,
																"收到组织新闻",
																"您有新的组织新闻",
																payload.getString("title"),
																newsIntent,
																notificationId));
							} else if ((type == 12)
									|| (type == 13)
									|| (type == 14)
									|| (type == 31)
									|| (type == 32)
									|| (type == 33)
									|| (type == 34)
									|| (type == 35)) {
								/* Custom */
								
								messageStore.saveActivity(userId, payload);
								Intent customIntent = new Intent(context,
										CustomNewsListActivity.class);
								// Each of the eight custom types maps to its own title resource
								// and MessageType constant. For example, type 33 gives
								// custom_title6 and MSG_TYPE_CUSTOMMSG6, and the title "收到" plus
								// that string.
								if (type == 12) {
									customTitle = context.getResources()
											.getString(R.string.custom_title);
									customIntent.putExtra("customtype",
											MessageType.MSG_TYPE_CUSTOMMSG1);
								} else if (type == 13) {
									customTitle = context.getResources()
											.getString(R.string.custom_title2);
									customIntent.putExtra("customtype",
											MessageType.MSG_TYPE_CUSTOMMSG2);
								} else if (type == 14) {
									customTitle = context.getResources()
											.getString(R.string.custom_title3);
									customIntent.putExtra("customtype",
											MessageType.MSG_TYPE_CUSTOMMSG3);
								} else if (type == 31) {
									customTitle = context.getResources()
											.getString(R.string.custom_title4);
									customIntent.putExtra("customtype",
											MessageType.MSG_TYPE_CUSTOMMSG4);
								} else if (type == 32) {
									customTitle = context.getResources()
											.getString(R.string.custom_title5);
									customIntent.putExtra("customtype",
											MessageType.MSG_TYPE_CUSTOMMSG5);
								} else if (type == 33) {
									customTitle = context.getResources()
											.getString(R.string.custom_title6);
									customIntent.putExtra("customtype",
											MessageType.MSG_TYPE_CUSTOMMSG6);
								} else if (type == 34) {
									customTitle = context.getResources()
											.getString(R.string.custom_title7);
									customIntent.putExtra("customtype",
											MessageType.MSG_TYPE_CUSTOMMSG7);
								} else if (type == 35) {
									customTitle = context.getResources()
											.getString(R.string.custom_title8);
									customIntent.putExtra("customtype",
											MessageType.MSG_TYPE_CUSTOMMSG8);
								}
								notificationManager
										.notify(
												notificationId,
												AppHelper
														.buildNotification(
																context,
																"收到" + customTitle,
																"您有新的"
																		+ customTitle,
																payload.getString("title"),
																customIntent,
																notificationId));
							} else if ((type == 15)) {
								/* Survey (diaoyan) */
								messageStore.saveActivity(userId, payload);
								Intent surveyIntent = new Intent(context,
										DiaoyanMsgListActivity.class);
								surveyIntent.putExtra("entry", 1);
								surveyIntent.putExtra("title",
										payload.getString("title"));
								surveyIntent.putExtra("type", type);
								surveyIntent.putExtra("mid", payload.getInt("mid"));
								notificationManager
										.notify(
												notificationId,
												AppHelper
														.buildNotification(
																context,
																"收到问卷调研",
																"您有新的问卷调研",
																payload.getString("title"),
																surveyIntent,
																notificationId));
							} else if ((type == 10)
									|| (type == 11)
									|| (type == 16)) {
								/* 邀请组织的申请 */
								Intent applyIntent=null;
								// Types 10, 11 and 16 each write a bind record stamped with the
								// current time in epoch seconds. Type 10 opens MainActivity; 11
								// and 16 open ApplyJoinMsgListAct with the same bind value.
								if (type == 10) {
									messageStore.insertBindInfo(userId,
											27,
											payload.getInt("gid"), "", System.currentTimeMillis()/1000);
									applyIntent = new Intent(context,
											MainActivity.class); 
								}
								if (type == 11) {
									messageStore.insertBindInfo(userId,
											30,
											payload.getInt("gid"), "", System.currentTimeMillis()/1000);
									applyIntent = new Intent(context,
											ApplyJoinMsgListAct.class); 
								}
								if (type == 16) {
									messageStore.insertBindInfo(userId,
											30,
											payload.getInt("gid"), "", System.currentTimeMillis()/1000);
									applyIntent = new Intent(context,
											ApplyJoinMsgListAct.class);
								}
								// The payload is stored after the bind record, so a failing save
								// still leaves the bind record written.
								messageStore.saveActivity(userId, payload);
								notificationManager
										.notify(
												notificationId,
												AppHelper
														.buildNotification(
																context,
																"收到申请",
																"您有新的申请消息待审核",
																payload.getString("title"),
																applyIntent,
																notificationId));
							} else if (type == 1) {
								/* 组织的申请结果 */
								messageStore.saveActivity(userId, payload);
								Intent mainIntent = new Intent(context,
										MainActivity.class);
								notificationManager
										.notify(
												notificationId,
												AppHelper
														.buildNotification(
																context,
																"申请结果",
																"您有新的申请结果",
																payload.getString("title"),
																mainIntent,
																notificationId));
							}
							else if (type == 81||type == 83||type == 90||type == 82){
								
								
								String praise_info_str = "";
								
								String show_prase_info ="";
								String show_prase_info_title = "";
								String show_prase_info_type = "";
							
								// Only type 90 skips putTopicFields. Types 81, 82 and 83 store
								// topic fields and get the topic wording instead of the praise
								// wording.
								if(type == 90){
									
                                  praise_info_str ="---话题-----------------赞的信息------------------------"+payload;
                                  show_prase_info ="您有新的赞信息";
                                  show_prase_info_title ="收到赞的信息";
                                  show_prase_info_type = "赞";
								}else{
									show_prase_info ="您有新的话题信息";
									show_prase_info_title = "收到话题信息";
									show_prase_info_type = "话题";
									praise_info_str = "---话题-----------------话题的信息------------------------"+payload;
                                 messageStore.putTopicFields(userId, payload);
								}
								
								Intent topicIntent = new Intent(context,
										TopicSingleAndSingleGroupActivity.class);
								// tid, tcid and gid are optional here: each goes into the intent
								// only when present and not JSON null, so a missing key does not
								// throw.
								if(payload.has("tid")&&!payload.isNull("tid")){
									payload.getInt("tid");
									topicIntent.putExtra("tid", payload.getInt("tid"));
								}
								if(payload.has("tcid")&&!payload.isNull("tcid")){
									
									topicIntent.putExtra("tcid", payload.getInt("tcid"));
								}
								
									topicIntent.putExtra("type", type);
								if(payload.has("gid")&&!payload.isNull("gid")){
									topicIntent.putExtra("gid", payload.getInt("gid"));
								}
								notificationManager
										.notify(
												notificationId,
												AppHelper
														.buildNotification(
																context,
																show_prase_info_title,
																show_prase_info,
																show_prase_info_type,
																topicIntent,
																notificationId));
								
								
							}
							else if (type == 86||type == 89||type == 88||type == 87){
								
								
								// The comment is saved before the required fields are read. If
								// tcid, gid or tid is missing, getInt throws and no notification
								// is posted, but the comment stays saved.
								messageStore.saveComment(payload, userId);
								
								Intent commentIntent = new Intent(context,
										 TopicAllGroupNewActivity.class);
								
								commentIntent.putExtra("tcid", payload.getInt("tcid"));
								commentIntent.putExtra("type", type);
								commentIntent.putExtra("gid", payload.getInt("gid"));
								commentIntent.putExtra("tid", payload.getInt("tid"));
								String tid_str = "tid------"+payload.getInt("tid");
								// The "reload" extra is passed to TopicAllGroupNewActivity with
								// the other ids.
								commentIntent.putExtra("reload", "reload");
								
								
								notificationManager
								.notify(
										notificationId,
										AppHelper
												.buildNotification(
														context,
														"收到评论信息",
														"您有新的评论信息",
														"评论信息",
														commentIntent,
														notificationId));
								
								
							}
							else {
								// Any other type from a member group opens a VIEW intent for the
								// download URL, with text asking the user to update.
								Intent downloadIntent = new Intent(
										"android.intent.action.VIEW",
										Uri.parse("http://download.example/app"));
								notificationManager
										.notify(
												notificationId,
												AppHelper
														.buildNotification(
																context,
																"收到通知",
																"您有新的活动通知",
																"收到新消息，版本过低请更新后查看",
																downloadIntent,
																notificationId));
							}
						}
					}
				} catch (Exception e) {
					// Any JSON error or other exception ends handling of this payload at that
					// point. Stores already done stay in place, and no notification follows.
					e.printStackTrace();
				}
			}
			break;
		case 10002:
			String cid = bundle.getString("clientid");
			String clientIdLog = (new StringBuilder("Got ClientID: ")).append(cid)
					.toString();
			// Saves the id when none is stored or it differs, so a repeated id triggers neither a
			// write nor a report.
			String savedCid = messageStore.getConfigValue(AppConstants.clientIdKey);

			if (savedCid == null || !savedCid.equals(cid)) {
				messageStore.setConfigValue(AppConstants.clientIdKey, cid);
				String saveClientIdLog = (new StringBuilder("Save ClientID: ")).append(cid)
						.toString();
				// The report thread is started only for a logged-in user; an id received while
				// logged out is saved but not reported.
				if (userId > 0)
					new ClientIdReportThread(this, messageStore, cid, context)
							.start();
			}
		// Action 10002 has no break and falls into this default, which returns; any other action
		// value does nothing.
		default:

			return;
		}
	}
	
	
}

package com.selnevio.topic.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.sdk.PushService;
import com.selnevio.AppUnderTest;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.MainScreen;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.standin.StandInServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The push SDK (its stand-in) started with the app hands the payloads the server queues to ActivityMsgReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
	private static final String REPORT = "n6BfNVzIPQMdvx5P";
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	/** Runs the push service the app's start asked for (Robolectric only records the start). */
	public static void runPushService() {
		Intent start;
		while (!(start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent().getClassName().equals(PushService.class.getName()))
			;
		Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
	}

	public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		idle(100, done);
	}

	private static void idle(int rounds, java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	private static Notification notification(int id) {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** The app opened on the main screen, its push client id reported. */
	private void started(String seed) throws Exception {
		MainScreen.open(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\n" + seed, "张三");
		runPushService();
		idleUntil(() -> server.data.accounts.get(7).cid != null);
	}

	@Test
	public void theClientIdIsStoredAndReported() throws Exception {
		started("");
		String cid = server.data.accounts.get(7).cid;
		assertEquals(cid, app.db().getConfigValue(AppConstants.clientIdKey));
		assertEquals(1, server.received(REPORT));
	}

	@Test
	public void aClientIdReportRefusedIsTriedThreeTimesAndAKnownOneNotAgain() throws Exception {
		app.seedUser();
		app.storeLogin("stale");	// the server no longer takes this token
		runPushServiceFor(REPORT, 3);
		assertEquals("cid1", app.db().getConfigValue(AppConstants.clientIdKey));
		runPushServiceFor(REPORT, 3);	// the phone's client id again: stored already, not reported
		assertEquals(3, server.received(REPORT));
	}

	/** Each message-centre payload: its row stored (and counted on the notices badge), its notification opening its screen. */
	@Test
	public void eachMessagePayloadIsStoredAndNotifiedWithItsScreen() throws Exception {
		String tomorrow = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		started("member|30|8|李四|13800000002||birthday=1990-" + tomorrow + "\n");	// the birthday reminder tells of tomorrow's
		SQLiteDatabase db = ReflectionHelpers.getStaticField(ChatDatabase.class, "writableDb");
		Object[][] table = {	// type, the payload's other fields, the screen, an extra it gets, that extra's value, the badge's step
				{ 5, "mid:201,title:'运动会',organizer:'工会',image:'',location:'操场',attend_flag:0", ActivityMsgDetailActivity.class, "entry", 1, 1 },
				{ 7, "mid:202,title:'放假通知'", NewsMsgListActivity.class, "mid", 202, 1 },
				{ 12, "mid:203,title:'自定义'", CustomNewsListActivity.class, "customtype", com.selnevio.lib.config.MessageType.MSG_TYPE_CUSTOMMSG1, 1 },
				{ 15, "mid:204,title:'问卷'", DiaoyanMsgListActivity.class, "mid", 204, 1 },
				{ 16, "mid:205,title:'入会申请'", ApplyJoinMsgListAct.class, null, null, 1 },
				{ 11, "mid:206,title:'号码变更'", ApplyJoinMsgListAct.class, null, null, 1 },
				{ 10, "mid:207,title:'邀请'", MainActivity.class, null, null, 1 },
				{ 1, "mid:208,title:'申请结果'", MainActivity.class, null, null, 0 },
				{ 99, "mid:209,title:'?'", null, null, null, 0 },	// a type this build does not know: the update page
				{ 6, "mid:210", BirthdayMsgListActivity.class, "day", java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH), 0 } };
		for (int r = 0; r < table.length; r++) {
			Object[] row = table[r];
			int before = ActivityMsgReceiver.notificationId, unread = app.db().getUnreadActivityCount(7);
			assertTrue(server.push(7, "{type:" + row[0] + ",gid:30," + row[1] + "}"));
			idleUntil(() -> notification(ActivityMsgReceiver.notificationId) != null && ActivityMsgReceiver.notificationId > before);
			Intent open = shadowOf(notification(ActivityMsgReceiver.notificationId).contentIntent).getSavedIntent();
			if (row[2] == null)
				assertEquals("android.intent.action.VIEW", open.getAction());
			else
				assertEquals("type " + row[0], ((Class<?>) row[2]).getName(), open.getComponent().getClassName());
			if (row[3] != null)
				assertEquals("type " + row[0], row[4], open.getExtras().get((String) row[3]));
			if ((Integer) row[0] != 6 && (Integer) row[0] != 99) {
				Cursor c = db.rawQuery("select type from msg_activity where loginUID=7 and mid=?", new String[] { String.valueOf(201 + r) });
				assertTrue("type " + row[0], c.moveToNext());
				c.close();
			}
			assertEquals("type " + row[0], unread + (Integer) row[5], app.db().getUnreadActivityCount(7));
		}
	}

	/** Each topic payload: a topic (81-83) stored in p_topic, a comment (86-89) in p_topiccomment, praise (90) only notified; each notification opens its topic screen. */
	@Test
	public void eachTopicPayloadIsStoredAndNotifiedWithItsScreen() throws Exception {
		started("");
		SQLiteDatabase db = ReflectionHelpers.getStaticField(ChatDatabase.class, "writableDb");
		int[] types = { 81, 82, 83, 90, 86, 87, 88, 89 };
		for (int r = 0; r < types.length; r++) {
			int type = types[r], tid = 300 + r, before = ActivityMsgReceiver.notificationId;
			assertTrue(server.push(7, "{type:" + type + ",gid:30,tid:" + tid + ",tcid:" + (400 + r) + ",from_uid:8,from_name:'李四',content:'好',create_time:1700000000}"));
			idleUntil(() -> notification(ActivityMsgReceiver.notificationId) != null && ActivityMsgReceiver.notificationId > before);
			Intent open = shadowOf(notification(ActivityMsgReceiver.notificationId).contentIntent).getSavedIntent();
			boolean comment = type >= 86 && type <= 89;
			assertEquals("type " + type, (comment ? TopicAllGroupNewActivity.class : TopicSingleAndSingleGroupActivity.class).getName(), open.getComponent().getClassName());
			assertEquals("type " + type, tid, open.getIntExtra("tid", 0));
			assertEquals("type " + type, 400 + r, open.getIntExtra("tcid", 0));
			assertEquals("type " + type, type, open.getIntExtra("type", 0));
			assertEquals("type " + type, 30, open.getIntExtra("gid", 0));
			Cursor c = db.rawQuery(comment ? "select tcid from p_topiccomment where loginUID=7 and tid=? and type=?" : "select tid from p_topic where loginUid=7 and tid=? and type=?", new String[] { "" + tid, "" + type });
			assertEquals("type " + type, type == 90 ? 0 : 1, c.getCount());
			c.close();
		}
	}

	private void runPushServiceFor(String action, int requests) throws InterruptedException {
		Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);
		idleUntil(() -> server.received(action) >= requests);
		idle(15, () -> false);
	}
}

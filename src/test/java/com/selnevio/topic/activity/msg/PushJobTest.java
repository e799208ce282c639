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
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Issue 13: the push SDK (its stand-in) started with the app hands the payloads the server queues to ActivityMsgReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
	private static final String REPORT = "n6BfNVzIPQMdvx5P";
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	/** Runs the push service the app's start asked for (Robolectric only records the start). */
	static void runPushService() {
		Intent start;
		while (!(start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent().getClassName().equals(PushService.class.getName()))
			;
		Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
	}

	static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		idle(100, done);
	}

	private static void idle(int rounds, java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The app opened on the main screen, its push client id reported. */
	private MainActivity started(String seed) throws Exception {
		MainActivity main = MainScreen.open(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\n" + seed, "张三");
		runPushService();
		idleUntil(() -> server.data.accounts.get(7).cid != null);
		return main;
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

	private void runPushServiceFor(String action, int requests) throws InterruptedException {
		Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);
		idleUntil(() -> server.received(action) >= requests);
		idle(15, () -> false);
	}
}

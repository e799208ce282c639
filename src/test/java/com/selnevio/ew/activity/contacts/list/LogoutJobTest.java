package com.selnevio.ew.activity.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selnevio.TestDevice;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.StandInServer;

import java.io.BufferedReader;
import java.io.StringReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, job 6: log out from the account screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

	private static final String LOGOUT = "tH16aMOM0pnMzi0s";
	private StandInServer server;
	private ChatDatabase db;

	@Before
	public void loggedIn() throws Exception {
		ChatDatabase.clearInstance();
		TestDevice.onWifi();
		server = new StandInServer();
		AppConfig.apiServer = "http://127.0.0.1:" + server.start(0) + "/";
		server.loadSeed(new BufferedReader(new StringReader("org|30|Test Org\nmember|30|7|Zhang San|13800000001|admin\n"
				+ "account|7|13800000001|" + CodecUtils.signWithSecret("secret") + "\n")));
		server.data.accounts.get(7).token = "tok7";
		db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou");
	}

	@After
	public void stopServer() {
		server.stop();
		AppConfig.apiServer = null;
	}

	@Test
	public void loggingOutClearsTheLoginEndsTheSessionAndOpensLoginWithTheLastUsername() throws Exception {
		Intent login = logOut("tok7", 1);

		assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, db.getLoginId());
		assertEquals("0", db.getConfigValue("first_open"));
		assertEquals(1, server.received(LOGOUT));
		synchronized (server) {
			assertNull(server.data.accounts.get(7).token);
		}
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertEquals("13800000001", ((TextView) screen.findViewById(R.id.login_id)).getText().toString());
	}

	@Test
	public void aRefusedLogoutIsTriedFourTimesAndTheLocalLogoutStands() throws Exception {
		logOut("stale", 4);

		assertEquals(4, server.received(LOGOUT));
		assertEquals(-1, db.getLoginId());
		synchronized (server) {
			assertEquals("tok7", server.data.accounts.get(7).token);
		}
	}

	/** Stores user 7 with this token, taps Log out, waits for that many logout requests; returns the started screen. */
	private Intent logOut(String token, int requests) throws Exception {
		db.saveUserLogin(new JSONObject("{user:{uid:7,token:'" + token + "'},group:{update_time:'1'}}"), "13800000001",
				CodecUtils.signWithSecret("secret"), 6);
		Activity admin = Robolectric.buildActivity(AcountAdminActivity.class).setup().get();
		admin.findViewById(R.id.logout).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		for (int i = 0; i < 200 && server.received(LOGOUT) < requests; i++)
			Thread.sleep(10);
		Thread.sleep(200);	// room for a request too many
		return next;
	}
}

package com.selnevio.ew.activity.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.lib.utils.database.ChatDatabase;

import org.junit.Rule;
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
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	@Test
	public void loggingOutClearsTheLoginEndsTheSessionAndOpensLoginWithTheLastUsername() throws Exception {
		ChatDatabase db = app.loggedInUser();
		Intent login = logOut(1);

		assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, db.getLoginId());
		assertEquals("0", db.getConfigValue("first_open"));
		assertEquals(1, app.server.received(LOGOUT));
		synchronized (app.server) {
			assertNull(app.server.data.accounts.get(7).token);
		}
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertEquals("13800000001", ((TextView) screen.findViewById(R.id.login_id)).getText().toString());
	}

	@Test
	public void aRefusedLogoutIsTriedFourTimesAndTheLocalLogoutStands() throws Exception {
		app.loggedInUser();
		ChatDatabase db = app.storeLogin("stale");	// the phone holds an old token
		logOut(4);

		assertEquals(4, app.server.received(LOGOUT));
		assertEquals(-1, db.getLoginId());
		synchronized (app.server) {
			assertEquals("tok7", app.server.data.accounts.get(7).token);
		}
	}

	/** Taps Log out, waits for that many logout requests; returns the started screen. */
	private Intent logOut(int requests) throws Exception {
		Activity admin = Robolectric.buildActivity(AcountAdminActivity.class).setup().get();
		admin.findViewById(R.id.logout).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		for (int i = 0; i < 200 && app.server.received(LOGOUT) < requests; i++)
			Thread.sleep(10);
		Thread.sleep(200);	// room for a request too many
		return next;
	}
}

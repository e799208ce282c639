package com.selnevio.ew.activity.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.database.ChatDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Log out from the account screen against the server stand-in. */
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

	@Test
	public void loggingOutAndInAgainInOneProcessShowsTheNewUsersContactsAndNotices() throws Exception {
		app.loggedInUser();
		app.seed("member|30|8|Li Si|13800000002", "org|31|Other Org", "member|31|9|Wang Wu|13800000003", "member|31|10|Zhao Liu|13800000004",
				"account|9|13800000003|" + CodecUtils.signWithSecret("secret9"), "message|31|101|7|Holiday|Closed on Monday");
		app.chat(2, 30, "Team", 7, 8);
		app.chat(3, 31, "Board", 9, 10);
		MainActivity main = MainScreen.show("Li Si");
		String[][] users = { { "13800000001", "secret", "Li Si", "Zhao Liu", "Team", "Board", "通知公告|" },
				{ "13800000003", "secret9", "Zhao Liu", "Li Si", "Board", "Team", "通知公告|1" } };
		for (int i = 0; i < users.length; i++) {
			ScreenRoute route = logInAs(main, users[i][0], users[i][1], users[i][2]);
			assertFalse(route.shows(users[i][3]));
			main = (MainActivity) route.last();
			main.getSupportActionBar().setSelectedNavigationItem(1);	// his group chats
			route.showsSoon("群组");
			((ViewGroup) main.findViewById(R.id.ab_chatlist_segmentBar)).getChildAt(1).findViewById(R.id.segmentLabel).performClick();
			assertTrue(route.showsSoon(users[i][4]));
			assertFalse(route.shows(users[i][5]));
			assertEquals(users[i][6], String.join("|", NoticesTabJobTest.row(NoticesTabJobTest.tab(app.server, main, i + 2), 1)));
		}
	}

	/** From the main screen: settings, 账号设置, 注销账号, then logs in with phone and password; the route ends on the main screen showing shownName. */
	public static ScreenRoute logInAs(MainActivity main, String phone, String password, String shownName) throws Exception {
		main.getSupportActionBar().setSelectedNavigationItem(3);
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) main.findViewById(R.id.setting_gridview);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		ScreenRoute route = new ScreenRoute().open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		route.after(() -> route.click(R.id.logout));
		assertEquals(LoginActivity.class, route.last().getClass());
		route.after(route.submit(R.id.login_confirm, R.id.login_id, phone, R.id.login_pw, password));
		assertTrue(route.showsSoon(shownName));
		return route;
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

package com.selnevio.ew.activity.account.entry;

import static org.junit.Assert.assertEquals;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.contacts.list.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	@Test
	public void aNewInstallGoesThroughTheFirstRunScreenToDesktop() throws Exception {
		ScreenRoute route = new ScreenRoute().start();
		assertEquals(WelcomeActivity.class, route.last().getClass());

		route.passGuide();
		assertEquals(DesktopActivity.class, route.last().getClass());
	}

	@Test
	public void aStoredLoggedInUserOpensTheMainScreenWithItsFourTabs() throws Exception {
		app.loggedInUser();

		ScreenRoute route = new ScreenRoute().start();

		assertEquals(MainActivity.class, route.last().getClass());
		assertEquals(4, ((SherlockFragmentActivity) route.last()).getSupportActionBar().getTabCount());
	}
}

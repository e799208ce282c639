package com.selnevio.ew.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.account.register.RegisterActivity;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.SettingsTab;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About (dial, website) and the Q&A / agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	@Test
	public void aboutDialsAndOpensTheWebsiteAndQandAShowsItsAsset() throws Exception {
		app.loggedInUser();
		SettingsTab tab = new SettingsTab();
		Activity about = tab.open(7);
		about.findViewById(R.id.about_servicelayout).performClick();
		Intent dial = SettingsTab.next();
		about.findViewById(R.id.about_website).performClick();
		Intent site = SettingsTab.next();
		assertEquals(Arrays.asList(Intent.ACTION_CALL, "tel:000-00000000", Intent.ACTION_VIEW, "http://www.college.example/"),
				Arrays.asList(dial.getAction(), dial.getDataString(), site.getAction(), site.getDataString()));

		Activity readme = tab.open(5);
		assertEquals("file:///android_asset/q_and_a.html", shadowOf((WebView) readme.findViewById(R.id.readme_web)).getLastLoadedUrl());
		for (String page : new String[] { "q_and_a.html", "user_agreement.html" })	// the pages it and the register screen show
			assertTrue(new String(readme.getAssets().open(page).readAllBytes(), "UTF-8").contains("<"));
		readme.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), SettingsTab.next().getComponent().getClassName());
		assertTrue(readme.isFinishing());
	}

	@Test
	public void theAgreementFromTheRegisterScreenShowsItsAssetAndLeadsBackThere() throws Exception {
		ScreenRoute route = new ScreenRoute().start().passGuide();
		route.after(() -> route.click(R.id.desktop_register));
		route.after(() -> route.click(R.id.register_readme_hint));
		Activity readme = route.last();
		assertEquals(Arrays.asList("file:///android_asset/user_agreement.html", "用户协议"), Arrays.asList(
				shadowOf((WebView) readme.findViewById(R.id.readme_web)).getLastLoadedUrl(), ((SherlockActivity) readme).getSupportActionBar().getTitle().toString()));
		route.after(() -> readme.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(RegisterActivity.class, route.last().getClass());
		assertTrue(readme.isFinishing());
	}
}

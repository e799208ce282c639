package com.selnevio.ew.activity.fragment;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.MainScreen;
import com.selnevio.standin.StandInServer;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The notices tab lists the categories with their unread badges, refreshed after the message fetch. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTabJobTest {
	private static final String FETCH = "cxPrxCXvZqu4qlWX";
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	/** The notices tab's row at position: {title, badge text or "" when hidden}. */
	public static String[] row(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.msg_catlist_listview);
		android.view.View v = list.getAdapter().getView(position, null, list);
		TextView badge = (TextView) v.findViewById(R.id.conversation_badge);
		return new String[] { ((TextView) v.findViewById(R.id.conversation_title)).getText().toString(),
				badge.getVisibility() == android.view.View.VISIBLE ? badge.getText().toString() : "" };
	}

	/** Taps the notices tab's row titled title; returns the screen it starts. */
	public static android.content.Intent tap(MainActivity main, String title) {
		ListView list = (ListView) main.findViewById(R.id.msg_catlist_listview);
		for (int i = 0; i < list.getCount(); i++)
			if (row(main, i)[0].equals(title))
				list.performItemClick(null, i, i);
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the main screen and waits for the message fetch's answer to be shown, then opens the notices tab. */
	public static MainActivity notices(StandInServer server, String seed) throws Exception {
		return tab(server, MainScreen.open(server, seed, "张三"), 1);
	}

	/** Waits until the stand-in has had fetches message fetches and the answer is shown, then opens the notices tab. */
	public static MainActivity tab(StandInServer server, MainActivity main, int fetches) throws Exception {
		for (int i = 0; i < 100 && server.received(FETCH) < fetches; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		main.getSupportActionBar().setSelectedNavigationItem(2);
		ShadowLooper.idleMainLooper();
		return main;
	}

	@Test
	public void theFetchedNewsShowsOnTheNewsRowsBadge() throws Exception {
		MainActivity main = notices(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\nmember|30|8|李四|13800000002\n"
				+ "message|30|101|7|放假通知|国庆放假\nmessage|30|102|8|开会通知|周一开会\nmessage|30|103|12|自定义|内容\n");
		assertEquals(1, server.received(FETCH));
		assertEquals("通知公告|2", String.join("|", row(main, 1)));
		assertEquals("活动通知|", String.join("|", row(main, 0)));
		assertEquals("3", MainActivity.noticeBadge.getText().toString());
	}
}

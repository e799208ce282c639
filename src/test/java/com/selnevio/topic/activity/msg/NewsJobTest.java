package com.selnevio.topic.activity.msg;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.standin.StandInServer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The news list from the notices tab, a news item's detail and its read mark. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	@Test
	public void aNewsItemOpensItsDetailAndCountsAsRead() throws Exception {
		MainActivity main = NoticesTabJobTest.notices(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\n"
				+ "message|30|101|7|放假通知|国庆放假\nmessage|30|102|8|开会通知|周一开会\n");
		ListView cats = (ListView) main.findViewById(R.id.msg_catlist_listview);
		cats.performItemClick(null, 1, 1);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		NewsMsgListActivity list = Robolectric.buildActivity(NewsMsgListActivity.class, open).setup().get();
		idle();
		assertEquals(true, ScreenRoute.texts(list).containsAll(Arrays.asList("放假通知", "开会通知")));

		ListView news = (ListView) list.findViewById(R.id.msg_newslist);
		int pos = ((com.selnevio.lib.contact.ExpiringItem) list.items.get(0)).getSubtitle().equals("开会通知") ? 0 : 1;
		news.performItemClick(null, pos, pos);
		NewsMsgDetailActivity detail = Robolectric.buildActivity(NewsMsgDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		idle();
		assertEquals("周一开会", shadowOf(detail.webView).getLastLoadDataWithBaseURL().data);
		assertEquals(null, shadowOf(detail.webView).getLastLoadedUrl());	// the page's script waits until the page has loaded
		shadowOf(detail.webView).getWebViewClient().onPageFinished(detail.webView, null);
		assertEquals("javascript:handleStateChange()", shadowOf(detail.webView).getLastLoadedUrl());
		assertEquals(1, ChatDatabase.getInstance(detail, "chahaoyou").queryUnreadType78Activities(7).getCount());
		detail.onBackPressed();
		list = Robolectric.buildActivity(NewsMsgListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertEquals(Arrays.asList("放假通知", "开会通知"), Arrays.asList(((com.selnevio.lib.contact.ExpiringItem) list.items.get(0)).getSubtitle(),
				((com.selnevio.lib.contact.ExpiringItem) list.items.get(1)).getSubtitle()));	// unread first
	}
}

package com.selnevio.topic.activity.msg;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.MainScreen;
import com.selnevio.ew.activity.fragment.MsgCatListFragment2;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.standin.Directory;
import com.selnevio.standin.StandInServer;

import java.util.function.Function;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member's change at the server becomes a contact update: the list tells whose fields changed and opens the contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactUpdatesJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	/**
	 * Li Si's field changes from before to after at the server while the app is closed; the app is opened again and its
	 * notices tab shown once the change's notice (notices: the query of the tab's row) is stored.
	 */
	static MainActivity memberChanged(StandInServer server, String field, String before, String after, Function<ChatDatabase, Cursor> notices)
			throws Exception {
		MainScreen.open(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\nmember|30|8|李四|13800000002||" + field + "=" + before + "\n", "李四");
		// the first start's org and member syncs answered before the change: the time they give the phone is earlier
		PushJobTest.idleUntil(() -> server.received("CZvZqStrSskpCiVJ") > 0 && server.received("fJxpYDhMnKoqxgH3") > 0);
		synchronized (server) {
			Directory.Member li = server.data.orgs.get(30).members.get(1);
			li.fields.put(field, after);
			li.updated = server.data.orgs.get(30).updated = server.data.tick();
		}
		MsgCatListFragment2.instance = null;
		MsgCatListFragment2.msgList = null;
		MainActivity shown = MainScreen.showAnsweringBetweenSteps(server, "李四");	// the member sync asks for the changes since the first start
		ChatDatabase db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou");
		PushJobTest.idleUntil(() -> {	// the change, loaded on the next start
			try (Cursor c = notices.apply(db)) {
				return c.getCount() > 0;
			}
		});
		return NoticesTabJobTest.tab(server, shown, 2);
	}

	/** Taps the list's first row; asserts it opens the contact's detail. */
	static void opensTheContact(ListView list) {
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
	}

	@Test
	public void aChangedCompanyIsListedAndOpensTheContact() throws Exception {
		MainActivity main = memberChanged(server, "company", "旧公司", "新公司", db -> db.queryUnreadUserUpdatesDesc(7));
		assertEquals("联系人更新|1", String.join("|", NoticesTabJobTest.row(main, 6)));
		Intent open = NoticesTabJobTest.tap(main, "联系人更新");
		UserUpdateListActivity list = Robolectric.buildActivity(UserUpdateListActivity.class, open).setup().get();
		assertTrue(ScreenRoute.texts(list).containsAll(java.util.Arrays.asList("李四", "更新后单位：新公司")));
		opensTheContact((ListView) list.findViewById(R.id.msg_userupdatelist));
	}
}

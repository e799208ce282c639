package com.selnevio.topic.activity.msg;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.MainScreen;
import com.selnevio.ew.activity.fragment.MsgCatListFragment2;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.selnevio.standin.Directory;
import com.selnevio.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10, job 6: a member's new demand (remark) at the server shows in the supply and demand list. */
@RunWith(RobolectricTestRunner.class)
public class SupplyJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	@Test
	public void aNewDemandIsListed() throws Exception {
		MainScreen.open(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\nmember|30|8|李四|13800000002||remark=旧需求\n", "李四");
		MainScreen.syncs(server, 1);	// the members' fields as the phone first loads them
		Directory.Member li = server.data.orgs.get(30).members.get(1);
		li.fields.put("remark", "求购钢材");
		li.updated = server.data.orgs.get(30).updated = server.data.tick();
		MsgCatListFragment2.instance = null;
		MsgCatListFragment2.msgList = null;
		MainActivity shown = MainScreen.show("李四");
		MainScreen.syncs(server, 2);	// the change, loaded on the next start
		MainActivity main = NoticesTabJobTest.tab(server, shown, 2);
		assertEquals("供求信息|1", String.join("|", NoticesTabJobTest.row(main, 3)));
		Intent open = NoticesTabJobTest.tap(main, "供求信息");
		UserUpdateSupplyListActivity list = Robolectric.buildActivity(UserUpdateSupplyListActivity.class, open).setup().get();
		assertTrue(ScreenRoute.texts(list).containsAll(java.util.Arrays.asList("李四", "求购钢材")));
		((ListView) list.findViewById(R.id.msg_userupdatelist)).performItemClick(null, 0, 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
	}
}

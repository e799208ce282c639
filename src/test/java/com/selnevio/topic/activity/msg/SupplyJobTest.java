package com.selnevio.topic.activity.msg;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.selnevio.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A member's new demand (remark) at the server shows in the supply and demand list. */
@RunWith(RobolectricTestRunner.class)
public class SupplyJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	@Test
	public void aNewDemandIsListed() throws Exception {
		MainActivity main = ContactUpdatesJobTest.memberChanged(server, "remark", "旧需求", "求购钢材", db -> db.querySupplyRemarkUnread(7));
		assertEquals("供求信息|1", String.join("|", NoticesTabJobTest.row(main, 3)));
		Intent open = NoticesTabJobTest.tap(main, "供求信息");
		UserUpdateSupplyListActivity list = Robolectric.buildActivity(UserUpdateSupplyListActivity.class, open).setup().get();
		assertTrue(ScreenRoute.texts(list).containsAll(java.util.Arrays.asList("李四", "求购钢材")));
		ContactUpdatesJobTest.opensTheContact((ListView) list.findViewById(R.id.msg_userupdatelist));
	}
}

package com.selnevio.ew.activity.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.StandInServer;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The org sync MainActivity starts on opening. */
@RunWith(RobolectricTestRunner.class)
public class OrgSyncJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	@Test
	public void openingTheMainScreenStoresTheOrgItsMembersAndPagesAndListsTheMembers() throws Exception {
		Activity main = MainScreen.open(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\n"
				+ "member|30|8|李四|13800000002\nmember|30|9|王五|13800000003||depart=销售部\npage|5|物业服务\n", "王五");
		ChatDatabase db = app.db();

		assertEquals(MainActivity.class, main.getClass());
		assertTrue(ScreenRoute.texts(main).containsAll(Arrays.asList("张三", "李四", "王五", "13800000002")));
		assertEquals("测试公司", db.getGroupName(7, 30));
		Cursor admins = db.queryAdmins(7, 30), members = db.queryGroupMembers(7, 30), pages = db.queryPageGroups(7);
		assertTrue(admins.moveToNext() && members.moveToNext() && pages.moveToNext());
		assertEquals("张三", admins.getString(admins.getColumnIndex("name")));
		assertEquals(Arrays.asList(2, "李四", "13800000002"), Arrays.asList(members.getCount(), members.getString(members.getColumnIndex("name")),
				CodecUtils.shiftDecode(members.getString(members.getColumnIndex("phone_1")))));
		assertEquals("物业服务", pages.getString(pages.getColumnIndex("name")));
	}
}

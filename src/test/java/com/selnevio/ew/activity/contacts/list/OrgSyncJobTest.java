package com.selnevio.ew.activity.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.StandInServer;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Issue 6, job 1: the org sync MainActivity starts on opening. */
@RunWith(RobolectricTestRunner.class)
public class OrgSyncJobTest {
	private StandInServer server;

	@Before
	public void freshDatabase() {
		AppUnderTest.freshProcess();
	}

	@After
	public void stopServer() {
		server.stop();
		AppConfig.apiServer = null;
	}

	@Test
	public void openingTheMainScreenStoresTheOrgItsMembersAndPagesAndListsTheMembers() throws Exception {
		AppUnderTest.onWifi();
		server = new StandInServer();
		AppConfig.apiServer = "http://127.0.0.1:" + server.start(0) + "/";
		server.loadSeed(new BufferedReader(new StringReader("org|30|测试公司\nmember|30|7|张三|13800000001|admin\n"
				+ "member|30|8|李四|13800000002\nmember|30|9|王五|13800000003||depart=销售部\npage|5|物业服务\n"
				+ "account|7|13800000001|" + CodecUtils.signWithSecret("secret") + "\n")));
		server.data.accounts.get(7).token = "tok7";
		ChatDatabase db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou");
		db.saveUserLogin(new JSONObject("{user:{uid:7,token:'tok7'},group:{update_time:'1'}}"), "13800000001", CodecUtils.signWithSecret("secret"), 6);

		Activity main = new ScreenRoute().start().last();
		for (int i = 0; i < 100 && !ScreenRoute.texts(main).contains("王五"); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}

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

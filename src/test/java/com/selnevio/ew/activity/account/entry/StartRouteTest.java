package com.selnevio.ew.activity.account.entry;

import static org.junit.Assert.assertEquals;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.selnevio.TestDevice;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.StandInServer;

import java.io.BufferedReader;
import java.io.StringReader;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {

	private StandInServer server;

	@Before
	public void freshDatabase() {
		ChatDatabase.clearInstance();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
			AppConfig.apiServer = null;
		}
	}

	@Test
	public void aNewInstallGoesThroughTheFirstRunScreenToDesktop() throws Exception {
		ScreenRoute route = new ScreenRoute().start();
		assertEquals(WelcomeActivity.class, route.last().getClass());

		route.passGuide();
		assertEquals(DesktopActivity.class, route.last().getClass());
	}

	@Test
	public void aStoredLoggedInUserOpensTheMainScreenWithItsFourTabs() throws Exception {
		TestDevice.onWifi();
		server = new StandInServer();
		AppConfig.apiServer = "http://127.0.0.1:" + server.start(0) + "/";
		server.loadSeed(new BufferedReader(new StringReader("org|30|Test Org\nmember|30|7|Zhang San|13800000001|admin\n"
				+ "account|7|13800000001|" + CodecUtils.signWithSecret("secret") + "\n")));
		server.data.accounts.get(7).token = "tok7";
		ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou").saveUserLogin(
				new JSONObject("{user:{uid:7,token:'tok7'},group:{update_time:'1'}}"), "13800000001", CodecUtils.signWithSecret("secret"), 6);

		ScreenRoute route = new ScreenRoute().start();

		assertEquals(MainActivity.class, route.last().getClass());
		assertEquals(4, ((SherlockFragmentActivity) route.last()).getSupportActionBar().getTabCount());
	}
}

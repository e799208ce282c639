package com.selnevio.ew.activity.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.selnevio.TestDevice;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register by e-mail from the Desktop screen: the form, the register action, log in once the address is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByEmailJobTest {
	static final String EMAIL = "li.si@mail.example";
	StandInServer server;
	ScreenRoute route;

	@Before
	public void openEmailTabFromDesktop() throws Exception {
		ChatDatabase.clearInstance();
		TestDevice.onWifi();
		server = new StandInServer();
		AppConfig.apiServer = "http://127.0.0.1:" + server.start(0) + "/";
		route = new ScreenRoute().start().passGuide();
		route.after(() -> click(R.id.desktop_register));
		((SherlockActivity) route.last()).getSupportActionBar().getTabAt(1).select();
	}

	@After
	public void stopServer() {
		server.stop();
		AppConfig.apiServer = null;
		AppConstants.firstLogin = false;
	}

	TextView view(int id) {
		return (TextView) route.last().findViewById(id);
	}

	void click(int id) {
		route.last().findViewById(id).performClick();
	}

	boolean shows(String text) {
		return ScreenRoute.texts(route.last()).contains(text);
	}

	ScreenRoute register(String email, String pw) throws Exception {
		return route.after(() -> {
			view(R.id.register_info_form_email_text).setText(email);
			view(R.id.register_info_form_pw_text).setText(pw);
			click(R.id.register_info_confirm);
		});
	}

	@Test
	public void registerByEmailThenLogInOnceTheAddressIsConfirmedLandsOnMain() throws Exception {
		register(EMAIL, "secret1");
		assertEquals(RegisterByEmailValidActivity.class, route.last().getClass());
		assertTrue(shows(EMAIL));

		server.confirmEmail(EMAIL);
		route.after(() -> click(R.id.register_validatebyemail_login));

		assertEquals(MainActivity.class, route.last().getClass());
		ChatDatabase db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou");
		int uid = db.getLoginId();
		assertEquals(EMAIL, server.data.accounts.get(uid).email);
		assertEquals(server.data.accounts.get(uid).token, db.getFieldValue(uid, "token"));
	}

	@Test
	public void aBadAddressIsRejectedAndAnUnconfirmedOneOffersLogin() throws Exception {
		register("", "secret1");
		assertTrue(shows("请输入邮箱"));
		register("li.si@mail", "secret1");
		assertTrue(shows("邮箱格式不正确"));
		assertTrue(server.data.accounts.isEmpty());

		register(EMAIL, "secret1");
		route.after(() -> click(R.id.register_validatebyemail_login));
		assertEquals(RegisterByEmailValidActivity.class, route.last().getClass());
		assertTrue(shows("请先登录邮箱激活，然后登录。"));
		assertEquals("转到登录", view(R.id.register_validatebyemail_login).getText().toString());

		route.after(() -> click(R.id.register_validatebyemail_login));
		assertEquals(LoginActivity.class, route.last().getClass());
		assertEquals(EMAIL, view(R.id.login_id).getText().toString());
		assertEquals("secret1", route.last().getIntent().getStringExtra("pw"));
		route.after(() -> {	// the stand-in takes the second attempt as confirmed
			view(R.id.login_pw).setText("secret1");
			click(R.id.login_confirm);
		});
		assertEquals(MainActivity.class, route.last().getClass());
	}
}

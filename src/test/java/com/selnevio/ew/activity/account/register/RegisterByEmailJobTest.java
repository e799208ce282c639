package com.selnevio.ew.activity.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.actionbarsherlock.app.SherlockActivity;
import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.database.ChatDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register by e-mail from the Desktop screen: the form, the register action, log in once the address is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByEmailJobTest {
	static final String EMAIL = "li.si@mail.example";
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	ScreenRoute route;

	@Before
	public void openEmailTabFromDesktop() throws Exception {
		route = new ScreenRoute().start().passGuide();
		route.after(() -> route.click(R.id.desktop_register));
		((SherlockActivity) route.last()).getSupportActionBar().getTabAt(1).select();
	}

	Runnable register(String email, String pw) {
		return route.submit(R.id.register_info_confirm, R.id.register_info_form_email_text, email, R.id.register_info_form_pw_text, pw);
	}

	@Test
	public void registerByEmailThenLogInOnceTheAddressIsConfirmedLandsOnMainWithTheOrgsMembers() throws Exception {
		app.seed("org|30|Test Org", "member|30|7|Zhang San|13800000001", "member|30|8|Li Si|||email=" + EMAIL);
		route.after(register(EMAIL, "secret1"));
		assertEquals(RegisterByEmailValidActivity.class, route.last().getClass());
		assertTrue(route.shows(EMAIL));

		app.server.confirmEmail(EMAIL);
		route.after(() -> route.click(R.id.register_validatebyemail_login));

		assertEquals(MainActivity.class, route.last().getClass());
		assertTrue(route.showsSoon("Zhang San"));
		ChatDatabase db = app.db();
		int uid = db.getLoginId();
		assertEquals(8, uid);
		assertEquals(EMAIL, app.server.data.accounts.get(uid).email);
		assertEquals(app.server.data.accounts.get(uid).token, db.getFieldValue(uid, "token"));
	}

	@Test
	public void aBadAddressIsRejectedAndAnUnconfirmedOneOffersLogin() throws Exception {
		route.stay(register("", "secret1"));
		assertTrue(route.shows("请输入邮箱"));
		route.stay(register("li.si@mail", "secret1"));
		assertTrue(route.shows("邮箱格式不正确"));
		assertTrue(app.server.data.accounts.isEmpty());

		route.after(register(EMAIL, "secret1"));
		route.stay(() -> route.click(R.id.register_validatebyemail_login));
		assertEquals(RegisterByEmailValidActivity.class, route.last().getClass());
		assertTrue(route.shows("请先登录邮箱激活，然后登录。"));
		assertEquals("转到登录", route.view(R.id.register_validatebyemail_login).getText().toString());

		route.after(() -> route.click(R.id.register_validatebyemail_login));
		assertEquals(LoginActivity.class, route.last().getClass());
		assertEquals(EMAIL, route.view(R.id.login_id).getText().toString());
		assertEquals("secret1", route.last().getIntent().getStringExtra("pw"));
		route.after(route.submit(R.id.login_confirm, R.id.login_pw, "secret1"));	// the stand-in takes the second attempt as confirmed
		assertEquals(MainActivity.class, route.last().getClass());
	}
}

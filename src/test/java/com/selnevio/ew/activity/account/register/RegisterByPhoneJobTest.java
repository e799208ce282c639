package com.selnevio.ew.activity.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Register by phone from the Desktop screen: the form, the register action, the SMS code screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneJobTest {
	static final String PHONE = "13900000002";
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	ScreenRoute route;

	@Before
	public void openRegisterFromDesktop() throws Exception {
		route = new ScreenRoute().start().passGuide();
		route.after(() -> route.click(R.id.desktop_register));
		assertEquals(RegisterActivity.class, route.last().getClass());
	}

	Runnable register(String phone, String pw) {
		return route.submit(R.id.register_info_confirm, R.id.register_info_form_phone_text, phone, R.id.register_info_form_pw_text, pw);
	}

	Runnable enterCode(String code) {
		return route.submit(R.id.validbyphone_confirm, R.id.validbyphone_checkcode_text, code);
	}

	@Test
	public void registerByPhoneThenTheSmsCodeLandsOnMainLoggedInWithTheOrgsMembers() throws Exception {
		app.seed("org|30|Test Org", "member|30|7|Zhang San|13800000001", "member|30|8|Li Si|" + PHONE);
		route.after(register(PHONE, "secret1"));
		assertEquals(ValidByPhoneActivity.class, route.last().getClass());

		route.after(enterCode(app.server.lastCode(PHONE)));

		assertEquals(MainActivity.class, route.last().getClass());
		assertTrue(route.showsSoon("Zhang San"));
		ChatDatabase db = app.db();
		int uid = db.getLoginId();
		assertEquals(8, uid);
		assertEquals(CodecUtils.signWithSecret("secret1"), app.server.data.accounts.get(uid).pw);
		assertEquals(app.server.data.accounts.get(uid).token, db.getFieldValue(uid, "token"));
		assertTrue(app.server.data.accounts.get(uid).active);
	}

	@Test
	public void theFormRejectsBadInputAndAnAccountAlreadyRegisteredGoesToLogin() throws Exception {
		route.stay(register("1390000000", "secret1"));
		assertTrue(route.shows("请输入11位手机号"));
		route.stay(register(PHONE, "12345"));
		assertTrue(route.shows("请输入6位以上的密码"));
		route.click(R.id.register_readme);
		route.stay(register(PHONE, "secret1"));
		assertTrue(route.shows("注册前请先阅读用户协议"));
		assertTrue(app.server.data.accounts.isEmpty());

		route.click(R.id.register_readme);
		app.seed("account|7|" + PHONE + "|" + CodecUtils.signWithSecret("other1"));
		route.stay(register(PHONE, "secret1"));
		assertTrue(route.shows("您已用账号" + PHONE + "注册，请转到登录"));
		assertEquals("转到登录", route.view(R.id.register_info_confirm).getText().toString());
		route.after(() -> route.click(R.id.register_info_confirm));
		assertEquals(LoginActivity.class, route.last().getClass());
		assertEquals(PHONE, route.view(R.id.login_id).getText().toString());
	}

	@Test
	public void theCodeScreenChecksTheCodeAndResendsAVoiceCodeTwiceAfterEachCountdown() throws Exception {
		route.after(register(PHONE, "secret1"));
		TextView resend = route.view(R.id.validbyphone_resend);
		assertTrue(resend.getText().toString().matches("等待重发 \\d+s"));
		assertFalse(resend.isEnabled());

		for (int i = 0; i < 2; i++) {
			ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
			assertEquals("重发语音验证", resend.getText().toString());
			assertTrue(resend.isEnabled());
			route.stay(() -> route.click(R.id.validbyphone_resend));
			assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
			assertFalse(resend.isEnabled());
		}
		assertEquals("验证码将通过语音电话告知您，请注意接听", route.view(R.id.validbyphone_hnit).getText().toString());
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		String code = app.server.lastCode(PHONE);
		route.stay(() -> route.click(R.id.validbyphone_resend));
		assertEquals("验证次数过多，请稍后尝试", ShadowToast.getTextOfLatestToast());
		assertEquals(code, app.server.lastCode(PHONE));

		route.stay(enterCode(""));
		assertTrue(route.shows("请输入验证码"));
		route.stay(enterCode("123"));
		assertTrue(route.shows("请输入4位验证码"));
		route.stay(enterCode(String.valueOf((char) ('0' + (code.charAt(0) - '0' + 1) % 10)) + code.substring(1)));
		assertTrue(route.shows("验证码错误"));
		assertEquals(ValidByPhoneActivity.class, route.last().getClass());
		route.after(enterCode(code));
		assertEquals(MainActivity.class, route.last().getClass());
	}

	@Test
	public void aRejectedRegistrationTokenOffersLoginWithTheRegisteredAccount() throws Exception {
		route.after(register(PHONE, "secret1"));
		app.server.data.accounts.values().iterator().next().tempToken = "expired";	// registered again elsewhere

		route.stay(enterCode(app.server.lastCode(PHONE)));
		assertTrue(route.shows("网络环境不好，请尝试登录"));
		assertEquals("转到登录", route.view(R.id.validbyphone_confirm).getText().toString());
		route.after(() -> route.click(R.id.validbyphone_confirm));

		assertEquals(LoginActivity.class, route.last().getClass());
		assertEquals(PHONE, route.view(R.id.login_id).getText().toString());
		assertEquals("secret1", route.last().getIntent().getStringExtra("pw"));
	}
}

package com.selnevio.ew.activity.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selnevio.TestDevice;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.StandInServer;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Register by phone from the Desktop screen: the form, the register action, the SMS code screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneJobTest {
	static final String PHONE = "13900000002";
	StandInServer server;
	ScreenRoute route;

	@Before
	public void openRegisterFromDesktop() throws Exception {
		ChatDatabase.clearInstance();
		TestDevice.onWifi();
		server = new StandInServer();
		AppConfig.apiServer = "http://127.0.0.1:" + server.start(0) + "/";
		route = new ScreenRoute().start().passGuide();
		route.after(() -> click(R.id.desktop_register));
		assertEquals(RegisterActivity.class, route.last().getClass());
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

	ScreenRoute register(String phone, String pw) throws Exception {
		return route.after(() -> {
			view(R.id.register_info_form_phone_text).setText(phone);
			view(R.id.register_info_form_pw_text).setText(pw);
			click(R.id.register_info_confirm);
		});
	}

	ScreenRoute enterCode(String code) throws Exception {
		return route.after(() -> {
			view(R.id.validbyphone_checkcode_text).setText(code);
			click(R.id.validbyphone_confirm);
		});
	}

	@Test
	public void registerByPhoneThenTheSmsCodeLandsOnMainLoggedIn() throws Exception {
		register(PHONE, "secret1");
		assertEquals(ValidByPhoneActivity.class, route.last().getClass());

		enterCode(server.lastCode(PHONE));

		assertEquals(MainActivity.class, route.last().getClass());
		ChatDatabase db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou");
		int uid = db.getLoginId();
		assertEquals(CodecUtils.signWithSecret("secret1"), server.data.accounts.get(uid).pw);
		assertEquals(server.data.accounts.get(uid).token, db.getFieldValue(uid, "token"));
		assertTrue(server.data.accounts.get(uid).active);
	}

	@Test
	public void theFormRejectsBadInputAndAnAccountAlreadyRegisteredGoesToLogin() throws Exception {
		register("1390000000", "secret1");
		assertTrue(shows("请输入11位手机号"));
		register(PHONE, "12345");
		assertTrue(shows("请输入6位以上的密码"));
		click(R.id.register_readme);
		register(PHONE, "secret1");
		assertTrue(shows("注册前请先阅读用户协议"));
		assertTrue(server.data.accounts.isEmpty());

		click(R.id.register_readme);
		server.loadSeed(new BufferedReader(new StringReader("account|7|" + PHONE + "|" + CodecUtils.signWithSecret("other1"))));
		register(PHONE, "secret1");
		assertTrue(shows("您已用账号" + PHONE + "注册，请转到登录"));
		assertEquals("转到登录", view(R.id.register_info_confirm).getText().toString());
		route.after(() -> click(R.id.register_info_confirm));
		assertEquals(LoginActivity.class, route.last().getClass());
		assertEquals(PHONE, view(R.id.login_id).getText().toString());
	}

	@Test
	public void theCodeScreenChecksTheCodeAndResendsAVoiceCodeTwiceAfterEachCountdown() throws Exception {
		register(PHONE, "secret1");
		TextView resend = view(R.id.validbyphone_resend);
		assertTrue(resend.getText().toString().matches("等待重发 \\d+s"));
		assertFalse(resend.isEnabled());

		for (int i = 0; i < 2; i++) {
			ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
			assertEquals("重发语音验证", resend.getText().toString());
			assertTrue(resend.isEnabled());
			route.after(() -> click(R.id.validbyphone_resend));
			assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
			assertFalse(resend.isEnabled());
		}
		assertEquals("验证码将通过语音电话告知您，请注意接听", view(R.id.validbyphone_hnit).getText().toString());
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		String code = server.lastCode(PHONE);
		route.after(() -> click(R.id.validbyphone_resend));
		assertEquals("验证次数过多，请稍后尝试", ShadowToast.getTextOfLatestToast());
		assertEquals(code, server.lastCode(PHONE));

		enterCode("");
		assertTrue(shows("请输入验证码"));
		enterCode("123");
		assertTrue(shows("请输入4位验证码"));
		enterCode(String.valueOf((char) ('0' + (code.charAt(0) - '0' + 1) % 10)) + code.substring(1));
		assertTrue(shows("验证码错误"));
		assertEquals(ValidByPhoneActivity.class, route.last().getClass());
		enterCode(code);
		assertEquals(MainActivity.class, route.last().getClass());
	}

	@Test
	public void aRejectedRegistrationTokenOffersLoginWithTheRegisteredAccount() throws Exception {
		register(PHONE, "secret1");
		server.data.accounts.values().iterator().next().tempToken = "expired";	// registered again elsewhere

		enterCode(server.lastCode(PHONE));
		assertTrue(shows("网络环境不好，请尝试登录"));
		assertEquals("转到登录", view(R.id.validbyphone_confirm).getText().toString());
		route.after(() -> click(R.id.validbyphone_confirm));

		assertEquals(LoginActivity.class, route.last().getClass());
		assertEquals(PHONE, view(R.id.login_id).getText().toString());
		assertEquals("secret1", route.last().getIntent().getStringExtra("pw"));
	}
}

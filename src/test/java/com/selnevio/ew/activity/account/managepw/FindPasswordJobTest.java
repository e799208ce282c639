package com.selnevio.ew.activity.account.managepw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.ew.activity.account.register.ValidByPhoneActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.CodecUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A user who lost the password finds it from the login screen, by phone (SMS code, new password) or by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordJobTest {

	private static final String PHONE = "13800000001", MAIL = "zhang@example.com";
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private ScreenRoute route;

	@Before
	public void registeredUsers() throws Exception {
		String pw = CodecUtils.signWithSecret("secret1");
		app.seed("account|7|" + PHONE + "|" + pw, "account|8|" + MAIL + "|" + pw);
		route = new ScreenRoute().open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	/** Taps "forgot password" and picks a way in the chooser: 0 by phone, 1 by e-mail. */
	private void chooseWay(int way) throws Exception {
		route.after(() -> {
			route.click(R.id.login_forget);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
		});
		assertEquals(FindPwActivity.class, route.last().getClass());
	}

	/** Types the texts into the fields (id, text, id, text ...) of the current screen and taps the button. */
	private void enter(int button, Object... fields) throws Exception {
		route.after(route.submit(button, fields));
	}

	/** The same where the screen stays, showing an error. */
	private void stay(int button, Object... fields) throws Exception {
		route.stay(route.submit(button, fields));
	}

	private String error(int id) {
		return route.view(id).getText().toString();
	}

	@Test
	public void byPhoneTheSmsCodeLeadsToANewPasswordThatLogsIn() throws Exception {
		chooseWay(0);
		enter(R.id.findpw_submit, R.id.findpw_account, PHONE);
		assertEquals(ValidByPhoneActivity.class, route.last().getClass());

		enter(R.id.validbyphone_confirm, R.id.validbyphone_checkcode_text, app.server.lastCode(PHONE));
		assertEquals(FindPwResetActivity.class, route.last().getClass());

		enter(R.id.findpw_reset_submit, R.id.findpw_reset_newpw, "newpass2", R.id.findpw_reset_newpwagain, "newpass2");
		assertEquals(LoginActivity.class, route.last().getClass());
		assertEquals(CodecUtils.signWithSecret("newpass2"), app.server.data.accounts.get(7).pw);
		assertEquals(CodecUtils.signWithSecret("newpass2"), app.db().getFieldValue(7, "pw"));

		enter(R.id.login_confirm, R.id.login_id, PHONE, R.id.login_pw, "newpass2");
		assertEquals(MainActivity.class, route.last().getClass());
	}

	@Test
	public void byEmailTheResetLinkIsSentAndTheMailScreenLeadsToLogin() throws Exception {
		chooseWay(1);
		enter(R.id.findpw_submit, R.id.findpw_account, MAIL);
		assertEquals(FindPwValidByEmailActivity.class, route.last().getClass());
		assertNotNull(app.server.lastCode(MAIL));

		route.after(() -> route.click(R.id.findpw_validbyemail_login));
		assertEquals(LoginActivity.class, route.last().getClass());
	}

	@Test
	public void badAccountsCodesAndNewPasswordsShowTheirErrors() throws Exception {
		chooseWay(1);
		String[][] mails = { { "", "请输入邮箱" }, { "zhang@", "邮箱格式不正确" }, { "li@example.com", "该邮箱未注册" } };
		for (String[] c : mails) {
			stay(R.id.findpw_submit, R.id.findpw_account, c[0]);
			assertEquals(c[1], error(R.id.findpw_errorinfo));
		}
		route.open(new Intent(RuntimeEnvironment.getApplication(), FindPwActivity.class).putExtra("findpw_type", 16897));
		String[][] phones = { { "", "请输入手机号" }, { "1380000000", "请输入11位手机号" }, { "13900000009", "该手机号未注册" } };
		for (String[] c : phones) {
			stay(R.id.findpw_submit, R.id.findpw_account, c[0]);
			assertEquals(c[1], error(R.id.findpw_errorinfo));
		}
		enter(R.id.findpw_submit, R.id.findpw_account, PHONE);
		String code = app.server.lastCode(PHONE);
		stay(R.id.validbyphone_confirm, R.id.validbyphone_checkcode_text, code.equals("0000") ? "1111" : "0000");
		assertEquals("验证码错误", error(R.id.validbyphone_errorinfo));

		enter(R.id.validbyphone_confirm, R.id.validbyphone_checkcode_text, code);
		String[][] passwords = { { "", "", "请输入新密码" }, { "newpass2", "", "请再次输入新密码" }, { "abc", "abd", "新密码长度不得少于6位" },
				{ "newpass2", "abc", "确认密码长度不得少于6位" }, { "newpass2", "newpass3", "两次输入的密码不一致，请重新输入" } };
		for (String[] c : passwords) {
			stay(R.id.findpw_reset_submit, R.id.findpw_reset_newpw, c[0], R.id.findpw_reset_newpwagain, c[1]);
			assertEquals(FindPwResetActivity.class, route.last().getClass());
			assertEquals(c[2], error(R.id.findpw_reset_errorinfo));
		}
		assertEquals(CodecUtils.signWithSecret("secret1"), app.server.data.accounts.get(7).pw);
	}
}

package com.selnevio.ew.activity.account.managepw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.AcountAdminActivity;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.Directory.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A logged-in user changes the password from the account screen (ResetPwActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	private static Runnable submit(ScreenRoute route, String old, String pw, String again) {
		return route.submit(R.id.resetpw_submit, R.id.resetpw_oldpw, old, R.id.resetpw_newpw, pw, R.id.resetpw_newpwagain, again);
	}

	@Test
	public void theNewPasswordGoesSignedAndTheNewTokenIsStored() throws Exception {
		ChatDatabase db = app.loggedInUser();
		ScreenRoute route = new ScreenRoute().open(new Intent(RuntimeEnvironment.getApplication(), AcountAdminActivity.class));
		route.after(() -> route.click(R.id.resetpw_submit));
		assertEquals(ResetPwActivity.class, route.last().getClass());

		route.after(submit(route, "secret", "newpass2", "newpass2"));

		assertEquals(AcountAdminActivity.class, route.last().getClass());
		Account account = app.server.data.accounts.get(7);
		assertEquals(CodecUtils.signWithSecret("newpass2"), account.pw);
		assertNotEquals("tok7", account.token);
		assertEquals(account.token, db.getFieldValue(7, "token"));
		assertEquals(account.pw, db.getFieldValue(7, "pw"));
	}

	@Test
	public void eachFormErrorInItsOrderAndAWrongOldPasswordShowTheirErrorAndChangeNothing() throws Exception {
		ChatDatabase db = app.loggedInUser();
		ScreenRoute route = new ScreenRoute().open(new Intent(RuntimeEnvironment.getApplication(), ResetPwActivity.class));
		String[][] cases = {
				{ "", "", "", "请输入原密码" },
				{ "secret", "", "", "请输入新密码" },
				{ "secret", "newpass2", "", "请再次输入新密码" },
				{ "123", "abc", "abd", "两次输入的新密码不相同" },
				{ "123", "newpass2", "newpass2", "原密码必须为6位以上英文、数字或符号" },
				{ "secret", "abc", "abc", "新密码必须为6位以上英文、数字或符号" },
				{ "wrong12", "newpass2", "newpass2", "修改失败：原密码错误" } };
		for (String[] c : cases) {
			route.stay(submit(route, c[0], c[1], c[2]));
			assertEquals(ResetPwActivity.class, route.last().getClass());
			assertEquals(c[3], route.view(R.id.resetpw_errorinfo).getText().toString());
		}
		assertEquals(CodecUtils.signWithSecret("secret"), app.server.data.accounts.get(7).pw);
		assertEquals("tok7", db.getFieldValue(7, "token"));
	}
}

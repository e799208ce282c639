package com.selnevio.ew.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.fragment.SettingsTab;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a new phone from the account screen (password, number, code, log in again). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	@Test
	public void aNewPhoneIsBoundWithItsCodeAndTheUserLogsInAgain() throws Exception {
		app.loggedInUser();
		Activity account = new SettingsTab().open(3);
		account.findViewById(R.id.bind_phone).performClick();
		ScreenRoute route = new ScreenRoute().open(SettingsTab.next());
		route.stay(route.submit(R.id.activity_pass_test_submit, R.id.activity_pass_test_oldpw, "wrong"));
		assertEquals(Arrays.asList("PassTestActivity", "输入的密码不正确"), Arrays.asList(route.last().getClass().getSimpleName(), ShadowToast.getTextOfLatestToast()));
		route.after(route.submit(R.id.activity_pass_test_submit, R.id.activity_pass_test_oldpw, "secret"));
		// a short number and a missing code are refused on the phone; a wrong code by the server
		route.stay(route.submit(R.id.activity_bind_phone_wait, R.id.activity_bind_phone_input_phone, "1390000"));
		assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
		route.stay(route.submit(R.id.activity_bind_phone_wait, R.id.activity_bind_phone_input_phone, "13900000009"));
		route.stay(route.submit(R.id.activity_bind_phone_next));
		assertEquals("您未输入验证码", ShadowToast.getTextOfLatestToast());
		String code = app.server.lastCode("13900000009");
		route.stay(route.submit(R.id.activity_bind_phone_next, R.id.activity_bind_phone_input_test_code, code.equals("0000") ? "1111" : "0000"));
		assertEquals(Arrays.asList("验证码错误", 1), Arrays.asList(ShadowToast.getTextOfLatestToast(), app.server.received("dXR83CbV7F8Pofhz")));
		route.after(route.submit(R.id.activity_bind_phone_next, R.id.activity_bind_phone_input_test_code, code));
		assertEquals(Arrays.asList("BindPhoneSuccessActivity", true, "13900000009"), Arrays.asList(route.last().getClass().getSimpleName(),
				route.view(R.id.activity_bind_success_tv).getText().toString().contains("13900000009"), app.server.data.accounts.get(7).phone));
		route.after(route.submit(R.id.activity_bind_success_btn));
		assertEquals(Arrays.asList("LoginActivity", -1), Arrays.asList(route.last().getClass().getSimpleName(), app.db().getLoginId()));
		route.after(route.submit(R.id.login_confirm, R.id.login_id, "13900000009", R.id.login_pw, "secret"));
		assertTrue(route.showsSoon("Zhang San"));	// the main screen again, in the same process
	}
}

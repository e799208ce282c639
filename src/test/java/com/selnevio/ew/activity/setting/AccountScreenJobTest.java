package com.selnevio.ew.activity.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.fragment.SettingsTab;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account screen opens change password and bind phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreenJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	@Test
	public void theAccountScreenOpensChangePasswordAndBindPhone() throws Exception {
		app.loggedInUser();
		Activity account = new SettingsTab().open(3);
		account.findViewById(R.id.resetpw_submit).performClick();
		Activity password = SettingsTab.start(SettingsTab.next());
		account.findViewById(R.id.bind_phone).performClick();
		Activity bind = SettingsTab.start(SettingsTab.next());
		assertEquals(Arrays.asList("AcountAdminActivity", "ResetPwActivity", "PassTestActivity"),
				Arrays.asList(account.getClass().getSimpleName(), password.getClass().getSimpleName(), bind.getClass().getSimpleName()));
	}
}

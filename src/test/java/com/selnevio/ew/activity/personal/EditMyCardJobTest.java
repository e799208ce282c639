package com.selnevio.ew.activity.personal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.fragment.SettingsFragment;
import com.selnevio.ew.activity.fragment.SettingsTab;
import com.selnevio.standin.Directory;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue 9, job 1: editing my card from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class EditMyCardJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	@Test
	public void theEditedCardIsSavedWithTheModifyAction() throws Exception {
		app.loggedInUser();
		app.seed("org|31|Second Org", "member|31|7|Zhang San|13800000001");
		new SettingsTab();
		SettingsFragment.instance.getView().findViewById(R.id.setting_layout_edit).performClick();
		Activity edit = SettingsTab.start(SettingsTab.next());
		((TextView) edit.findViewById(R.id.personaledit_nameView)).setText("Zhang Si");
		((TextView) edit.findViewById(R.id.personaledit_companyView)).setText("Acme");
		((TextView) edit.findViewById(R.id.personaledit_phone2View)).setText("13900000002");
		edit.getWindow().getDecorView().findViewById(R.id.personal_edit_ab_save).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();	// to all my orgs or this one only
		sync.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SettingsTab.settle();
		assertEquals(Arrays.asList(true, 1), Arrays.asList(ShadowToast.showedToast("修改成功！"), app.server.received("Vh8CJQ4qkuDGD8Xn")));
		for (int gid : new int[] { 30, 31 }) {
			Directory.Member me = app.server.data.orgs.get(gid).members.get(0);
			assertEquals(Arrays.asList("Zhang Si", "Acme", Arrays.asList("13800000001", "13900000002")),
					Arrays.asList(me.name, me.fields.get("company"), me.phones));
		}
		assertEquals("Zhang Si", app.db().getCurrentUserName());
	}
}

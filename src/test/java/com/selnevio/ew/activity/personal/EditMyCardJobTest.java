package com.selnevio.ew.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.fragment.SettingsFragment;
import com.selnevio.ew.activity.fragment.SettingsTab;
import com.selnevio.ew.activity.personal.edit.PersonalEditActivity;
import com.selnevio.lib.contact.PendingState;
import com.selnevio.standin.Directory;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Editing my card from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class EditMyCardJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	private boolean onTab;

	/** Opens my card's editor from the settings tab. */
	private ActivityController<PersonalEditActivity> edit() throws Exception {
		if (!onTab) {
			new SettingsTab();
			onTab = true;
		}
		SettingsFragment.instance.getView().findViewById(R.id.setting_layout_edit).performClick();
		return Robolectric.buildActivity(PersonalEditActivity.class, SettingsTab.next()).setup();
	}

	private static void row(Activity screen, int list, int position) {
		ListView rows = (ListView) screen.findViewById(list);
		rows.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	private static void save(Activity edit) {
		edit.getWindow().getDecorView().findViewById(R.id.personal_edit_ab_save).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theEditedCardIsSavedWithTheModifyAction() throws Exception {
		app.loggedInUser();
		app.seed("org|31|Second Org", "member|31|7|Zhang San|13800000001");
		// the newest org opens first; the other is never opened, yet the edit goes to both
		ActivityController<PersonalEditActivity> controller = edit();
		PersonalEditActivity edit = controller.get();
		ScreenRoute form = new ScreenRoute();
		form.screens.add(edit);
		form.view(R.id.personaledit_nameView).setText("Zhang Si");
		form.view(R.id.personaledit_companyView).setText("Acme");
		form.view(R.id.personaledit_phone2View).setText("13900000002");
		// a clear icon shows while its field has text, and empties it
		View clear = edit.findViewById(R.id.personaledit_qqClear);
		form.view(R.id.personaledit_qqView).setText("12345");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals(Arrays.asList("", View.GONE), Arrays.asList(form.view(R.id.personaledit_qqView).getText().toString(), clear.getVisibility()));
		// birthday, then the place of residence through the province and city pickers
		row(edit, R.id.personaledit_otherListView, 0);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1990, 4, 17);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		row(edit, R.id.personaledit_otherListView, 2);
		Activity provinces = SettingsTab.start(SettingsTab.next());
		row(provinces, R.id.personaledit_provinces, 1);
		Activity cities = SettingsTab.start(SettingsTab.next());
		assertEquals(Arrays.asList("和平区", "河东区", "河西区"), ScreenRoute.texts(cities).subList(0, 3));
		row(cities, R.id.personaledit_cities, 1);
		controller.newIntent(SettingsTab.next());
		ListView rows = (ListView) edit.findViewById(R.id.personaledit_otherListView);
		assertEquals(Arrays.asList("1990-05-17", "天津 · 河东区"), Arrays.asList(((PendingState) rows.getAdapter().getItem(0)).getValue(),
				((PendingState) rows.getAdapter().getItem(2)).getValue()));
		save(edit);
		AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();	// to all my orgs or this one only
		sync.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SettingsTab.settle();
		assertEquals(Arrays.asList(true, 1), Arrays.asList(ShadowToast.showedToast("修改成功！"), app.server.received("Vh8CJQ4qkuDGD8Xn")));
		for (int gid : new int[] { 30, 31 }) {
			Directory.Member me = app.server.data.orgs.get(gid).members.get(0);
			assertEquals(Arrays.asList("Zhang Si", "Acme", Arrays.asList("13800000001", "13900000002"), "1990-05-17", "2", "2"),
					Arrays.asList(me.name, me.fields.get("company"), me.phones, me.fields.get("birthday"), me.fields.get("province"), me.fields.get("city")));
		}
		assertEquals("Zhang Si", app.db().getCurrentUserName());
	}

	/** Offline, the edit is kept on the phone and queued; the next finished edit online sends it. */
	@Test
	public void anEditMadeOfflineIsSentOnTheNextSave() throws Exception {
		app.loggedInUser();
		new SettingsTab();	// my card loaded, online
		onTab = true;
		AppUnderTest.offline();
		PersonalEditActivity edit = edit().get();
		((TextView) edit.findViewById(R.id.personaledit_nameView)).setText("Zhang Si");
		save(edit);
		SettingsTab.settle();
		edit = edit().get();	// edited again: only the newest edit stays queued
		((TextView) edit.findViewById(R.id.personaledit_nameView)).setText("Zhang Wu");
		save(edit);
		SettingsTab.settle();
		assertEquals(Arrays.asList(0, "Zhang Wu", 1), Arrays.asList(app.server.received("Vh8CJQ4qkuDGD8Xn"), app.db().getCurrentUserName(),
				app.db().queryUnsentLogs(7, 1).getCount()));
		AppUnderTest.onWifi();
		save(edit().get());	// nothing changed
		SettingsTab.settle();
		assertEquals(Arrays.asList(1, "Zhang Wu", 0), Arrays.asList(app.server.received("Vh8CJQ4qkuDGD8Xn"),
				app.server.data.orgs.get(30).members.get(0).name, app.db().queryUnsentLogs(7, 1).getCount()));
	}
}

package com.selnevio.ew.activity.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.SettingsTab;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.standin.Directory;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The message settings, each switch stored and sent. */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	private static void tap(View toggle) {
		toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static int activityFlag(ChatDatabase db) {
		try (Cursor c = db.queryGroupStatus(7)) {
			c.moveToFirst();
			return c.getInt(c.getColumnIndex("flag_msg_activity"));
		}
	}

	@Test
	public void eachSwitchIsStoredAndSentOnLeaving() throws Exception {
		ChatDatabase db = app.loggedInUser();
		app.seed("org|31|Second Org", "member|31|7|Zhang San|13800000001");	// opened first; Test Org is never opened
		Activity settings = new SettingsTab().open(0);
		int[] before = { db.getIntFieldValue(7, "flag_msg_userupdate"), db.getIntFieldValue(7, "flag_msg_savenative"),
				db.getIntFieldValue(7, "flag_msg_birthday"), activityFlag(db) };
		for (int id : new int[] { R.id.msg_config_switch_userupdate, R.id.msg_config_switch_savenative, R.id.msg_config_switch_birthday,
				R.id.msg_config_switch_Phonecall })
			tap(settings.findViewById(id));
		ListView orgs = (ListView) settings.findViewById(R.id.msg_config_activityswitchlist);
		assertEquals(2, orgs.getCount());	// a switch for each of his orgs
		tap(orgs.getAdapter().getView(0, null, orgs).findViewById(R.id.switchItemToggle));
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		SettingsTab.settle();

		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), SettingsTab.next().getComponent().getClassName());
		assertEquals(Arrays.asList(1 - before[0], 1 - before[1], 1 - before[2], 1 - before[3], true),
				Arrays.asList(db.getIntFieldValue(7, "flag_msg_userupdate"), db.getIntFieldValue(7, "flag_msg_savenative"),
						db.getIntFieldValue(7, "flag_msg_birthday"), activityFlag(db),
						settings.getSharedPreferences("PhoneCall", Context.MODE_PRIVATE).getBoolean("state", false)));
		Directory.Account me = app.server.data.accounts.get(7);
		assertEquals(Arrays.asList(before[2] == 1, before[3] == 1 ? Collections.singleton(30) : Collections.emptySet()),
				Arrays.asList(me.noBirthdayMsg, me.mutedOrgs));
	}

	@Test
	public void aRefusedSaveStoresThePersonalSwitchesButNotTheOrgOnes() throws Exception {
		ChatDatabase db = app.loggedInUser();
		Activity settings = new SettingsTab().open(0);
		int birthday = db.getIntFieldValue(7, "flag_msg_birthday"), activity = activityFlag(db);
		tap(settings.findViewById(R.id.msg_config_switch_birthday));
		tap(settings.findViewById(R.id.msg_config_switch_activityall));	// turns every org's switch off
		app.server.data.accounts.get(7).token = "another";
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		SettingsTab.settle();
		assertEquals("网络连接失败，请稍候再试", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(1 - birthday, activity), Arrays.asList(db.getIntFieldValue(7, "flag_msg_birthday"), activityFlag(db)));
	}
}

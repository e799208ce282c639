package com.selnevio.ew.activity.contacts.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents.Insert;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.ChatItem;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** An entry of a public page (DetailPublicActivity), opened from its page and from the recent list. */
@RunWith(RobolectricTestRunner.class)
public class PublicEntryJobTest {
	static final String PAGE = DetailJobTest.ORG + "\npage|5|物业服务\npageentry|5|51|物业前台|057188880001|phone_2=13600000051;email=wy@example.cn;groupby=前台";
	private MemberRoute at;

	@After
	public void stop() {
		at.stop();
	}

	@Test
	public void anEntryOpensFromItsPageCallsThePickedNumberOffersToSaveItselfAndReopensFromTheRecentList() throws Exception {
		at = new MemberRoute(PAGE, "李四");
		MainActivity main = (MainActivity) at.route.last();
		Activity entry = openEntry(at, main);

		assertEquals(DetailPublicActivity.class, entry.getClass());
		assertTrue(ScreenRoute.texts(entry).toString(), ScreenRoute.texts(entry).containsAll(Arrays.asList("物业前台", "057188880001", "13600000051", "wy@example.cn")));
		((GridView) entry.findViewById(R.id.detail_grid)).performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent call = MemberRoute.next();
		assertEquals("tel:13600000051", call.getDataString());
		shadowOf(entry).receiveResult(call, Activity.RESULT_OK, null);
		MemberRoute.press(DialogInterface.BUTTON_POSITIVE);
		Intent save = MemberRoute.next();
		assertEquals(Arrays.asList(Intent.ACTION_INSERT, "物业前台", "057188880001", "13600000051", "wy@example.cn"), Arrays.asList(save.getAction(),
				save.getStringExtra(Insert.NAME), save.getStringExtra(Insert.PHONE), save.getStringExtra(Insert.SECONDARY_PHONE), save.getStringExtra(Insert.EMAIL)));

		entry.onBackPressed();
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		group(main, "最近查看");
		MemberRoute.idle();
		assertEquals(DetailPublicActivity.class, at.tap("物业前台").getClass());
	}

	@Test
	public void anEntrySendsAnSmsForwardsItsNumberMailsAndMergesIntoALocalContactOfItsName() throws Exception {
		at = new MemberRoute(PAGE, "李四");
		Activity entry = openEntry(at, (MainActivity) at.route.last());
		GridView grid = (GridView) entry.findViewById(R.id.detail_grid);
		grid.performItemClick(null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent sms = MemberRoute.next();
		assertEquals("smsto:057188880001", sms.getDataString());
		grid.performItemClick(null, 2, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("物业前台： 13600000051", MemberRoute.next().getStringExtra("sms_body"));
		((ListView) entry.findViewById(R.id.detail_connectList)).performItemClick(null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent mail = (Intent) MemberRoute.next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Arrays.asList("wy@example.cn"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

		DetailRulesTest.addressBook(Contacts.CONTENT_URI, new Object[] { 6L, "物业前台" });
		DetailRulesTest.addressBook(Phone.CONTENT_URI, new Object[] { "057188880001" });
		DetailRulesTest.addressBook(Email.CONTENT_URI);
		shadowOf(entry).receiveResult(sms, Activity.RESULT_OK, null);
		MemberRoute.press(DialogInterface.BUTTON_POSITIVE);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent merge = MemberRoute.next();
		assertEquals(Arrays.asList(Intent.ACTION_EDIT, "content://com.android.contacts/contacts/6", null, "13600000051"),
				Arrays.asList(merge.getAction(), merge.getDataString(), merge.getStringExtra(Insert.PHONE), merge.getStringExtra(Insert.SECONDARY_PHONE)));
	}

	/** On the main screen, opens page 物业服务 from the group list and taps its entry. */
	static Activity openEntry(MemberRoute at, MainActivity main) throws Exception {
		group(main, "物业服务");
		ExpandableListView list = MainActivity.expandListView;
		for (int i = 0; i < 100 && (list.getExpandableListAdapter() == null || list.getExpandableListAdapter().getGroupCount() == 0); i++)
			MemberRoute.idle();
		list.expandGroup(0);
		return at.route.after(() -> list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0)).last();
	}

	/** Taps the group list's item name. */
	static void group(MainActivity main, String name) {
		ListView groups = (ListView) main.getSlidingMenu().findViewById(R.id.peoplelist_grouplist);
		for (int i = 0; i < MainActivity.groupItems.size(); i++)
			if (name.equals(((ChatItem) MainActivity.groupItems.get(i)).getName()))
				groups.performItemClick(groups.getAdapter().getView(i, null, groups), i, 0);
	}
}

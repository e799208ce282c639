package com.selnevio.ew.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.NoGroupActivity;
import com.selnevio.ew.activity.fragment.SettingsTab;
import com.selnevio.standin.Directory;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue 9, job 8: my orgs (quit one), creating an org by the invite mail, searching orgs and applying with my card. */
@RunWith(RobolectricTestRunner.class)
public class OrgsJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	/** The settings tab's "manage orgs" screen of user 7, in orgs 30 and 20 and seeing page 5. */
	private Activity manageOrgs() throws Exception {
		app.loggedInUser();
		app.seed("org|20|第二公司", "member|20|7|张三|13800000001", "page|5|物业服务");
		return new SettingsTab().open(1);
	}

	/** Taps the delete icon of the list's row with this name and confirms. */
	private static void delete(Activity screen, int list, String name) throws Exception {
		ListView rows = (ListView) screen.findViewById(list);
		int row = org.robolectric.Shadows.shadowOf(rows).findIndexOfItemContainingText(name);
		rows.getChildAt(row).findViewById(R.id.managegroup_item_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		SettingsTab.settle();
	}

	private boolean isMember(int gid) {
		for (Directory.Member m : app.server.data.orgs.get(gid).members)
			if (m.uid == 7 && !m.quit)
				return true;
		return false;
	}

	@Test
	public void myOrgsAndPagesAreListedAndQuittingTheLastLeadsToNoGroup() throws Exception {
		Activity manage = manageOrgs();
		assertTrue(ScreenRoute.texts(manage).containsAll(Arrays.asList("Test Org", "第二公司", "物业服务")));
		delete(manage, R.id.managegroup_grouplist, "第二公司");
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(ScreenRoute.texts(manage).contains("第二公司"));
		assertEquals(Arrays.asList(false, true), Arrays.asList(isMember(20), isMember(30)));

		delete(manage, R.id.managegroup_publicgrouplist, "物业服务");
		assertEquals(Collections.singleton(5), app.server.data.accounts.get(7).quitPages);
		delete(manage, R.id.managegroup_grouplist, "Test Org");
		assertFalse(isMember(30));
		assertEquals(NoGroupActivity.class.getName(), SettingsTab.next().getComponent().getClassName());
	}

	@Test
	public void theInviteToCreateAnOrgIsMailedToTheAddressTyped() throws Exception {
		app.loggedInUser();
		ScreenRoute route = new ScreenRoute().open(new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class));	// no menu item leads here
		route.after(() -> route.click(R.id.creategroup_getinvite));
		assertEquals(CreateGroupSendEmailActivity.class, route.last().getClass());
		route.after(route.submit(R.id.creategroup_submit, R.id.creategroup_email, " zs@org.example "));
		assertEquals(Collections.singletonList("7: zs@org.example"), app.server.data.invites);
		assertTrue(ShadowToast.showedToast("提交成功！"));
		assertEquals(MainActivity.class, route.last().getClass());
	}
}

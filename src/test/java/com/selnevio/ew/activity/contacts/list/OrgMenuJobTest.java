package com.selnevio.ew.activity.contacts.list;

import com.selnevio.AppUnderTest;
import static com.selnevio.ew.activity.contacts.list.ContactListJobTest.nextScreen;
import static com.selnevio.ew.activity.contacts.list.ContactListJobTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.detail.DetailPublicActivity;
import com.selnevio.standin.Directory;
import com.selnevio.standin.StandInServer;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The sliding org list behind MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrgMenuJobTest {
	static final String SEED = "org|30|测试公司\n" + ContactListJobTest.MEMBERS + "org|20|第二公司|groupby_1=depart;subgroupby_flag=1\n"
			+ "member|20|7|张三|13800000001||depart=总部\nmember|20|11|赵六|13800000011||depart=分部\npage|5|物业服务\npageentry|5|1|保安|13900000001\n";
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	/** Taps the home icon, which opens (or closes) the org list, and returns it. */
	static ListView menu(MainActivity main) {
		shadowOf(main).clickMenuItem(android.R.id.home);
		ShadowLooper.idleMainLooper();
		return (ListView) main.findViewById(R.id.peoplelist_grouplist);
	}

	@Test
	public void theMenuListsMyOrgsAndPagesAndATapOpensThatOrgOrPageOrTheOrgSearch() throws Exception {
		MainActivity main = MainScreen.open(server, SEED, "王五");
		ListView orgs = menu(main);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		List<Integer> rows = new ArrayList<Integer>();
		for (String item : new String[] { "我的组织", "测试公司", "第二公司", "常用电话", "物业服务", "功能选项", "搜索组织" })
			rows.add(shadowOf(orgs).findIndexOfItemContainingText(item));
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6), rows);

		shadowOf(orgs).clickFirstItemContainingText("第二公司");
		waitUntil(() -> ScreenRoute.texts(main).contains("分部"));
		assertTrue(ScreenRoute.texts(main).contains("总部"));
		assertFalse(ScreenRoute.texts(main).contains("王五"));
		assertEquals("第二公司", ((Button) main.findViewById(R.id.main_ab_group_name)).getText().toString());

		shadowOf(orgs).clickFirstItemContainingText("物业服务");
		waitUntil(() -> ScreenRoute.texts(main).contains("保安"));
		assertFalse(ScreenRoute.texts(main).contains("分部"));
		shadowOf((ListView) main.findViewById(R.id.peoplelist_expandlist)).clickFirstItemContainingText("保安");
		Intent page = nextScreen();
		assertEquals(Arrays.asList(DetailPublicActivity.class.getName(), 1, 5),
				Arrays.asList(page.getComponent().getClassName(), page.getIntExtra("pgfid", 0), page.getIntExtra("pgid", 0)));

		orgs.setSelection(6);
		ShadowLooper.idleMainLooper();
		orgs.performItemClick(orgs.getChildAt(6 - orgs.getFirstVisiblePosition()), 6, 6);
		assertEquals(SerchGroupActivity.class, new ScreenRoute().open(nextScreen()).last().getClass());
	}

	@Test
	public void refreshingTheMenuBringsANewOrgAndTheRecentContactsWhichATapLists() throws Exception {
		MainActivity main = MainScreen.open(server, SEED, "王五");
		ListView list = (ListView) main.findViewById(R.id.peoplelist_list);
		int row = shadowOf(list).findIndexOfItemContainingText("王五");
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		server.loadSeed(new BufferedReader(new StringReader("org|50|新公司\nmember|50|7|张三|13800000001\n")));

		ListView orgs = menu(main);
		main.findViewById(R.id.peoplelist_grouplist_refresh).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.peoplelist_grouplist_progressBar).getVisibility());
		waitUntil(() -> shadowOf(orgs).findIndexOfItemContainingText("新公司") >= 0
				&& main.findViewById(R.id.peoplelist_grouplist_refresh).getVisibility() == View.VISIBLE);
		assertEquals(0, shadowOf(orgs).findIndexOfItemContainingText("最近查看"));
		assertEquals(View.GONE, main.findViewById(R.id.peoplelist_grouplist_progressBar).getVisibility());
		AlertDialog joined = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您加入了新的组织：新公司，请检查组织列表", shadowOf(joined).getMessage().toString());
		joined.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		shadowOf(orgs).clickFirstItemContainingText("最近查看");
		ShadowLooper.idleMainLooper();
		assertTrue(ScreenRoute.texts(main).contains("王五"));
		assertFalse(ScreenRoute.texts(main).contains("李四"));
		shadowOf(list).clickFirstItemContainingText("王五");
		assertEquals("王五", nextScreen().getStringExtra("contactName"));
	}

	@Test
	public void afterBeingRemovedFromAnotherOrgARefreshTellsSoAndTheMenuDropsIt() throws Exception {
		MainActivity main = MainScreen.open(server, SEED, "王五");
		for (Directory.Member m : server.data.orgs.get(20).members)
			if (m.uid == 7) {
				m.quit = true;
				m.updated = server.data.tick();
			}
		ListView orgs = menu(main);
		main.findViewById(R.id.peoplelist_grouplist_refresh).performClick();
		waitUntil(() -> main.findViewById(R.id.peoplelist_grouplist_refresh).getVisibility() == View.VISIBLE);
		AlertDialog kicked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您已被管理员踢出第二公司，请检查组织列表", shadowOf(kicked).getMessage().toString());
		kicked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(-1, shadowOf(orgs).findIndexOfItemContainingText("第二公司"));
		assertTrue(shadowOf(orgs).findIndexOfItemContainingText("测试公司") > 0);
	}
}

package com.selnevio.ew.activity.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.standin.StandInServer;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The contact list (tab 0) in its three views, pull to refresh, tap and long-press. */
@RunWith(RobolectricTestRunner.class)
public class ContactListJobTest {
	static final String MEMBERS = "member|30|7|张三|13800000001|admin|depart=销售部;position=经理;gender=男\n"
			+ "member|30|8|李四|13800000002||depart=技术部;position=工程师;gender=男\nmember|30|9|王五|13800000003||depart=销售部;position=专员;gender=女\n";
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	/** Lets the app run until done (or five seconds of app time pass). */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	static Intent nextScreen() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Drags the list down from its top and lets go, as a person pulls to refresh. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		int[][] drag = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } };
		for (int[] e : drag) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, e[0], 50, e[1], 0));
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void nameListShowsTheAlphabetBarATapOpensTheDetailAndALongPressCallsTextsOrForwards() throws Exception {
		StringBuilder more = new StringBuilder();
		for (int i = 0; i < 10; i++)
			more.append("member|30|" + (20 + i) + "|陈" + i + "|1390000000" + i + "\n");
		MainActivity main = MainScreen.open(server, "org|30|测试公司\n" + MEMBERS + more, "陈0");
		ListView list = (ListView) main.findViewById(R.id.peoplelist_list);
		View bar = main.findViewById(R.id.peoplelist_alphabetbar);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 23.5f / 27, 0)); // "W"
		ShadowLooper.idleMainLooper();
		assertEquals("W", ((TextView) main.findViewById(R.id.peoplelist_fastposition)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.peoplelist_fastposition).getVisibility());
		int w = shadowOf(list).findIndexOfItemContainingText("W"); // the list scrolled to its end, where W shows
		assertTrue(list.getFirstVisiblePosition() > 0 && w >= list.getFirstVisiblePosition() && w <= list.getLastVisiblePosition());

		shadowOf(list).clickFirstItemContainingText("李四");
		Intent detail = nextScreen();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("李四", detail.getStringExtra("contactName"));

		int row = shadowOf(list).findIndexOfItemContainingText("王五");
		String[] expected = { Intent.ACTION_CALL + " tel:13800000003 null", Intent.ACTION_SENDTO + " smsto:13800000003 ",
				Intent.ACTION_SENDTO + " smsto: 姓名：王五\n电话：13800000003" };
		for (int choice = 0; choice < 3; choice++) {
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(Arrays.asList("打电话", "发短信", "转发"), Arrays.asList(shadowOf(dialog).getItems()));
			shadowOf(dialog).clickOnItem(choice);
			Intent sent = nextScreen();
			assertEquals(expected[choice], sent.getAction() + " " + sent.getData() + " " + sent.getStringExtra("sms_body"));
		}
	}

	@Test
	public void anOrgGroupingByAFieldOpensGroupedAndTheSortPopupSwitchesToTheNameListAndBack() throws Exception {
		MainActivity main = MainScreen.open(server, "org|30|测试公司|groupby_1=depart\n" + MEMBERS, "销售部");
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.peoplelist_expandlist);
		assertEquals(View.VISIBLE, groups.getVisibility());
		assertTrue(ScreenRoute.texts(main).containsAll(Arrays.asList("销售部", "[2]", "技术部", "[1]")));
		groups.expandGroup(0);
		groups.expandGroup(1);
		shadowOf(groups).clickFirstItemContainingText("李四");
		assertEquals("李四", nextScreen().getStringExtra("contactName"));

		for (String sort : new String[] { "按姓名排序", "按部门排序" }) {
			main.findViewById(R.id.main_ab_group_name).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			shadowOf((ListView) popup.getContentView().findViewById(R.id.main_optionsList)).clickFirstItemContainingText(sort);
			ShadowLooper.idleMainLooper();
			assertEquals(sort.equals("按姓名排序") ? View.VISIBLE : View.GONE, main.findViewById(R.id.peoplelist_alphabetbar).getVisibility());
			assertEquals(sort.equals("按姓名排序") ? View.GONE : View.VISIBLE, groups.getVisibility());
		}
		// back in a grouped list goes to the name list (the app stays)
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE, false),
				Arrays.asList(groups.getVisibility(), main.findViewById(R.id.peoplelist_list).getVisibility(), main.isFinishing()));
	}

	@Test
	public void anOrgWithTreeGroupingShowsItsThreeLevelsAndATapOnAMemberOpensTheDetail() throws Exception {
		MainActivity main = MainScreen.open(server, "org|30|测试公司|groupby_1=depart;groupby_2=position;groupby_3=gender;subgroupby_flag=1\n" + MEMBERS
				+ "member|30|10||13800000010||depart=销售部;position=专员;gender=女\n", "销售部");	// one member without a name
		ListView tree = (ListView) main.findViewById(R.id.peoplelist_more_code_list);
		assertEquals(View.VISIBLE, tree.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.peoplelist_list).getVisibility());
		for (String node : new String[] { "销售部", "专员", "女" }) {
			shadowOf(tree).clickFirstItemContainingText(node);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(ScreenRoute.texts(main).containsAll(Arrays.asList("销售部", "[2]人", "经理", "专员", "女", "王五", "13800000010", "技术部", "[1]人")));
		assertEquals(null, nextScreen());
		shadowOf(tree).clickFirstItemContainingText("王五");
		assertEquals("王五", nextScreen().getStringExtra("contactName"));
	}

	@Test
	public void anOrgGroupingByNameOpensTheNameListAgainOnTheNextStart() throws Exception {
		MainScreen.open(server, "org|30|测试公司|groupby_1=name\n" + MEMBERS, "王五");
		AppUnderTest.freshProcess();
		MainActivity main = MainScreen.show("王五");
		assertTrue(shadowOf((ListView) main.findViewById(R.id.peoplelist_list)).findIndexOfItemContainingText("王五") > 0);
	}

	@Test
	public void theOrderPickedBeforeLeavingByDoubleBackIsTheOrderOfTheNextStart() throws Exception {
		MainScreen.open(server, "org|30|测试公司|groupby_1=depart\n" + MEMBERS, "销售部");
		AppUnderTest.freshProcess();
		MainActivity main = MainScreen.show("销售部");	// the order saved at the first start: by department
		main.findViewById(R.id.main_ab_group_name).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		shadowOf((ListView) popup.getContentView().findViewById(R.id.main_optionsList)).clickFirstItemContainingText("按姓名排序");
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 2 && !main.isFinishing(); i++)	// out, at once or after 再按一次退出程序
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		AppUnderTest.freshProcess();
		main = MainScreen.show("王五");
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(main.findViewById(R.id.peoplelist_list).getVisibility(),
				main.findViewById(R.id.peoplelist_expandlist).getVisibility()));
	}

	@Test
	public void aMemberWithoutANameIsListedByHisNumber() throws Exception {
		MainActivity main = MainScreen.open(server, "org|30|测试公司\n" + MEMBERS + "member|30|10||13800000010\n", "王五");
		assertTrue(shadowOf((ListView) main.findViewById(R.id.peoplelist_list)).findIndexOfItemContainingText("13800000010") > 0);
	}

	@Test
	public void pullingTheNameListDownFetchesTheMembersChangedSince() throws Exception {
		MainActivity main = MainScreen.open(server, "org|30|测试公司\n" + MEMBERS, "王五");
		server.loadSeed(new BufferedReader(new StringReader("member|30|12|孙七|13800000012\n")));
		ListView list = (ListView) main.findViewById(R.id.peoplelist_list);
		pull(list);
		// (the list is read through its adapter: Robolectric draws nothing, so the pulled header never scrolls back)
		waitUntil(() -> shadowOf(list).findIndexOfItemContainingText("13800000012") > 0);
		assertTrue(shadowOf(list).findIndexOfItemContainingText("孙七") > shadowOf(list).findIndexOfItemContainingText("李四"));
	}

	@Test
	public void pullingOfflineOrWithARejectedTokenEndsTheRefreshAndKeepsTheList() throws Exception {
		MainActivity main = MainScreen.open(server, "org|30|测试公司\n" + MEMBERS, "王五");
		ListView list = (ListView) main.findViewById(R.id.peoplelist_list);
		int asked = server.received("fJxpYDhMnKoqxgH3");
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		pull(list);
		ShadowLooper.idleMainLooper();
		assertEquals(asked, server.received("fJxpYDhMnKoqxgH3"));

		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		server.data.accounts.get(7).token = "elsewhere";
		pull(list);
		waitUntil(() -> !MainActivity.isRefreshing);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(asked + 1, server.received("fJxpYDhMnKoqxgH3"));
		assertTrue(shadowOf(list).findIndexOfItemContainingText("王五") > 0);
	}
}

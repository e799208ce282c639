package com.selnevio.ew.activity.contacts.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.contacts.list.MainScreen;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.ew.activity.contacts.detail.DetailPublicActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The search screen opened from the main screen's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private ActivityController<SearchActivity> controller;

	/** A stored user opens the main screen, the org sync brings its members, the search button opens the search screen. */
	private SearchActivity openSearch() throws Exception {
		Activity main = MainScreen.open(app.server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\n"
				+ "member|30|8|李四|13800000002||company=晨光科技;province=1;city=2\nmember|30|9|王五|13800000003||province=1;city=1\n"
				+ "member|30|10|吕布|13800000004\npage|5|物业服务\npageentry|5|51|物业前台|01088886666\n", "吕布");
		main.getWindow().getDecorView().findViewById(R.id.main_ab_group_search).performClick();
		controller = Robolectric.buildActivity(SearchActivity.class, nextScreen()).setup();
		idle(1);
		return controller.get();
	}

	private static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	private static Intent nextScreen() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Picks the tab, types the text, lets the search thread answer; the result rows' texts (avatar letter, name, detail). */
	private static List<String> find(SearchActivity search, int tab, String text) throws Exception {
		search.getSupportActionBar().setSelectedNavigationItem(tab);
		((EditText) search.getWindow().getDecorView().findViewById(R.id.search_content)).setText(text);
		idle(10);
		List<String> texts = ScreenRoute.texts(search);
		return texts.subList(0, texts.indexOf(text));
	}

	/** The region tab opens the province picker; a person taps a province, then a city row (0: all). */
	private void pickRegion(SearchActivity search, int city) throws Exception {
		search.getSupportActionBar().setSelectedNavigationItem(3);
		idle(1);
		// the provinces and cities the app ships (assets/regions.txt)
		Activity picker = Robolectric.buildActivity(SearchForProvinceActivity.class, nextScreen()).setup().get();
		List<String> provinces = ScreenRoute.texts(picker);
		assertEquals(Arrays.asList("北京", "天津", "河北", 34, "澳门"), Arrays.asList(provinces.get(0), provinces.get(1), provinces.get(2),
				provinces.size(), provinces.get(33)));
		ListView list = (ListView) picker.findViewById(R.id.personaledit_provinces);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity cities = Robolectric.buildActivity(SearchForCityActivity.class, nextScreen()).setup().get();
		assertEquals(Arrays.asList("全部", "东城区", "西城区", "朝阳区"), ScreenRoute.texts(cities).subList(0, 4));
		if (city == 0)
			cities.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		else
			((ListView) cities.findViewById(R.id.personaledit_cities)).performItemClick(null, city, 0);
		// the city screen starts SearchActivity before it finishes: singleTask (not singleTop) hands the choice to the open one
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, search.getPackageManager().getActivityInfo(search.getComponentName(), 0).launchMode);
		controller.newIntent(nextScreen());
		idle(1);
	}

	private static Intent tapRow(SearchActivity search, int row) {
		ListView list = (ListView) search.findViewById(R.id.search_list);
		list.performItemClick(list.getChildAt(row), row, 0);
		return nextScreen();
	}

	@Test
	public void findsAMemberByNameInitialsPinyinPhoneCompanyAndRegionAndOpensTheDetail() throws Exception {
		SearchActivity search = openSearch();
		assertEquals(Arrays.asList("四", "李四", "测试公司"), find(search, 0, "李"));
		assertEquals(Arrays.asList("四", "李四", "测试公司"), find(search, 0, "ls"));
		assertEquals(Arrays.asList("四", "李四", "测试公司"), find(search, 0, "lisi"));
		assertEquals(Arrays.asList("四", "李四", "13800000002"), find(search, 1, "0002"));
		assertEquals(Arrays.asList("四", "李四", "晨光科技"), find(search, 2, "晨光"));

		pickRegion(search, 2);
		assertEquals(Arrays.asList("四", "李四", "北京 西城区", "北京   西城区"), ScreenRoute.texts(search).subList(0, 4));

		Intent detail = tapRow(search, 0);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(ScreenRoute.texts(Robolectric.buildActivity(DetailActivity.class, detail).setup().get())
				.containsAll(Arrays.asList("李四", "13800000002", "晨光科技", "北京 · 西城区")));
	}

	@Test
	public void aFullPinyinMatchOpensThatMembersCardWhoseCallButtonOffersHisNumber() throws Exception {
		SearchActivity search = openSearch();
		assertEquals(Arrays.asList("四", "李四", "测试公司"), find(search, 0, "lisi"));
		Activity detail = Robolectric.buildActivity(DetailActivity.class, tapRow(search, 0)).setup().get();
		assertTrue(ScreenRoute.texts(detail).containsAll(Arrays.asList("李四", "13800000002", "晨光科技")));
		// the call button asks to confirm 李四's number
		((GridView) detail.findViewById(R.id.detail_grid)).performItemClick(null, 1, 0);
		assertEquals("您要打电话的号码为：13800000002", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void noMatchEmptyInputVAsUmlautAPublicPageAllCitiesAndLeavingTheRegionTab() throws Exception {
		SearchActivity search = openSearch();
		find(search, 0, "zzz");
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(search.findViewById(R.id.search_result_emptyview).getVisibility(),
				search.findViewById(R.id.search_list).getVisibility()));
		search.getWindow().getDecorView().findViewById(R.id.search_clear).performClick();
		idle(10);
		assertTrue(ScreenRoute.texts(search).contains("请输入您要查找的内容"));
		assertEquals(View.GONE, search.findViewById(R.id.search_result_emptyview).getVisibility());

		// the v typed for ü
		assertEquals(Arrays.asList("布", "吕布", "测试公司"), find(search, 0, "lv"));

		// a public page's entry opens the public detail screen
		assertEquals(Arrays.asList("台", "物业前台", "01088886666", "物业服务"), find(search, 0, "物业"));
		Intent page = tapRow(search, 0);
		assertEquals(Arrays.asList(DetailPublicActivity.class.getName(), 51, 5), Arrays.asList(page.getComponent().getClassName(),
				page.getIntExtra("pgfid", 0), page.getIntExtra("pgid", 0)));

		// back on the city screen means the whole province
		pickRegion(search, 0);
		assertTrue(ScreenRoute.texts(search).containsAll(Arrays.asList("李四", "王五", "北京 西城区", "北京 东城区")));
		assertFalse(ScreenRoute.texts(search).contains("吕布"));

		// leaving the region tab empties the input
		search.getSupportActionBar().setSelectedNavigationItem(1);
		EditText input = (EditText) search.getWindow().getDecorView().findViewById(R.id.search_content);
		assertEquals(Arrays.asList("", "搜索联系人号码"), Arrays.asList(input.getText().toString(), input.getHint().toString()));
	}
}

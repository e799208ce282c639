package com.selnevio.ew.activity.contacts.list;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.lib.activity.BaseSelectableListActivity;
import com.selnevio.lib.contact.FilterItem;
import com.selnevio.standin.StandInServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The sort popup and the "more" menu of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	@Test
	public void theSortPopupResortsTheListAndTheMoreMenuOpensItsThreeScreens() throws Exception {
		MainActivity main = MainScreen.open(server, "org|30|测试公司|groupby_1=depart\nmember|30|7|张三|13800000001|admin\n"
				+ "member|30|8|李四|13800000002||depart=销售部\n", "销售部");
		assertTrue(ScreenRoute.texts(main).containsAll(Arrays.asList("销售部", "未填")));	// grouped by the org's first field

		main.findViewById(R.id.main_ab_group_name).performClick();
		ListView sorts = (ListView) main.groupMenuPopup.getContentView().findViewById(R.id.main_optionsList);
		assertEquals(Arrays.asList("按姓名排序", "按部门排序"), Arrays.asList(((FilterItem) sorts.getItemAtPosition(0)).getLabel(),
				((FilterItem) sorts.getItemAtPosition(1)).getLabel()));
		sorts.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertFalse(main.groupMenuPopup.isShowing());
		List<String> texts = ScreenRoute.texts(main);
		assertTrue(texts.containsAll(Arrays.asList("张三", "13800000001", "李四", "13800000002")) && !texts.contains("未填"));
		assertEquals("name", MainActivity.groupOrderPrefs.getString("30", ""));

		List<Class<?>> screens = Arrays.asList(BaseSelectableListActivity.class, FindLostPeopleActivity.class, AddChatMemAct.class);
		List<String> gidKeys = Arrays.asList("groupId", "gid", "groupId"), shown = Arrays.asList("销售部", "摇晃一下\n帮助组织寻找失去联系的人", "销售部");
		for (int item = 0; item < 3; item++) {
			Intent next = MainScreen.more(main, item);
			assertEquals(30, next.getIntExtra(gidKeys.get(item), 0));
			Activity screen = new ScreenRoute().open(next).last();
			assertEquals(screens.get(item), screen.getClass());
			assertTrue(ScreenRoute.texts(screen).contains(shown.get(item)));
		}
	}
}

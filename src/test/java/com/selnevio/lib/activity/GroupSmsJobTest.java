package com.selnevio.lib.activity;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainScreen;
import com.selnevio.standin.StandInServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Group SMS (GroupSmsActivity = BaseSelectableListActivity) from the main screen's "more" menu. */
@RunWith(RobolectricTestRunner.class)
public class GroupSmsJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;
	private BaseSelectableListActivity sms;

	@Before
	public void freshDatabase() {
		BaseSelectableListActivity.isSelectionEnabled = true;
	}

	@Test
	public void pickedMembersGetOneSmsByLongOrShortNumberAndTheSelectionOutlivesTheSortSwitch() throws Exception {
		open("org|30|测试公司|groupby_1=depart\nmember|30|7|张三|13800000001|admin\n"
				+ "member|30|8|李四|13800000002,13900000002,13700000002,6602||depart=销售部\n", "销售部");
		((ExpandableListView) sms.findViewById(R.id.member_expand_list)).expandGroup(0);
		tick("李四");
		assertEquals("发送（1）", text(R.id.done_text));
		assertEquals("smsto:13800000002", send(0));

		sms.findViewById(R.id.search_button).performClick();	// the sort popup: by name
		((ListView) sms.popupWindow.getContentView().findViewById(R.id.popup_list)).performItemClick(null, 0, 0);
		tick("张三");
		assertEquals("smsto:6602;13800000001", send(1));
	}

	@Test
	public void nothingPickedIsRefusedAndTwentyOrMoreAreConfirmedFirst() throws Exception {
		StringBuilder seed = new StringBuilder("org|30|测试公司\nmember|30|7|张三|13800000001|admin\n");
		for (int uid = 10; uid < 29; uid++) {
			seed.append("member|30|").append(uid).append("|成员").append(uid).append("|139000000").append(uid).append("\n");
		}
		open(seed.toString(), "成员28");
		assertEquals(View.GONE, sms.findViewById(R.id.search_button).getVisibility());	// no field to sort by: names only
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		sms.findViewById(R.id.done_layout).performClick();
		assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		sms.findViewById(R.id.invite_layout).performClick();	// select all
		assertEquals(Arrays.asList("取消全选", "发送（20）"), Arrays.asList(text(R.id.invite_text), text(R.id.done_text)));
		sms.findViewById(R.id.done_layout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您已选择20个联系人，群发短信运营商将收取相应资费。", shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(20, pick(0).split(";").length);

		sms.findViewById(R.id.invite_layout).performClick();	// none again
		assertEquals(Arrays.asList("全选", "发送"), Arrays.asList(text(R.id.invite_text), text(R.id.done_text)));
	}

	/** Opens the main screen, then group SMS from its "more" menu. */
	private void open(String seed, String shownName) throws Exception {
		sms = (BaseSelectableListActivity) new ScreenRoute().open(MainScreen.more(MainScreen.open(server, seed, shownName), 0)).last();
	}

	private String text(int id) {
		return ((TextView) sms.findViewById(id)).getText().toString();
	}

	/** Ticks the check box on the row that shows the name. */
	private void tick(String name) {
		ShadowLooper.idleMainLooper();
		View row = find(sms.getWindow().getDecorView(), name);
		while (row.findViewById(R.id.select_item_check) == null && row.findViewById(R.id.expand_child_check) == null) {
			row = (View) row.getParent();
		}
		View check = row.findViewById(R.id.select_item_check);
		(check != null ? check : row.findViewById(R.id.expand_child_check)).performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps send, then the long-number (0) or short-number (1) choice; returns the SMS address the composer gets. */
	private String send(int choice) {
		sms.findViewById(R.id.done_layout).performClick();
		return pick(choice);
	}

	private String pick(int choice) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
	}
}

package com.selnevio.topic.activity.msg;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.selnevio.standin.Directory;
import com.selnevio.standin.StandInServer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Members' birthdays of today and tomorrow on the notices tab and in the birthday list, which opens the contact;
 * and my own birthday, not yet set, picked in the list's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdaysJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	@Test
	public void todaysAndTomorrowsBirthdaysAreListed() throws Exception {
		SimpleDateFormat md = new SimpleDateFormat("MM-dd");
		String today = md.format(new Date()), tomorrow = md.format(new Date(System.currentTimeMillis() + 86400000L));
		MainActivity main = NoticesTabJobTest.notices(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\n"
				+ "member|30|8|李四|13800000002||birthday=1990-" + today + "\nmember|30|9|王五|13800000003||birthday=1985-" + tomorrow + "\n");
		assertEquals(Arrays.asList("生日提醒", "1"), Arrays.asList(NoticesTabJobTest.row(main, 5)));	// today's one
		BirthdayMsgListActivity list = Robolectric.buildActivity(BirthdayMsgListActivity.class, NoticesTabJobTest.tap(main, "生日提醒")).setup().get();
		NewsJobTest.idle();
		assertTrue(ScreenRoute.texts(list).containsAll(Arrays.asList("李四", today + " 今天生日", "王五", "明天生日")));
		((ListView) list.findViewById(R.id.msg_birthdaylist)).performItemClick(null, 0, 0);
		assertEquals(DetailActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myBirthdayPickedInTheDialogIsStoredOnThePhoneAndTheServer() throws Exception {
		MainActivity main = NoticesTabJobTest.notices(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\n");
		BirthdayMsgListActivity list = Robolectric.buildActivity(BirthdayMsgListActivity.class, NoticesTabJobTest.tap(main, "生日提醒")).setup().get();
		View setBirthday = list.findViewById(R.id.msg_birthdaylist_setbirthday_layout);
		setBirthday.performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1990, 4, 20);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("设置成功", View.GONE), Arrays.asList(ShadowToast.getTextOfLatestToast(), setBirthday.getVisibility()));
		for (int i = 0; i < 100 && server.received("x1tggF4nc7hMIbaZ") < 3; i++)	// BirthdayUpdateThread sends it three times
			NewsJobTest.idle();
		NewsJobTest.idle();
		Directory.Member me = server.data.orgs.get(30).members.get(0);
		Cursor mine = app.db().queryUserFieldByUfid(7, me.ufid);
		assertTrue(mine.moveToNext());
		assertEquals(Arrays.asList("1990-05-20", "1990-05-20"), Arrays.asList(me.fields.get("birthday"), mine.getString(mine.getColumnIndex("birthday"))));
	}
}

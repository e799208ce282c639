package com.selnevio.topic.activity.msg;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.selnevio.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The survey list shows the surveys only; a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class SurveysJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	@Test
	public void theSurveyListShowsTheSurveys() throws Exception {
		MainActivity main = NoticesTabJobTest.notices(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\n"
				+ "message|30|201|15|问卷一|请填写\nmessage|30|202|12|第一类消息|内容二\n");
		assertEquals("问卷调研|1", String.join("|", NoticesTabJobTest.row(main, 4)));
		ListView cats = (ListView) main.findViewById(R.id.msg_catlist_listview);
		cats.performItemClick(null, 4, 4);
		DiaoyanMsgListActivity list = Robolectric.buildActivity(DiaoyanMsgListActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		NewsJobTest.idle();
		assertTrue(ScreenRoute.texts(list).contains("问卷一"));
		assertFalse(ScreenRoute.texts(list).contains("第一类消息"));
		((ListView) list.findViewById(R.id.msg_newslist)).performItemClick(null, 0, 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsMsgDetailActivity.class.getName(), detail.getComponent().getClassName());
	}
}

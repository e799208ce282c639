package com.selnevio.topic.activity.msg;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.selnevio.standin.Directory;
import com.selnevio.standin.StandInServer;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10, job 8: an admin sees a join request, opens the applicant's card and approves him. */
@RunWith(RobolectricTestRunner.class)
public class JoinRequestsJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;

	@Test
	public void anApprovedApplicantBecomesAMember() throws Exception {
		MainActivity main = NoticesTabJobTest.notices(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\naccount|9|13800000009|x\n");
		server.data.orgs.get(30).requests.put(9, "我是王五");
		Intent open = NoticesTabJobTest.tap(main, "管理员操作");
		ApplyJoinMsgListAct list = Robolectric.buildActivity(ApplyJoinMsgListAct.class, open).setup().get();
		NewsJobTest.idle();
		assertTrue(ScreenRoute.texts(list).contains("13800000009"));
		ListView rows = (ListView) list.findViewById(R.id.msg_newslist);
		View row = rows.getAdapter().getView(0, null, rows);
		row.findViewById(R.id.msg_applylist_item_detail).performClick();
		Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		CheckPersonalCardActivity cardScreen = Robolectric.buildActivity(CheckPersonalCardActivity.class, card).setup().get();
		cardScreen.findViewById(R.id.activity_personal_card_btn_agree).performClick();
		NewsJobTest.idle();
		assertEquals("递交成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		Directory.Org org = server.data.orgs.get(30);
		assertTrue(org.requests.isEmpty());
		assertEquals(Arrays.asList(2, 9), Arrays.asList(org.members.size(), org.members.get(1).uid));
	}
}

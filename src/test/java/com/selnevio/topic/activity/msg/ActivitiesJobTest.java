package com.selnevio.topic.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.selnevio.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: activities (events): list and detail, sign-up and leave, discussion, intro, QR check-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;
	static final long START = System.currentTimeMillis() / 1000 + 3 * 24 * 3600;

	/** The notices tab after the fetch of org 30's event 501 (members 7 and 8); returns the event list its 活动通知 row opens. */
	ActivityMsgListActivity list(String extras) throws Exception {
		Intent open = NoticesTabJobTest.tap(NoticesTabJobTest.notices(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\n"
				+ "member|30|8|李四|13800000002\nmessage|30|501|5|秋游|<p>去香山</p>|organizer=工会;location=香山公园;start_time=" + START
				+ ";end_time=" + (START + 7200) + ";lat=39.99;lng=116.19;check_code=c501" + extras + "\n"), "活动通知");
		return Robolectric.buildActivity(ActivityMsgListActivity.class, open).setup().get();
	}

	/** Taps the list's first event; returns its detail with the detail refresh applied. */
	static ActivityMsgDetailActivity detail(ActivityMsgListActivity list) throws Exception {
		((ListView) list.findViewById(R.id.msg_activitylist)).performItemClick(null, 0, 0);
		ActivityMsgDetailActivity d = Robolectric.buildActivity(ActivityMsgDetailActivity.class, next()).setup().get();
		NewsJobTest.idle();
		return d;
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Member uid's reply to event 501 on the server, as he would have sent it. */
	void replied(int uid, int attend) {
		JsonObject r = new JsonObject();
		r.addProperty("attend", attend);
		r.addProperty("ps", "");
		r.addProperty("sign_flag", 0);
		server.data.replies.computeIfAbsent("501", k -> new java.util.LinkedHashMap<Integer, JsonObject>()).put(uid, r);
	}

	@Test
	public void theEventListOpensTheDetailRefreshedFromTheServer() throws Exception {
		ActivityMsgListActivity list = list("");
		assertTrue(ScreenRoute.texts(list).contains("秋游"));
		// meanwhile the venue moved and 李四 signed up
		server.data.messages.get(0).addProperty("location", "植物园");
		replied(8, 1);
		server.data.messages.get(0).addProperty("update_time", server.data.tick());
		ActivityMsgDetailActivity d = detail(list);
		assertEquals("秋游", text(d, R.id.msg_activity_detail_title));
		assertEquals("植物园", text(d, R.id.msg_activity_detail_location));
		assertEquals("工会", text(d, R.id.msg_activity_detail_organizer));
		assertEquals("距离活动开始还有2天23小时", text(d, R.id.msg_activity_detail_status));
		assertEquals("已报名(1)：李四", text(d, R.id.msg_activity_detail_signup_names));
		assertEquals("报名", text(d, R.id.msg_activity_detail_signup));
	}

	JsonObject reply(int uid) {
		return server.data.replies.get("501").get(uid);
	}

	@Test
	public void signUpCancelAndAskForLeaveWithANote() throws Exception {
		ActivityMsgDetailActivity d = detail(list(""));
		d.findViewById(R.id.msg_activity_detail_signup).performClick();
		NewsJobTest.idle();
		assertEquals("取消报名", text(d, R.id.msg_activity_detail_signup));
		assertEquals("已报名(1)：张三", text(d, R.id.msg_activity_detail_signup_names));
		assertEquals(1, reply(7).get("attend").getAsInt());
		d.findViewById(R.id.msg_activity_detail_signup).performClick();
		NewsJobTest.idle();
		assertEquals("报名", text(d, R.id.msg_activity_detail_signup));
		assertEquals(0, reply(7).get("attend").getAsInt());

		d.findViewById(R.id.msg_activity_detail_leave).performClick();
		NewsJobTest.idle();
		ActivityMsgPsActivity ps = Robolectric.buildActivity(ActivityMsgPsActivity.class, next()).setup().get();
		((android.widget.EditText) ps.findViewById(R.id.msg_activity_ps_content)).setText("出差");
		ps.findViewById(R.id.msg_activity_ps_submit).performClick();
		NewsJobTest.idle();
		assertEquals("2|出差", reply(7).get("attend").getAsInt() + "|" + reply(7).get("ps").getAsString());
		assertEquals(ActivityMsgListActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(2, app.db().queryActivitySignupInfo(d.activityInfo.getEventId()).moveToFirst() ? 2 : -1);
	}

	@Test
	public void aFullEventRefusesTheSignUpALeaveNeedsAReasonAndCanBeCancelled() throws Exception {
		replied(8, 1);
		replied(7, 2);
		ActivityMsgDetailActivity d = detail(list(";attend_limit=1"));
		assertEquals(android.view.View.GONE, d.findViewById(R.id.msg_activity_detail_leave).getVisibility());
		d.findViewById(R.id.msg_activity_detail_signup).performClick();
		NewsJobTest.idle();
		assertEquals("抱歉，报名人数已满。", ShadowToast.getTextOfLatestToast());
		assertEquals("报名|2", text(d, R.id.msg_activity_detail_signup) + "|" + reply(7).get("attend").getAsInt());

		d.findViewById(R.id.msg_activity_detail_ps).performClick();
		ActivityMsgPsActivity ps = Robolectric.buildActivity(ActivityMsgPsActivity.class, next()).setup().get();
		((android.widget.EditText) ps.findViewById(R.id.msg_activity_ps_content)).setText("");
		ps.findViewById(R.id.msg_activity_ps_submit).performClick();
		NewsJobTest.idle();
		assertEquals("您必须输入一些内容才可以提交", ShadowToast.getTextOfLatestToast());

		d.findViewById(R.id.msg_activity_detail_cancel_leave).performClick();
		NewsJobTest.idle();
		assertEquals("取消请假成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(android.view.View.VISIBLE, d.findViewById(R.id.msg_activity_detail_leave).getVisibility());
		assertEquals(0, reply(7).get("attend").getAsInt());
	}

	@Test
	public void aCheckedInMemberCannotWithdraw() throws Exception {
		replied(7, 1);
		server.data.replies.get("501").get(7).addProperty("sign_flag", 1);
		ActivityMsgDetailActivity d = detail(list(""));
		assertEquals("已签到", text(d, R.id.msg_activity_detail_signin));
		d.findViewById(R.id.msg_activity_detail_signup).performClick();
		assertEquals("你已签到，不能取消报名！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, reply(7).get("attend").getAsInt());
	}

	/** Row texts of a list: name line and content of each comment. */
	static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View v = list.getAdapter().getView(i, null, list);
			b.append(((TextView) v.findViewById(R.id.messageName)).getText()).append(':')
					.append(((TextView) v.findViewById(R.id.messageContent)).getText()).append(';');
		}
		return b.toString();
	}

	@Test
	public void theDiscussionListsTheCommentsAndSendsAndAnswers() throws Exception {
		JsonObject c = com.google.gson.JsonParser.parseString("{mcid:1,mid:501,from_uid:8,to_uid:'0',to_name:'',type:'2',comment:'几点集合？',"
				+ "name:'李四',groupby:'',create_time:" + server.data.tick() + ",update_time:" + server.data.tick() + "}").getAsJsonObject();
		server.data.comments.add(c);
		ActivityMsgDetailActivity d = detail(list(""));
		assertEquals(android.view.View.VISIBLE, d.findViewById(R.id.msg_discuss_new).getVisibility());
		d.findViewById(R.id.msg_discuss_edit).performClick();
		ActivityMsgDiscuss discuss = Robolectric.buildActivity(ActivityMsgDiscuss.class, next()).setup().get();
		ListView comments = (ListView) discuss.findViewById(R.id.msg_discuss_list);
		assertEquals("李四:几点集合？;", rows(comments));

		discuss.inputEdit.setText("八点");
		discuss.findViewById(R.id.msg_discuss_send).performClick();
		NewsJobTest.idle();
		comments.performItemClick(null, 0, 0);
		assertEquals("回复@李四:", discuss.inputEdit.getHint().toString());
		discuss.inputEdit.setText("好的");
		discuss.findViewById(R.id.msg_discuss_send).performClick();
		NewsJobTest.idle();
		assertEquals("李四:几点集合？;张三:八点;张三:回复@李四 好的;", rows(comments));
		JsonObject answer = server.data.comments.get(2);
		assertEquals("7|8|李四|好的", answer.get("from_uid") + "|" + answer.get("to_uid").getAsString() + "|"
				+ answer.get("to_name").getAsString() + "|" + answer.get("comment").getAsString());
	}

	@Test
	public void aPraiseCountsButIsNoCommentAndAnEmptyCommentIsNotSent() throws Exception {
		ActivityMsgDetailActivity d = detail(list(""));
		d.goodIcon.performClick();
		NewsJobTest.idle();
		assertEquals("(1)", d.goodNumText.getText().toString());
		assertEquals("1", server.data.comments.get(0).get("type").getAsString());
		d.findViewById(R.id.msg_discuss_edit).performClick();
		ActivityMsgDiscuss discuss = Robolectric.buildActivity(ActivityMsgDiscuss.class, next()).setup().get();
		assertEquals(0, ((ListView) discuss.findViewById(R.id.msg_discuss_list)).getAdapter().getCount());
		discuss.findViewById(R.id.msg_discuss_send).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.data.comments.size());
	}

	/** Taps the list's event at position, then the detail's intro button; returns the intro's web view. */
	static android.webkit.WebView intro(ActivityMsgListActivity list, int position) throws Exception {
		((ListView) list.findViewById(R.id.msg_activitylist)).performItemClick(null, position, position);
		ActivityMsgDetailActivity d = Robolectric.buildActivity(ActivityMsgDetailActivity.class, next()).setup().get();
		d.findViewById(R.id.msg_activity_detail_intro).performClick();
		return (android.webkit.WebView) Robolectric.buildActivity(ActivityMsgIntroActivity.class, next()).setup().get()
				.findViewById(R.id.msg_activity_intro_webview);
	}

	@Test
	public void theIntroShowsTheEventsTextOrElseItsPage() throws Exception {
		ActivityMsgListActivity list = list("\nmessage|30|502|5|讲座||url=http://talks.example/502");
		assertEquals("<p>去香山</p>", shadowOf(intro(list, 1)).getLastLoadDataWithBaseURL().data);
		assertEquals("http://talks.example/502", shadowOf(intro(list, 0)).getLastLoadedUrl());
	}
}

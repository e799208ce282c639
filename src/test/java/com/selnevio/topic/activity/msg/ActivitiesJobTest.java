package com.selnevio.topic.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.selnevio.ew.activity.zxing.CaptureActivity;
import com.selnevio.ew.activity.zxing.NoZxingResultActivity;
import com.selnevio.standin.StandInServer;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Activities (events): list and detail, sign-up and leave, discussion, intro, QR check-in. */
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
		listScreen = Robolectric.buildActivity(ActivityMsgListActivity.class, open).setup();
		return listScreen.get();
	}

	ActivityController<ActivityMsgListActivity> listScreen;

	/** Taps the list's first event; returns its detail with the detail refresh applied. */
	ActivityMsgDetailActivity detail(ActivityMsgListActivity list) throws Exception {
		return detail(list, 0);
	}

	ActivityMsgDetailActivity detail(ActivityMsgListActivity list, int position) throws Exception {
		int asked = server.received("aAvzFY1AFoZkeflr") + 1;
		((ListView) list.findViewById(R.id.msg_activitylist)).performItemClick(null, position, position);
		ActivityMsgDetailActivity d = Robolectric.buildActivity(ActivityMsgDetailActivity.class, next()).setup().get();
		for (int i = 0; i < 50 && server.received("aAvzFY1AFoZkeflr") < asked; i++)
			Thread.sleep(20);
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
		String start = new java.text.SimpleDateFormat("MM月dd日 HH:mm~").format(START * 1000);
		assertTrue(text(d, R.id.msg_activity_detail_time), text(d, R.id.msg_activity_detail_time).startsWith(start));
		assertEquals("工会", text(d, R.id.msg_activity_detail_organizer));
		assertEquals("距离活动开始还有2天23小时", text(d, R.id.msg_activity_detail_status));
		assertEquals("已报名(1)：李四", text(d, R.id.msg_activity_detail_signup_names));
		assertEquals("报名", text(d, R.id.msg_activity_detail_signup));
	}

	@Test
	public void anEventTheAdminDeletedLeavesTheDetail() throws Exception {
		ActivityMsgListActivity list = list("");
		server.data.messages.clear();
		ActivityMsgDetailActivity d = detail(list);
		assertEquals("此活动已被管理员删除，请查看其它活动", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.db().queryActivityById(d.activityInfo.getEventId()).getCount());
		assertEquals(ActivityMsgListActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(d.isFinishing());
	}

	@Test
	public void theJoinedTabAndDeleteAllKeepTheSignedUpEventsAndLoadMoreBringsTheOthersBack() throws Exception {
		app.seed("org|30|测试公司", "message|30|500|5|旧活动|内容");	// sent before event 501
		replied(7, 1);
		ActivityMsgListActivity list = list("");
		ListView events = (ListView) list.findViewById(R.id.msg_activitylist);
		assertEquals(2, list.msgList.size());
		list.segmentBar.getChildAt(1).findViewById(R.id.segmentLabel).performClick();
		assertEquals("秋游", ((com.selnevio.lib.contact.ExpiringItem) list.msgList.get(0)).getSubtitle());
		assertEquals(1, list.msgList.size());
		list.segmentBar.getChildAt(0).findViewById(R.id.segmentLabel).performClick();
		list.deleteAllButton.performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		NewsJobTest.idle();
		assertEquals("为您保存已报名活动", ShadowToast.getTextOfLatestToast());
		assertEquals(1, events.getAdapter().getCount() - 1);	// and the load-more footer
		list.findViewById(R.id.loadMoreButton).performClick();
		NewsJobTest.idle();
		assertEquals(2, list.msgList.size());
		list.findViewById(R.id.loadMoreButton).performClick();
		NewsJobTest.idle();
		assertEquals("已无历史数据", ShadowToast.getTextOfLatestToast());
	}

	JsonObject reply(int uid) {
		return server.data.replies.get("501").get(uid);
	}

	/** The note screen opened by intent: writes text and submits it; returns the screen it goes on to. */
	static Intent note(Intent intent, String text) throws Exception {
		ActivityMsgPsActivity ps = Robolectric.buildActivity(ActivityMsgPsActivity.class, intent).setup().get();
		((android.widget.EditText) ps.findViewById(R.id.msg_activity_ps_content)).setText(text);
		ps.findViewById(R.id.msg_activity_ps_submit).performClick();
		NewsJobTest.idle();
		return next();
	}

	@Test
	public void signUpCancelAndAskForLeaveWithANote() throws Exception {
		ActivityMsgDetailActivity d = detail(list(""));
		d.findViewById(R.id.msg_activity_detail_signup).performClick();
		NewsJobTest.idle();
		assertEquals("取消报名", text(d, R.id.msg_activity_detail_signup));
		assertEquals("已报名(1)：张三", text(d, R.id.msg_activity_detail_signup_names));
		d.findViewById(R.id.msg_activity_detail_ps).performClick();
		note(next(), "带相机");
		assertEquals("1|带相机", reply(7).get("attend").getAsInt() + "|" + reply(7).get("ps").getAsString());
		d.findViewById(R.id.msg_activity_detail_signup).performClick();
		NewsJobTest.idle();
		assertEquals("报名", text(d, R.id.msg_activity_detail_signup));
		assertEquals(0, reply(7).get("attend").getAsInt());

		d.findViewById(R.id.msg_activity_detail_leave).performClick();
		NewsJobTest.idle();
		assertEquals(ActivityMsgListActivity.class.getName(), note(next(), "出差").getComponent().getClassName());
		assertEquals("2|出差", reply(7).get("attend").getAsInt() + "|" + reply(7).get("ps").getAsString());
		android.database.Cursor row = app.db().queryActivitySignupInfo(d.activityInfo.getEventId());
		row.moveToFirst();
		assertEquals("2|出差", row.getInt(0) + "|" + row.getString(1));
	}

	@Test
	public void backOnTheListTheEventSignedUpForShowsItsBadge() throws Exception {
		ActivityMsgListActivity list = list("");
		detail(list).findViewById(R.id.msg_activity_detail_signup).performClick();
		NewsJobTest.idle();
		listScreen.pause().stop().restart().resume();
		ListView events = (ListView) list.findViewById(R.id.msg_activitylist);
		assertEquals(android.view.View.VISIBLE, events.getAdapter().getView(0, null, events).findViewById(R.id.activityBadgeViewId).getVisibility());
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
		d.findViewById(R.id.msg_activity_detail_signin).performClick();
		assertEquals("您已签到！", ShadowToast.getTextOfLatestToast());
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

	/** The device's camera: Robolectric's, kept as it is opened, so that the test can hold a code before it. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		static Camera opened;

		@Implementation
		protected static Camera open() {
			return opened = ShadowCamera.open();
		}
	}

	/** The phone at this place (GPS fix); taps the detail's sign-in button twice (locate, then sign in). */
	static void signInAt(ActivityMsgDetailActivity d, double lat, double lng) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		shadowOf((LocationManager) d.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		d.findViewById(R.id.msg_activity_detail_signin).performClick();
		assertEquals("正在定位，请稍后重试！", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.msg_activity_detail_signin).performClick();
	}

	/** Opens the scan screen, its preview surface appears, the camera's next frame shows a QR code of text; waits for the outcome. */
	static CaptureActivity scan(Intent intent, String text) throws Exception {
		return scan(Robolectric.buildActivity(CaptureActivity.class, intent), text);
	}

	static CaptureActivity scan(ActivityController<CaptureActivity> scanner, String text) throws Exception {
		// the phone is on silent: no beep (the beep's asset file needs java.io opened to Robolectric)
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		CaptureActivity c = scanner.setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) c.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		show(text);
		return c;
	}

	/** The camera's next frame shows a QR code of text; waits for the outcome. */
	static void show(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		byte[] frame = new byte[640 * 480 * 3 / 2];	// YUV 4:2:0, 640x480 (the camera's preview size)
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++)
				frame[y * 640 + x] = x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40) ? 0 : (byte) 255;
		shadowOf(DeviceCamera.opened).invokePreviewCallback(frame);
		NewsJobTest.idle();
		NewsJobTest.idle();
	}

	@Test
	@Config(shadows = DeviceCamera.class)
	public void atTheVenueTheEventsCodeChecksIn() throws Exception {
		ActivityMsgDetailActivity d = detail(list(""));
		signInAt(d, 39.995, 116.19);	// 556 m away
		ShadowActivity.IntentForResult open = shadowOf(d).getNextStartedActivityForResult();
		CaptureActivity c = scan(open.intent, "{\"mid\":501,\"check_code\":\"c501\"}");
		assertTrue(c.isFinishing());
		assertEquals(1, server.data.replies.get("501").get(7).get("sign_flag").getAsInt());
		shadowOf(d).receiveResult(open.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("已签到", text(d, R.id.msg_activity_detail_signin));
	}

	@Test
	@Config(shadows = DeviceCamera.class)
	public void awayFromTheVenueNoScanAndAnotherCodeOrAWrongCheckCodeDoNotCheckIn() throws Exception {
		ActivityMsgListActivity list = list("\nmessage|30|502|5|年会|在上海|lat=31.23;lng=121.47");
		signInAt(detail(list, 0), 39.995, 116.19);
		assertEquals("您还没到现场吧？地点不一致哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next());

		ActivityMsgDetailActivity d = detail(list, 1);
		d.findViewById(R.id.msg_activity_detail_signin).performClick();	// the phone has its fix
		Intent open = next();
		scan(open, "http://other.example/");
		assertEquals("你扫描的二维码不合法", ShadowToast.getTextOfLatestToast());
		assertEquals("您扫描的二维码和所选的活动不匹配，请选择正确的活动。", text(Robolectric.buildActivity(NoZxingResultActivity.class, next()).setup().get(),
				R.id.activity_no_zxing_result_tv));
		CaptureActivity c = scan(open, "{\"mid\":501,\"check_code\":\"c999\"}");
		assertEquals("抱歉扫描结果出错，请重新扫描。", text(Robolectric.buildActivity(NoZxingResultActivity.class, next()).setup().get(),
				R.id.activity_no_zxing_result_tv));
		assertEquals(false, c.isFinishing());
		assertEquals(null, server.data.replies.get("501").get(7));
	}

	@Test
	@Config(shadows = DeviceCamera.class)
	public void backFromARefusedCodeATextCodeIsNotValidAndDoesNotCheckIn() throws Exception {
		ActivityMsgDetailActivity d = detail(list(""));
		signInAt(d, 39.995, 116.19);
		ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, shadowOf(d).getNextStartedActivityForResult().intent);
		scan(scanner, "{\"mid\":501,\"check_code\":\"c999\"}");
		assertEquals("抱歉扫描结果出错，请重新扫描。", text(Robolectric.buildActivity(NoZxingResultActivity.class, next()).setup().get(),
				R.id.activity_no_zxing_result_tv));
		// back from that screen, the scanner sees a code of plain text: it is not valid
		scanner.pause().stop().restart().resume();
		show("会场 3 号门");
		assertEquals("你扫描的二维码不合法", ShadowToast.getTextOfLatestToast());
		assertEquals("您扫描的二维码和所选的活动不匹配，请选择正确的活动。", text(Robolectric.buildActivity(NoZxingResultActivity.class, next()).setup().get(),
				R.id.activity_no_zxing_result_tv));
		assertEquals(null, server.data.replies.get("501").get(7));
	}
}

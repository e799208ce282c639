package com.selnevio.topic.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.BigAvatarTopicActivityNew;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
import com.google.gson.JsonObject;
import com.selnevio.lib.contact.TopicInfo;
import com.selnevio.selectphoto.ImageGridActivity;
import com.selnevio.selectphoto.PhotoActivity;
import com.selnevio.selectphoto.PhotoStore;
import com.selnevio.selectphoto.TestPicActivity;
import com.selnevio.standin.StandInServer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.content.ContentValues;
import android.content.DialogInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Org topics: the lists, a topic's detail, publish, forward, settings, the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class TopicsJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;
	static final String SEED = "org|30|测试公司|topic_name=公司论坛\nmember|30|7|张三|13800000001|admin\nmember|30|8|李四|13800000002\n"
			+ "org|31|二号公司|topic_name=二号论坛\nmember|31|7|张三|13800000001\n"
			+ "topic|30|1|7|我的话题\ntopiccomment|1|1|8|1|好主意\ntopic|30|2|8|周末爬山\n";

	/** Waits until the stand-in has had n requests for action, then lets the answer be shown. */
	void await(String action, int n) throws Exception {
		for (int i = 0; i < 100 && server.received(action) < n; i++)
			Thread.sleep(20);
		NewsJobTest.idle();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The notices tab's topics row opens the boards list, after its change fetch. */
	TopicAllGroupActivity boards() throws Exception {
		Intent open = NoticesTabJobTest.tap(NoticesTabJobTest.notices(server, SEED),
				RuntimeEnvironment.getApplication().getString(R.string.topic_title));
		TopicAllGroupActivity a = Robolectric.buildActivity(TopicAllGroupActivity.class, open).setup().get();
		await("g6TpRQZiCiN4J7LG", 2);	// onCreate's and onResume's
		return a;
	}

	ActivityController<TopicAllSingleGroupActivity> boardScreen;

	/** Taps org 30's board (the list's first row after the pull header); returns its topic list. */
	TopicAllSingleGroupActivity board(TopicAllGroupActivity boards) throws Exception {
		((ListView) boards.findViewById(R.id.group_topic_listView)).performItemClick(null, 1, 1);
		boardScreen = Robolectric.buildActivity(TopicAllSingleGroupActivity.class, next()).setup();
		NewsJobTest.idle();
		return boardScreen.get();
	}

	static void pullDown(ListView list) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void boardsThenOneOrgsTopicsRefreshedAndPaged() throws Exception {
		TopicAllGroupActivity boards = boards();
		assertTrue(ScreenRoute.texts(boards).containsAll(Arrays.asList("公司论坛", "周末爬山")));
		ListView rows = (ListView) boards.findViewById(R.id.group_topic_listView);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals(View.VISIBLE, row.findViewById(R.id.group_topic_rect_point).getVisibility());	// 李四's topic is unread

		TopicAllSingleGroupActivity list = board(boards);
		assertEquals(Arrays.asList(2, 1), tids(list));
		app.seed("topic|30|3|8|新的话题");
		int fetches = server.received("g6TpRQZiCiN4J7LG");
		pullDown(list.listView);
		await("g6TpRQZiCiN4J7LG", fetches + 1);
		assertEquals(Arrays.asList(3, 2, 1), tids(list));
		assertTrue(ScreenRoute.texts(list).contains("新的话题"));

		// back on the boards (opened again): the header leads to the new comments on my topics
		TopicAllGroupActivity again = Robolectric.buildActivity(TopicAllGroupActivity.class).setup().get();
		again.findViewById(R.id.activity_topic_all_group_head_textview).performClick();
		TopicAllGroupNewActivity comments = Robolectric.buildActivity(TopicAllGroupNewActivity.class, next()).setup().get();
		NewsJobTest.idle();
		assertTrue(ScreenRoute.texts(comments).containsAll(Arrays.asList("李四", "好主意")));
	}

	ActivityController<TopicSingleAndSingleGroupActivity> detailScreen;

	/** Taps the row at position of one org's topic list; returns the topic's detail, its load answered. */
	TopicSingleAndSingleGroupActivity detail(TopicAllSingleGroupActivity list, int position) throws Exception {
		list.listView.performItemClick(null, position, position);
		detailScreen = Robolectric.buildActivity(TopicSingleAndSingleGroupActivity.class, next()).setup();
		NewsJobTest.idle();
		return detailScreen.get();
	}

	@Test
	public void detailCommentPraiseLikersAndDelete() throws Exception {
		TopicSingleAndSingleGroupActivity d = detail(board(boards()), 2);	// 我的话题, with 李四's comment
		assertTrue(ScreenRoute.texts(d).containsAll(Arrays.asList("我的话题", "好主意")));
		d.commentInput.setText("同意");
		d.commentInput.setSelection(2);	// the cursor after the typed text
		d.findViewById(R.id.topic_pinglun_btn_smile).performClick();
		GridView faces = grid(d.findViewById(R.id.topic_emoji_comment));
		faces.performItemClick(null, 0, 0);	// the first face
		d.findViewById(R.id.topic_pinglun_btn_smile).performClick();	// the panel closed again
		d.findViewById(R.id.topic_pinglun_btn_send).performClick();
		await("CAYb141Bi2VHY0He", 1);
		assertEquals("同意\uD83D\uDE00", server.data.topicComments.get(1).get("content").getAsString());
		assertTrue(ScreenRoute.texts(d).contains("同意\uD83D\uDE00"));
		d.findViewById(R.id.include_topic_detail_bottom_right_relativelayout).performClick();	// praise
		await("CAYb141Bi2VHY0He", 2);
		assertEquals(5, server.data.topicComments.get(2).get("type").getAsInt());
		assertTrue(ScreenRoute.texts(d).contains("已赞"));
		d.findViewById(R.id.head_activity_single_topic_zan_relativity).performClick();
		assertTrue(ScreenRoute.texts(Robolectric.buildActivity(TopicZanAllPeopleActivity.class, next()).setup().get()).contains("张三"));
		d.findViewById(R.id.include_topic_detail_bottom_right_relativelayout).performClick();	// cancel the praise
		await("TMoglqUg9xvMvZgv", 1);
		assertTrue(server.data.topicComments.get(2).has("quit"));
		assertTrue(ScreenRoute.texts(d).contains("点赞"));
		d.listView.getOnItemLongClickListener().onItemLongClick(d.listView, null, 2, 2);	// a long press on my comment
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await("TMoglqUg9xvMvZgv", 2);
		assertTrue(server.data.topicComments.get(1).has("quit"));
		assertEquals(false, ScreenRoute.texts(d).contains("同意\uD83D\uDE00"));
	}

	@Test
	public void forwardATopicToAnotherOrg() throws Exception {
		TopicSingleAndSingleGroupActivity d = detail(board(boards()), 1);	// 李四's 周末爬山
		shadowOf(d).clickMenuItem(R.id.topic_retransmisson);
		TopicRetransmissionActivity fwd = Robolectric.buildActivity(TopicRetransmissionActivity.class, next()).setup().get();
		fwd.contentEdit.setText("一起去");
		shadowOf(fwd).clickMenuItem(R.id.topic_retransmisson_send_icon);	// no org chosen yet
		assertEquals("请选择转发的组织", ShadowToast.getTextOfLatestToast());
		fwd.findViewById(R.id.activity_restransmission_select_topic_group).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(fwd).getNextStartedActivityForResult();
		TopicRetransmissionSelectGroup groups = Robolectric.buildActivity(TopicRetransmissionSelectGroup.class, pick.intent).setup().get();
		ListView list = (ListView) groups.findViewById(R.id.topic_retransmission_select_group_listview);
		assertEquals(1, list.getAdapter().getCount());	// the other org only
		((CompoundButton) list.getAdapter().getView(0, null, list).findViewById(R.id.topic_retransmission_select_group_item_checkbox)).setChecked(true);
		shadowOf(fwd).receiveResult(pick.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
		shadowOf(fwd).clickMenuItem(R.id.topic_retransmisson_send_icon);
		await("71GYLlqE1TRZBcoX", 1);
		JsonObject t = server.data.topics.get(server.data.topics.size() - 1);
		assertEquals("31|2|一起去|周末爬山", t.get("gid") + "|" + t.get("forward_tid") + "|" + t.get("forward_comment").getAsString() + "|" + t.get("content").getAsString());
		assertEquals(1, app.db().getTopicsWithCommentStats(7, 31).getCount());

		detailScreen.pause().resume();	// back on the topic, its forward item opens the forward screen again
		while (next() != null);
		shadowOf(d).clickMenuItem(R.id.topic_retransmisson);
		assertEquals(TopicRetransmissionActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void renameTheOrgsTopics() throws Exception {
		TopicAllGroupActivity boards = boards();
		boards.getWindow().getDecorView().findViewById(R.id.menu_topic_publish_edit).performClick();	// 编辑
		ListView rows = (ListView) boards.findViewById(R.id.group_topic_listView);
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.group_topic_item_edite).performClick();	// org 30's gear
		ActivityController<TopicSettingActivity> settings = Robolectric.buildActivity(TopicSettingActivity.class, next()).setup();
		settings.get().findViewById(R.id.msg_topic_item_text).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(settings.get()).getNextStartedActivityForResult();
		EditTopicNameActivity name = Robolectric.buildActivity(EditTopicNameActivity.class, edit.intent).setup().get();
		((EditText) name.findViewById(R.id.edit_topic_name_edit)).setText("新论坛");
		name.findViewById(R.id.edit_topic_name_save).performClick();
		shadowOf(settings.get()).receiveResult(edit.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		settings.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		await("dcChBeSXORpSD0YK", 1);
		assertEquals("新论坛", server.data.orgs.get(30).fields.get("topic_name"));
		assertTrue(settings.get().isFinishing());
		assertEquals("新论坛", boards.getGroupName(7, 30));	// as the board row click reads it (uid, gid)
	}

	/** A list row's praise (PraiseTask) and its cancel (CancelPraiseTask) reach the server and mark the row. */
	@Test
	public void aListRowsPraiseAndItsCancelReachTheServer() throws Exception {
		TopicAllSingleGroupActivity list = board(boards());
		for (int i = 1; i <= 2; i++) {
			list.listView.getAdapter().getView(1, null, list.listView).findViewById(R.id.item_single_group_topic_zan_relativity).performClick();
			await(i == 1 ? "CAYb141Bi2VHY0He" : "TMoglqUg9xvMvZgv", 1);
			assertEquals(i == 1, ((TopicInfo) list.topics.get(0)).isPraised());
		}
		JsonObject praise = server.data.topicComments.get(1);	// 张三's praise, withdrawn
		assertEquals("7|true", praise.get("from_uid") + "|" + praise.has("quit"));
	}

	/** The phone's gallery: the album DCIM holding the pictures named (beach.jpg: 40 wide, the next 60, ...). */
	static void gallery(String... names) throws Exception {
		for (int i = 0; i < names.length; i++) {
		ContentValues v = new ContentValues();
		v.put("_display_name", names[i]);
		v.put("relative_path", "DCIM/Camera/");
		v.put("mime_type", "image/jpeg");
		android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		android.database.Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), new String[] { "_data" }, null, null, null);
		c.moveToFirst();
		File pic = new File(c.getString(0));
		pic.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(40 + 20 * i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		}
	}

	/** Opens the publish screen from org 30's board, with the gallery's pictures named picked in it. */
	ActivityController<Msg_Topic_Issue_Activity> publish(String... names) throws Exception {
		board(boards());
		gallery(names);
		boardScreen.get().getWindow().getDecorView().findViewById(R.id.menu_topic_publish_button_layout).performClick();	// 发布
		ActivityController<Msg_Topic_Issue_Activity> issue = Robolectric.buildActivity(Msg_Topic_Issue_Activity.class, next()).setup();
		issue.get().contentEdit.setText("看海");
		GridView grid = (GridView) issue.get().findViewById(R.id.msg_topic_issue_grid);
		grid.performItemClick(null, 0, 0);	// the add cell: the albums
		TestPicActivity albums = Robolectric.buildActivity(TestPicActivity.class, next()).setup().get();
		assertTrue(ScreenRoute.texts(albums).contains("DCIM"));
		((GridView) albums.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		ImageGridActivity pics = Robolectric.buildActivity(ImageGridActivity.class, next()).setup().get();
		GridView picGrid = (GridView) pics.findViewById(R.id.gridview);
		for (int i = 0; i < names.length; i++)
			picGrid.getAdapter().getView(i, null, picGrid).findViewById(R.id.image).performClick();
		pics.findViewById(R.id.image_grid_done).performClick();
		issue.pause().resume();
		assertEquals(names.length + 1, grid.getAdapter().getCount());	// the pictures and the add cell
		return issue;
	}

	@Test
	public void publishATopicWithAPickedPicture() throws Exception {
		ActivityController<Msg_Topic_Issue_Activity> issue = publish("beach.jpg");
		ActivityController<TopicAllSingleGroupActivity> board = boardScreen;
		shadowOf(issue.get()).clickMenuItem(R.id.topic_retransmisson_send_icon);
		await("wHIpTiFm2D3QqfIc", 1);
		JsonObject t = server.data.topics.get(server.data.topics.size() - 1);
		assertEquals("看海", t.get("content").getAsString());
		assertTrue(t.get("attachment").getAsString().startsWith(server.data.address + "upload/"));
		board.pause().resume();
		NewsJobTest.idle();
		assertEquals(t.get("tid").getAsInt(), (int) tids(board.get()).get(0));
	}

	/** A topic's picture opens the viewer on all its pictures; a swipe to the second and save keep that one in DCIM/friendest. */
	@Test
	public void swipeATopicsPicturesAndSaveOne() throws Exception {
		TopicAllSingleGroupActivity list = board(boards());
		for (int i = 1; i <= 2; i++) {
			java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
			Bitmap.createBitmap(20 * i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			server.data.files.put("upload/" + i + "_p.jpg", jpeg.toByteArray());
		}
		app.seed("topic|30|3|8|看海|attachment=" + server.data.address + "upload/1_p.jpg," + server.data.address + "upload/2_p.jpg");
		pullDown(list.listView);
		await("g6TpRQZiCiN4J7LG", 3);
		detail(list, 1).findViewById(R.id.head_activity_single_topic_pic1).performClick();	// 看海's first picture
		BigAvatarTopicActivityNew big = Robolectric.buildActivity(BigAvatarTopicActivityNew.class, next()).setup().get();
		NewsJobTest.idle();
		ViewPager pager = (ViewPager) big.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		NewsJobTest.idle();
		big.findViewById(R.id.big_avatar_btn_save).performClick();
		assertEquals("图片已保存至相册", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/friendest").listFiles();
		assertEquals("1|40", saved.length + "|" + width(java.nio.file.Files.readAllBytes(saved[0].toPath())));	// the second picture
	}

	/** A picked picture's preview, a delete cancelled there, and the picture deleted before publishing. */
	@Test
	public void previewAPickedPictureAndDeleteIt() throws Exception {
		ActivityController<Msg_Topic_Issue_Activity> issue = publish("beach.jpg", "hill.jpg");
		GridView grid = (GridView) issue.get().findViewById(R.id.msg_topic_issue_grid);
		grid.performItemClick(null, 0, 0);	// the first picture: its preview
		PhotoActivity preview = Robolectric.buildActivity(PhotoActivity.class, next()).setup().get();
		ViewPager pager = (ViewPager) preview.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		int kept = width(java.nio.file.Files.readAllBytes(new File(PhotoStore.selectedPaths.get(1)).toPath()));	// the picture not shown
		preview.findViewById(R.id.photo_bt_exit).performClick();	// delete, then 取消: both pictures stay
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		preview.findViewById(R.id.photo_bt_exit).performClick();	// delete
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getAdapter().getCount());
		preview.findViewById(R.id.photo_bt_enter).performClick();
		assertTrue(preview.isFinishing());
		issue.pause().resume();
		assertEquals(2, grid.getAdapter().getCount());	// the other picture and the add cell
		shadowOf(issue.get()).clickMenuItem(R.id.topic_retransmisson_send_icon);
		await("wHIpTiFm2D3QqfIc", 1);
		String[] att = server.data.topics.get(server.data.topics.size() - 1).get("attachment").getAsString().split(",");
		assertEquals("1|" + kept, att.length + "|" + width(server.data.files.get(att[0].substring(server.data.address.length()))));
	}

	/** A picture's width, from its bytes. */
	static int width(byte[] jpeg) {
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
		return size.outWidth;
	}

	/** The first GridView under v (the emoji panel's faces). */
	static GridView grid(View v) {
		if (v instanceof GridView)
			return (GridView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (grid(((ViewGroup) v).getChildAt(i)) != null)
				return grid(((ViewGroup) v).getChildAt(i));
		return null;
	}

	static List<Integer> tids(TopicAllSingleGroupActivity list) {
		List<Integer> out = new ArrayList<Integer>();
		for (Object t : list.topics)
			out.add(((TopicInfo) t).getTopicId());
		return out;
	}
}

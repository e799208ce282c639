package com.selnevio.ew.activity.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.Directory.Member;
import com.selnevio.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** Collect the address book ("find lost people") of org 30 against the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class FindLostPeopleJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;
	/** The phone's address book: {id, name, numbers...}. */
	static final List<String[]> book = new ArrayList<String[]>();
	private final List<DataSource> played = new ArrayList<DataSource>();
	private float level;

	/** The contacts provider: contacts by name (selection "display_name in (?,...)"), numbers by "contact_id=n". */
	public static final class AddressBook extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
			MatrixCursor c = new MatrixCursor(phones ? new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }
					: new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
			for (String[] contact : book)
				if (phones && selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contact[0]))
					for (int i = 2; i < contact.length; i++)
						c.addRow(new Object[] { contact[i] });
				else if (!phones && (args == null || Arrays.asList(args).contains(contact[1])))
					c.addRow(new Object[] { contact[0], contact[1] });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void phone() {
		book.clear();
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
	}

	/** Org 30 with user 7 and three members who never signed up (uid 0); opens the main screen and its "more" menu's collect item. */
	private ScreenRoute openCollect() throws Exception {
		MainActivity main = MainScreen.open(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\nmember|30|0|王五|13900000005\n"
				+ "member|30|0|赵六|13900000006\nmember|30|0|孙七|13900000007\n", "赵六");
		return new ScreenRoute().open(MainScreen.more(main, 1));
	}

	/** Shakes the phone: a still sample, then a jolt 100 ms later. */
	private Runnable shake() {
		return () -> {
			SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
			for (float x : new float[] { level, level = 60 - level }) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				sleep(100);
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
						.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, 0, 0 }).build());
			}
		};
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The phone's book: 王五 with a number the org lacks, two records of 赵六 with one new mobile each, 周八 not in the org. */
	private ScreenRoute results() throws Exception {
		book.add(new String[] { "1", "王五", "13900000005", "13911110005" });
		book.add(new String[] { "2", "赵六", "13911110006" });
		book.add(new String[] { "3", "赵六", "13922220006" });
		book.add(new String[] { "4", "周八", "13900000008" });
		return openCollect().after(shake());
	}

	/** Taps the check box of the list row that shows name. */
	private static void tick(Activity screen, String name) {
		ListView list = (ListView) screen.findViewById(R.id.find_people_result_list);
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.find_people_name_left_up)).getText().equals(name))
				list.getChildAt(i).findViewById(R.id.selectable_people_select).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Confirms the upload and waits (the app shows its progress two seconds) for the success screen. */
	private static void uploaded(ScreenRoute route) throws Exception {
		confirm().run();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			sleep(50);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		route.open(next);
	}

	private static Runnable confirm() {
		return () -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aShakeMatchesTheMembersByNameAndShowsTheNumbersTheOrgLacks() throws Exception {
		ScreenRoute route = openCollect();
		FindLostPeopleActivity collect = (FindLostPeopleActivity) route.last();
		book.add(new String[] { "4", "周八", "13900000008" });
		route.stay(shake());
		assertEquals(1, route.screens.size());	// no member's name in the phone
		assertTrue(route.shows("没有摇到结果\n试试换个组织") && collect.noResultIcon.getVisibility() == View.VISIBLE);

		book.add(new String[] { "1", "王五", "13900000005", "13911110005" });
		book.add(new String[] { "2", "赵六", "13911110006" });
		book.add(new String[] { "3", "赵六", "13922220006" });
		route.after(shake());
		Vibrator vibrator = (Vibrator) collect.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(400, shadowOf(vibrator).getMilliseconds());
		assertEquals(View.VISIBLE, FindLostPeopleActivity.shakeLightAnim.getVisibility());
		assertEquals(4, played.size());	// each shake and its end
		FindLostPeopleResultActivity result = (FindLostPeopleResultActivity) route.last();
		assertEquals(30, result.groupId);
		List<String> texts = ScreenRoute.texts(result);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("王五", "13911110005", "赵六", "(2条重名记录)", "等2个电话", "上传（2）", "取消全选")));
		assertFalse(texts.contains("13900000005") || texts.contains("孙七") || texts.contains("周八"));
	}

	@Test
	public void theScreenListensToTheSensorOnlyWhileItIsShown() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		org.robolectric.android.controller.ActivityController<FindLostPeopleActivity> collect = Robolectric.buildActivity(
				FindLostPeopleActivity.class, MainScreen.more(MainScreen.open(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\n", "张三"), 1)).setup();
		assertEquals(1, shadowOf(sensors).getListeners().size());
		collect.pause().stop();
		assertEquals(0, shadowOf(sensors).getListeners().size());
		collect.restart().resume();
		assertEquals(1, shadowOf(sensors).getListeners().size());
	}

	@Test
	public void fourMatchesShowThreeOfThemEachWithHisOwnColumn() throws Exception {
		String seed = "org|30|测试公司|groupby_1=depart\nmember|30|7|张三|13800000001|admin\n";
		for (int i = 1; i <= 4; i++) {
			seed += "member|30|0|成员" + i + "|1390000000" + i + "||depart=部门" + i + "\n";
			book.add(new String[] { "" + i, "成员" + i, "1391111000" + i });
		}
		ScreenRoute route = new ScreenRoute().open(MainScreen.more(MainScreen.open(server, seed, "部门4"), 1)).after(shake());
		ListView list = (ListView) route.last().findViewById(R.id.find_people_result_list);
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			String name = ((TextView) list.getChildAt(i).findViewById(R.id.find_people_name_left_up)).getText().toString();
			assertEquals(name.replace("成员", "部门"), ((TextView) list.getChildAt(i).findViewById(R.id.find_people_column)).getText());
		}
	}

	@Test
	public void theResultsTickPeopleSelectAllAndContinueCollecting() throws Exception {
		ScreenRoute route = results();
		Activity result = route.last();
		tick(result, "王五");
		assertTrue(route.shows("上传（1）") && route.shows("全选"));
		route.click(R.id.find_people_result_selectall);
		assertTrue(route.shows("上传（2）") && route.shows("取消全选"));
		route.click(R.id.find_people_result_selectall);
		assertTrue(route.shows("上传（0）") && route.shows("全选"));
		route.stay(() -> route.click(R.id.find_people_result_upload));
		assertEquals("没有选中任何号码，选一个试试吧！", ShadowToast.getTextOfLatestToast());
		book.add(new String[] { "5", "孙七", "13911110007" });
		route.stay(() -> route.click(R.id.find_people_result_continue));
		assertTrue(route.shows("孙七") && route.shows("13911110007") && route.shows("上传（3）"));
	}

	@Test
	public void aPersonWithSeveralMobilesGetsHisNumberListAndAMainNumber() throws Exception {
		ScreenRoute route = results();
		ListView list = (ListView) route.last().findViewById(R.id.find_people_result_list);
		route.after(() -> list.getChildAt(1).findViewById(R.id.find_result_item_layout).performClick());
		FindLostPeopleNumListActivity numbers = (FindLostPeopleNumListActivity) route.last();
		assertTrue(route.shows("13911110006") && route.shows("13922220006") && !route.shows("13911110005"));
		route.click(R.id.find_people_phone_list_more);	// everyone's numbers
		assertEquals(Arrays.asList(3, "13911110005"), Arrays.asList(numbers.adapter.getGroupCount(), numbers.adapter.getChild(2, 0)));
		route.after(() -> shadowOf(numbers).clickMenuItem(R.id.find_people_phonelist_upload));
		assertEquals(FindLostPeopleMainNumActivity.class, route.last().getClass());
		assertTrue(route.shows("赵六") && route.shows("13922220006") && !route.shows("王五"));
		ExpandableListView mains = ((FindLostPeopleMainNumActivity) route.last()).getExpandableListView();
		mains.getChildAt(2).findViewById(R.id.detailChildLayout).performClick();	// 13922220006 is his main number
		shadowOf(route.last()).clickMenuItem(R.id.find_people_mainnumber_upload);
		uploaded(route);
		assertEquals(FindLostPeopleUploadSuccessActivity.class, route.last().getClass());
		assertEquals(Arrays.asList("13922220006", "13911110006", "13900000006"), server.data.orgs.get(30).members.get(2).phones);
		assertEquals(30, ((FindLostPeopleUploadSuccessActivity) route.last()).groupId);
	}

	@Test
	public void theNumberListUploadsTheNumbersLeftTicked() throws Exception {
		ScreenRoute route = results();
		ListView list = (ListView) route.last().findViewById(R.id.find_people_result_list);
		route.after(() -> list.getChildAt(1).findViewById(R.id.find_result_item_layout).performClick());
		ExpandableListView sections = (ExpandableListView) route.last().findViewById(R.id.find_people_expandable_list);
		sections.getChildAt(2).findViewById(R.id.groupCheckBox).performClick();	// not his second record's 13922220006
		ShadowLooper.idleMainLooper();
		shadowOf(route.last()).clickMenuItem(R.id.find_people_phonelist_upload);
		assertEquals("确认将王五等2人上传到测试公司?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		uploaded(route);
		assertEquals(FindLostPeopleUploadSuccessActivity.class, route.last().getClass());
		assertEquals(Arrays.asList("13911110006", "13900000006"), server.data.orgs.get(30).members.get(2).phones);
		assertEquals(Arrays.asList("13911110005", "13900000005"), server.data.orgs.get(30).members.get(1).phones);
		assertEquals(30, ((FindLostPeopleUploadSuccessActivity) route.last()).groupId);
	}

	@Test
	public void theNumberListWithEveryNumberUntickedSaysNothingIsSelected() throws Exception {
		ScreenRoute route = results();
		route.click(R.id.find_people_result_selectall);	// untick everyone, so his number list has nothing ticked
		ListView list = (ListView) route.last().findViewById(R.id.find_people_result_list);
		route.after(() -> list.getChildAt(1).findViewById(R.id.find_result_item_layout).performClick());
		route.stay(() -> shadowOf(route.last()).clickMenuItem(R.id.find_people_phonelist_upload));
		assertEquals("没有选中任何号码，选一个试试吧！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUploadStoresTheNumbersOnTheServerAndOnThePhone() throws Exception {
		ScreenRoute route = results();
		tick(route.last(), "赵六");
		route.stay(() -> route.click(R.id.find_people_result_upload));
		assertEquals("确认将王五等1人上传到测试公司?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		uploaded(route);
		assertEquals(FindLostPeopleUploadSuccessActivity.class, route.last().getClass());
		Member wang = server.data.orgs.get(30).members.get(1);
		assertEquals(Arrays.asList("13911110005", "13900000005"), wang.phones);
		Cursor row = app.db().queryUserFieldByUfid(7, wang.ufid);
		assertTrue(row.moveToFirst());
		assertEquals("13911110005", CodecUtils.shiftDecode(row.getString(row.getColumnIndex("phone_1"))));
	}

	@Test
	public void anUploadOfflineOrRefusedSaysSo() throws Exception {
		ScreenRoute route = results();
		tick(route.last(), "赵六");
		route.stay(() -> route.click(R.id.find_people_result_upload));
		shadowOf((ConnectivityManager) route.last().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		route.stay(confirm());
		assertEquals("网络连接不稳定，请稍后重试。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		AppUnderTest.onWifi();
		server.data.accounts.get(7).token = "other";
		route.stay(() -> route.click(R.id.find_people_result_upload));
		uploaded(route);	// the app goes on to its success screen all the same
		assertEquals("上传失败，请重新上传", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("13900000005"), server.data.orgs.get(30).members.get(1).phones);
	}

	@Test
	public void aMainNumberUploadTheServerRefusesSaysSo() throws Exception {
		ScreenRoute route = results();
		route.after(() -> route.click(R.id.find_people_result_upload));	// 赵六 has two mobiles
		shadowOf(route.last()).clickMenuItem(R.id.find_people_mainnumber_upload);
		server.data.accounts.get(7).token = "other";
		route.stay(confirm());
		assertEquals("上传失败，请重新上传", ShadowToast.getTextOfLatestToast());
		assertEquals("网络连接不稳定，请稍后重试。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(FindLostPeopleMainNumActivity.class, route.last().getClass());
	}

	@Test
	public void backFromTheNumberListTheUploadGoesToTheSameOrg() throws Exception {
		ScreenRoute route = results();
		ListView list = (ListView) route.last().findViewById(R.id.find_people_result_list);
		route.after(() -> list.getChildAt(1).findViewById(R.id.find_result_item_layout).performClick());
		route.after(() -> shadowOf(route.last()).clickMenuItem(android.R.id.home));
		tick(route.last(), "赵六");
		route.stay(() -> route.click(R.id.find_people_result_upload));
		assertEquals("确认将王五等1人上传到测试公司?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		uploaded(route);
		assertEquals(Arrays.asList("13911110005", "13900000005"), server.data.orgs.get(30).members.get(1).phones);
	}

	@Test
	public void theUploadedPeopleAreInvitedByOneSms() throws Exception {
		book.add(new String[] { "5", "孙七", "13911110007" });
		ScreenRoute route = results();
		tick(route.last(), "赵六");
		route.stay(() -> route.click(R.id.find_people_result_upload));
		uploaded(route);
		route.after(() -> route.click(R.id.find_people_upload_success_invite));
		assertTrue(route.shows("王五") && route.shows("孙七") && route.shows("发送（2）"));
		ListView people = (ListView) route.last().findViewById(R.id.findpeople_invite_list);
		people.getChildAt(0).findViewById(R.id.select_item_check).performClick();	// not 孙七
		assertTrue(route.shows("发送（1）"));
		route.click(R.id.findpeople_invite_send);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13911110005", sms.getData().toString());
		assertTrue(sms.getStringExtra("sms_body").contains("测试公司"));
		route.after(() -> shadowOf(route.last()).clickMenuItem(android.R.id.home));
		assertEquals(30, ((FindLostPeopleActivity) route.last()).groupId);	// back to collecting for the same org
	}

	/** The main screen of org 30 (3 members and 1 admin) on a phone with this many contacts, once its list shows them. */
	private MainActivity mainWith(int contacts) throws Exception {
		for (int i = 1; i <= contacts; i++)
			book.add(new String[] { "" + i, "联系人" + i, "1370000000" + i });
		MainScreen.loggedIn(server, "org|30|测试公司\nmember|30|7|张三|13800000001|admin\nmember|30|0|王五|13900000005\n"
				+ "member|30|0|赵六|13900000006\nmember|30|0|孙七|13900000007\n");
		return MainScreen.showAnsweringBetweenSteps(server, "孙七");	// the card counts the members and admins the list shows
	}

	@Test
	public void theImportCardShowsWhenThePhoneHasManyMoreContactsThanTheOrg() throws Exception {
		mainWith(6);	// 6 against 3 members and 1 admin: at least 1.3 times
		assertEquals(View.VISIBLE, MainActivity.badgeLayout.getVisibility());
		ScreenRoute route = new ScreenRoute().after(() -> MainActivity.badgeLayout.performClick());
		assertEquals(30, ((FindLostPeopleActivity) route.last()).groupId);
		assertEquals(View.GONE, MainActivity.badgeLayout.getVisibility());
	}

	@Test
	public void theImportCardStaysHiddenWithFewerContacts() throws Exception {
		mainWith(5);	// 1.25 times
		assertEquals(View.GONE, MainActivity.badgeLayout.getVisibility());
	}
}

package com.selnevio.ew.activity.contacts.detail;

import static com.selnevio.ew.activity.contacts.detail.DetailJobTest.ORG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents.Insert;
import android.provider.ContactsContract.PhoneLookup;
import android.widget.GridView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.personal.edit.PersonalEditActivity;
import com.selnevio.lib.config.AppConfig;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths of the detail screen's jobs. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {
	private MemberRoute at;

	@After
	public void stop() {
		at.stop();
	}

	@Test
	public void inAHiddenOrgOnlyLevelZeroNumbersShowAndCanBeCalledAndNoEditMenuShowsToMembers() throws Exception {
		at = new MemberRoute(ORG.replace("测试公司", "测试公司|hidden_flag=1"), "王五");
		Activity detail = at.tap("王五");
		assertTrue(ScreenRoute.texts(detail).containsAll(Arrays.asList("1380****003", "1390****003")));
		assertFalse(DetailActivity.editMenuItem.isVisible());
		((GridView) detail.findViewById(R.id.detail_grid)).performItemClick(null, 1, 0);
		assertEquals("您尚未获得权限开通此功能", ShadowToast.getTextOfLatestToast());

		detail = at.tap("赵六");
		assertTrue(ScreenRoute.texts(detail).contains("13700000010"));
		((GridView) detail.findViewById(R.id.detail_grid)).performItemClick(null, 1, 0);
		assertEquals("请确认电话号码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		MemberRoute.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:13700000010", MemberRoute.next().getDataString());
	}

	@Test
	public void belowTheLevelNoCallGoesOutAndAfterACallTheMemberIsMergedIntoALocalContactOfHisNameOrNotOfferedWhenSaved() throws Exception {
		at = new MemberRoute(ORG, "李四");
		Activity detail = at.tap("李四");
		((GridView) detail.findViewById(R.id.detail_grid)).performItemClick(null, 2, 0);
		assertEquals("您尚未获得权限开通此功能", ShadowToast.getTextOfLatestToast());
		assertNull(MemberRoute.next());

		detail = at.tap("赵六");
		addressBook(Contacts.CONTENT_URI, new Object[] { 5L, "赵六" });
		addressBook(Phone.CONTENT_URI, new Object[] { "13711112222" });
		addressBook(Email.CONTENT_URI);
		Intent call = callTheOnlyNumber(detail);
		shadowOf(detail).receiveResult(call, Activity.RESULT_OK, null);
		MemberRoute.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("赵六: 13711112222", "创建新的联系人"), MemberRoute.items());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent merge = MemberRoute.next();
		assertEquals(Arrays.asList(Intent.ACTION_EDIT, "content://com.android.contacts/contacts/5", "13700000010"),
				Arrays.asList(merge.getAction(), merge.getDataString(), merge.getStringExtra(Insert.PHONE)));

		addressBook(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, "13700000010"), new Object[] { 5L });
		call = callTheOnlyNumber(detail);
		ShadowAlertDialog.reset();
		shadowOf(detail).receiveResult(call, Activity.RESULT_OK, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void oneCannotChatWithOneselfEditsOnesOwnCardInThePersonalEditorAndARefusedDeleteKeepsTheMember() throws Exception {
		at = new MemberRoute(ORG.replace("13800000001||", "13800000001|admin|"), "李四");
		DetailActivity self = (DetailActivity) at.tap("张三");
		((GridView) self.findViewById(R.id.detail_grid)).performItemClick(null, 0, 0);
		assertEquals("系统禁止与自己聊天", ShadowToast.getTextOfLatestToast());
		DetailJobTest.option(self, 0);
		Intent edit = MemberRoute.next();
		assertEquals(Arrays.asList(PersonalEditActivity.class.getName(), 30),
				Arrays.asList(edit.getComponent().getClassName(), edit.getIntExtra("selectedGid", 0)));

		DetailActivity other = (DetailActivity) at.tap("李四");
		assertTrue(ScreenRoute.texts(other).contains("13800000002"));
		synchronized (at.server) {
			at.server.data.orgs.get(30).members.get(0).admin = false;
		}
		DetailJobTest.option(other, 1);
		MemberRoute.press(DialogInterface.BUTTON_POSITIVE);
		MemberRoute.next();
		assertEquals("操作失败，原因：没有管理权限", ShadowToast.getTextOfLatestToast());
		assertEquals(1, at.db.getUserField(7, 2).getCount());
	}

	@Test
	public void aCorrectionIsCheckedBeforeItIsSentAndARefusedOneKeepsItsLogRow() throws Exception {
		at = new MemberRoute(ORG, "王五");
		Activity detail = at.tap("王五");
		for (String[] typed : new String[][] { { "", "输入号码为空" }, { "12", "号码长度错误" }, { "13900000003", "输入号码与原号码相同" } }) {
			DetailJobTest.correctSecondNumber(at, detail, typed[0]).findViewById(R.id.correctphone_submit).performClick();
			MemberRoute.idle();
			assertEquals("递交失败：" + typed[1], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(at.server.data.corrections.isEmpty());

		synchronized (at.server) {
			at.server.data.orgs.get(30).members.get(2).quit = true;
		}
		CorrectPhoneActivity correct = DetailJobTest.correctSecondNumber(at, detail, "13900000004");
		correct.findViewById(R.id.correctphone_submit).performClick();
		for (int i = 0; i < 50 && !"提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()); i++)
			MemberRoute.idle();
		assertEquals("提交失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(1, at.db.queryUnsentLogs(7, AppConfig.logType).getCount());
		assertFalse(correct.isFinishing());
	}

	/** Makes the phone's contacts provider answer uri with the rows given (columns: _id and display_name, or number). */
	static void addressBook(Uri uri, Object[]... rows) {
		RoboCursor cursor = new RoboCursor();
		List<String> columns = uri == Contacts.CONTENT_URI ? Arrays.asList(Contacts._ID, Contacts.DISPLAY_NAME)
				: uri == Phone.CONTENT_URI ? Arrays.asList(Phone.NUMBER) : uri == Email.CONTENT_URI ? Arrays.asList(Email.DATA) : Arrays.asList(PhoneLookup._ID);
		cursor.setColumnNames(columns);
		cursor.setResults(rows);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, cursor);
	}

	/** Taps call on a member with one number and confirms it; returns the call started. */
	private static Intent callTheOnlyNumber(Activity detail) throws Exception {
		((GridView) detail.findViewById(R.id.detail_grid)).performItemClick(null, 1, 0);
		MemberRoute.press(DialogInterface.BUTTON_POSITIVE);
		return MemberRoute.next();
	}
}

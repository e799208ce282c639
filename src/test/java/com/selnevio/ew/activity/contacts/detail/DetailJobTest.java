package com.selnevio.ew.activity.contacts.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.ContactsContract.Intents.Insert;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.chat.ChatActivity;
import com.selnevio.ew.activity.contacts.list.BigAvatarActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.personal.edit.UserEditByAdminActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactItem2;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A member's detail screen, opened from the main screen's list. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobTest {
	/** User 7 (authority 2), 李四 (authority 1: his numbers are masked for user 7), 王五 (3) and 赵六 (0) in org 30. */
	static final String ORG = "org|30|测试公司\nmember|30|7|张三|13800000001||authority=2\n"
			+ "member|30|8|李四|13800000002,13900000002||authority=1;company=星辰科技;home=幸福路1号;province=1;province_n=2;"
			+ "depart=销售部;email=li@example.cn\nmember|30|9|王五|13800000003,13900000003|admin|authority=3;email=wang@example.cn\n"
			+ "member|30|10|赵六|13700000010";
	private MemberRoute at;

	@After
	public void stop() {
		at.stop();
	}

	@Test
	public void aMemberShowsHisStoredFieldsWithNumbersMaskedBelowTheUsersLevel() throws Exception {
		at = new MemberRoute(ORG, "李四");
		Activity detail = at.tap("李四");

		assertEquals(DetailActivity.class, detail.getClass());
		List<String> texts = ScreenRoute.texts(detail);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("李四", "1380****002", "1390****002", "li@example.cn")));
		assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("单位", "星辰科技", "部门", "销售部", "籍贯", "天津", "常驻地", "北京",
				"家庭住址", "幸福路1号")) >= 0);
		assertFalse(texts.contains("13800000002"));
	}

	@Test
	public void anAdminSeesAMembersLandlineUnmaskedLikeHisOtherNumbers() throws Exception {
		at = new MemberRoute(ORG.replace("13800000001||", "13800000001|admin|").replace("13900000002|", "13900000002,01062345678|"), "李四");
		// the admin sees 李四's 固话 in full, as he sees his 手机 and 电话
		List<String> texts = ScreenRoute.texts(at.tap("李四"));
		assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("固话", "01062345678")) >= 0);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("13800000002", "13900000002")));
	}

	@Test
	public void chattingWithAMemberCreatesTheirChatAndOpensIt() throws Exception {
		at = new MemberRoute(ORG, "李四");
		Activity detail = at.tap("李四");
		((GridView) detail.findViewById(R.id.detail_grid)).performItemClick(null, 0, 0);
		Intent chat = MemberRoute.next();

		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(Arrays.asList("李四", 1), Arrays.asList(chat.getStringExtra("name"), chat.getIntExtra("chatid", 0)));
		assertEquals(Arrays.asList(7, 8), at.server.data.chats.get(1).uids);
		assertTrue(at.db.getChatUserIds(7, 1).containsAll(Arrays.asList(7, 8)));
	}

	@Test
	public void callingSmsAndForwardingUseThePickedNumberAndACallEndsWithTheOfferToSaveTheMember() throws Exception {
		at = new MemberRoute(ORG, "王五");
		Activity detail = at.tap("王五");
		GridView grid = (GridView) detail.findViewById(R.id.detail_grid);
		grid.performItemClick(null, 1, 0);
		assertEquals(Arrays.asList("13800000003", "13900000003"), MemberRoute.items());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent call = MemberRoute.next();
		assertEquals(Arrays.asList(Intent.ACTION_CALL, "tel:13900000003"), Arrays.asList(call.getAction(), call.getDataString()));

		shadowOf(detail).receiveResult(call, Activity.RESULT_OK, null);
		MemberRoute.press(DialogInterface.BUTTON_POSITIVE);
		Intent save = MemberRoute.next();
		assertEquals(Arrays.asList(Intent.ACTION_INSERT, "王五", "13800000003", "13900000003", "wang@example.cn"), Arrays.asList(save.getAction(),
				save.getStringExtra(Insert.NAME), save.getStringExtra(Insert.PHONE), save.getStringExtra(Insert.SECONDARY_PHONE), save.getStringExtra(Insert.EMAIL)));

		grid.performItemClick(null, 2, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("smsto:13800000003", MemberRoute.next().getDataString());
		grid.performItemClick(null, 3, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent forward = MemberRoute.next();
		assertEquals(Arrays.asList("smsto:", "王五： 13900000003"), Arrays.asList(forward.getDataString(), forward.getStringExtra("sms_body")));
	}

	@Test
	public void theEmailRowCopiesTheAddressOrWritesToIt() throws Exception {
		at = new MemberRoute(ORG, "李四");
		ListView connect = (ListView) at.tap("李四").findViewById(R.id.detail_connectList);
		connect.performItemClick(null, 1, 0);
		assertEquals(Arrays.asList("复制邮箱", "发送邮件"), MemberRoute.items());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("li@example.cn", clipboard.getText().toString());

		connect.performItemClick(null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent mail = (Intent) MemberRoute.next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Arrays.asList("li@example.cn"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
	}

	@Test
	public void anAdminEditsAMemberAndDeletesHim() throws Exception {
		at = new MemberRoute(ORG.replace("13800000001||", "13800000001|admin|"), "李四");
		DetailActivity detail = (DetailActivity) at.tap("李四");
		assertTrue(DetailActivity.editMenuItem.isVisible());
		option(detail, 0);
		Intent edit = MemberRoute.next();
		assertEquals(UserEditByAdminActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(Arrays.asList(30, 2), Arrays.asList(edit.getIntExtra("selectedGid", 0), edit.getIntExtra("ufid", 0)));

		option(detail, 1);
		MemberRoute.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MainActivity.class.getName(), MemberRoute.next().getComponent().getClassName());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(at.server.data.orgs.get(30).members.get(1).quit);
		assertEquals(0, at.db.getUserField(7, 2).getCount());
		for (Object c : MainActivity.contacts)
			assertFalse("李四".equals(((ContactItem2) c).getName()));
	}

	@Test
	public void aCorrectedNumberGoesToTheServerWithItsRemarkAndItsLogRowGoesWhenAccepted() throws Exception {
		at = new MemberRoute(ORG, "王五");
		CorrectPhoneActivity correct = correctSecondNumber(at, at.tap("王五"), "13900000004");
		correct.findViewById(R.id.correctphone_msg).performClick();
		correct.popupEdit.setText("换号了");
		correct.popupSendButton.performClick();
		correct.findViewById(R.id.correctphone_submit).performClick();

		assertEquals(DetailActivity.class.getName(), MemberRoute.next().getComponent().getClassName());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("{\"uid\":\"7\",\"eid\":\"1\",\"key\":\"phone_2\",\"value\":\"13900000004\",\"ufid\":\"3\",\"ps\":\"换号了\"}",
				at.server.data.corrections.get(0).toString());
		assertEquals(0, at.db.queryUnsentLogs(7, AppConfig.logType).getCount());
	}

	/** On a member's screen, taps his second number's row and types number on the correction screen it opens. */
	static CorrectPhoneActivity correctSecondNumber(MemberRoute at, Activity detail, String number) throws Exception {
		ListView phones = (ListView) detail.findViewById(R.id.detail_phoneList);
		CorrectPhoneActivity correct = (CorrectPhoneActivity) at.route.after(() -> phones.getChildAt(2).findViewById(R.id.contactItemLayout).performClick()).last();
		correct.contentEdit.setText(number);
		return correct;
	}

	@Test
	public void theAvatarOpensInItsLargeSizeAndIsSavedToThePhone() throws Exception {
		at = new MemberRoute(ORG.replace("depart=销售部;", "depart=销售部;avatar={server}upload/8.png;"), "李四");
		ByteArrayOutputStream large = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", large);
		at.server.data.files.put("upload/8_large.png", large.toByteArray());
		Activity detail = at.tap("李四");
		Activity big = at.route.after(() -> detail.findViewById(R.id.detail_avatar).performClick()).last();
		ImageView picture = (ImageView) big.findViewById(R.id.avatar_large);
		for (int i = 0; i < 50 && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() != 64; i++)
			MemberRoute.idle();

		assertEquals(BigAvatarActivity.class, big.getClass());
		assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
		big.findViewById(R.id.big_avatar_btn_save).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/friendest").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
	}

	/** Taps the edit menu's button and the option at position of its popup. */
	static void option(DetailActivity detail, int position) {
		detail.editButton.performClick();
		((ListView) detail.popupWindow.getContentView().findViewById(R.id.main_optionsList)).performItemClick(null, position, 0);
	}
}

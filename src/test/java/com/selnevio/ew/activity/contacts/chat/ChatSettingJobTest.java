package com.selnevio.ew.activity.contacts.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.setting.ChatSettingActivity;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A chat's settings (no push, no messages, clear the history); a dissolved group chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingJobTest {
	private final ChatJobTest chatJob = new ChatJobTest();
	@Rule
	public final AppUnderTest app = chatJob.app;

	/** The activity that from started last, set up. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets the app's threads run until the screen finishes (or 5 s pass). */
	static void untilFinished(Activity a) throws InterruptedException {
		for (int i = 0; i < 50 && !a.isFinishing(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
	}

	/** User 7, an admin of org 30 as his log-in reply says, whose phone lists chat 2 of chatJob.team(). */
	private ChatDatabase admin() throws Exception {
		ChatDatabase db = chatJob.team();
		db.saveUserLogin(new JSONObject("{user:{uid:7,token:'tok7'},group:{update_time:'1',groupadmin_list:[{ufid:0,uid:7,gid:30}]}}"), "13800000001",
				CodecUtils.signWithSecret("secret"), 6);
		db.saveChat(7, 2, 2, 30, 7, 0, 0, 1, "Team", "");
		return db;
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aChatsPushAndMessagesAreTurnedOffAndItsHistoryCleared() throws Exception {
		ChatDatabase db = admin();
		ChatActivity chat = ChatJobTest.open();
		shadowOf(chat).clickMenuItem(1);
		ChatSettingActivity settings = next(chat, ChatSettingActivity.class);
		assertEquals("管理群成员", ((TextView) settings.findViewById(R.id.chat_setting_btn_group_info)).getText().toString());
		tap(settings, R.id.chat_setting_switch_userupdate);
		tap(settings, R.id.chat_setting_switch_activityall);
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		untilFinished(settings);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new int[] { 1, 1 }, app.server.data.chats.get(2).config.get(7));
		assertEquals(1, db.getChatUserIntField(7, 2, "no_push_flag"));
		assertEquals(1, db.getChatUserIntField(7, 2, "black_flag"));

		shadowOf(chat).clickMenuItem(1);
		settings = next(chat, ChatSettingActivity.class);
		settings.findViewById(R.id.chat_setting_btn_clean_msg).performClick();
		yes();
		assertEquals("该会话记录已清空完毕", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getMessagePage(7, 2, Long.MAX_VALUE).getCount());

		// the chat, opened again, offers to change the settings
		chat.finish();
		chat = ChatJobTest.open();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("屏蔽"));
		yes();
		next(chat, ChatSettingActivity.class);
		assertEquals(0, chat.messageList.size());
	}

	@Test
	public void theCreatorDissolvesAGroupChatAndAMemberIsToldAndLeavesIt() throws Exception {
		ChatDatabase db = admin();
		ChatActivity chat = ChatJobTest.open();
		shadowOf(chat).clickMenuItem(1);
		ChatSettingActivity settings = next(chat, ChatSettingActivity.class);
		settings.findViewById(R.id.chat_setting_btn_group_info).performClick();
		AddGroupMember group = next(settings, AddGroupMember.class);
		shadowOf(group).clickMenuItem(R.id.add_group_delete);
		yes();
		untilFinished(group);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
		assertTrue(app.server.data.chats.get(2).uids.isEmpty());
		assertTrue(db.getChatIds(7).isEmpty());
		// the creator's chat, still open, can send no more
		chat.contentEdit.setText("anyone?");
		chat.sendButton.performClick();
		for (int i = 0; i < 50 && chat.quitDialog == null; i++)
			ChatJobTest.idle(chat, 0);
		assertTrue(chat.quitDialog.isShowing());

		// user 8 opens the chat on his phone
		ChatDatabase.clearInstance();
		db = app.db();
		db.saveUserLogin(new JSONObject("{user:{uid:8,token:'tok8'},group:{update_time:'1'}}"), "13800000002", CodecUtils.signWithSecret("pw8"), 6);
		db.saveChat(8, 2, 2, 30, 7, 0, 0, 1, "Team", "");
		ChatActivity other = ChatJobTest.open();
		assertEquals("该群已解散或您已被踢出", shadowOf(other.quitDialog).getMessage().toString());
		other.quitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(other.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		assertTrue(db.getChatIds(8).isEmpty());
	}

	@Test
	public void settingsLeftAsTheyWereSendNothingAndARefusalIsTold() throws Exception {
		ChatDatabase db = admin();
		ChatActivity chat = ChatJobTest.open();
		shadowOf(chat).clickMenuItem(1);
		ChatSettingActivity settings = next(chat, ChatSettingActivity.class);
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
		assertEquals(0, app.server.received("tLvHRsoswAYY3S4e"));

		app.server.data.chats.get(2).uids.remove(Integer.valueOf(7));	// meanwhile removed from the chat
		shadowOf(chat).clickMenuItem(1);
		settings = next(chat, ChatSettingActivity.class);
		tap(settings, R.id.chat_setting_switch_userupdate);
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		untilFinished(settings);
		assertEquals("错误：原因：您没有权限", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getChatUserIntField(7, 2, "no_push_flag"));
	}
}

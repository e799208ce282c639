package com.selnevio.ew.activity.contacts.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.IdLabel;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.Directory;
import com.selnevio.topic.activity.msg.PushJobTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Older messages, voice playback, @mentions in the group chat "Team" of users 7, 8, 9. */
@RunWith(RobolectricTestRunner.class)
public class ChatReadJobTest {
	private final ChatJobTest chatJob = new ChatJobTest();
	@Rule
	public final AppUnderTest app = chatJob.app;

	/** The chat "Team" on the stand-in, user 7 logged in on the phone; users 8 and 9 have accounts. */
	private ChatDatabase team() throws Exception {
		ChatDatabase db = chatJob.teamChat();
		app.seed("account|9|13800000003|" + CodecUtils.signWithSecret("pw9"));
		app.server.data.accounts.get(9).token = "tok9";
		return db;
	}

	/** A message user 8 sent to the chat. */
	private Directory.ChatMessage message(int type, String content, long sendTime) {
		Directory.ChatMessage m = new Directory.ChatMessage();
		m.chatid = 2;
		m.fromUid = 8;
		m.type = type;
		m.content = content;
		m.sendTime = sendTime;
		m.updated = app.server.data.chats.get(2).updated = app.server.data.tick();
		app.server.data.chatMessages.add(m);
		return m;
	}

	@Test
	public void aVoiceMessageTheServerNoLongerHasStopsAtRestAndTheChatStaysOpen() throws Exception {
		team();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = AppConfig.apiServer + "upload/gone_v.amr";	// its file is gone from the server
		message(2, "3", 100).attachment = url;
		ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("Prepare failed.: status=0x1"));
		ChatActivity chat = ChatJobTest.open();
		View root = chat.getWindow().getDecorView();
		ChatJobTest.views(root, R.id.chatting_content_voice, new ArrayList<View>()).get(0).performClick();
		// the chat stays open and the voice icon is back at rest (no playing waves)
		ImageView icon = (ImageView) ChatJobTest.views(root, R.id.item_chat_voice, new ArrayList<View>()).get(0);
		PushJobTest.idleUntil(() -> icon.getBackground() == null);
		assertFalse(chat.isFinishing());
		assertNull(icon.getBackground());
	}

	/** The user scrolls to the top of the chat and pulls it down. */
	static void pull(ChatActivity chat) throws InterruptedException {
		chat.chatListView.setSelection(0);
		ChatJobTest.idle(chat, 0);
		long t = SystemClock.uptimeMillis();
		chat.chatListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		chat.chatListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		ChatJobTest.idle(chat, 0);	// a frame: the header takes its pulled height
		chat.chatListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		ChatJobTest.idle(chat, 0);
	}

	@Test
	public void pullingDownShowsOlderMessagesFromThePhoneThenFromTheServer() throws Exception {
		ChatDatabase db = team();
		for (int i = 1; i <= 35; i++)
			message(1, "m" + i, 1000 + i);
		app.server.data.chatMessages.get(1).atUid = "7,9,";	// m2 mentions him and Wang Wu
		// on an earlier visit the phone stored all but the 3 oldest
		db.saveChat(7, 2, 2, 30, 7, 0, 0L, app.server.data.tick(), "Team", "");
		for (int i = 4; i <= 35; i++)
			db.insertMessageIfAbsent(7, 2, 8, "m" + i, "", 1, 1000 + i, 0, 0, 0, 0, 0, 0, 0);
		ChatActivity chat = ChatJobTest.open();
		assertEquals(30, chat.messageList.size());
		assertEquals("m6", ChatJobTest.shown(chat).get(0));
		pull(chat);	// the phone's older page
		assertEquals(32, chat.messageList.size());
		assertEquals("m4", ChatJobTest.shown(chat).get(0));
		pull(chat);	// the server's newest page: all stored already
		assertEquals(32, chat.messageList.size());
		pull(chat);	// the server's page before it
		assertEquals(Arrays.asList("m1", "m2", "m3", "m4"), ChatJobTest.shown(chat).subList(0, 4));
		Cursor c = db.getMessagePage(7, 2, 1004);
		List<Integer> atMe = new ArrayList<Integer>();
		while (c.moveToNext())
			atMe.add(c.getInt(c.getColumnIndex("at_me")));
		c.close();
		assertEquals(Arrays.asList(0, 1, 0), atMe);	// m1..m3 stored, m2 flagged
	}

	@Test
	public void aVoiceMessageIsDownloadedPlayedAndMarkedRead() throws Exception {
		ChatDatabase db = team();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);	// the phone's SD card
		byte[] voice = "#!AMR\nvoice".getBytes();
		app.server.data.files.put("upload/1_v.amr", voice);
		String url = AppConfig.apiServer + "upload/1_v.amr";
		message(2, "3", 100).attachment = url;
		File cached = new File(ChatAdapter.AUDIO_DIR + "775/1_v.amr");
		cached.delete();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ChatActivity chat = ChatJobTest.open();
		View root = chat.getWindow().getDecorView();
		assertEquals(1, ChatJobTest.views(root, R.id.chat_voice_unread, new ArrayList<View>()).size());
		ChatJobTest.views(root, R.id.chatting_content_voice, new ArrayList<View>()).get(0).performClick();
		assertTrue(shadowOf(chat.chatAdapter.mediaPlayer).isReallyPlaying());
		// (it streams the URL unless the download, started at the same moment, has already begun the file)
		for (int i = 0; i < 50 && cached.length() < voice.length; i++)
			ChatJobTest.idle(chat, 0);
		assertArrayEquals(voice, Files.readAllBytes(cached.toPath()));
		assertTrue(ChatJobTest.views(root, R.id.chat_voice_unread, new ArrayList<View>()).isEmpty());
		Cursor c = db.getMessagePage(7, 2, Long.MAX_VALUE);
		c.moveToFirst();
		assertEquals(1, c.getInt(c.getColumnIndex("voice_read_flag")));
		c.close();

		// once played through, a tap plays it again from the downloaded file
		shadowOf(chat.chatAdapter.mediaPlayer).invokeCompletionListener();
		ChatJobTest.views(root, R.id.chatting_content_voice, new ArrayList<View>()).get(0).performClick();
		assertEquals(DataSource.toDataSource(cached.getPath()), shadowOf(chat.chatAdapter.mediaPlayer).getDataSource());
		assertTrue(shadowOf(chat.chatAdapter.mediaPlayer).isReallyPlaying());
	}

	@Test
	public void anAtPicksTheMemberToMentionAndOnlyThatMessageIsFlaggedForHim() throws Exception {
		team();
		message(1, "hello", 100);
		ChatActivity chat = ChatJobTest.open();
		chat.contentEdit.setText("@");
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(AtFunctionActivity.class.getName(), pick.getComponent().getClassName());
		AtFunctionActivity picker = Robolectric.buildActivity(AtFunctionActivity.class, pick).setup().get();
		for (int i = 0; i < 50 && picker.listView.getAdapter() == null; i++)
			ChatJobTest.idle(chat, 0);
		List<String> members = new ArrayList<String>();
		for (Object m : picker.memberList)
			members.add(((IdLabel) m).getLabel());
		picker.listView.performItemClick(null, members.indexOf("Wang Wu"), 0);
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("@Wang Wu ", chat.contentEdit.getText().toString());
		chat.sendButton.performClick();
		for (int i = 0; i < 50 && app.server.data.chatMessages.size() < 2; i++)
			ChatJobTest.idle(chat, 0);
		assertEquals("9", app.server.data.chatMessages.get(1).atUid);
		message(1, "later", 300);	// then Li Si writes, mentioning no one

		// Wang Wu opens the chat on his phone
		ChatDatabase.clearInstance();
		app.db().saveUserLogin(new JSONObject("{user:{uid:9,token:'tok9'},group:{update_time:'1'}}"), "13800000003", CodecUtils.signWithSecret("pw9"), 6);
		ChatJobTest.idle(ChatJobTest.open(), 3);
		List<String> flagged = new ArrayList<String>();
		Cursor c = app.db().getMessagePage(9, 2, Long.MAX_VALUE);
		while (c.moveToNext())
			flagged.add(c.getString(c.getColumnIndex("content")) + "=" + c.getInt(c.getColumnIndex("at_me")));
		c.close();
		assertEquals(Arrays.asList("hello=0", "later=0", "@Wang Wu =1"), flagged);
	}
}

package com.selnevio.ew.activity.contacts.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.Notice;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.Directory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A picture and a voice message reach the other user. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaJobTest {
	private final ChatJobTest chatJob = new ChatJobTest();
	@Rule
	public final AppUnderTest app = chatJob.app;

	/** Waits until the stand-in holds count messages. */
	private void sent(ChatActivity chat, int count) throws InterruptedException {
		for (int i = 0; i < 50 && app.server.data.chatMessages.size() < count; i++)
			ChatJobTest.idle(chat, 0);
		ChatJobTest.idle(chat, 0);
	}

	/** Presses the hold-to-talk button; the microphone (the recorder's shadow) records audio. */
	private static byte[] press(ChatActivity chat) throws Exception {
		chat.btnVoicePress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		byte[] audio = ("#!AMR\n" + System.nanoTime()).getBytes();
		try (FileOutputStream out = new FileOutputStream(shadowOf(chat.recorder).getOutputPath())) {
			out.write(audio);
		}
		return audio;
	}

	private static void release(ChatActivity chat) {
		chat.btnVoicePress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void aPictureAndAVoiceMessageReachTheOtherUser() throws Exception {
		chatJob.team();
		ChatActivity chat = ChatJobTest.open();
		// the gallery hands back a picture
		chat.findViewById(R.id.chat_pick_image).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		byte[] picture = "JPEG picture".getBytes();
		Uri uri = Uri.parse("content://media/external/images/media/5");
		shadowOf(chat.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		sent(chat, 2);
		Directory.ChatMessage p = app.server.data.chatMessages.get(1);
		assertEquals(3, p.type);
		assertArrayEquals(picture, app.server.data.files.get(p.attachment.substring(app.server.data.address.length())));
		// the sent copy is kept under the server's file name
		assertTrue(new File(AppConfig.imageDir + p.attachment.substring(p.attachment.lastIndexOf('/') + 1)).exists());

		// hold to talk for 2 s
		chat.findViewById(R.id.btn_voice).performClick();
		byte[] audio = press(chat);
		Thread.sleep(2000);
		release(chat);
		sent(chat, 3);
		Directory.ChatMessage v = app.server.data.chatMessages.get(2);
		assertEquals(2, v.type);
		assertEquals(String.valueOf((chat.endTime - chat.startTime) / 1000), v.content);
		assertArrayEquals(audio, app.server.data.files.get(v.attachment.substring(app.server.data.address.length())));

		// user 8 gets both
		ChatDatabase.clearInstance();
		app.db().saveUserLogin(new JSONObject("{user:{uid:8,token:'tok8'},group:{update_time:'1'}}"), "13800000002", CodecUtils.signWithSecret("pw8"), 6);
		ChatActivity other = ChatJobTest.open();
		ChatJobTest.idle(other, 3);
		Notice got = (Notice) other.messageList.get(1), voice = (Notice) other.messageList.get(2);
		assertEquals(3, got.getPriority());
		assertEquals(p.attachment, got.getTitle());
		assertEquals(2, voice.getPriority());
		assertEquals(v.attachment, voice.getTitle());
		assertEquals(v.content, voice.getText());
	}

	@Test
	public void aVoiceUnder1_5sIsDroppedAndOneOf60sIsSentAtTheLimit() throws Exception {
		chatJob.team();
		ChatActivity chat = ChatJobTest.open();
		chat.findViewById(R.id.btn_voice).performClick();
		press(chat);
		release(chat);
		ChatJobTest.idle(chat, 0);
		assertEquals("时间太短 无法录制！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, chat.messageList.size());

		press(chat);
		chat.maxRecordSeconds = 1;	// the clock stands 1 s before the limit
		sent(chat, 2);
		assertEquals("录音长度已达上限", ShadowToast.getTextOfLatestToast());
		assertEquals("60", app.server.data.chatMessages.get(1).content);
		release(chat);
		ChatJobTest.idle(chat, 0);
		assertEquals(2, app.server.data.chatMessages.size());
	}
}

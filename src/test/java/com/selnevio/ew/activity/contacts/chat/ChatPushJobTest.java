package com.selnevio.ew.activity.contacts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushService;
import com.selnevio.AppUnderTest;
import com.selnevio.standin.Directory;
import com.selnevio.topic.activity.msg.PushJobTest;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 13, jobs 1 and 2: a chat payload (type 91) the push service delivers syncs the chat from the server; the open chat gets the broadcast, no notification. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushJobTest {
	private final ChatJobTest chatJob = new ChatJobTest();
	@Rule
	public final AppUnderTest app = chatJob.app;

	@Test
	public void aChatPayloadSyncsTheOpenChatAndIsBroadcast() throws Exception {
		chatJob.team().saveChat(7, 2, 2, 30, 7, 0, 0, 1, "Team", "");
		ChatActivity chat = ChatJobTest.open();
		Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);	// as the app's start runs it (PushJobTest)
		PushJobTest.idleUntil(() -> app.server.data.accounts.get(7).cid != null);
		Directory.ChatMessage m = new Directory.ChatMessage();	// user 8 sends to chat 2 from his phone
		m.chatid = 2;
		m.fromUid = 8;
		m.type = 1;
		m.content = "pushed";
		m.sendTime = System.currentTimeMillis() / 1000;
		m.updated = app.server.data.chats.get(2).updated = app.server.data.tick();
		app.server.data.chatMessages.add(m);
		assertTrue(app.server.push(7, "{\"type\":91}"));
		PushJobTest.idleUntil(() -> chat.messageList.size() >= 2);
		assertEquals(Arrays.asList("hello", "pushed"), ChatJobTest.shown(chat));
		assertEquals(0, app.db().getUnreadCountForChat(7, 2, "info_flag"));	// read: the chat is open
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().map(Intent::getAction)
				.anyMatch("cn.example.action.broadcast"::equals));
		assertTrue(shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().isEmpty());
	}
}

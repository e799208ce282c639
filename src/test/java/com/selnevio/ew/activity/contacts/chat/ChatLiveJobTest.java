package com.selnevio.ew.activity.contacts.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.fragment.ChatListFragment;
import com.selnevio.lib.contact.GroupInfo2;
import com.selnevio.standin.Directory;
import com.selnevio.topic.activity.msg.ActivityMsgReceiver;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A message pushed to the phone reaches the open chat and the chat list. */
@RunWith(RobolectricTestRunner.class)
public class ChatLiveJobTest {
	private final ChatJobTest chatJob = new ChatJobTest();
	@Rule
	public final AppUnderTest app = chatJob.app;

	/** User 8 sends text to chat 2 on his phone, and the push service tells this phone (payload type 91). */
	static void pushed(AppUnderTest app, String text) {
		Directory.ChatMessage m = new Directory.ChatMessage();
		m.chatid = 2;
		m.fromUid = 8;
		m.type = 1;
		m.content = text;
		m.sendTime = System.currentTimeMillis() / 1000;
		m.updated = app.server.data.chats.get(2).updated = app.server.data.tick();
		app.server.data.chatMessages.add(m);
		new ActivityMsgReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent().putExtra("action", 10001).putExtra("payload", "{\"type\":91}".getBytes()));
	}

	@Test
	public void aPushedMessageReachesTheOpenChatAndTheChatList() throws Exception {
		chatJob.team().saveChat(7, 2, 2, 30, 7, 0, 0, 1, "Team", "");	// the phone lists chat 2
		ChatActivity chat = ChatJobTest.open();
		ActivityController<SherlockFragmentActivity> host = Robolectric.buildActivity(SherlockFragmentActivity.class);
		host.get().setTheme(R.style.Theme_SingleIcon);
		SherlockFragmentActivity home = host.setup().get();
		ChatListFragment list = new ChatListFragment();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		for (int i = 0; i < 20 && app.server.received("81k0RM55WAzC6rUB") < 2; i++)	// the list's own load (its chats, then new messages)
			ChatJobTest.idle(chat, 0);	// ends before the push, as on a phone, where the list loads before a chat opens over it
		assertEquals(null, list.items);
		pushed(app, "are you there");
		for (int i = 0; i < 20 && (list.items == null || list.items.isEmpty() || chat.messageList.size() < 2); i++)
			ChatJobTest.idle(chat, 2);
		assertEquals(Arrays.asList("hello", "are you there"), ChatJobTest.shown(chat));
		assertEquals(1, ExitApplication.chatState);	// the list's receiver took the broadcast
		assertEquals(1, list.items.size());
		assertEquals("Team", ((GroupInfo2) list.items.get(0)).getLinkUrl());
	}

	@Test
	public void aPushedMessageOfAChatNotOpenIsNotifiedAndKeptUnread() throws Exception {
		chatJob.team().saveChat(7, 2, 2, 30, 7, 0, 0, 1, "Team", "");
		pushed(app, "later");
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 50 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("chatid", 0));
		assertEquals(2, app.db().getUnreadCountForChat(7, 2, "info_flag"));	// "hello" and "later"
	}
}

package com.selnevio.ew.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.chat.ChatActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.MainScreen;
import com.selnevio.lib.contact.GroupInfo2;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.standin.Directory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

/** The chats tab syncs the user's chats and their new messages from the server; long-press deletes the tapped chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatListJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	/** Adds chat chatid of org 30 with uids to the stand-in (named: a group chat). */
	private void chat(int chatid, String name, Integer... uids) {
		app.chat(chatid, 30, name, uids);
	}

	static void idle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	static List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Object item : ChatListFragment.instance.items)
			names.add(((GroupInfo2) item).getLinkUrl());
		return names;
	}

	/** Taps a segment ("会话", "群组") of the chats tab's bar. */
	public static void segment(MainActivity main, int index) throws InterruptedException {
		((ViewGroup) main.getWindow().getDecorView().findViewById(R.id.ab_chatlist_segmentBar)).getChildAt(index).findViewById(R.id.segmentLabel).performClick();
		idle(3);
	}

	/** A message of user 8 to chat 2 on the stand-in. */
	private void message(String content, long sendTime, String atUid) {
		Directory.ChatMessage m = new Directory.ChatMessage();
		m.chatid = 2;
		m.fromUid = 8;
		m.type = 1;
		m.content = content;
		m.sendTime = sendTime;
		m.atUid = atUid;
		m.updated = app.server.data.tick();
		app.server.data.chatMessages.add(m);
	}

	/** Chat 2's stored messages, oldest first, as content=at_me. */
	static List<String> stored(ChatDatabase db) {
		List<String> texts = new ArrayList<String>();
		Cursor c = db.getMessagePage(7, 2, Long.MAX_VALUE);
		while (c.moveToNext())
			texts.add(c.getString(c.getColumnIndex("content")) + "=" + c.getInt(c.getColumnIndex("at_me")));
		c.close();
		return texts;
	}

	/** Lets the app's threads run until chat 2 has count stored messages. */
	static void synced(ChatDatabase db, int count) throws InterruptedException {
		for (int i = 0; i < 100 && stored(db).size() < count; i++)
			idle(1);
		idle(10);
	}

	@Test
	public void theChatsTabSyncsTheUsersChatsAndLongPressDeletesTheTappedOne() throws Exception {
		ChatDatabase db = app.loggedInUser();
		app.seed("member|30|8|Li Si|13800000002", "member|30|9|Wang Wu|13800000003");
		chat(1, null, 8, 7);
		chat(2, "Team", 7, 8, 9);
		chat(3, "Others", 8, 9);
		chat(4, "Board", 9, 7);
		message("hello", 100, "");
		message("@Zhang San @Wang Wu", 200, "7,9,");
		MainActivity main = MainScreen.show("Zhang San");
		main.getSupportActionBar().setSelectedNavigationItem(1);
		synced(db, 2);	// and the chats tab's action bar is built
		assertEquals(Arrays.asList("hello=0", "@Zhang San @Wang Wu=1"), stored(db));	// a message to two: flagged for me
		segment(main, 1);	// 群组: his group chats
		assertEquals(Arrays.asList("Team", "Board"), names());
		assertTrue(ScreenRoute.texts(main).containsAll(Arrays.asList("Board", "Team", "所属组织：Test Org")));

		// a tapped chat opens; back on the list, it stands in 会话 with its last message and its unread mark
		ListView list = ChatListFragment.instance.listView;
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(2, open.getIntExtra("chatid", 0));
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
		idle(20);
		chat.pause().stop().destroy();	// back to the list
		message("again", 300, "");	// meanwhile
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		synced(db, 3);
		segment(main, 0);
		assertEquals(Arrays.asList("Team"), names());
		assertTrue(ScreenRoute.texts(main).contains("again"));
		assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.chatBadge)).getText().toString());

		segment(main, 1);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		assertEquals(Arrays.asList("Team"), names());
		main.getSupportActionBar().setSelectedNavigationItem(0);	// to the contacts and back: the notices page is built again
		main.getSupportActionBar().setSelectedNavigationItem(1);
		idle(10);
		segment(main, 1);
		assertEquals(Arrays.asList("Team"), names());	// Board left the database too
	}
}

package com.selnevio.ew.activity.contacts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactItem2;
import com.selnevio.lib.contact.Notice;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.standin.Directory;
import com.selnevio.topic.activity.msg.PushJobTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A chat opens with its members and new messages; what one user sends, the other receives. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	/** The group chat "Team" of users 7, 8, 9 on the stand-in, with a message of user 8. */
	ChatDatabase team() throws Exception {
		ChatDatabase db = teamChat();
		Directory.ChatMessage m = new Directory.ChatMessage();
		m.chatid = 2;
		m.fromUid = 8;
		m.type = 1;
		m.content = "hello";
		m.sendTime = 100;
		m.updated = app.server.data.tick();
		app.server.data.chatMessages.add(m);
		return db;
	}

	/** The group chat "Team" (chat 2 of org 30) of users 7, 8 and 9 on the stand-in, with no message; user 7 logged in on the phone. */
	ChatDatabase teamChat() throws Exception {
		ChatDatabase db = app.loggedInUser();
		app.seed("member|30|8|Li Si|13800000002", "member|30|9|Wang Wu|13800000003", "account|8|13800000002|" + CodecUtils.signWithSecret("pw8"));
		app.server.data.accounts.get(8).token = "tok8";
		app.chat(2, 30, "Team", 7, 8, 9);
		return db;
	}

	/** Opens chat 2 as the chat list's tap does and lets its loaders run. */
	static ChatActivity open() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("name", "Team").putExtra("chatid", 2)
				.putExtra("chatType", 2);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		idle(chat, 1);
		return chat;
	}

	/** Lets the app's threads run until the chat shows at least count messages (or 5 s pass). */
	static void idle(ChatActivity chat, int count) throws InterruptedException {
		for (int i = 0; i < 50 && (chat.messageList.size() < count || i < 5); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	static List<String> shown(ChatActivity chat) {
		List<String> texts = new ArrayList<String>();
		for (Object m : chat.messageList)
			texts.add(String.valueOf(((Notice) m).getText()));
		return texts;
	}

	@Test
	public void aChatOpensWithItsMembersAndNewMessages() throws Exception {
		ChatDatabase db = team();
		ChatActivity chat = open();
		assertEquals(Arrays.asList("hello"), shown(chat));
		Cursor users = db.getChatUsers(7, 2);
		List<String> names = new ArrayList<String>();
		while (users.moveToNext())
			names.add(users.getString(users.getColumnIndex("name")));
		users.close();
		assertEquals(Arrays.asList("Li Si", "Wang Wu", "Zhang San"), sorted(names));
		assertEquals(0, db.getChatUserIntField(7, 2, "black_flag"));
	}

	private static List<String> sorted(List<String> l) {
		java.util.Collections.sort(l);
		return l;
	}

	@Test
	public void whatOneUserSendsWithinASecondTheOtherReceivesWhole() throws Exception {
		ChatDatabase db = team();
		ChatActivity chat = open();
		List<String> sent = Arrays.asList("hi there", "and more", "see you");
		for (String text : sent) {	// one after the other, within a second
			chat.contentEdit.setText(text);
			chat.sendButton.performClick();
		}
		for (int i = 0; i < 50 && app.server.data.chatMessages.size() < 4; i++)
			idle(chat, 0);
		idle(chat, 0);
		assertEquals("hi there", app.server.data.chatMessages.get(1).content);
		assertTrue(ScreenRoute.texts(chat).containsAll(sent));
		assertEquals(4, db.getMessagePage(7, 2, Long.MAX_VALUE).getCount());	// all kept on this phone

		// user 8 on his phone opens the chat and gets them all
		ChatDatabase.clearInstance();
		app.db().saveUserLogin(new JSONObject("{user:{uid:8,token:'tok8'},group:{update_time:'1'}}"), "13800000002", CodecUtils.signWithSecret("pw8"), 6);
		ChatActivity other = open();
		idle(other, 4);
		assertEquals(Arrays.asList("hello", "hi there", "and more", "see you"), shown(other));
	}

	@Test
	public void aOneToOneChatOpenedFromTheMembersDetailShowsEveryMessage() throws Exception {
		ChatDatabase db = app.loggedInUser();
		app.seed("member|30|8|Li Si|13800000002", "account|8|13800000002|" + CodecUtils.signWithSecret("pw8"));
		app.server.data.accounts.get(8).token = "tok8";
		app.chat(1, 30, null, 8, 7);
		sendFromHisPhone(8, "tok8", 1, "hello");
		ScreenRoute route = new ScreenRoute().start();
		// the list shows him, and the main screen's chat loaders fetch his first message
		PushJobTest.idleUntil(() -> route.shows("Li Si") && db.getMessagePage(7, 1, Long.MAX_VALUE).getCount() > 0);
		sendFromHisPhone(8, "tok8", 1, "are you there");	// then another

		route.after(() -> {	// Li Si's detail, then its chat button
			for (int i = 0; i < MainActivity.contacts.size(); i++)
				if (((ContactItem2) MainActivity.contacts.get(i)).getName().equals("Li Si"))
					MainActivity.listView.performItemClick(null, i + 1, 0);
		});
		route.after(() -> ((GridView) route.last().findViewById(R.id.detail_grid)).performItemClick(null, 0, 0));
		ChatActivity chat = (ChatActivity) route.last();
		idle(chat, 2);
		assertEquals(Arrays.asList("hello", "are you there"), shown(chat));
	}

	/** User uid sends text to chat chatid from his phone, as the app's send does (ChatSendTask). */
	public static void sendFromHisPhone(int uid, String token, int chatid, String text) throws JSONException {
		JSONObject data = new JSONObject().put("action", "llZdiuRAditM7Co8").put("uid", "" + uid).put("token", token).put("chatid", "" + chatid)
				.put("type", "1").put("time", "" + System.currentTimeMillis() / 1000).put("content", text);
		ServerClient.postIfConnected("http://www.chat-app.example/apiV2/api.php",
				new ArrayList<Object>(Arrays.asList(new BasicNameValuePair("data", data.toString()))), RuntimeEnvironment.getApplication());
	}

	@Test
	public void aFacePickedFromTheFacePanelIsSentAsItsCode() throws Exception {
		team();
		ChatActivity chat = open();
		chat.findViewById(R.id.btn_face).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_face_panel).getVisibility());
		ShadowLooper.idleMainLooper();
		ViewGroup pager = (ViewGroup) chat.findViewById(R.id.face_pager);
		GridView faces = null;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i) instanceof GridView && faces == null)
				faces = (GridView) pager.getChildAt(i);
		faces.performItemClick(null, 0, 0);
		Editable typed = chat.contentEdit.getText();
		assertEquals(1, typed.getSpans(0, typed.length(), ImageSpan.class).length);
		chat.findViewById(R.id.btn_send).performClick();
		for (int i = 0; i < 50 && app.server.data.chatMessages.size() < 2; i++)
			idle(chat, 0);
		assertEquals(typed.toString(), app.server.data.chatMessages.get(1).content);
		assertTrue(typed.toString().matches("\\[.+\\]"));
	}

	/** The visible views of a screen with this id. */
	static List<View> views(View root, int id, List<View> found) {
		if (root.getId() == id && root.getVisibility() == View.VISIBLE)
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				views(((ViewGroup) root).getChildAt(i), id, found);
		return found;
	}

	@Test
	public void aMessageSentWithTheServerDownShowsItsFailedMarkAndIsResentFromIt() throws Exception {
		team();
		ChatActivity chat = open();
		String server = AppConfig.apiServer;
		AppConfig.apiServer = "http://127.0.0.1:1/";	// the server can't be reached
		chat.contentEdit.setText("lost");
		chat.sendButton.performClick();
		List<View> failed = new ArrayList<View>();
		for (int i = 0; i < 50 && failed.isEmpty(); i++) {
			idle(chat, 0);
			failed = views(chat.getWindow().getDecorView(), R.id.chat_send_failed, new ArrayList<View>());
		}
		assertEquals(1, failed.size());
		assertEquals(Arrays.asList("hello", "lost"), shown(chat));
		AppConfig.apiServer = server;	// back
		failed.get(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 50 && app.server.data.chatMessages.size() < 2; i++)
			idle(chat, 0);
		assertEquals("lost", app.server.data.chatMessages.get(1).content);
	}

	/** The visible text view of a screen that shows text. */
	static TextView shownText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			if (shownText(((ViewGroup) root).getChildAt(i), text) != null)
				return shownText(((ViewGroup) root).getChildAt(i), text);
		return null;
	}

	@Test
	public void aBubbleIsCopiedOrDeleted() throws Exception {
		ChatDatabase db = team();
		ChatActivity chat = open();
		ShadowLooper.idleMainLooper();
		shownText(chat.getWindow().getDecorView(), "hello").performLongClick();
		chat.chatAdapter.copyView.performClick();
		ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello", clip.getPrimaryClip().getItemAt(0).getText().toString());

		shownText(chat.getWindow().getDecorView(), "hello").performLongClick();
		chat.chatAdapter.deleteView.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shown(chat).isEmpty());
		assertTrue(db.getMessagePage(7, 2, Long.MAX_VALUE).getCount() == 0);
		assertTrue(!ScreenRoute.texts(chat).contains("hello"));
	}
}

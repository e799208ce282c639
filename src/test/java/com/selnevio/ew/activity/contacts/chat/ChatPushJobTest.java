package com.selnevio.ew.activity.contacts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.igexin.sdk.PushService;
import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.ChatListJobTest;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.topic.activity.msg.PushJobTest;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat payload (type 91) the push service delivers syncs the chat from the server; the open chat gets the
 * broadcast, no notification. The server pushes what one member sends to the others, also to a user who logged in on a new install.
 * Pushed messages show once each in the open chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPushJobTest {
	private final ChatJobTest chatJob = new ChatJobTest();
	@Rule
	public final AppUnderTest app = chatJob.app;

	@Test
	public void aChatAnotherMemberOpensWithAUserWhoLoggedInOnANewInstallReachesHisChatsTab() throws Exception {
		app.seedUser();
		app.seed("member|30|8|Li Si|13800000002", "account|8|13800000002|" + CodecUtils.signWithSecret("pw8"));
		app.server.data.accounts.get(8).token = "tok8";
		ScreenRoute route = new ScreenRoute().start();
		PushJobTest.runPushService();	// as the app's start asked, before any log-in
		PushJobTest.idleUntil(() -> app.db().getConfigValue(AppConfig.clientIdKey) != null);
		route.passGuide().after(() -> route.click(R.id.desktop_login));
		route.after(route.submit(R.id.login_confirm, R.id.login_id, "13800000001", R.id.login_pw, "secret"));
		assertTrue(route.showsSoon("Li Si"));

		JSONObject chat = new JSONObject().put("action", "06Fgpk9It1oV1Cbp").put("uid", "8").put("token", "tok8").put("gid", "30")
				.put("uid_array", new JSONObject().put("ccc", 7));	// Li Si opens a chat with him on his phone (CreateChatTask)
		ServerClient.postIfConnected("http://www.chat-app.example/apiV2/api.php",
				new ArrayList<Object>(Arrays.asList(new BasicNameValuePair("data", chat.toString()))), RuntimeEnvironment.getApplication());
		ChatJobTest.sendFromHisPhone(8, "tok8", 1, "hi, new here?");
		((MainActivity) route.last()).getSupportActionBar().setSelectedNavigationItem(1);
		assertTrue(route.showsSoon("hi, new here?"));	// pushed: his chats tab lists it
	}

	@Test
	public void aChatPayloadSyncsTheOpenChatAndIsBroadcast() throws Exception {
		chatJob.team().saveChat(7, 2, 2, 30, 7, 0, 0, 1, "Team", "");
		ChatActivity chat = ChatJobTest.open();
		Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);	// as the app's start runs it (PushJobTest)
		PushJobTest.idleUntil(() -> app.server.data.accounts.get(7).cid != null);
		ChatJobTest.sendFromHisPhone(8, "tok8", 2, "pushed");	// the server pushes it to the chat's other members
		PushJobTest.idleUntil(() -> chat.messageList.size() >= 2);
		assertEquals(Arrays.asList("hello", "pushed"), ChatJobTest.shown(chat));
		assertEquals(0, app.db().getUnreadCountForChat(7, 2, "info_flag"));	// read: the chat is open
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().map(Intent::getAction)
				.anyMatch("cn.example.action.broadcast"::equals));
		assertTrue(shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().isEmpty());
	}

	@Test
	public void messagesPushedToTheOpenChatShowOnceEachAndItsRowTheLast() throws Exception {
		chatJob.team();
		ScreenRoute route = new ScreenRoute().start();
		PushJobTest.runPushService();	// as the app's start asked
		assertTrue(route.showsSoon("Zhang San"));
		MainActivity main = (MainActivity) route.last();
		main.getSupportActionBar().setSelectedNavigationItem(1);
		PushJobTest.idleUntil(() -> main.getWindow().getDecorView().findViewById(R.id.ab_chatlist_segmentBar) != null);
		ChatListJobTest.segment(main, 1);	// 群组: his group chats
		assertTrue(route.showsSoon("Team"));
		PushJobTest.idleUntil(() -> app.server.data.accounts.get(7).cid != null);
		route.after(() -> ((ListView) main.findViewById(R.id.chat_list_fragment_listview)).performItemClick(null, 0, 0));
		ChatActivity chat = (ChatActivity) route.last();
		ChatJobTest.idle(chat, 1);

		ChatJobTest.sendFromHisPhone(8, "tok8", 2, "Keys are on the hook");	// two a moment apart
		ChatJobTest.sendFromHisPhone(8, "tok8", 2, "Van is at door 3");
		PushJobTest.idleUntil(() -> chat.messageList.size() >= 3);
		Thread.sleep(3000);
		ChatJobTest.sendFromHisPhone(8, "tok8", 2, "Gate closes at 6");	// a few seconds later
		PushJobTest.idleUntil(() -> chat.messageList.size() >= 4);
		ChatJobTest.idle(chat, 0);
		assertEquals(Arrays.asList("hello", "Keys are on the hook", "Van is at door 3", "Gate closes at 6"), ChatJobTest.shown(chat));

		chat.finish();	// back on the chats tab's 会话
		ChatListJobTest.segment(main, 0);
		PushJobTest.idleUntil(() -> ScreenRoute.texts(main).contains("Gate closes at 6"));
		assertTrue(ScreenRoute.texts(main).contains("Gate closes at 6"));
	}
}

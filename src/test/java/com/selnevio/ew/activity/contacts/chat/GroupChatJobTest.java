package com.selnevio.ew.activity.contacts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.AddChatMemAct;
import com.selnevio.lib.contact.GroupInfo;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.standin.Directory;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** A group chat is created, its members picked from an org, added and removed. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {
	private final ChatJobTest chatJob = new ChatJobTest();
	@Rule
	public final AppUnderTest app = chatJob.app;

	/** User 7 of org 30 (with Li Si 8 and Wang Wu 9; chat 2 of the three), whose phone lists the org, as the org sync stores it. */
	private ChatDatabase org() throws Exception {
		ChatDatabase db = chatJob.team();
		db.saveGroupList(new JSONObject("{group_list:[{gid:30,name:'Test Org',short_name:'',tag:'',groupby_1:'',groupby_2:'',groupby_3:'',"
				+ "hidden_flag:0,super_flag:false}]}"), 7, "1");
		return db;
	}

	/** The screen that from starts next (waiting for the app's threads), set up. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		Intent intent = null;
		for (int i = 0; i < 50 && intent == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
			intent = shadowOf(from).getNextStartedActivity();
			if (intent == null)	// started from an app thread
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Ticks the picker's rows of these names. */
	private static void pick(AddChatMemAct picker, String... names) {
		ListView list = (ListView) picker.findViewById(R.id.member_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.select_item_name);
			if (name != null && Arrays.asList(names).contains(name.getText().toString()))
				((CheckBox) row.findViewById(R.id.select_item_check)).performClick();
		}
	}

	@Test
	public void aGroupChatIsCreatedWithMembersPickedFromTheOrg() throws Exception {
		ChatDatabase db = org();
		app.server.data.chats.clear();
		AddGroupMember group = Robolectric.buildActivity(AddGroupMember.class).setup().get();
		group.chatGroupText.performClick();
		ListView orgs = (ListView) group.popupWindow.getContentView().findViewById(R.id.personalinfo_selectgrouplist);
		orgs.performItemClick(null, 0, 0);
		assertEquals("Test Org", group.chatGroupText.getText().toString());
		group.memberGrid.performItemClick(null, 0, 0);	// 添加成员: the org's members are loaded first
		AddChatMemAct picker = next(group, AddChatMemAct.class);
		pick(picker, "Li Si", "Wang Wu");
		picker.findViewById(R.id.done_layout).performClick();
		group = next(picker, AddGroupMember.class);
		assertEquals(4, group.memberGrid.getAdapter().getCount());	// add, Li Si, Wang Wu, remove
		group.chatNameEdit.setText("Project");
		shadowOf(group).clickMenuItem(R.id.add_group_member_menu);
		ChatActivity chat = next(group, ChatActivity.class);
		Directory.Chat c = app.server.data.chats.get(1);
		assertEquals("Project", c.name);
		assertEquals(Arrays.asList(7, 8, 9), c.uids);
		assertEquals(c.chatid, chat.chatId);
		assertEquals(Arrays.asList(c.chatid), db.getChatIds(7));
	}

	/** Taps the member grid's item of this name (or the add or remove item). */
	private static void tapMember(AddGroupMember group, String name) {
		for (int i = 0; i < group.memberGrid.getAdapter().getCount(); i++)
			if (name.equals(((java.util.Map) group.memberGrid.getAdapter().getItem(i)).get("ItemText")))
				group.memberGrid.performItemClick(null, i, 0);
	}

	@Test
	public void membersAreAddedAndRemovedAndTheUnregisteredInvitedBySms() throws Exception {
		org();
		app.seed("member|30|0|Ai Ba|13800000004", "member|30|10|Bai Jiu|13800000005");
		ChatJobTest.open();	// the chat's members are stored
		Intent manage = new Intent(RuntimeEnvironment.getApplication(), AddGroupMember.class).putExtra("gid", 30).putExtra("chatid", 2)
				.putExtra("FromMember", false).putExtra("chatName", "Team");	// as the chat settings' 管理群成员 opens it
		AddGroupMember group = Robolectric.buildActivity(AddGroupMember.class, manage).setup().get();
		tapMember(group, "添加成员");
		AddChatMemAct picker = next(group, AddChatMemAct.class);
		pick(picker, "Ai Ba", "Bai Jiu");
		picker.findViewById(R.id.done_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();	// 邀请
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);	// 一律用长号发送
		SendMessageActivity invite = next(picker, SendMessageActivity.class);
		invite.findViewById(R.id.activity_send_message_button).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000004", sms.getDestinationAddress());
		assertTrue(sms.getText().startsWith("Zhang San在Test Org向您发起一个群会话"));

		group = next(invite, AddGroupMember.class);
		tapMember(group, "删除成员");
		tapMember(group, "Zhang San");
		assertEquals("不能删除自己", ShadowToast.getTextOfLatestToast());
		tapMember(group, "Wang Wu");
		shadowOf(group).clickMenuItem(R.id.add_group_member_menu);
		next(group, ChatActivity.class);
		assertEquals(Arrays.asList(7, 8, 10), app.server.data.chats.get(2).uids);
	}

	/** AddGroupMember for a new chat of org 30 with these members, as the member picker hands them over. */
	private static AddGroupMember newChat(GroupInfo... members) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGroupMember.class).putExtra("gid", 30)
				.putExtra("regMemList", new ArrayList<GroupInfo>(Arrays.asList(members)));
		return Robolectric.buildActivity(AddGroupMember.class, intent).setup().get();
	}

	@Test
	public void aGroupChatNeedsAnOrgANameAndTwoOthersAndIsNotMadeTwice() throws Exception {
		org();
		AddGroupMember group = Robolectric.buildActivity(AddGroupMember.class).setup().get();
		tapMember(group, "添加成员");
		assertEquals("请先选择组织", ShadowToast.getTextOfLatestToast());
		shadowOf(group).clickMenuItem(android.R.id.home);

		GroupInfo li = new GroupInfo(0, "Li Si", "13800000002", 8, ""), wang = new GroupInfo(0, "Wang Wu", "13800000003", 9, "");
		group = newChat(li);
		group.chatNameEdit.setText("Pair");
		shadowOf(group).clickMenuItem(R.id.add_group_member_menu);
		assertEquals("群聊不得少于两人（不含自己）", ShadowToast.getTextOfLatestToast());
		shadowOf(group).clickMenuItem(android.R.id.home);

		group = newChat(li, wang);
		shadowOf(group).clickMenuItem(R.id.add_group_member_menu);
		assertEquals("聊天名称为必填项", ShadowToast.getTextOfLatestToast());
		group.chatNameEdit.setText("Again");
		shadowOf(group).clickMenuItem(R.id.add_group_member_menu);
		for (int i = 0; i < 50 && group.alertDialog == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		assertEquals("您曾创建过相同成员的群，已将名称修改为Team", shadowOf(group.alertDialog).getMessage().toString());
		group.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(2, next(group, ChatActivity.class).chatId);
		assertEquals(1, app.server.data.chats.size());
	}
}

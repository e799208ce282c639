package com.selnevio.ew.activity.contacts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.AddChatMemAct;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.standin.Directory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue 8, job 8: a group chat is created, its members picked from an org, added and removed. */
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
}

/*
 * Receives the picks made in the inherited member-selection list and sends them on to one of two
 * screens. loadMembers forwards the GroupInfo entries that have members to AddGroupMember and
 * closes this screen. onMembersSelected opens SendMessageActivity with the whole selection and a
 * phone list. Both pass the inherited chatId and groupId along.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.chat.AddGroupMember;
import com.selnevio.ew.activity.contacts.chat.SendMessageActivity;
import com.selnevio.lib.activity.AddMemberListActivity;
import com.selnevio.lib.contact.GroupInfo;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;

public class AddChatMemAct extends AddMemberListActivity {

	/**
	 * Filled by loadMembers; it is null until onCreate assigns it, so loadMembers depends on
	 * onCreate having run first.
	 */
	private ArrayList selectedMembers;
	private Context context2 = this;

	@Override
	public final void loadMembers() {
		for (int i = 0; i < selectedItems.size(); i++) {
			GroupInfo item = (GroupInfo) selectedItems.get(i);
			// Entries whose member count is zero or less are dropped, so three picks with counts
			// 4, 0 and 2 forward two entries.
			if (item.getMemberCount() > 0) {
				selectedMembers.add(item);
			}
		}
		Intent intentMember = new Intent(this, AddGroupMember.class);
		intentMember.putExtra("chatid", chatId);
		intentMember.putExtra("gid", groupId);
		// The ArrayList goes through the Serializable overload of putExtra, so every GroupInfo it
		// holds has to be serializable for startActivity to succeed.
		intentMember.putExtra("regMemList", selectedMembers);
		String str3 = "regMemList.size---->" + selectedMembers.size();

		startActivity(intentMember);
		this.finish();

	}

	@Override
	public final void onMembersSelected(ArrayList phoneList) {
		Intent i = new Intent(context2, SendMessageActivity.class);
		i.putExtra("chatid", chatId);
		i.putExtra("gid", groupId);
		i.putExtra("selectedList", selectedItems);
		i.putExtra("phoneList", phoneList);
		i.putExtra("from", 1);		
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ExitApplication.getInstance().addActivity(this);
		final ActionBar bar = this.getSupportActionBar();
		bar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_contextual_actionbar));
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setTitle("选择聊天成员");
		if(!UiHelper.setHomeIcon(this, R.drawable.icon_pre_dark))
			bar.setIcon(R.drawable.icon_pre_dark);
		
		selectedMembers = new ArrayList();
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Handles taps in AddGroupMember's member grid, and only reacts when fromMember is false. Position
 * 0 opens member selection, loading the group from the server first when it is not stored locally.
 * The last position toggles delete mode, and any other tap in delete mode removes that member.
 * Grid position i maps to list index i - 1 because the first cell is not a member.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.contacts.list.AddChatMemAct;
import com.selnevio.lib.contact.GroupInfo;
import com.selnevio.lib.utils.adapter.MapItemAdapter;
import com.selnevio.lib.utils.utils.DialogUtils;

final class MemberItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	MemberItemClickListener(AddGroupMember addgroupmember) {
		owner = addgroupmember;
		// selfIndex is the list index of the current user; it starts at 0 and is found each time
		// delete mode is toggled.
		selfIndex = 0;
	}

	/**
	 * The byte argument is ignored.
	 */
	MemberItemClickListener(AddGroupMember addgroupmember, byte byte0) {
		this(addgroupmember);
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
	Intent intent;
		if (!owner.fromMember)
			if (i == 0) {
				if (owner.isBusy)
					Toast.makeText(owner, "请先退出删除编辑模式", Toast.LENGTH_SHORT).show();
				else if (owner.groupId > 0) {
					if (!owner.chatDb.hasData(owner.userId, owner.groupId)){
						// 该组织尚未加载到本地，先从服务器加载
						owner.loadingDialog = DialogUtils.createLoadingDialog(owner, "加载中...");
						if (owner.loadingDialog != null && !owner.loadingDialog.isShowing())
							owner.loadingDialog.show();
						LoadGroupTask loadgrouptask = new LoadGroupTask(owner, owner.groupId);
						loadgrouptask.execute(new String[] { "" });
					}else{
						intent = new Intent(owner, AddChatMemAct.class);
						intent.putExtra("groupId", owner.groupId);
						intent.putExtra("chatid", owner.chatId);
						intent.putExtra("chatNum", owner.memberCount);
						owner.startActivity(intent);
						owner.finish();
					}
					if (owner.chatNameEdit.getText().toString() != null)
						ExitApplication.pendingText = owner.chatNameEdit.getText().toString();
				} else
					Toast.makeText(owner, "请先选择组织", Toast.LENGTH_SHORT).show();
			} else if (i == -1 + adapterview.getCount()) {
				// Toggling rebuilds the adapter so the cells redraw in the new mode, then records
				// the index whose getMemberCount() equals userId.
				owner.isBusy = !owner.isBusy;
				owner.memberAdapter = new MapItemAdapter(owner, owner.adapterItems, owner.isBusy, owner.fromMember);
				owner.memberGrid.setAdapter(owner.memberAdapter);
				owner.memberAdapter.notifyDataSetChanged();
				for (int j = 0; j < owner.memberList.size(); j++)
					if (((GroupInfo) owner.memberList.get(j)).getMemberCount() == owner.userId)
						selfIndex = j;

			} else if (owner.isBusy) {
				// The current user cannot be removed: with selfIndex 2, a tap on grid cell 3 shows
				// a toast instead.
				if (i - 1 != selfIndex) {
					// A removal also leaves delete mode, and the shortened member and id lists are
					// published to ExitApplication.
					owner.isBusy = false;
					// adapterItems is indexed by grid position, while memberList and memberIds use
					// i - 1; for example, cell 3 removes list entry 2.
					owner.adapterItems.remove(i);
					owner.memberList.remove(i - 1);
					owner.memberIds.remove(i - 1);
					ExitApplication.pendingMembers = owner.memberList;
					ExitApplication.pendingIds = owner.memberIds;
					(new StringBuilder("点击的position：")).append(i).toString();
					owner.memberAdapter = new MapItemAdapter(owner, owner.adapterItems, owner.isBusy, owner.fromMember);
					owner.memberGrid.setAdapter(owner.memberAdapter);
					owner.memberAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(owner, "不能删除自己", Toast.LENGTH_SHORT).show();
				}
			}
	}

	final AddGroupMember owner;
	int selfIndex;
}

/*
 * Downloads the member list of a group that is not yet stored locally, imports it into the chat
 * database, then opens AddChatMemAct for that group and finishes AddGroupMember. All of this runs
 * in doInBackground. onPostExecute only dismisses and clears the owner's loading dialog, and the
 * task's result is always null.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.Intent;
import android.os.AsyncTask;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.contacts.list.AddChatMemAct;
import com.selnevio.lib.utils.utils.HttpHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadGroupTask extends AsyncTask {
	LoadGroupTask(AddGroupMember group, int groupIdtmp){
		owner = group;
		groupId = groupIdtmp;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		return requestGroupMembers();
	}
	private JSONObject requestGroupMembers(){
		String url = (new StringBuilder("https://www.api-host.example/")).append("apiV2/getGroupListSingleM.php?uid=").append(owner.userId).append("&token=").append(owner.chatDb.getFieldValue(owner.userId, "token")).append("&gid=").append(groupId).append("&eid=").append(AppConstants.eid).append("&ut_flag=1").toString();
		(new StringBuilder("加载没有加载过的组织: url=")).append(url).toString();
		try{
			// A failed fetch is printed and leaves contactsList unchanged, so the size check below
			// reads whatever list was already there.
			owner.contactsList=HttpHelper.fetchUserList(owner, url, owner.userId);
		}catch(Exception ioexception){
			ioexception.printStackTrace();
		}
		(new StringBuilder("加载没有加载过的组织----返回的结果: contactsList=")).append(owner.contactsList).toString();
		if (owner.contactsList.size()>0){
			try{
				// Sleeps 500 ms before the import; an interruption skips both the import and the
				// navigation.
				Thread.sleep(500L);
				owner.chatDb.importContacts(owner.userId, owner.contactsList, null, groupId);
				// Uses the same extras as the direct path in MemberItemClickListener: groupId,
				// chatid, and chatNum taken from memberCount.
				Intent intent = new Intent(owner, AddChatMemAct.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("chatid", owner.chatId);
				intent.putExtra("chatNum", owner.memberCount);
				owner.startActivity(intent);
				owner.finish();				
			}catch(InterruptedException interruptedexception){
				interruptedexception.printStackTrace();
			}catch (Exception exception){
				exception.printStackTrace();
			}
		}
		return null;
	}
	//放入到主线程里执行
	@Override
	protected final void onPostExecute(Object obj) {
		JSONObject jsonobject = (JSONObject) obj;
		super.onPostExecute(jsonobject);
		if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
			owner.loadingDialog.dismiss();
			owner.loadingDialog = null;
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	final AddGroupMember owner;
	int groupId; //本群聊组别
}

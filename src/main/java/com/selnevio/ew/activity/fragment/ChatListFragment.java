/*
 * Shows the logged-in user's chat sessions, read from the local ChatDatabase. onActivityCreated
 * binds the views, the database and the user id, and publishes the fragment in the static
 * instance. onResume registers the broadcast receiver and starts listLoader on a new thread.
 * loadChats or loadDraftChats rebuild items as GroupInfo2 rows, and updateAdapter installs a fresh
 * ChatListAdapter2 over them. ChatListHandler does the main-thread steps in response to messages
 * 1, 100 and 101. Chats with no avatar of their own can get a grid of member avatars built by
 * loadAvatars and normalizeAvatars.
 */
package com.selnevio.ew.activity.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.GroupInfo2;
import com.selnevio.lib.utils.adapter.ChatListAdapter2;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.ContactComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话列表
 */
@SuppressLint("ValidFragment")
public final class ChatListFragment extends SherlockFragment {

	/**
	 * Assigned in onActivityCreated; it stays null until then.
	 */
	public static ChatListFragment instance;
	LinearLayout emptyView;
	public ChatListAdapter2 adapter;
	/**
	 * Raw list of GroupInfo2. It is cleared and refilled in place, and the adapter is built over
	 * this same list.
	 */
	public List items;
	public final String tag = "ChatListFragment";
	ListView listView;
	ContactComparator comparator = null;
	ChatDatabase database;
	ChatBroadcastReceiver receiver = null;
	int userId;// 当前登录用户的id
	/**
	 * One-shot flag. When it is true, the next loadChats or loadDraftChats calls
	 * notifyDataSetChanged once and resets it, so adapter must already exist by then.
	 */
	boolean needsRefresh = false;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * fragment.
	 */
	public Handler handler = new ChatListHandler(this);

	/**
	 * Started on a new thread by handler message 101.
	 */
	Runnable contentLoader = new ChatContentLoader(this);

	/**
	 * Started on a new thread on every onResume.
	 */
	Runnable listLoader = new ChatListLoader(this);

	/**
	 * 查找会话成员的头像，多于9个时只取非空的并补齐或截断为9个
	 * @param userId
	 * @param chatId
	 * @return 头像列表，没有成员或出错时返回null
	 */

	private ArrayList loadAvatars(int userId, int chatId) {
		// With 1 to 8 members, every avatar is kept, including empty ones, and the list is not
		// padded. With 9 or more, only non-empty avatars are kept and the list is then forced to
		// exactly 9. Example: 12 members, 4 with empty avatars, gives 8 kept, padded with one ""
		// to 9. With 0 members, or if the query throws, the method returns null.
		ArrayList list = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = database.getChatUserAvatars(userId, chatId);
			if (cursor.getCount() > 0 && cursor.getCount() < 9) { // 人数比9人少
				while (cursor.moveToNext()) {
					list.add(cursor.getString(cursor.getColumnIndex("avatar")));
				}
			} else if (cursor.getCount() >= 9) { // 不止9人
				while (cursor.moveToNext()) {
					String thumb = cursor.getString(cursor
							.getColumnIndex("avatar"));
					if (thumb != null && !thumb.equals(""))
						list.add(thumb);
				}
				normalizeAvatars(list);
			} else {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Position is passed to DeleteChatListener, which acts on a positive answer. The negative
	 * button has a null listener, so it only closes the dialog.
	 */
	static void confirmDelete(ChatListFragment fragment, int position) {
		new AlertDialog.Builder(fragment.getActivity()).setTitle("提示")
				.setMessage("确定要删除该会话吗？")
				.setPositiveButton("是", new DeleteChatListener(fragment, position))
				.setNegativeButton("否", null).create().show();
	}

	/**
	 * Pads with "" up to 9 entries, or trims from the end down to 9. Example: size 11 removes
	 * index 10, then index 9, leaving 9 entries.
	 */
	private static void normalizeAvatars(ArrayList list) {
		int i;
		if (list.size() < 9) { // 不满九个，补齐9个
			for (i = list.size(); i < 9; ++i)
				list.add("");
		} else { // 大于9个，删掉多余的
			for (i = list.size() - 1; i >= 9; --i)
				list.remove(i);
		}
	}

	/**
	 * Row mapping: the title comes from the owning group's name, sortOrder is chatid, size is
	 * type, and linkUrl is chatname. The image is chat_avatar, or member avatars when chat_avatar
	 * is empty.
	 */
	public final void loadChats() {
		if (items == null) {
			items = new ArrayList();
		}

		if (items.size() > 0) {
			items.clear();
		}

		Cursor cursor = null;

		cursor = database.queryChatList(userId, "chatid",
				"chat_avatar", "type",
				"chatname", "gid",
				"update_time");

		try {
			// On an empty cursor, isAfterLast is true at once and no rows are added.
			cursor.moveToFirst();
			while (true) {
				if (cursor.isAfterLast())
					break;
				GroupInfo2 info = new GroupInfo2();
				int gid = cursor.getInt(cursor.getColumnIndex("gid"));
				info.setTitle("所属组织：" + database.getGroupName(gid));
				int chatId = cursor.getInt(cursor
						.getColumnIndex("chatid"));
				info.setSortOrder(chatId);
				String thumb = cursor.getString(cursor
						.getColumnIndex("chat_avatar"));
				if (thumb != null && !thumb.equals(""))
					info.setImageUrl(thumb);
				else {
					ArrayList list = this.loadAvatars(userId, chatId);
					info.setMembers(list);
				}
				info.setSize(cursor.getInt(cursor
						.getColumnIndex("type")));
				info.setLinkUrl(cursor.getString(cursor
						.getColumnIndex("chatname")));
				items.add(info);

				cursor.moveToNext();
			}
			
			if(needsRefresh)
			{
				needsRefresh = false;
				adapter.notifyDataSetChanged();
			}
			
		} catch (Exception e) {
			// Rows added before the failure stay in items.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}

	/**
	 * The empty view is shown only when items exists and is empty; a null items list leaves the
	 * list view visible. When the fragment is detached, the adapter is built on
	 * ChatListFragmentSupport.context instead of the activity.
	 */
	public final void updateAdapter() {

		if (items != null && items.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		if (this.getActivity() != null)
			adapter = new ChatListAdapter2(getActivity(), items, userId);
		else
			adapter = new ChatListAdapter2(ChatListFragmentSupport.context,
					items, userId);
		listView.setAdapter(adapter);
		if (ChatListFragment.this.adapter != null)
			ChatListFragment.this.adapter.notifyDataSetChanged();

	}

	/**
	 * Rebuilds items from getRecentChats. Mapping: groupId is message_draught, status is the
	 * unread count, size is chat_type, sortOrder is chatid, linkUrl is chatname, flags is
	 * content_type, pageIndex is uid, title is content and total is send_time.
	 */
	public final void loadDraftChats() {
		ArrayList list = new ArrayList();
		if (items != null && items.size() > 0) {
			items.clear();
		}
		if (items == null) {
			items = new ArrayList();
		}
		Cursor cursor = null;
		cursor = database.getRecentChats(userId);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				GroupInfo2 info = new GroupInfo2();
				int chatId = cursor.getInt(cursor
						.getColumnIndex("chatid"));
				int chatType = cursor.getInt(cursor
						.getColumnIndex("chat_type"));
				String thumb = cursor.getString(cursor
						.getColumnIndex("chat_avatar"));
				// 头像为空的群聊，取成员的头像
				if (thumb == null || thumb.equals("")) {
					// Only chats of type 2 with an empty avatar fetch member avatars.
					if (chatType == 2) {
						list = this.loadAvatars(userId, chatId);
					}
				}
				int messageDraught = cursor.getInt(cursor
						.getColumnIndex("message_draught"));
				info.setGroupId(messageDraught);// 这个字段是用来简单存储信息的
				String nickname = cursor.getString(cursor
						.getColumnIndex("chatname"));
				info.setStatus(database.getUnreadCountForChat(userId, chatId, "info_flag"));
				info.setSize(chatType);
				info.setSortOrder(chatId);
				info.setImageUrl(thumb);
				info.setLinkUrl(nickname);
				info.setFlags(cursor.getInt(cursor
						.getColumnIndex("content_type")));
				info.setPageIndex(cursor.getInt(cursor
						.getColumnIndex("uid")));
				info.setTitle(cursor.getString(cursor
						.getColumnIndex("content")));
				info.setTotal(cursor.getInt(cursor
						.getColumnIndex("send_time")));
				if (thumb == null || thumb.equals("")) {
					if (chatType == 2) {
						info.setMembers(list);
					} else {
						info.setImageUrl(thumb);
					}
				} else {
					info.setImageUrl(thumb);
				}

				// 每次新数据插入之后，删除之前相同对象的item，以达到置顶的效果
				if (items.contains(info)) {
					items.remove(info);
				}
				items.add(info);
			}
		}
		cursor.close();

		if(needsRefresh)
		{
			needsRefresh = false;
			adapter.notifyDataSetChanged();
		}
		// The final order comes from ContactComparator, not from the cursor order.
		Collections.sort(items, new ContactComparator());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		emptyView = (LinearLayout) getActivity().findViewById(
				R.id.empty_list_fragment);
		listView = (ListView) getActivity().findViewById(
				R.id.chat_list_fragment_listview);

		// The fields the loaders and the handler use are set here, before onResume starts
		// listLoader.
		this.database = ChatDatabase.getInstance(getActivity(), "chahaoyou");
		this.userId = this.database.getLoginId();

		listView.setOnItemClickListener(new ChatItemClickListener(
				this));

		listView.setOnItemLongClickListener(new ChatItemLongClickListener(
				this));

		instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_list_fragment, container, false);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		if (receiver != null) {
			// The receiver is created and registered in onResume, so it is non-null only after a
			// resume.
			getActivity().unregisterReceiver(receiver);

		}

	}

	@Override
	public void onResume() {

		super.onResume();

		IntentFilter myIntentFilter = new IntentFilter();
		// These two actions are what wake the receiver.
		myIntentFilter.addAction("cn.example.action.broadcast");
		myIntentFilter.addAction("cn.example.action.readdb");
		if (receiver == null) {
			receiver = new ChatBroadcastReceiver(this);
		}
		getActivity().registerReceiver(receiver, myIntentFilter);
		new Thread(listLoader).start();

		// 如果从其他activity finish回来，需要重新读取草稿箱中的未读草稿记录
		if (ExitApplication.resumeFlag == 1)
			updateAdapter();
		else if (ExitApplication.resumeFlag == 2)
			updateAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}

package com.selnevio.ew.activity.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragment;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.config.MessageType;
import com.selnevio.lib.contact.ConversationItem;
import com.selnevio.lib.utils.adapter.NineGridAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgCatListFragment2 extends SherlockFragment {
	private final String tag = "MsgCatListFragment";
	public static MsgCatListFragment2 instance;
	public static List msgList;
	ArrayList itemData;
	private GridView gridView;
	ChatDatabase dbHelper;
	int userId;
	NineGridAdapter adapter;
	int activityIndex = -1;
	int newsIndex = -1;
	int supplyIndex = -1;
	int surveyIndex = -1;
	int adminIndex = -1;
	int birthdayIndex = -1;
	int userUpdateIndex = -1;
	int topicIndex = -1;
	int customIndex1 = -1;
	int customIndex2 = -1;
	int customIndex3 = -1;
	private int spareIndex1 = -1;
	private int spareIndex2 = -1;
	private int spareIndex3 = -1;
	private int spareIndex4 = -1;
	private int spareIndex5 = -1;
	boolean birthdayEnabled;
	boolean hasUserUpdate;
	private boolean hasMsgUpdate;


	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dbHelper = ChatDatabase.getInstance(this.getActivity(), "chahaoyou");
		userId = dbHelper.getLoginId();
		gridView = (GridView)this.getView().findViewById(R.id.new_catlist_gridview);
		if (msgList != null) msgList.clear();	// a page shown again builds its list anew
		this.loadMenuItems();
		instance = this;
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		if (instance == this)	// a page whose view is gone is refreshed by no one
			instance = null;
	}

	public final void onResume() {
		super.onResume();
		refreshUnreadBadge();
	}

	/** Reloads the categories and their unread counts. */
	public final void refresh() {
		msgList.clear();
		loadMenuItems();
	}

	/** Reloads the categories, then shows their unread total on the notice tab. */
	public final void refreshUnreadBadge() {
		refresh();
		int count = msgList.size(), i = 0;
		if (topicIndex >= 0 && ((ConversationItem)msgList.get(topicIndex)).getUnreadCount() > 0) {
			if (MainActivity.showNoticeBadge) {
				MainActivity.noticeBadge.setVisibility(View.VISIBLE);
			}

			MainActivity.noticeBadge.setText("...");
		} else {
			int totalNum = 0;
			for (i = 0; i < count; i++) {
				totalNum += ((ConversationItem)msgList.get(i)).getUnreadCount();
			}

			if (totalNum > 0) {
				if (totalNum > 20) {
					MainActivity.noticeBadge.setText("20+");
				} else {
					MainActivity.noticeBadge.setText(totalNum + "");
				}
				if (MainActivity.showNoticeBadge) {
					MainActivity.noticeBadge.setVisibility(View.VISIBLE);
				}
			} else {
				MainActivity.noticeBadge.setVisibility(View.GONE);
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.new_catlist_fragment, container, false);
	}

	private void loadMenuItems() {
		String topicContent = null;
		int index = 0;
		String topicAttachment = null;
		if(this.itemData != null) {
			this.itemData.clear();
		}

		this.itemData = new ArrayList();
		new HashMap();
		HashMap itemMap = new HashMap();
		itemMap.put("ItemImage", Integer.valueOf(R.drawable.icon_msg_activity));//活动通知.
		itemMap.put("ItemText", "活动通知");
		this.itemData.add(itemMap);
		this.activityIndex = 0;
		itemMap = new HashMap();
		itemMap.put("ItemImage", Integer.valueOf(R.drawable.icon_msg_news));//通知公告.
		itemMap.put("ItemText", "通知公告");
		this.itemData.add(itemMap);
		this.newsIndex = 1;
		itemMap = new HashMap();
		itemMap.put("ItemImage", Integer.valueOf(R.drawable.icon_topic));//最新话题.
		itemMap.put("ItemText", this.getActivity().getResources().getString(R.string.topic_title));
		this.itemData.add(itemMap);
		this.topicIndex = 2;
		index = 3;
		if(AppConfig.supplyDemandEnabled) {
			itemMap = new HashMap();
			itemMap.put("ItemImage", Integer.valueOf(R.drawable.icon_supply_provide));//供求信息.
			itemMap.put("ItemText", "供求信息");
			this.itemData.add(itemMap);
			this.supplyIndex = index;
			++index;
		}
		if(AppConfig.surveyEnabled) {  //调研应用
			itemMap = new HashMap();
			itemMap.put("ItemImage", Integer.valueOf(R.drawable.icon_survey));
			itemMap.put("ItemText", "问卷调研");
			this.itemData.add(itemMap);
			this.surveyIndex = index;
			++index;
		}

		itemMap = new HashMap();
		itemMap.put("ItemImage", Integer.valueOf(R.drawable.icon_msg_birthday));//生日提醒.
		itemMap.put("ItemText", "生日提醒");
		this.itemData.add(itemMap);
		this.birthdayIndex = index;
		++index;
		itemMap = new HashMap();
		itemMap.put("ItemImage", Integer.valueOf(R.drawable.icon_msg_userupdate));//联系人更新.
		itemMap.put("ItemText", "联系人更新");
		this.itemData.add(itemMap);
		this.userUpdateIndex = index;
		++index;
		itemMap = new HashMap();
		itemMap.put("ItemImage", Integer.valueOf(R.drawable.icon_custom_1));
		itemMap.put("ItemText", this.getActivity().getResources().getString(R.string.custom_title));
		this.itemData.add(itemMap);
		this.customIndex1 = index;
		++index;
		itemMap = new HashMap();
		itemMap.put("ItemImage", Integer.valueOf(R.drawable.icon_custom_2));
		itemMap.put("ItemText", this.getActivity().getResources().getString(R.string.custom_title2));
		this.itemData.add(itemMap);
		this.customIndex2 = index;
		++index;
		itemMap = new HashMap();
		itemMap.put("ItemImage", Integer.valueOf(R.drawable.icon_custom_3));
		itemMap.put("ItemText", this.getActivity().getResources().getString(R.string.custom_title3));
		this.itemData.add(itemMap);
		this.customIndex3 = index;
		++index;
		if(dbHelper.isAdminUser(this.userId)) {   //是管理员
			itemMap = new HashMap();
			itemMap.put("ItemImage", Integer.valueOf(R.drawable.icon_admin));
			itemMap.put("ItemText", "管理员操作");
			this.itemData.add(itemMap);
			this.adminIndex = index;
		}

		if(msgList == null) {
			msgList = new ArrayList();
		}

		hasMsgUpdate = dbHelper.hasMessageUpdate();
		int count = 0;
		ConversationItem item = new ConversationItem();
		item.setType(MessageType.MSG_TYPE_NEWS);
		item.setIconRes(R.drawable.icon_msg_news);
		Cursor cursor = dbHelper.queryUnreadType78Activities(this.userId);
		count = cursor.getCount();
		item.setUnreadCount(count);
		if(this.newsIndex > msgList.size()) {
			msgList.add(item);
		} else {
			msgList.add(this.newsIndex, item);
		}

		cursor.close();
		if(msgList == null) {   //活动通知
			msgList = new ArrayList();
		}

		hasMsgUpdate = dbHelper.hasMessageUpdate();
		count = 0;
		item = new ConversationItem();
		item.setType(MessageType.MSG_TYPE_ACTIVITY);
		item.setIconRes(R.drawable.icon_msg_activity);
		cursor = dbHelper.queryUnreadOrganizerActivities(this.userId);
		count = cursor.getCount();
		item.setUnreadCount(count);
		if(this.activityIndex > msgList.size()) {
			msgList.add(item);
		} else {
			msgList.add(this.activityIndex, item);
		}

		cursor.close();
		if(msgList == null) {
			msgList = new ArrayList();
		}

		int readFlag = 1;
		int topicUnread = 0;
		cursor = dbHelper.getVisibleTopics(this.userId);//最新话题.
		if(cursor.moveToNext()) {
			readFlag = cursor.getInt(cursor.getColumnIndex("read_flag"));
			if(readFlag == 0) {
				topicUnread = 1;
			} else {
				topicUnread = 0;
			}

			topicContent = cursor.getString(cursor.getColumnIndex("content"));
			if(topicContent == null || topicContent.equals("")) {
				topicAttachment = cursor.getString(cursor.getColumnIndex("attachment"));
			}
		} else {
			topicAttachment = null;
			topicContent = null;
			topicUnread = 0;
		}

		item = new ConversationItem();
		item.setType(MessageType.MSG_TYPE_TOPIC_DISCUZ_TEXT);
		item.setIconRes(R.drawable.icon_topic);
		item.setUnreadCount(topicUnread);
		item.setTitle(this.getActivity().getResources().getString(R.string.topic_title));
		if(topicContent != null && !topicContent.equals("")) {
			item.setDescription("readFlag=" + readFlag + topicContent);
		} else if(topicAttachment != null && !topicAttachment.equals("")) {
			item.setDescription("图片话题");
		} else {
			item.setDescription("无最新话题");
		}

		if(this.topicIndex > msgList.size()) {
			msgList.add(item);
		} else {
			msgList.add(this.topicIndex, item);
		}

		cursor.close();
		if(AppConfig.supplyDemandEnabled) {//供求信息
			if(msgList == null) {
				msgList = new ArrayList();
			}

			this.hasUserUpdate = dbHelper.hasUserUpdateFlag(this.userId);
			item = new ConversationItem();
			item.setType(MessageType.MSG_TYPE_USERUPDATE);
			item.setIconRes(R.drawable.icon_supply_provide);
			cursor = dbHelper.querySupplyRemarkUnread(this.userId);
			count = cursor.getCount();
			item.setUnreadCount(count);
			if(this.supplyIndex > msgList.size()) {
				msgList.add(item);
			} else {
				msgList.add(this.supplyIndex, item);
			}

			cursor.close();
		}
		//调研应用
		if(AppConfig.surveyEnabled) {
			if(msgList == null) {
				msgList = new ArrayList();
			}
			item = new ConversationItem();
			item.setType(MessageType.MSG_TYPE_DIAO_YAN);
			item.setIconRes(R.drawable.icon_custom_3);
			cursor = dbHelper.queryUnreadType15Activities(this.userId);
			count = cursor.getCount();
			item.setUnreadCount(count);
			if(this.surveyIndex > msgList.size()) {
				msgList.add(item);
			} else {
				msgList.add(this.surveyIndex, item);
			}

			cursor.close();
		}


		if(msgList == null) {   //生日提醒
			msgList = new ArrayList();
		}

		this.birthdayEnabled = dbHelper.hasBirthdayFlag(this.userId);
		int orgCount = dbHelper.countGroups(this.userId);
		item = new ConversationItem();
		item.setType(MessageType.MSG_TYPE_BIRTHDAY);
		item.setIconRes(R.drawable.icon_msg_birthday);
		item.setTitle("生日提醒");
		if(orgCount == 0) {
			item.setUnreadCount(0);
			item.setDescription("还没组织？看不了别人生日哦！");
		} else {
			int todayCount = dbHelper.getBirthdayCountToday(this.userId);
			int badgeCount = dbHelper.getUnreadBirthdayToday(this.userId);
			int recentCount = dbHelper.getBirthdayCountOther(this.userId);
			item.setUnreadCount(badgeCount);
			if(!this.birthdayEnabled) {
				item.setUnreadCount(0);
				item.setTitle("生日提醒已关闭");
				item.setDescription("点击进入设置开关");
			} else if(todayCount > 0) {
				item.setDescription(todayCount + "人今日生日");
			} else if(recentCount > 0) {
				item.setDescription(recentCount + "人最近生日");
			} else {
				item.setDescription("暂无生日提醒");
			}
		}

		if(this.birthdayIndex > msgList.size()) {
			msgList.add(item);
		} else {
			msgList.add(this.birthdayIndex, item);
		}

		if(msgList == null) {   //联系人更新
			msgList = new ArrayList();
		}

		this.hasUserUpdate = dbHelper.hasUserUpdateFlag(this.userId);
		item = new ConversationItem();
		item.setType(MessageType.MSG_TYPE_USERUPDATE);
		item.setIconRes(R.drawable.icon_msg_userupdate);
		cursor = dbHelper.queryUnreadUserUpdatesDesc(this.userId);
		count = cursor.getCount();
		item.setUnreadCount(count);
		if(this.userUpdateIndex > msgList.size()) {
			msgList.add(item);
		} else {
			msgList.add(this.userUpdateIndex, item);
		}

		cursor.close();
		this.getResources().getString(R.string.custom_title);
		this.addCustomMessage(MessageType.MSG_TYPE_CUSTOMMSG1, 12, this.customIndex1);
		this.getResources().getString(R.string.custom_title2);
		this.addCustomMessage(MessageType.MSG_TYPE_CUSTOMMSG2, 13, this.customIndex2);
		this.getResources().getString(R.string.custom_title3);
		this.addCustomMessage(MessageType.MSG_TYPE_CUSTOMMSG3, 14, this.customIndex3);

		if(this.adminIndex >= 0) {
			int adminCount = 0;
			hasMsgUpdate = dbHelper.hasMessageUpdate();
			if(msgList == null) {
				msgList = new ArrayList();
			}

			ConversationItem adminItem = new ConversationItem();
			adminItem.setType(MessageType.MSG_TYPE_APPLYJOIN);
			adminItem.setIconRes(R.drawable.icon_admin);
			Cursor adminCursor = dbHelper.queryUnreadCheckInActivities(this.userId);
			adminCount = adminCursor.getCount();
			adminItem.setUnreadCount(adminCount);
			if(this.adminIndex > msgList.size()) {
				msgList.add(adminItem);
			} else {
				msgList.add(this.adminIndex, adminItem);
			}

			adminCursor.close();
		}

		showMenu();
	}

	/** Shows the categories in the grid. */
	void showMenu() {
		adapter = new NineGridAdapter(this.getActivity(), itemData, msgList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new MsgMenuItemClickListener(this));
	}

	private void addCustomMessage(MessageType type, int customType, int index) {
	    if(msgList == null) {
	       msgList = new ArrayList();
	    }

		int count = 0;
		ConversationItem item = new ConversationItem();
		item.setType(type);
		item.setIconRes(R.drawable.icon_custom_1);
		Cursor cursor = dbHelper.queryUnreadActivitiesByType(this.userId, customType);
		count = cursor.getCount();
		item.setUnreadCount(count);
		if(index > msgList.size()) {
			msgList.add(item);
		} else {
			msgList.add(index, item);
		}

		cursor.close();
	}
}

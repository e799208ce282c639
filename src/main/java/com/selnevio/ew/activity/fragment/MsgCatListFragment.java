package com.selnevio.ew.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ConversationItem;
import com.selnevio.lib.utils.adapter.ConversationAdapter;

import java.util.HashMap;

/**
 * 消息列表: the message categories of MsgCatListFragment2 (counts, badge, taps) shown as a list.
 */
public final class MsgCatListFragment extends MsgCatListFragment2 {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.msg_catlist_fragment, container, false);
	}

	/** Rows take the grid labels as titles; the topic row shows the latest topic as its title. */
	@Override
	final void showMenu() {
		for (int i = 0; i < msgList.size(); i++) {
			ConversationItem item = (ConversationItem) msgList.get(i);
			String label = (String) ((HashMap) itemData.get(i)).get("ItemText");
			if (i == topicIndex) {
				item.setTitle(item.getDescription());
				item.setDescription(label);
			} else if (item.getTitle() == null) {
				item.setTitle(label);
			}
			if (item.getDescription() == null) {
				item.setDescription("");
			}
		}
		ListView listView = (ListView) getView().findViewById(R.id.msg_catlist_listview);
		listView.setAdapter(new ConversationAdapter(getActivity(), msgList));
		listView.setOnItemClickListener(new MsgMenuItemClickListener(this));
	}
}

/*
 * Item-click listener for the activity message list. It stores the tapped index, highlights that
 * row when an adapter exists, and opens the detail screen for the item with a right-to-left slide.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ExpiringItem;

final class MsgListItemClickListener implements OnItemClickListener{
	
	final ActivityMsgListActivity activity;
	
	MsgListItemClickListener(ActivityMsgListActivity a){
		activity = a;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		
		activity.selectedPosition = index;
		ExpiringItem z = (ExpiringItem) activity.msgList.get(index);
		
		if (activity.adapter != null) {
			activity.adapter.selectItem(index);
		}
		
		
		Intent intent = new Intent(activity, ActivityMsgDetailActivity.class);
		// The detail screen receives entry 2 and, as aid, the item's getType() value rather than
		// its position or row id.
		intent.putExtra("entry", 2);
		intent.putExtra("aid", z.getType());
		
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
	}

	
}

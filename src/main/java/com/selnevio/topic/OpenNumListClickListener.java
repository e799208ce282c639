/*
 * On row click, opens FindLostPeopleNumListActivity for one find result, passing the row position
 * as personId and the adapter's groupId as gid, then plays a slide-in-from-right transition.
 */
package com.selnevio.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.FindLostPeopleNumListActivity;

final class OpenNumListClickListener implements View.OnClickListener{
	
	/**
	 * Holds the list position, not an id taken from the data.
	 */
	private int personId;
	final FindPeopleAdapter adapter;
	public OpenNumListClickListener(FindPeopleAdapter adapter, int position){
		this.adapter = adapter;
		this.personId = position;
	}
	
	public final void onClick(View v) {
		Intent intent = new Intent();  
		intent.setClass(adapter.context, FindLostPeopleNumListActivity.class);  
		intent.putExtra("personId", personId);  
		intent.putExtra("gid", adapter.groupId);
		adapter.context.startActivity(intent);  
		((Activity)adapter.context).overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
	}
}

package com.selnevio.ew.activity.contacts.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.detail.DetailPublicActivity;
import com.selnevio.lib.contact.ContactItem2;

final class SearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final SearchActivity searchActivity;

	SearchItemClickListener(SearchActivity searchActivity){
		this.searchActivity = searchActivity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int index, long id){
		// index is used directly as a position in contacts, so that list must stay in the
		// adapter's order.
		ContactItem2 contactItem = (ContactItem2)searchActivity.results.get(index);
		// Type 2 opens the contact detail page. Every other type opens the public detail page, with the
		// item id as pgfid plus its pgid.
		if(contactItem.getType() == 2)
			searchActivity.openDetail(contactItem.getUfid(), contactItem.getGid());
		else{
			Intent intent = new Intent(searchActivity, DetailPublicActivity.class);
			intent.putExtra("pgfid", contactItem.getUfid());
			intent.putExtra("pgid", contactItem.getGid());
			searchActivity.startActivity(intent);
			searchActivity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
		}
	}
}

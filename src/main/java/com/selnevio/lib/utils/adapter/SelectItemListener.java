package com.selnevio.lib.utils.adapter;

import android.view.View;

import com.selnevio.lib.contact.ContactGroup2;

final class SelectItemListener implements View.OnClickListener {
	
	final GroupedContactAdapter adapter;
	private ContactGroup2 contact;
	private String number;
	
	public SelectItemListener(GroupedContactAdapter adapter, ContactGroup2 contact, String number) {
		this.adapter = adapter;
		this.contact = contact;
		this.number = number;
	}

	@Override
	public final void onClick(View v) {
		boolean exists = (contact.isChecked() && !contact.getSelectedNumbers().isEmpty()
				&& number.equals(contact.getSelectedNumbers().get(0)));
		if(exists) {
			contact.setChecked(false);
		}else {
			contact.setChecked(true);
			contact.setSelectedNumber(number);
		}
		adapter.notifyDataSetChanged();
	}

}

/*
 * Acts as the positive button of the save prompt shown when native contacts already match the
 * phone. It builds a second dialog that lists each match as "subtitle: default text" plus a final
 * "create new contact" item, and passes the choice to ContactChoiceClickListener.
 */
package com.selnevio.ew.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selnevio.lib.contact.TagFilter;

import java.util.ArrayList;
import java.util.List;

final class MergeContactClickListener implements DialogInterface.OnClickListener {
	
	final PeopleListFragment fragment;

	MergeContactClickListener(PeopleListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder choiceBuilder = new AlertDialog.Builder(fragment.getActivity());
		choiceBuilder.setTitle("本地已有【" + PeopleListFragmentSupport.dataHolder.primaryPhone + "】，点击合并");
		int len = PeopleListFragmentSupport.list.size();
		List<String> selectList = new ArrayList<String>();
		for (int i = 0; i < len; ++i) {
			TagFilter f = (TagFilter) PeopleListFragmentSupport.list.get(i);
			selectList.add(f.getSubtitle() + ": " + f.getDefaultText());
		}
		// This item always comes last, so its index equals the list size, which is how
		// ContactChoiceClickListener tells it apart from the matches.
		selectList.add("创建新的联系人");
		choiceBuilder.setItems(selectList
				.toArray(new String[len]), new ContactChoiceClickListener(fragment));
		AlertDialog choiceDialog = choiceBuilder.create();
		choiceDialog.show();
	}
}

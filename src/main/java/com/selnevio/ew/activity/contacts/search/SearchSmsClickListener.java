/*
 * Forwards the long-pressed search result by SMS: it reads the contact at the selectedIndex set by
 * SearchItemLongClickListener, builds a text of its name and numbers, and opens a composer, or
 * shows a toast if no number exists. The chosen item index arg1 is ignored.
 */
package com.selnevio.ew.activity.contacts.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.selnevio.lib.contact.ContactItem2;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.StringUtils;

final class SearchSmsClickListener implements android.content.DialogInterface.OnClickListener {
	final SearchActivity searchActivity;

	SearchSmsClickListener(SearchActivity searchActivity){
		this.searchActivity = searchActivity;
	}

	public final void onClick(DialogInterface dialog, int arg1) {
		//取得点击的联系人信息
		ContactItem2 contactItem = (ContactItem2) searchActivity.results.get(searchActivity.selectedIndex);
		
		String phoneInfo = "";
		int type = contactItem.getType();
		boolean matched = false;
		
		// Type 2 reads the first row of dbHelper.getUserField for userId and the item's ufid. Type
		// 3 takes the name and phone from the item itself. Other types, or an empty cursor, end in
		// the toast.
		if(type == 2){
			//个人
			int id = contactItem.getUfid();
			Cursor c4I = searchActivity.dbHelper.getUserField(searchActivity.userId, id);
			if(c4I.moveToNext()){
				String name = c4I.getString(c4I.getColumnIndex("name"));
				
				String phone1 = CodecUtils.shiftDecode(c4I.getString(c4I.getColumnIndex("phone_1")));
				String phone2 = CodecUtils.shiftDecode(c4I.getString(c4I.getColumnIndex("phone_2")));
				String phone3 = CodecUtils.shiftDecode(c4I.getString(c4I.getColumnIndex("phone_3")));
				String phone4 = CodecUtils.shiftDecode(c4I.getString(c4I.getColumnIndex("phone_4")));
				
				phoneInfo += "姓名：" + name;
				// Each phone adds a labelled line only if it is non-empty after shiftDecode, so a
				// row with just phone_1 and phone_4 set gives three lines, with matched true.
				if(!StringUtils.isEmpty(phone1)){
					phoneInfo += "\n手机：" + phone1;
					matched = true;
				}
				if(!StringUtils.isEmpty(phone2)){
					phoneInfo += "\n电话：" + phone2;
					matched = true;
				}
				if(!StringUtils.isEmpty(phone3)){
					phoneInfo += "\n固话：" + phone3;
					matched = true;
				}
				if(!StringUtils.isEmpty(phone4)){
					phoneInfo += "\n短号：" + phone4;
					matched = true;
				}
			}
			c4I.close();
		}else if(type == 3){
			phoneInfo += "姓名：" + contactItem.getName();
			phoneInfo += "\n电话：" + contactItem.getPhone();
			// Type 3 is matched without checking whether getPhone is empty.
			matched = true;
		}
		
		if(matched){
			// No recipient is given in smsto:, so the user picks one in the composer, with
			// phoneInfo as the body.
			Intent sendIntent = AppHelper.createSmsIntent(Uri.parse("smsto:"),  phoneInfo);
			searchActivity.startActivity(sendIntent);
		}else{
			Toast.makeText(searchActivity, "该联系人没有联系方式", Toast.LENGTH_LONG).show();
		}
	}
}

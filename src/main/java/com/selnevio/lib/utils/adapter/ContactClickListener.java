/*
 * Opens a detail screen when a contact row is tapped. The ids come from AppConfig.currentContact
 * rather than the tapped entry, and the database, activity and target classes come from the
 * adapter's package-visible fields. The group detail screen opens when the adapter's stored ufid
 * for the rank code equals the current type code. Otherwise the contact detail screen opens,
 * carrying phone, login name, group name and a key chosen by the entry's label.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;

/**单个联系人或者群的监听***/
final class ContactClickListener implements View.OnClickListener
{
	/**
	 * The tapped entry; it supplies only the phone number and the label that picks the "key"
	 * extra.
	 */
	private final com.selnevio.lib.contact.ContactEntry item;
	
	ContactClickListener(ContactListAdapter adapter, com.selnevio.lib.contact.ContactEntry item)
	{
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v)
	{
		int uid = adapter.chatDb.getLoginId();
		int ufid = AppConfig.currentContact.typeCode;
		int guid = AppConfig.currentContact.rankCode;
		
		String phone = adapter.chatDb.getNameByIds(uid, guid, uid);
		String gname = adapter.chatDb.getGroupName(uid, guid);
		
		// 查询到的ufid与当前ufid相同时进入分组详情，否则进入联系人详情
		Intent intent = null;
		// queryUfid returns 0 when no row matches and -1 on a read error, so a type code of 0 with
		// no stored rows also takes the group branch.
		if (adapter.queryUfid(uid, guid) == ufid)
		{
			intent = new Intent(adapter.getContext(), adapter.groupDetailClass);
			intent.putExtra("selectedGid", guid);
		}
		else
		{
			intent = new Intent(adapter.getContext(), adapter.contactDetailClass);
			intent.putExtra("contactName", AppConfig.currentContact.primaryPhone);
			intent.putExtra("contactPhone", this.item.getPhone());
			// 登录之后的登录名
			intent.putExtra("loginName", phone);
			intent.putExtra("gName", gname);
			intent.putExtra("ufid", ufid);
			
			String type = this.item.getName();
			// Only these four labels set "key"; any other label leaves the extra absent.
			if ("手机".equals(type))
				intent.putExtra("key", "phone_1");
			else if ("电话".equals(type))
				intent.putExtra("key", "phone_2");
			else if ("固话".equals(type))
				intent.putExtra("key", "phone_3");
			else if ("短号".equals(type))
				intent.putExtra("key", "phone_4");
		}
		
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.enter_anim,
				R.anim.exit_anim);
		
	}
	
	final ContactListAdapter adapter;
	
}

/*
 * Runnable that stores a user update JSON response. It saves the "user" array with the
 * "update_time" value through ChatDatabase and re-applies the stored info_admin JSON. It then
 * posts message 1 to the fragment's refreshHandler so that PeopleListHandler rebuilds the list.
 */
package com.selnevio.ew.activity.fragment;

import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserUpdateParseTask implements Runnable {
	
	final PeopleListFragment fragment;
	
	JSONObject json;

	public UserUpdateParseTask(PeopleListFragment fragment, JSONObject json) {
		this.fragment = fragment;
		this.json = json;
	}

	public final void run() {
		try {
			// Read first, so a missing update_time throws before anything is saved, even when
			// there is no "user" key.
			String time = json.getString("update_time");
			if (json.has("user")) {
				JSONArray array = json.getJSONArray("user");
				// update_time must parse as a long; that parse runs before saveUserFields, so a
				// bad value throws before any user fields are stored.
				MainActivity.chatDb.saveUserFields(MainActivity.loginId, array, true,
						Long.parseLong(time));
				
				// The admin info is re-applied after the user fields are saved.
				String info = MainActivity.chatDb.getFieldValue(MainActivity.loginId, "info_admin");
				if (!StringUtils.isEmpty(info)) {
					array = new JSONArray(info);
					MainActivity.chatDb.updateAdminInfo(MainActivity.loginId, array);
				}
				// 发消息刷新列表
				fragment.refreshHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			// A failure is only printed, and no refresh message is sent when it happens.
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Keeps each logged-in user's group rows in the SQLite table userbase, keyed by user id and group
 * id, which every query here filters on. Server JSON comes in through saveGroupInfo for one group
 * and saveGroupList for the whole list. Both first check whether the row exists, then update or
 * insert it. Leaving a group deletes its rows from userbase and two related tables. The other
 * methods read single columns, counts or open cursors over the same rows, and the names of the
 * last joined or left group go out through static fields of AppConfig.
 */
package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works only through the handle passed to the constructor and never opens or closes it itself.
 */
public final class GroupDao implements ChatDataSource {
	
	private SQLiteDatabase database;
	
	public GroupDao(SQLiteDatabase database) {
		super();
		this.database = database;
	}
	
	/**
	 * Static so any database handle can be checked. True as soon as one row matches; an exception
	 * while reading is printed and reported as no group.
	 */
	public static boolean hasGroup(SQLiteDatabase database, int loginUid, int sgid) {
		Cursor cursor = database.query("userbase", new String[] {"gid", "gname"}, "uid=? and gid=?", 
				new String[] {loginUid + "", sgid + ""}, null, null, null);
		try { if(cursor.moveToNext()) return true; } catch(Exception e) { e.printStackTrace(); }
		finally { if(cursor != null) cursor.close(); }
		return false;
	}
	
	/**
	 * Returns the group id when the group was left, -1 when an existing group was updated
	 * and 0 when a new group was inserted.
	 */
	public final int saveGroupInfo(int loginUid, JSONObject dict) throws JSONException {
		int sgid = dict.getInt("gid");
		int return_result = 0;
		ContentValues v = new ContentValues();
		// Leaving needs "quit" present and equal to 1; "quit":0 or a missing key falls through to
		// the insert-or-update branch.
		if(dict.has("quit") && dict.getInt("quit") == 1) {
			// Read before the deletes below, because afterwards the row that holds the name is
			// gone.
			AppConfig.quitGroupName = getGroupName(loginUid, sgid);
			database.delete("userbase", "uid=? and gid=?", 
					new String[] {loginUid + "", sgid + ""});
			// These two tables key the user by a loginUID column rather than uid.
			database.delete("msg_userupdate", "loginUID=" + loginUid + " and gid=" + sgid, null);
			database.delete("userfield", "loginUID=? and gid=?", 
					new String[] {loginUid + "", sgid + ""});
			return_result = sgid;
		} else {
			v.put("uid", loginUid);
			v.put("gid", sgid);
			// getString and getInt throw JSONException for a missing key, so name, short_name,
			// tag, groupby_1 to groupby_3, hidden_flag and super_flag are required, and a missing
			// one aborts the method before anything is written.
			v.put("gname", dict.getString("name"));
			v.put("gname_short", dict.getString("short_name"));
			v.put("tag", dict.getString("tag"));
			v.put("groupby1", dict.getString("groupby_1"));
			v.put("groupby2", dict.getString("groupby_2"));
			v.put("groupby3", dict.getString("groupby_3"));
			v.put("hidden_flag", dict.getInt("hidden_flag"));
			// Set on both update and insert, so saving an existing group again makes isFirstOpen
			// report true for it once more.
			v.put("first_open", 1);
			if(dict.has("logo")) v.put("gid_logo", dict.getString("logo"));
			if(dict.has("topic_logo")) v.put("tg_image", dict.getString("topic_logo"));
			if(dict.has("topic_name")) v.put("tg_name", dict.getString("topic_name"));
			if(dict.has("no_topic_flag")) v.put("no_topic_flag", dict.getString("no_topic_flag"));
			if(dict.has("subgroupby_flag")) v.put("subgroupby_flag", dict.getString("subgroupby_flag"));
			// The JSON boolean is stored as the integer 1 or 0.
			if(dict.getBoolean("super_flag")) v.put("super_flag", 1);
			else v.put("super_flag", 0);
			if(dict.has("check_code"))
				v.put("check_code", dict.getString("check_code"));
			// An update leaves hasdata and both message-activity flags as they were; only a new
			// row gets them initialized below.
			if(hasGroup(database, loginUid, sgid)) {
				database.update("userbase", v, "uid=? and gid=?", 
						new String[] {loginUid + "", sgid + ""});
				return_result = -1;
			} else {
				v.put("hasdata", 0);
				v.put("flag_msg_activity", 1);
				v.put("flag_msg_activity_last", 1);
				database.insert("userbase", null, v);
				// Set only for a newly inserted group; an update returns -1 without touching it.
				AppConfig.joinedGroupName = dict.getString("name");
			}
		}
		return return_result;
	}
	
	/**
	 * Rows whose check_code is the empty string are skipped, and so are NULL ones, since NULL !=
	 * '' is not true in SQL. With several matching groups and no ORDER BY, which code comes back
	 * depends on row order. Returns null when none match.
	 */
	public final String getCheckCode(int loginUid) {
		String check_code = null;
		Cursor cursor = database.query("userbase", new String[] {"check_code"}, "uid = ? and check_code != ?", 
				new String[] {loginUid + "", ""}, null, null, null);
		try { if(cursor.moveToNext()) check_code = cursor.getString(cursor.getColumnIndex("check_code")); } catch(Exception e) { e.printStackTrace(); }
		finally { if(cursor != null) cursor.close(); }
		return check_code;
	}
	
	/**
	 * The column name goes in unchecked as the ContentValues key, so any userbase column can be
	 * set; at most the one row for this user and group changes.
	 */
	public final void setGroupColumn(int loginUid, int gid, String column_name, int new_value) {
		ContentValues v = new ContentValues();
		v.put(column_name, new_value);
		database.update("userbase", v, "uid=? and gid=?", 
				new String[] {loginUid + "", gid + ""});
	}
	
	/**
	 * Only groups with hasdata = 1 get the new time; rows still at hasdata 0 keep theirs and are
	 * also ignored by getLatestUpdateTime.
	 */
	public final void setUpdateTime(int loginUid, String last_updattetime) {
		ContentValues v = new ContentValues();
		v.put("updatetime", last_updattetime);
		database.update("userbase", v, "uid=? and hasdata=?", 
				new String[] {loginUid + "", "1"});
	}
	
	/**
	 * Marks the user as having a group list before the loop, so the mark stays even if a later
	 * entry throws JSONException partway through.
	 */
	public final void saveGroupList(JSONObject dict, int loginUid, String updatetime) throws JSONException {
		if(dict.has("group_list")) {
	    	ChatDatabase.instance.setIntField(loginUid, "hasgrouplist", 1);
	    	JSONArray groupList = dict.getJSONArray("group_list");
	    	for(int i = 0;i < groupList.length();++i){
	    		JSONObject o_Group = groupList.getJSONObject(i);
	    		// An entry whose name reads as the text "null" is skipped without writing
	    		// anything.
	    		if(o_Group.getString("name") == null || o_Group.getString("name").equals("null")) {
	    			String arr = AppConfig.TAG;
	    			String state = "gname=" + o_Group.getString("name");
	    		} else {
	    			int gid = o_Group.getInt("gid");
	    			String arr = AppConfig.TAG;
	    			String state = "gname=" + o_Group.getString("name");
	    			ContentValues v = new ContentValues();
	    			// The insert branch sets hasdata 0 and first_open 1. The update branch sets
	    			// neither, so a list refresh keeps a group's data state and first-open state.
	    			if(!ChatDatabase.instance.hasGroup(database, loginUid, gid)) {
	    				v.put("uid", loginUid);
	    				v.put("gid", gid);
	    				v.put("gname", o_Group.getString("name"));
	    				v.put("gname_short", o_Group.getString("short_name"));
	    				v.put("tag", o_Group.getString("tag"));
	    				v.put("groupby1", o_Group.getString("groupby_1"));
	    				v.put("groupby2", o_Group.getString("groupby_2"));
	    				v.put("groupby3", o_Group.getString("groupby_3"));
	    				v.put("hidden_flag", o_Group.getInt("hidden_flag"));
	    				if(o_Group.has("check_code"))
			    			v.put("check_code", o_Group.getString("check_code"));
	    				// Every group written here gets the same list-wide updatetime.
	    				v.put("updatetime", updatetime);
		    			v.put("flag_msg_activity", 1);
		    			v.put("flag_msg_activity_last", 1);
	    				v.put("hasdata", 0);
	    				v.put("first_open", 1);
	    				if(o_Group.has("topic_name")) v.put("tg_name", o_Group.getString("topic_name"));
	    				if(o_Group.has("topic_logo")) v.put("tg_image", o_Group.getString("topic_logo"));
	    				// Read with getInt here, while saveGroupInfo stores the same key with
	    				// getString.
	    				if(o_Group.has("no_topic_flag")) v.put("no_topic_flag", o_Group.getInt("no_topic_flag"));
	    				if(o_Group.has("logo")) v.put("gid_logo", o_Group.getString("logo"));
	    				if(o_Group.has("subgroupby_flag")) v.put("subgroupby_flag", o_Group.getString("subgroupby_flag"));
	    				if(o_Group.getBoolean("super_flag")) v.put("super_flag", 1);
	    				else v.put("super_flag", 0);
	    				database.insert("userbase", null, v);
	    			} else {
	    				// Same fields as the insert except hasdata and first_open.
	    				v.put("uid", loginUid);
	    				v.put("gid", gid);
	    				v.put("gname", o_Group.getString("name"));
	    				v.put("gname_short", o_Group.getString("short_name"));
	    				v.put("tag", o_Group.getString("tag"));
	    				v.put("groupby1", o_Group.getString("groupby_1"));
	    				v.put("groupby2", o_Group.getString("groupby_2"));
	    				v.put("groupby3", o_Group.getString("groupby_3"));
	    				v.put("hidden_flag", o_Group.getInt("hidden_flag"));
		    			if(o_Group.has("check_code"))
			    			v.put("check_code", o_Group.getString("check_code"));
	    				v.put("updatetime", updatetime);
		    			v.put("flag_msg_activity", 1);
		    			v.put("flag_msg_activity_last", 1);
	    				if(o_Group.has("topic_name")) v.put("tg_name", o_Group.getString("topic_name"));
	    				if(o_Group.has("topic_logo")) v.put("tg_image", o_Group.getString("topic_logo"));
	    				if(o_Group.has("no_topic_flag")) v.put("no_topic_flag", o_Group.getInt("no_topic_flag"));
	    				if(o_Group.has("logo")) v.put("gid_logo", o_Group.getString("logo"));
	    				if(o_Group.has("subgroupby_flag")) v.put("subgroupby_flag", o_Group.getString("subgroupby_flag"));
	    				if(o_Group.getBoolean("super_flag")) v.put("super_flag", 1);
	    				else v.put("super_flag", 0);
	    				database.update("userbase", v, "uid=? and gid=?", 
			    				new String[] {loginUid + "", gid + ""});
	    			}
	    		}
	    	}
        }
        // The admin list is kept as raw JSON text and also handed to ChatDatabase as the parsed
        // array.
        if(dict.has("groupadmin_list")) {
        	JSONArray array_info_admin = dict.getJSONArray("groupadmin_list");
        	ChatDatabase.instance.setStringField(loginUid, "info_admin", array_info_admin.toString());
        	ChatDatabase.instance.updateAdminInfo(loginUid, array_info_admin);
        }
        // Written even when group_list is absent, so the user-level time advances on every call.
        ChatDatabase.instance.setStringField(loginUid, "updatetime", updatetime);
	}
	
	/**
	 * False both when the row is missing and when hasdata holds anything other than 1.
	 */
	public final boolean hasData(int loginUid, int gid) {
		boolean has = false;
		Cursor cursor = database.query("userbase", new String[] {"hasdata"}, "uid=? and gid=?", 
				new String[] {loginUid + "", gid + ""}, null, null, null);
		try {
			if(cursor.moveToNext()) {
				if(cursor.getInt(cursor.getColumnIndex("hasdata")) == 1) has = true;
				else has = false;
			}
		} catch(Exception e) { e.printStackTrace(); }
		finally { if(cursor != null) cursor.close(); }
		return has;
	}
	
	/**
	 * Null when the row is missing; otherwise StringUtils.firstNonEmpty picks between the full and
	 * the short name.
	 */
	public final String getGroupName(int loginUid, int gid) {
		String group_name = null;
		Cursor cursor = database.query("userbase", new String[] {"gname", "gname_short"}, "uid=? and gid=?", 
				new String[] {loginUid + "", gid + ""}, null, null, null);
		try {
			if(cursor.moveToNext()) {
				group_name = StringUtils.firstNonEmpty(cursor.getString(cursor.getColumnIndex("gname")), 
						cursor.getString(cursor.getColumnIndex("gname_short")));
			}
		} catch(Exception e) { e.printStackTrace(); }
		finally { if(cursor != null) cursor.close(); }
		return group_name;
	}
	
	/**
	 * Stops at the first row, so it answers "at least one group" without counting.
	 */
	public final boolean hasGroups(int loginUid) {
		boolean has = false;
		Cursor cursor = database.query("userbase", new String[] {"uid", "gid"}, "uid=?", 
				new String[] {loginUid + ""}, null, null, null);
		try { if(cursor.moveToNext()) has = true; } catch(Exception e) { e.printStackTrace(); }
		finally { if(cursor != null) cursor.close(); }
		return has;
    }
	
	/**
	 * The returned cursor is open and the caller must close it, as with every method here that
	 * returns a Cursor.
	 */
	public final Cursor queryGroupIds(int loginUid) {
		return database.query("userbase", new String[] {"gid"}, 
				"uid=?", new String[] {loginUid + ""}, null, null, null);
	}
	
	public final Cursor queryGroupDetails(int loginUid, int gid) {
		return database.query("userbase", new String[] {"gname", "gname_short", "tag", 
				"groupby1", "groupby2", "groupby3"}, "uid=? and gid=?", 
				new String[] {loginUid + "", gid + ""}, null, null, null);
	}
	
	public final Cursor queryGroupStatus(int loginUid) {
		return database.query("userbase", new String[] {"gid", "gname", "gname_short", 
				"flag_msg_activity", "flag_msg_activity_last"}, "uid=?", 
				new String[] {loginUid + ""}, null, null, null);
	}
	
	public final String getGroupby1(int loginUid, int gid) {
		String groupby1 = null;
		Cursor cursor = database.query("userbase", new String[] {"groupby1"}, "uid=? and gid=?", 
				new String[] {loginUid + "", gid + ""}, null, null, null);
		try { if(cursor.moveToNext()) groupby1 = cursor.getString(cursor.getColumnIndex("groupby1")); } 
		catch(Exception e) { e.printStackTrace(); }
		finally { if(cursor != null) cursor.close(); }
		return groupby1;
	}
	
	/**
	 * Returns 0 both for a missing row and for a stored 0. The return inside try still runs the
	 * finally block, so the cursor is closed.
	 */
	public final int getHiddenFlag(int loginUid, int gid) {
		Cursor cursor = database.query("userbase", new String[] {"hidden_flag"}, "uid=? and gid=?", 
				new String[] {loginUid + "", gid + ""}, null, null, null);
		try {
			if(cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("hidden_flag"));
			}
		} catch(Exception e) { e.printStackTrace(); }
		finally { if(cursor != null) cursor.close(); }
		return 0;
	}
	
	/**
	 * Sorted by gid descending, so groups 3, 10 and 7 come back as 10, 7, 3.
	 */
	public final Cursor queryGroupNames(int loginUid) {
		return database.query("userbase", new String[] {"gid", "gname", "gname_short"}, 
				"uid=?", new String[] {loginUid + ""}, null, null, "gid desc");
	}
	
	/**
	 * Counts by stepping through every matching row, so the result equals the number of this
	 * user's groups; 0 when there are none.
	 */
	public final int countGroups(int loginUid) {
		Cursor cursor = database.query("userbase", new String[] {"gid"}, "uid=?", 
				new String[] {loginUid + ""}, null, null, null);
		int i = 0;
		try { while(cursor.moveToNext()) i++; } catch(Exception e) { e.printStackTrace(); }
		finally { if(cursor != null) cursor.close(); }
		return i;
	}
	
	/**
	 * False for a missing row as well as for any value other than 1.
	 */
	public final boolean isFirstOpen(int loginUid, int gid) {
		Cursor cursor = database.query("userbase", new String[] {"first_open"}, "uid=? and gid=?", 
				new String[] {loginUid + "", gid + ""}, null, null, null);
		try {
			if(cursor.moveToNext()) {
				if(cursor.getInt(cursor.getColumnIndex("first_open")) == 1) return true;
			}
		} catch(Exception e) { e.printStackTrace(); }
		finally { if(cursor != null) cursor.close(); }
		return false;
	}
	
	public final Cursor queryTopicInfo(int loginUid, int gid) {
		return database.query("userbase", new String[] {"tg_name", "tg_image", "no_topic_flag", 
				"gid", "updatetime", "topic_hidden", "gid_logo", "super_flag"}, "uid=? and gid=?", 
				new String[] {loginUid + "", gid + ""}, null, null, null);
	}
	
	/** Returns the smallest update time among the groups that already have data. */
	public final String getLatestUpdateTime(int loginUid) {
		// Example with rows "120", "95", "130": the first row is taken unparsed as "120", then
		// "95" is smaller and replaces it, and "130" is not smaller, so "95" is returned. With no
		// rows the result stays "0".
		Cursor cursor = database.query("userbase", new String[] {"updatetime"}, "uid=? and hasdata=?", 
				new String[] {loginUid + "", "1"}, null, null, null);
		String updatetime = "0";
		int i = 0;
		try {
			while(cursor.moveToNext()) {
				String temp = cursor.getString(cursor.getColumnIndex("updatetime"));
				// Values are compared as int, so a null, non-numeric or out-of-range time throws
				// NumberFormatException out of the method; the finally block still closes the
				// cursor.
				if(i != 0 && Integer.parseInt(temp) >= Integer.parseInt(updatetime))
					temp = updatetime;
				updatetime = temp;
				i++;
			}
		} finally { cursor.close(); }
		return updatetime;
	}
	
	public final Cursor queryTopicList(int loginUid) {
		return database.query("userbase", new String[] {"tg_name", "tg_image", "no_topic_flag", "gid", 
				"updatetime", "topic_hidden", "gid_logo", "super_flag"}, "uid=?", 
				new String[] {loginUid + ""}, null, null, null);
	}
	
	/**
	 * Lists every group of the user except the given one.
	 */
	public final Cursor queryOtherGroups(int loginUid, int gid) {
		return database.query("userbase", new String[] {"tg_name", "tg_image", "gid", "gid_logo", 
				"super_flag"}, "uid=? and gid!=?", new String[] {loginUid + "", gid + ""}, 
				null, null, null);
	}
	
	/**
	 * The map has the keys groupFlag, groupby1, groupby2 and groupby3, holding an Integer and
	 * three Strings. It is empty, not null, when no row matches.
	 */
	public final HashMap getGroupFlags(int loginUid, int gid) {
		Cursor cursor = database.query("userbase", new String[] {"subgroupby_flag", "groupby1", "groupby2", 
				"groupby3"}, "uid=? and gid==?", new String[] {loginUid + "", gid + ""}, null, null, null);
		HashMap group_flags_data = new HashMap();
		try {
			if(cursor.moveToNext()) {
				group_flags_data.put("groupFlag", cursor.getInt(cursor.getColumnIndex("subgroupby_flag")));
				group_flags_data.put("groupby1", cursor.getString(cursor.getColumnIndex("groupby1")));
				group_flags_data.put("groupby2", cursor.getString(cursor.getColumnIndex("groupby2")));
				group_flags_data.put("groupby3", cursor.getString(cursor.getColumnIndex("groupby3")));
			}
		} catch(Exception e) { e.printStackTrace(); }
		finally { if(cursor != null) cursor.close(); }
		return group_flags_data;
	}

}

/*
 * Reads and writes per-user rows of the "personal" SQLite table, keyed by uid. A row holds
 * credentials, tokens, sync timestamps, the last opened group and a JSON array of admin entries.
 * Most writers follow one upsert: query for the uid, update if a row is found, otherwise insert
 * with lastopenGID -1 and hasgrouplist and haspgrouplist set to 1. The two login-response savers
 * also call ChatDatabase.instance to sync lists, set the login id and store admin info, so that
 * instance must be ready first. Reads close their cursor in finally, except getLatestUserCursor,
 * which hands an open cursor to the caller.
 */
package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method works on the one SQLiteDatabase given to the constructor and opens no transaction,
 * so each query-then-insert or query-then-update pair runs as two separate statements.
 */
public final class PersonalDao implements ChatDataSource
{
	private SQLiteDatabase database;
	
	public PersonalDao(SQLiteDatabase database)
	{
		this.database = database;
	}

	/**
	 * Returns 0 when the uid has no row. If reading the row throws, it returns the current time in
	 * milliseconds, so callers get "now" instead of an error.
	 */
	public final long getMsgUpdateTime(int uid)
	{
		long updateTime = 0L;
		Cursor cursor = database.query("personal", new String[] { "msg_updatetime" }, "uid=" + uid, null, null, null, null);
		try
		{
			if (cursor.moveToNext())
				updateTime = cursor.getLong(cursor.getColumnIndex("msg_updatetime"));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			updateTime = System.currentTimeMillis();
		}
		finally
		{
			cursor.close();
		}
		return updateTime;
	}
	
	/**
	 * Scans the info_admin array for an entry whose uid and gid both match. For example, with
	 * [{"uid":"7","gid":"3"}], (7,3) gives true and (7,4) gives false. No row, a NULL value or
	 * malformed JSON all give false. A non-numeric uid or gid string throws NumberFormatException,
	 * which is not caught; it reaches the caller after finally closes the cursor.
	 */
	public final Boolean isGroupAdmin(int uid, int gid)
	{
		Boolean isAdmin = false;
		Cursor cursor = database.query("personal", new String[] { "info_admin" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);
		
		try
		{
			if (cursor.moveToNext())
			{
				String admin_json = cursor.getString(cursor.getColumnIndex("info_admin"));
				if (admin_json != null)
				{
					JSONArray admin_json_arr = new JSONArray(admin_json);
					for (int i = 0; i < admin_json_arr.length(); ++i)
					{
						JSONObject adminEntry = admin_json_arr.getJSONObject(i);
						String g_uid = adminEntry.getString("uid");
						int g_gid = Integer.parseInt(adminEntry.getString("gid"));
						// Returning from inside try still runs finally, so the cursor is closed on
						// the true path too.
						if ((g_gid == gid) && (Integer.parseInt(g_uid) == uid))
							return true;
					}
				}
			}
		}
		catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return isAdmin;
	}

	/**
	 * Null when the uid has no row or the read throws.
	 */
	public final String getUsername(int uid)
	{
		String username = null;
		Cursor cursor = database.query("personal", new String[] { "username" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);
		try
		{
			if (cursor.moveToNext())
				username = cursor.getString(cursor.getColumnIndex("username"));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return username;
	}

	/**
	 * The query runs outside the try, so an unknown column name throws to the caller instead of
	 * returning null. Only errors while reading the row are printed and turned into null.
	 */
	public final String getFieldValue(int uid, String column)
	{
		String field = null;
		Cursor cursor = database.query("personal", new String[] { column }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);
		try
		{
			if (cursor.moveToNext())
				field = cursor.getString(cursor.getColumnIndex(column));
		}// try
		catch (Exception exception)
		{
			exception.printStackTrace();
		}// catch
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return field;
	} //getFieldValue

	/**
	 * Update-only: when no row exists for the uid nothing is written, unlike the upsert setters
	 * further down.
	 */
	public final void setMsgUpdateTime(int uid, long updateTime)
	{
		ContentValues cv = new ContentValues();
		cv.put("msg_updatetime", Long.valueOf(updateTime));
		database.update("personal", cv, "uid=" + uid, null);
	}

	/**
	 * Update-only as well. The column name goes into the SQL unbound, so it must name a real
	 * column of personal.
	 */
	public final void setIntField(int uid, String column, int value)
	{
		ContentValues cv = new ContentValues();
		cv.put(column, Integer.valueOf(value));
		database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
	}

	public final void setStringField(int uid, String column, String value)
	{
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
	}

	/**
	 * Upsert of the stored credentials. The lastopenGID and list-flag defaults are added only on
	 * insert, so an existing row keeps its last opened group and flags.
	 */
	public final void saveAccount(int uid, String tempToken, String username, String pw, int pwLength)
	{
		ContentValues cv = new ContentValues();
		cv.put("uid", Integer.valueOf(uid));
		cv.put("temp_token", tempToken);
		cv.put("username", username);
		cv.put("pw", pw);
		cv.put("pwlength", Integer.valueOf(pwLength));
		Cursor cursor = database.query("personal", new String[] { "uid" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);
		
		try
		{
			if (!cursor.moveToNext())
			{
				cv.put("lastopenGID", Integer.valueOf(-1));
				cv.put("hasgrouplist", Integer.valueOf(1));
				cv.put("haspgrouplist", Integer.valueOf(1));
				database.insert("personal", null, cv);
			}// if
			else
				database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Needs "user", "group", user.uid and group.update_time, which are read first; if one is
	 * missing, JSONException is thrown before anything is written. The page list is synced only
	 * when "pg" is present, and that also decides whether pg_updatetime is stamped. The same group
	 * update_time becomes updatetime and logintime. temp_token is cleared and lastopenGID reset to
	 * -1 on both insert and update. setLoginId runs last, after the row is written.
	 */
	public final void saveUserAndGroup(JSONObject response)
			throws JSONException
	{
		JSONObject groupJson = response.getJSONObject("group");
		JSONObject userJson = response.getJSONObject("user");
		
		int uid = userJson.getInt("uid");
		String updateTime = groupJson.getString("update_time");
		boolean haspg = false;
		
		if (response.has("pg"))
		{
			JSONObject pgJson = response.getJSONObject("pg");
			// syncPageList runs before saveGroupList; both receive the same uid and update_time.
			ChatDatabase.instance.syncPageList(pgJson, uid, updateTime);
			haspg = true;
		}
		ChatDatabase.instance.saveGroupList(groupJson, uid, updateTime);
		
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("uid", Integer.valueOf(userJson.getInt("uid")));
		localContentValues.put("token", userJson.getString("token"));
		localContentValues.put("temp_token", "");
		localContentValues.put("updatetime", updateTime);
		if (haspg)
			localContentValues.put("pg_updatetime", updateTime);
		
		localContentValues.put("logintime", updateTime);
		localContentValues.put("lastopenGID", Integer.valueOf(-1));
		int userId = userJson.getInt("uid");
		Cursor localCursor = database.query("personal", new String[] { "uid" }, "uid=?", new String[] { new StringBuilder(String.valueOf(userId)).toString() }, null, null, null);
		try
		{
			// Only a newly inserted row gets the list flags set to 1; an updated row keeps
			// whatever flags it had.
			if (!localCursor.moveToNext())
			{
				localContentValues.put("hasgrouplist", Integer.valueOf(1));
				localContentValues.put("haspgrouplist", Integer.valueOf(1));
				database.insert("personal", null, localContentValues);
			}// if
			else
			{
				database.update("personal", localContentValues, "uid=?", new String[] { new StringBuilder(String.valueOf(userId)).toString() });
			}// else
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		finally
		{
			if (localCursor != null)
			{
				localCursor.close();
			}
		}
		
		ChatDatabase.instance.setLoginId(userJson.getInt("uid"));
	}// saveUserAndGroup

	/**
	 * Same upsert shape as saveAccount, but it also stores the server token, clears temp_token and
	 * stamps logintime with group.update_time. The login id is set only after the row is written.
	 * When the group carries groupadmin_list, the array is saved as info_admin text, which
	 * isGroupAdmin and isAdminUser later parse, and is also passed to updateAdminInfo.
	 */
	public final void saveUserLogin(JSONObject response, String username, String pw, int pwLength)
			throws JSONException
	{
		JSONObject userJson = response.getJSONObject("user");
		
		int uid = userJson.getInt("uid");
		String token = userJson.getString("token");
		JSONObject groupJson = response.getJSONObject("group");
		
		String update_time = groupJson.getString("update_time");
		ContentValues cv = new ContentValues();
		cv.put("uid", Integer.valueOf(uid));
		cv.put("token", token);
		cv.put("temp_token", "");
		cv.put("username", username);
		cv.put("pw", pw);
		cv.put("pwlength", Integer.valueOf(pwLength));
		cv.put("logintime", update_time);

		Cursor cursor = database.query("personal", new String[] { "uid" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);
		try
		{
			if (!cursor.moveToNext())
			{
				cv.put("lastopenGID", Integer.valueOf(-1));
				cv.put("hasgrouplist", Integer.valueOf(1));
				cv.put("haspgrouplist", Integer.valueOf(1));
				database.insert("personal", null, cv);
			}// if
			else
			{
				database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
			}// else
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		
		ChatDatabase.instance.setLoginId(uid);
		if (groupJson.has("groupadmin_list"))
		{
			JSONArray adminList = groupJson.getJSONArray("groupadmin_list");
			ChatDatabase.instance.setStringField(uid, "info_admin", adminList.toString());
			ChatDatabase.instance.updateAdminInfo(uid, adminList);
		}
	}// saveUserLogin

	/**
	 * -1 when no row exists, the same value new rows are inserted with.
	 */
	public final int getLastOpenGid(int uid)
	{
		int gid = -1;
		Cursor cursor = database.query("personal", new String[] { "lastopenGID" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);
		try
		{
			if (cursor.moveToNext())
			{
				gid = cursor.getInt(cursor.getColumnIndex("lastopenGID"));
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return gid;
	}// getLastOpenGid

	/**
	 * Picks the row with the greatest logintime among rows whose uid, token and logintime are all
	 * non-empty. Because an SQL comparison with NULL is not true, rows with NULL in any of them
	 * are left out as well. On a match, the cursor is returned open and positioned on that row,
	 * and the caller must close it. With no match, it is closed here and null is returned.
	 */
	public final Cursor getLatestUserCursor()
	{
		Cursor retCursor = null;
		Cursor cursor = database.query("personal", new String[] { "uid", "username", "pw", "pwlength" }, "uid!=? and token!=? and logintime!=?", new String[] { "", "", "" }, null, null, "logintime desc");
		try
		{
			if (cursor.moveToNext())
			{
				retCursor = cursor;
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		if (retCursor == null)
			cursor.close();
		return retCursor;
	}

	/**
	 * Update-only; putting uid again just rewrites the key with its own value.
	 */
	public final void setLastOpenGid(int uid, int gid)
	{
		ContentValues cv = new ContentValues();
		cv.put("uid", Integer.valueOf(uid));
		cv.put("lastopenGID", Integer.valueOf(gid));
		database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
	}

	/**
	 * Upsert that resets lastopenGID to -1 on update as well as insert.
	 */
	public final void saveTempToken(int uid, String tempToken)
	{
		ContentValues cv = new ContentValues();
		cv.put("uid", Integer.valueOf(uid));
		cv.put("temp_token", tempToken);
		cv.put("lastopenGID", Integer.valueOf(-1));
		Cursor cursor = database.query("personal", new String[] { "uid" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);

		try
		{
			if (!cursor.moveToNext())
			{
				cv.put("hasgrouplist", Integer.valueOf(1));
				cv.put("haspgrouplist", Integer.valueOf(1));
				database.insert("personal", null, cv);
			}// if
			else
				database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Upsert with the branches in the opposite order from the others; the defaults are still added
	 * only on the insert path.
	 */
	public final void setUsernameAndLoginTime(int uid, String username, String logintime)
	{
		ContentValues cv = new ContentValues();
		cv.put("uid", Integer.valueOf(uid));
		cv.put("username", username);
		cv.put("logintime", logintime);
		Cursor cursor = database.query("personal", new String[] { "uid" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);

		try
		{
			if (cursor.moveToNext())
			{
				database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
			}// if
			else
			{
				cv.put("lastopenGID", Integer.valueOf(-1));
				cv.put("hasgrouplist", Integer.valueOf(1));
				cv.put("haspgrouplist", Integer.valueOf(1));
				database.insert("personal", null, cv);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Like isGroupAdmin, but any entry with a matching uid counts, whatever its gid. Each entry
	 * must still have a gid key: getString throws JSONException for one without it. That ends the
	 * scan early, and the method returns false.
	 */
	public final Boolean isAdminUser(int uid)
	{
		Boolean isAdmin = Boolean.valueOf(false);
		Cursor cursor = database.query("personal", new String[] { "info_admin" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);

		try
		{
			if (cursor.moveToNext())
			{
				String admin_json = cursor.getString(cursor.getColumnIndex("info_admin"));
				if (admin_json != null)
				{
					JSONArray admin_json_arr = new JSONArray(admin_json);
					for (int i = 0; i < admin_json_arr.length(); ++i)
					{
						JSONObject adminEntry = admin_json_arr.getJSONObject(i);
						String g_uid = adminEntry.getString("uid");
						adminEntry.getString("gid");

						if ((Integer.parseInt(g_uid) == uid))
							return true;
					}
				}
			}
		}// try
		catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return isAdmin;
	}// isAdminUser

	/**
	 * Upsert that also resets lastopenGID to -1 on both paths, not only on insert.
	 */
	public final void setPassword(int uid, String pw)
	{
		ContentValues cv = new ContentValues();
		cv.put("uid", Integer.valueOf(uid));
		cv.put("pw", pw);
		cv.put("lastopenGID", Integer.valueOf(-1));
		Cursor cursor = database.query("personal", new String[] { "pw" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);

		try
		{
			if (cursor.moveToNext())
			{
				database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
			}// if
			else
			{
				cv.put("hasgrouplist", Integer.valueOf(1));
				cv.put("haspgrouplist", Integer.valueOf(1));

				database.insert("personal", null, cv);
			}// else
		}// try
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}// setPassword

	/**
	 * Same effect as setStringField, but the uid is concatenated into the selection; update-only.
	 */
	public final void updateStringField(int uid, String key, String value)
	{
		ContentValues cv = new ContentValues();
		cv.put(key, value);
		database.update("personal", cv, "uid=" + uid, null);
	}

	/**
	 * Storing a real token clears temp_token, so after this call only the token is held.
	 */
	public final void setToken(int uid, String token)
	{
		ContentValues cv = new ContentValues();
		cv.put("token", token);
		cv.put("temp_token", "");
		database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
	}

	/**
	 * True only when the uid's row has a token that is neither empty nor NULL.
	 */
	public final boolean hasToken(int uid)
	{
		Cursor cursor = database.query("personal", new String[] { "uid","token" }, "uid = ?  and token != ?", new String[] { new StringBuilder(String.valueOf(uid)).toString(),"" }, null, null, null);
		try
		{
			if (cursor.moveToNext())
			{
				return true;
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Overwrites pw only; update-only, so no row is created for an unknown uid.
	 */
	public final void updatePassword(int uid, String cryptAESKey)
	{
		ContentValues cv = new ContentValues();
		cv.put("pw", cryptAESKey);
		database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
	}

	// Returns true when no non-empty password is stored for the user.
	public final boolean hasPassword(int uid)
	{
		// Only a row with a non-empty, non-NULL pw matches, and finding it is what makes the
		// result false. A missing row and an error while reading both fall through to true.
		Cursor cursor = database.query("personal", new String[] { "pw" }, "uid=? and pw!=?", new String[] { new StringBuilder(String.valueOf(uid)).toString(), "" }, null, null, null);
		try
		{
			if (cursor.moveToNext())
			{
				return false;
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return true;
	}

	/**
	 * Upsert of updatetime; the lastopenGID and list-flag defaults go in only when a new row is
	 * inserted.
	 */
	public final void setUpdateTime(int uid, String updateTime)
	{
		ContentValues cv = new ContentValues();
		cv.put("uid", Integer.valueOf(uid));
		cv.put("updatetime", updateTime);
		Cursor cursor = database.query("personal", new String[] { "updatetime" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);
		try
		{
			if (cursor.moveToNext())
			{
				database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
			}
			else
			{
				cv.put("lastopenGID", Integer.valueOf(-1));
				cv.put("hasgrouplist", Integer.valueOf(1));
				cv.put("haspgrouplist", Integer.valueOf(1));
				database.insert("personal", null, cv);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * Same pattern for pg_updatetime, which saveUserAndGroup also writes when a page list came
	 * with the response.
	 */
	public final void setPgUpdateTime(int uid, String pgUpdateTime)
	{
		ContentValues cv = new ContentValues();
		cv.put("uid", Integer.valueOf(uid));
		cv.put("pg_updatetime", pgUpdateTime);
		Cursor cursor = database.query("personal", new String[] { "pg_updatetime" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);
		try
		{
			if (cursor.moveToNext())
			{
				database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
			}
			else
			{
				cv.put("lastopenGID", Integer.valueOf(-1));
				cv.put("hasgrouplist", Integer.valueOf(1));
				cv.put("haspgrouplist", Integer.valueOf(1));
				database.insert("personal", null, cv);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * Returns 1 when the uid has no row or the read throws, the same value new rows get for
	 * hasgrouplist and haspgrouplist.
	 */
	public final int getIntFieldValue(int uid, String column)
	{
		int field = 1;
		Cursor cursor = database.query("personal", new String[] { column }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);

		try
		{
			if (cursor.moveToNext())
				field = cursor.getInt(cursor.getColumnIndex(column));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return field;
	}

	/**
	 * Returns "" when the uid has no row or the read throws.
	 */
	public final String getStringFieldOrEmpty(int uid, String column)
	{
		String field = "";
		Cursor cursor = database.query("personal", new String[] { column }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);
		try
		{
			if (cursor.moveToNext())
				field = cursor.getString(cursor.getColumnIndex(column));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return field;
	}

	/**
	 * Upsert of logintime, the column getLatestUserCursor sorts by to pick the most recent user.
	 */
	public final void setLoginTime(int uid, String loginTime)
	{
		ContentValues cv = new ContentValues();
		cv.put("uid", Integer.valueOf(uid));
		cv.put("logintime", loginTime);
		Cursor cursor = database.query("personal", new String[] { "uid" }, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() }, null, null, null);
		try
		{
			if (cursor.moveToNext())
			{
				database.update("personal", cv, "uid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString() });
			}
			else
			{
				cv.put("lastopenGID", Integer.valueOf(-1));
				cv.put("hasgrouplist", Integer.valueOf(1));
				cv.put("haspgrouplist", Integer.valueOf(1));
				database.insert("personal", null, cv);
			}// else
		} // try
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}
}

/*
 * Keeps a local copy of page groups (pg_base) and their members (pg_field), with every row keyed
 * by loginUID so different logins stay apart. Server JSON comes in through savePageGroup,
 * savePageFields, syncPageList and syncPageFields, which insert, update or delete rows. The read
 * methods return booleans, names, timestamps or open cursors. The hasdata column of pg_base links
 * the two tables: syncPageFields sets it to 1 once a group's members are written and skips members
 * of groups already at 1, while getLastUpdateTime and setUpdateTime only touch rows where it is 1.
 * Some steps go through ChatDatabase.instance instead of this object, and some results are handed
 * to static AppConfig fields.
 */
package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageGroupDao implements ChatDataSource {
	private SQLiteDatabase db;

	public PageGroupDao(SQLiteDatabase db) {
		this.db = db;
	}

	// pgfid已经存在
	private boolean existsField(int myuid, int pgfid) {
		// Serves the member upserts below by reporting whether a pg_field row already exists for
		// this login and pgfid. A query exception is printed and treated as false.
		Cursor c = db.query("pg_field", new String[] { "pgfid" },
				"loginUID=? and pgfid=?", new String[] {
						String.valueOf(myuid), String.valueOf(pgfid) },
				null, null, null);
		boolean result = false;
		try {
			while (c.moveToNext()) {
				result = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return result;
	}

	/**
	 * 保存群基本信息
	 * 
	 * @return 已退出该群时返回群ID，该群已存在返回-1，新建返回0
	 * @throws JSONException
	 */
	public int savePageGroup(int myuid, JSONObject jobj) throws JSONException {
		// Returns pgid when the JSON marks the group as quit, -1 when an existing row was updated,
		// and 0 when a new row was inserted. For example, quit=1 with pgid 42 deletes the rows for
		// 42 in both tables and returns 42.
		int pgid = jobj.getInt("pgid");
		ContentValues cv = new ContentValues();

		// 已退出该群
		if (jobj.has("quit") && jobj.getInt("quit") == 1) {
			// The name has to be read before the deletes below, because afterwards no pg_base row
			// is left to read it from. If no row exists, the name stays null.
			AppConfig.quitPageGroupName = getPageName(myuid, pgid);

			db.delete("pg_base", "loginUID=? and pgid=?", new String[] {
					String.valueOf(myuid), String.valueOf(pgid) });
			db.delete("pg_field", "loginUID=? and pgid=?", new String[] {
					String.valueOf(myuid), String.valueOf(pgid) });

			return pgid;
		}

		cv.put("loginUID", myuid);
		cv.put("pgid", pgid);
		cv.put("name", jobj.getString("name"));
		cv.put("short_name", jobj.getString("short_name"));
		cv.put("tag", jobj.getString("tag"));

		// 已经存在
		if (hasPageGroup(myuid, pgid)) {

			// The update leaves hasdata untouched, so a group whose members were already synced
			// keeps its loaded state.
			db.update("pg_base", cv, "loginUID=? and pgid=?", new String[] {
					String.valueOf(myuid), String.valueOf(pgid) });

			return -1;

		} else {

			// New groups start with hasdata 0, so a later syncPageFields will write their members.
			cv.put("hasdata", 0);
			db.insert("pg_base", null, cv);

			// 如果页组不存在，说明新创建了一个页组
			AppConfig.newPageGroupName = jobj.getString("name");

			return 0;
		}
	}

	/**
	 * 按类型删除群或页组的本地数据
	 */
	public void deleteGroup(int type, int myuid, int gid) {
		// Only the two listed types do anything. For a plain group, the userbase row is matched on
		// uid=myuid, while userfield and the page tables match on loginUID.
		if (type == AppConfig.TYPE_GROUP) {
			db.delete("userbase", "uid=? and gid=?", new String[] {
					String.valueOf(myuid), String.valueOf(gid) });
			db.delete("userfield", "loginUID=? and gid=?", new String[] {
					String.valueOf(myuid), String.valueOf(gid) });
		} else if (type == AppConfig.TYPE_PAGE_GROUP) {
			db.delete("pg_base", "loginUID=? and pgid=?", new String[] {
					String.valueOf(myuid), String.valueOf(gid) });
			db.delete("pg_field", "loginUID=? and pgid=?", new String[] {
					String.valueOf(myuid), String.valueOf(gid) });
		}
	}

	/**
	 * 保存页组成员信息
	 * 
	 * @throws JSONException
	 */
	public void savePageFields(int myuid, JSONArray array)
			throws JSONException {

		// Entries are written one by one without a transaction, so a missing key throws
		// JSONException after the earlier entries are already stored.
		for (int i = 0; i < array.length(); i++) {
			JSONObject jobj = array.getJSONObject(i);
			ContentValues cv = new ContentValues();

			int pgfid = jobj.getInt("pgfid");

			// 已退出该群
			if (jobj.has("quit") && jobj.getInt("quit") == 1) {
				// A quit entry is deleted by pgfid alone, so its pgid is never read.
				db.delete("pg_field", "loginUID=? and pgfid=?",
						new String[] { String.valueOf(myuid),
								String.valueOf(pgfid) });
			} else {
				int pgid = jobj.getInt("pgid");

				cv.put("loginUID", myuid);
				cv.put("pgfid", pgfid);
				cv.put("pgid", pgid);
				cv.put("name", jobj.getString("name"));
				cv.put("gender", jobj.getString("gender"));
				cv.put("grade", jobj.getString("grade"));
				cv.put("phone", jobj.getString("phone"));
				cv.put("phone_2", jobj.getString("phone_2"));
				cv.put("phone_3", jobj.getString("phone_3"));
				cv.put("phone_4", jobj.getString("phone_4"));
				cv.put("email", jobj.getString("email"));
				cv.put("qq", jobj.getString("qq"));
				cv.put("inner_position", jobj.getString("inner_position"));
				cv.put("company", jobj.getString("company"));
				cv.put("depart", jobj.getString("depart"));
				cv.put("position", jobj.getString("position"));
				cv.put("birthday", jobj.getString("birthday"));
				cv.put("school", jobj.getString("school"));
				cv.put("major", jobj.getString("major"));
				cv.put("classes", jobj.getString("classes"));
				cv.put("student_id", jobj.getString("student_id"));
				cv.put("province", jobj.getInt("province"));
				cv.put("city", jobj.getInt("city"));
				cv.put("province_n", jobj.getInt("province_n"));
				cv.put("city_n", jobj.getInt("city_n"));
				cv.put("address", jobj.getString("address"));
				cv.put("home", jobj.getString("home"));
				cv.put("sign", jobj.getString("sign"));
				cv.put("remark", jobj.getString("remark"));				
				cv.put("weibo", jobj.getString("weibo"));
				cv.put("weixin", jobj.getString("weixin"));
				cv.put("join_time", jobj.getString("join_time"));
				cv.put("groupby", jobj.getString("groupby"));

				if (existsField(myuid, pgfid)) {
					db.update("pg_field", cv, "loginUID=? and pgfid=?",
							new String[] { String.valueOf(myuid),
									String.valueOf(pgfid) });
				} else {
					db.insert("pg_field", null, cv);
				}
			}
		}
	}

	/**
	 * 处理同步页信息
	 * 
	 * @param myuid
	 * @param updateTime
	 * @throws JSONException
	 */
	public void syncPageList(JSONObject jsonObj, int myuid, String updateTime)
			throws JSONException {

		// Only groups not yet in pg_base are inserted; existing ones keep their stored name and
		// tag. A missing pg_list sets haspgrouplist to 0 but removes no rows.
		if (jsonObj.has("pg_list")) {
			ChatDatabase.instance.setIntField(myuid, "haspgrouplist", 1);

			JSONArray jsonArr = jsonObj.getJSONArray("pg_list");
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jobj = jsonArr.getJSONObject(i);

				String pgname = jobj.getString("name");
				// 群名不能为空
				if (StringUtils.isEmpty(pgname)) {
					continue;
				} else {
					String tag = AppConfig.TAG;
				}

				ContentValues cv = new ContentValues();
				int pgid = jobj.getInt("pgid");

				// 已经存在
				if (ChatDatabase.instance.hasPageGroup(myuid, pgid)) {
					continue;
				}

				cv.put("loginUID", myuid);
				cv.put("pgid", pgid);
				cv.put("name", pgname);
				cv.put("short_name", jobj.getString("short_name"));
				cv.put("tag", jobj.getString("tag"));
				cv.put("updatetime", updateTime);
				cv.put("hasdata", 0);

				db.insert("pg_base", null, cv);
			}
		} else {
			ChatDatabase.instance.setIntField(myuid, "haspgrouplist", 0);
		}
		// pg_updatetime is written on both branches.
		ChatDatabase.instance.setStringField(myuid, "pg_updatetime", updateTime);
	}

	/**
	 * Returns true as soon as any pg_base row exists for the login. A query exception gives false.
	 */
	public boolean hasPageGroups(int myuid) {
		Cursor c = db.query("pg_base", new String[] { "pgid" }, "loginUID=?",
				new String[] { String.valueOf(myuid) }, null, null, null);
		boolean result = false;
		try {
			while (c.moveToNext()) {
				result = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	public boolean hasPageGroup(int myuid, int pgid) {
		Cursor c = db.query("pg_base", new String[] { "pgid" },
				"loginUID=? and pgid=?", new String[] {
						String.valueOf(myuid), String.valueOf(pgid) }, null,
				null, null);
		boolean result = false;
		try {
			while (c.moveToNext()) {
				result = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Returns an open cursor that the caller must close, as do the other query methods below.
	 */
	public Cursor queryPageGroups(int myuid) {
		return db.query("pg_base",
				new String[] { "pgid", "name", "short_name" }, "loginUID=?",
				new String[] { String.valueOf(myuid) }, null, null, null);
	}

	/**
	 * Returns the members with a non-empty groupby, sorted by groupby so equal labels come
	 * together. queryUngroupedFields returns the rest of the same group, those whose groupby is
	 * the empty string.
	 */
	public Cursor queryGroupedFields(int myuid, int pgid) {
		return db.query("pg_field", new String[] { "pgfid", "pgid", "name",
				"phone", "groupby" }, "loginUID=? and pgid=? and groupby!=?",
				new String[] { String.valueOf(myuid), String.valueOf(pgid), "" }, null, null,
				"groupby asc");
	}

	public Cursor queryUngroupedFields(int myuid, int pgid) {
		return db.query("pg_field", new String[] { "pgfid", "pgid", "name",
				"phone", "groupby" }, "loginUID=? and pgid=? and groupby=?",
				new String[] { String.valueOf(myuid), String.valueOf(pgid), "" }, null, null, null);
	}

	/**
	 * Returns every column of one member row.
	 */
	public Cursor queryField(int myuid, int pgfid) {
		return db.query("pg_field", new String[] { "*" },
				"loginUID=? and pgfid=?",
				new String[] { String.valueOf(myuid), String.valueOf(pgfid) },
				null, null, null);
	}

	// 同步成员数据
	public void syncPageFields(int myuid, JSONObject jobj1)
			throws JSONException {
		// Expects members to arrive in consecutive runs of the same pgid. exists is looked up once
		// when pgid changes and reused for the rest of that run, and at that moment the previous
		// group is marked hasdata=1. For pgids 5,5,7: entry 0 checks group 5 and marks nothing
		// because begin_pgid is 0; entry 1 reuses that answer; entry 2 checks group 7 and marks
		// group 5; the block after the loop marks group 7.
		if (!jobj1.has("pgfield"))
			return;

		JSONArray array = jobj1.getJSONArray("pgfield");
		String updateTime = jobj1.getString("update_time");
		int begin_pgid = 0;
		int pgid = 0;

		// All writes share one transaction. If a JSONException escapes, endTransaction runs
		// without setTransactionSuccessful and every change is rolled back.
		db.beginTransaction();
		try {

		boolean exists = true;
		int length = array.length();
		for (int i = 0; i < length; i++) {
			JSONObject jobj = array.getJSONObject(i);
			ContentValues cv = new ContentValues();

			int pgfid = jobj.getInt("pgfid");
			pgid = jobj.getInt("pgid");

			cv.put("pgfid", pgfid);
			cv.put("pgid", pgid);
			cv.put("loginUID", myuid);

			// 切换到下一个页组
			if (pgid != begin_pgid) {

				// 查询是否已存在
				exists = ChatDatabase.instance.isPageDataLoaded(myuid, pgid);

				// 设置上一个页组为已有数据
				if (begin_pgid != 0) {
					ContentValues cv4 = new ContentValues();
					cv4.put("loginUID", myuid);
					cv4.put("pgid", begin_pgid);
					cv4.put("hasdata", 1);

					db.update("pg_base", cv4, "loginUID=? and pgid=?",
							new String[] { String.valueOf(myuid),
									String.valueOf(begin_pgid) });
				}

				begin_pgid = pgid;
			}

			// Members of a group already marked as loaded are skipped rather than updated, but
			// that group is still set to hasdata 1 when its run ends.
			if (exists == true)
				continue;

			cv.put("name", jobj.getString("name"));
			cv.put("gender", jobj.getString("gender"));
			cv.put("grade", jobj.getString("grade"));
			cv.put("phone", jobj.getString("phone"));
			cv.put("phone_2", jobj.getString("phone_2"));
			cv.put("phone_3", jobj.getString("phone_3"));
			cv.put("phone_4", jobj.getString("phone_4"));
			cv.put("email", jobj.getString("email"));
			cv.put("qq", jobj.getString("qq"));
			cv.put("inner_position", jobj.getString("inner_position"));
			cv.put("company", jobj.getString("company"));
			cv.put("depart", jobj.getString("depart"));
			cv.put("position", jobj.getString("position"));
			cv.put("birthday", jobj.getString("birthday"));
			cv.put("school", jobj.getString("school"));
			cv.put("major", jobj.getString("major"));
			cv.put("classes", jobj.getString("classes"));
			cv.put("student_id", jobj.getString("student_id"));
			cv.put("province", jobj.getInt("province"));
			cv.put("city", jobj.getInt("city"));
			cv.put("province_n", jobj.getInt("province_n"));
			cv.put("city_n", jobj.getInt("city_n"));
			cv.put("address", jobj.getString("address"));
			cv.put("home", jobj.getString("home"));
			cv.put("sign", jobj.getString("sign"));
			cv.put("remark", jobj.getString("remark"));
			cv.put("weibo", jobj.getString("weibo"));
			cv.put("weixin", jobj.getString("weixin"));
			cv.put("join_time", jobj.getString("join_time"));
			cv.put("groupby", jobj.getString("groupby"));

			if (existsField(myuid, pgfid)) {
				db.update("pg_field", cv, "loginUID=? and pgfid=?",
						new String[] { String.valueOf(myuid),
								String.valueOf(pgfid) });
			} else {
				db.insert("pg_field", null, cv);
			}
		}

		// 设置最后一个页组为已有数据
		ContentValues cv3 = new ContentValues();
		// With an empty array, pgid stays 0, so this update targets pgid 0.
		cv3.put("loginUID", myuid);
		cv3.put("pgid", pgid);
		cv3.put("hasdata", 1);
		db.update("pg_base", cv3, "loginUID=? and pgid=?", new String[] {
				String.valueOf(myuid), String.valueOf(pgid) });

		// save updatetime
		ContentValues cv2 = new ContentValues();
		cv2.put("updatetime", updateTime);
		// The update time is written to every pg_base row of the login, not only to the groups in
		// this batch.
		db.update("pg_base", cv2, "loginUID=?",
				new String[] { String.valueOf(myuid) });

		db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 是否同步了页成员数据
	 */
	public boolean isPageDataLoaded(int myuid, int pgid) {
		// Returns true only when the first matching row has hasdata 1. No row, or a query
		// exception, gives false.
		Cursor c = db.query("pg_base", new String[] { "hasdata" },
				"loginUID=? and pgid=?",
				new String[] { String.valueOf(myuid), String.valueOf(pgid) },
				null, null, null);
		try {
			while (c.moveToNext()) {
				int hasdata = c.getInt(c.getColumnIndex("hasdata"));
				return hasdata == 1 ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return false;
	}

	/**
	 * 获取已有数据的页组中最早的更新时间戳
	 */
	public int getLastUpdateTime(int myuid) {
		// Ascending order makes the first row the oldest update time among loaded groups. Returns
		// 0 when no group is loaded.
		Cursor c = db.query("pg_base", new String[] { "updatetime" },
				"loginUID=? and hasdata=1",
				new String[] { String.valueOf(myuid) }, null, null,
				"updatetime asc");
		try {
			while (c.moveToNext()) {
				return c.getInt(c.getColumnIndex("updatetime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}

	/**
	 * 获取群名
	 */
	public String getPageName(int myuid, int pgid) {
		String name = null;
		// Passes name and short_name from the first row to StringUtils.firstNonEmpty. Returns null
		// when the group is not stored.
		Cursor c = db.query("pg_base", new String[] { "name", "short_name" },
				"loginUID=? and pgid=?",
				new String[] { String.valueOf(myuid), String.valueOf(pgid) },
				null, null, null);
		try {
			while (c.moveToNext()) {
				name = StringUtils.firstNonEmpty(c.getString(c
						.getColumnIndex("name")), c.getString(c
								.getColumnIndex("short_name")));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return name;
	}

	/**
	 * Only loaded groups (hasdata=1) get the new time, which are the same rows getLastUpdateTime
	 * reads.
	 */
	public void setUpdateTime(int myuid, int updatetime) {
		ContentValues cv = new ContentValues();
		cv.put("updatetime", updatetime);
		db.update("pg_base", cv, "loginUID=? and hasdata=1", new String[] { String
				.valueOf(myuid) });
	}
}

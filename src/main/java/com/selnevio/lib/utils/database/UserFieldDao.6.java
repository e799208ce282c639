package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.PinyinUtils;
import com.selnevio.lib.utils.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料数据操作类
 */
public final class UserFieldDao implements ChatDataSource {
	private SQLiteDatabase database;

	/**
	 * 单列查询头像
	 */
	public final Cursor queryAvatar(int uid) {
		return database.query("userfield", new String[] { "avatar" }, "uid=?",
				new String[] { uid + "" }, null, null, null);
	}

	/**
	 * Lists the group without admin rows, sorted by the four pinyin columns.
	 */
	public final Cursor queryGroupMembers(int loginUid, int gid) {
		return database
				.query("userfield", listColumns,
						"loginUID=? and gid=? and flag_admin!=1",
						new String[] { loginUid + "", gid + "" }, null, null,
						"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * 查询一个用户的所有信息
	 */
	public final Cursor queryMember(int loginUid, int gid, int memberUid) {
		return database.query("userfield", allColumns,
				"loginUID=? and uid=? and gid=?", new String[] {
						loginUid + "", memberUid + "", gid + "" }, null, null,
				null);
	}

	// 查询字段内容为空的数据
	public final Cursor queryByField(int loginUid, int gid, String field) {
		Cursor cursor;
		// Province columns hold numbers and count as empty when 0; every other field counts as
		// empty when it equals the empty string. field is put into the SQL text, so it must be a
		// column name of userfield.
		if (field.equals("province") || field.equals("province_n")) {
			cursor = database.query(
					"userfield",
					listColumns,
					"loginUID=? and gid=? and " + field + "=?",
					new String[] { loginUid + "", gid + "", 0 + "" }, null,
					null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		} else {
			cursor = database
					.query("userfield", listColumns,
							"loginUID=? and gid=? and " + field + "=?",
							new String[] { loginUid + "", gid + "", "" }, null,
							null,
							"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		}
		return cursor;
	}

	public final Cursor queryPgFieldsByName(int loginUid, String name) {
		return database.query("pg_field", new String[] { "pgfid", "pgid",
				"name", "phone", "groupby" }, "loginUID=? and name like ?",
				new String[] { loginUid + "", "%" + name + "%" }, null, null,
				null);
	}

	/**
	 * Prefix match on name. Together with queryByNameExcluding, which takes names containing but
	 * not starting with the query, a search lists prefix hits first without duplicates.
	 */
	public final Cursor queryByNameLike(int loginUid, String name, int gid) {
		return database.query("userfield", nameSearchColumns, "loginUID="
				+ loginUid + " and name like ? and gid=" + gid,
				new String[] { name + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * 将同步的成员数据入库
	 */
	public final void importUsers(int loginUid, JSONObject jsonObject)
			throws JSONException {
		// Without a user array nothing is written, not even update_time.
		if (!jsonObject.has("user")) {
			return;
		}
		// update_time is read before the transaction starts, so a missing key throws before
		// anything is written.
		final JSONArray jsonArray = jsonObject.getJSONArray("user");
		final String updateTime = jsonObject.getString("update_time");
		database.beginTransaction();
		int temp = 0, gid = 0;
		boolean flag = true;
		for (int i = 0; i < jsonArray.length(); i++) {
			final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
			final ContentValues auth = new ContentValues();
			final int ufid = jsonObject2.getInt("ufid");
			final int uid = jsonObject2.getInt("uid");
			auth.put("ufid", ufid);
			auth.put("uid", uid);
			gid = jsonObject2.getInt("gid");
			auth.put("gid", gid);
			auth.put("loginUID", loginUid);
			// 切换到新的组时，判断该组是否已有成员数据
			if (gid != temp) {
				// While flag is true, the rows of this group are skipped entirely. Only the
				// hasdata mark is still written for it.
				flag = DataCenter.grade.hasMember(loginUid, gid);
				// temp is 0 only before the first row, so the first switch has no previous group
				// to mark.
				if (0 != temp) {
					// 更新完一组成员后，更新userbase表
					final ContentValues values_ = new ContentValues();
					// 置此组有成员数据
					values_.put("uid", loginUid);
					values_.put("gid", temp);
					values_.put("hasdata", 1);
					database.update("userbase", values_, "uid=? and gid=?",
							new String[] { loginUid + "", temp + "" });
				}
				temp = gid;
			}
			if (!flag) {
				final String name = jsonObject2.getString("name");
				auth.put("name", name);
				String py = "";
				String py2 = "";
				// Only the first four characters are converted, matching the four pinyin sort
				// columns. For a name shorter than four, the later columns stay unset, so an
				// update keeps their old values. If toPinyin returned "zhang1", py would gain "z",
				// py2 would gain "zhang" and pinyin1 would store "zhang1".
				for (int j = 0; j < name.length() && j < 4; j++) {
					final String pinyin = PinyinUtils.toPinyin(name.charAt(j));
					py += pinyin.charAt(0);
					py2 += pinyin.substring(0, pinyin.length() - 1);
					auth.put("pinyin" + (j + 1), pinyin);
				}
				auth.put("pinyinallfirst", py);
				auth.put("pinyin", py2);
				auth.put("gender", jsonObject2.getString("gender"));
				auth.put("grade", jsonObject2.getString("grade"));
				auth.put("phone_1",
						CodecUtils.shiftEncode(jsonObject2.getString("phone_1")));
				auth.put("phone_2",
						CodecUtils.shiftEncode(jsonObject2.getString("phone_2")));
				auth.put("phone_3",
						CodecUtils.shiftEncode(jsonObject2.getString("phone_3")));
				auth.put("phone_4",
						CodecUtils.shiftEncode(jsonObject2.getString("phone_4")));
				auth.put("email", jsonObject2.getString("email"));
				auth.put("qq", jsonObject2.getString("qq"));
				auth.put("avatar", jsonObject2.getString("avatar"));
				auth.put("inner_position",
						jsonObject2.getString("inner_position"));
				auth.put("company", jsonObject2.getString("company"));
				auth.put("depart", jsonObject2.getString("depart"));
				auth.put("position", jsonObject2.getString("position"));
				auth.put("school", jsonObject2.getString("school"));
				auth.put("major", jsonObject2.getString("major"));
				auth.put("classes", jsonObject2.getString("classes"));
				auth.put("student_id", jsonObject2.getString("student_id"));

				auth.put("province", jsonObject2.getInt("province"));
				auth.put("city", jsonObject2.getInt("city"));
				auth.put("province_n", jsonObject2.getInt("province_n"));
				auth.put("city_n", jsonObject2.getInt("city_n"));

				auth.put("address", jsonObject2.getString("address"));
				auth.put("home", jsonObject2.getString("home"));
				String birthday = jsonObject2.getString("birthday");
				auth.put("birthday", birthday);
				// The year is replaced by 2011 so birthday_time compares month and day only:
				// "1990-05-17" becomes "2011-05-17". A birthday shorter than ten characters throws
				// here.
				auth.put(
						"birthday_time",
						AppHelper.parseTimestamp(
								"2011" + birthday.substring(4, 10), "yyyy-MM-dd"));
				auth.put("join_time", jsonObject2.getString("join_time"));
				auth.put("sign", jsonObject2.getString("sign"));
				auth.put("remark", jsonObject2.getString("remark"));
				auth.put("weibo", jsonObject2.getString("weibo"));
				auth.put("avatar", jsonObject2.getString("avatar"));
				auth.put("weixin", jsonObject2.getString("weixin"));
				auth.put("authority", jsonObject2.getInt("authority"));
				auth.put("inner_order", jsonObject2.getDouble("inner_order"));

				// 写入数据库
				if (hasUserField(loginUid, ufid)) {
					database.update("userfield", auth, "loginUID=? and ufid=?",
							new String[] { loginUid + "", ufid + "" });
				} else {
					database.insert("userfield", null, auth);
				}
			}
		}
		// Marks the last group after the loop; by then temp equals gid. With an empty user array
		// both are 0, so only a gid=0 row of userbase is touched.
		final ContentValues values_ = new ContentValues();
		// 置此组有成员数据
		values_.put("uid", loginUid);
		values_.put("gid", gid);
		values_.put("hasdata", 1);
		database.update("userbase", values_, "uid=? and gid=?", new String[] {
				loginUid + "", temp + "" });
		// The update time is written to every userbase row of the login user, not only to the
		// imported groups.
		final ContentValues updateTimeValue = new ContentValues();
		updateTimeValue.put("updatetime", updateTime);
		database.update("userbase", updateTimeValue, "uid=?",
				new String[] { loginUid + "" });
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Returns -1 when the member has no row in this group.
	 */
	public final int getAuthority(int loginUid, int memberUid, int gid) {
		final Cursor cursor = database.query("userfield",
				new String[] { "authority" }, "loginUID=? and uid=? and gid=?",
				new String[] { loginUid + "", memberUid + "", gid + "" }, null,
				null, null);
		try {
			while (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("authority"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return -1;
	}

	public final Cursor queryRecent(int loginUid) {
		return database
				.rawQuery(
						"select * from user_recent where loginUID=? order by visit_time desc",
						new String[] { loginUid + "" });
	}

	public final Cursor queryMembersOrdered(int loginUid, int gid) {
		Cursor cur = null;
		cur = queryAdmins(loginUid, gid);
		// With admins in the group, all members are listed in pinyin order; otherwise rows flagged
		// admin are left out.
		if (cur.getCount() != 0) {
			cur = database.query("userfield", listColumns,
					"loginUID=? and gid=?", new String[] { loginUid + "",
							gid + "" }, null, null,
					"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		} else {
			cur = database
					.query("userfield", listColumns,
							"loginUID=? and gid=? and flag_admin!=1",
							new String[] { loginUid + "", gid + "" }, null,
							null,
							"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		}
		return cur;
	}

	/**
	 * 用于查询列表，比如身份，比如单位
	 */
	public final Cursor queryDistinctValues(int loginUid, int gid, String column) {
		return database
				.rawQuery(
						"select distinct " + column
								+ " from userfield where loginUID=? and gid=? and "
								+ column + "!='' order by " + column + " asc",
						new String[] { loginUid + "", gid + "" });
	}

	/**
	 * 搜索电话
	 */
	public final Cursor searchPgFieldsByPhone(int loginUid, String phoneNum) {
		// The number is matched anywhere in any of the four phone columns.
		return database
				.query("pg_field",
						new String[] { "pgfid", "pgid", "name", "phone",
								"phone_2", "phone_3", "phone_4", "groupby" },
						"loginUid="
								+ loginUid
								+ " and (phone like ? or phone_2 like ? or phone_3 like ? or phone_4 like ?)",
						new String[] { "%" + phoneNum + "%",
								"%" + phoneNum + "%", "%" + phoneNum + "%",
								"%" + phoneNum + "%" }, null, null, null);
	}

	public final Cursor queryByNameExcluding(int loginUid, String query, int gid) {
		return database.query("userfield", nameSearchColumns, "loginUID="
				+ loginUid + " and name like ? and name not like ? and gid="
				+ gid, new String[] { "%" + query + "%", query + "%" }, null,
				null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	public final Cursor queryByLoginAndGid(int loginUid, int gid) {
		String where = "loginUID=" + loginUid + " and gid=" + gid;
		Cursor cursor = database.query("userfield", listColumns, where, null,
				null, null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		return cursor;
	}

	/**
	 * The same prefix search as queryByNameLike, over every group except gid.
	 */
	public final Cursor queryNameLikeNotGid(int loginUid, String query, int gid) {
		return database.query("userfield", nameSearchColumns, "loginUID="
				+ loginUid + " and name like ? and gid!=" + gid,
				new String[] { query + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * Calls with loginUid 0, a null birthday or one under ten characters are ignored, because
	 * substring(4, 10) needs ten characters. The change applies to the user's own row in every
	 * group.
	 */
	public final void updateBirthday(int loginUid, String birthday) {
		if (loginUid == 0 || null == birthday || birthday.length() < 10) {
			return;
		}
		final ContentValues contentValues = new ContentValues();
		contentValues.put("birthday", birthday);
		contentValues.put(
				"birthday_time",
				AppHelper.parseTimestamp("2011" + birthday.substring(4, 10),
						"yyyy-MM-dd"));
		database.update("userfield", contentValues, "loginUID=" + loginUid
				+ " and uid=" + loginUid, null);
	}

	/**
	 * Returns true as soon as one recent entry exists for the user.
	 */
	public final boolean hasRecent(int loginUid) {
		final Cursor cursor = database.query("user_recent",
				new String[] { "ufid" }, "loginUID=?",
				new String[] { loginUid + "" }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Counts admins as well, unlike queryGroupMembers.
	 */
	public final int countMembers(int loginUid, int gid) {
		Cursor cursor = database
				.query("userfield", listColumns, "loginUID=? and gid=? ",
						new String[] { loginUid + "", gid + "" }, null, null,
						"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		int count = 0;
		try {
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return count;
	}

	public final Cursor queryNameLikeNotInGid(int loginUid, String query, int gid) {
		return database.query("userfield", nameSearchColumns, "loginUID="
				+ loginUid + " and name like ? and name not like ? and gid!="
				+ gid, new String[] { "%" + query + "%", query + "%" }, null,
				null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * 优先返回含有@的用户名，否则返回资料中第一个非空的email
	 */
	public final String findEmail(int loginUid) {
		Cursor cursor = null;
		cursor = database.query("personal", new String[] { "username" },
				"uid=?", new String[] { loginUid + "" }, null, null, null);
		String value = null;
		try {
			while (cursor.moveToNext()) {
				value = cursor.getString(cursor.getColumnIndex("username"));
				if (StringUtils.isEmpty(value)) {
					continue;
				}
				if (value.contains("@")) {
					return value;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the first query fails, the last username read is returned even when it has no
			// "@".
			return value;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		// No username qualified, so the first non-empty email of the user's own row is used. The
		// method returns null when neither exists.
		cursor = database.query("userfield", new String[] { "email" },
				"loginUID=? and uid=?", new String[] { loginUid + "",
						loginUid + "" }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				String email = cursor.getString(cursor.getColumnIndex("email"));
				if (StringUtils.isEmpty(email)) {
					continue;
				}
				return email;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	public final Cursor queryAdmins(int loginUid, int gid) {
		return database
				.query("userfield", listColumns,
						"loginUID=? and gid=? and flag_admin=1", new String[] {
								loginUid + "", gid + "" }, null, null,
						"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * Matches initials by prefix but drops names containing the query, so rows already found by a
	 * name search are not repeated.
	 */
	public final Cursor queryPinyinFirstLike(int loginUid, String query, int gid) {
		return database.query("userfield", pinyinSearchColumns, "loginUID="
				+ loginUid + " and pinyinallfirst like ?"
				+ " and name not like ? and gid=" + gid, new String[] {
				query + "%", "%" + query + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * A birthday of "0000-00-00" counts as not set.
	 */
	public final boolean hasBirthday(int loginUid) {
		final Cursor cursor = database.query("userfield",
				new String[] { "birthday" }, "loginUid=" + loginUid
						+ " and uid=" + loginUid + " and birthday!=?",
				new String[] { "0000-00-00" }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * The personal record is the row whose ufid and gid are both 0.
	 */
	public final Cursor queryPersonalRecord(int loginUid) {
		Cursor cursor = database.query(
				"userfield",
				listColumns,
				"loginUID=? and ufid=0 and gid=0 and uid=?",
				new String[] { loginUid + "", loginUid + "" }, null, null, null);
		return cursor;
	}

	/**
	 * Initials that contain the query but do not start with it; this complements
	 * queryPinyinFirstLike.
	 */
	public final Cursor queryPinyinFirstNotLike(int loginUid, String query, int gid) {
		return database.query("userfield", pinyinSearchColumns, "loginUID="
				+ loginUid + " and pinyinallfirst like ?"
				+ " and pinyinallfirst not like ?"
				+ " and name not like ? and gid=" + gid, new String[] {
				"%" + query + "%", query + "%", "%" + query + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	public final Boolean isAdmin(int loginUid, int gid) {
		Cursor cursor = database.query("userfield", listColumns,
				"loginUID=? and uid=? and flag_admin=1 and gid=?",
				new String[] { loginUid + "", loginUid + "", gid + "" }, null,
				null, "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		Boolean result = false;
		try {
			while (cursor.moveToNext()) {
				result = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	public final Cursor queryByUid2(int loginUid) {
		Cursor cursor;
		cursor = database.query("userfield", listColumns,
				"loginUID=? and uid=?", new String[] { loginUid + "",
						loginUid + "" }, null, null, null);
		return cursor;
	}

	public final Boolean isSingleMember(int loginUid, int gid) {
		Cursor cursor = database.query("userfield", new String[] { "ufid" },
				"loginUID=? and uid=? and gid=?", new String[] { loginUid + "",
						loginUid + "", gid + "" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
		Boolean result = false;
		try {
			while (cursor.moveToNext()) {
				// Returns true only when the user has exactly one row in this group; several rows
				// give false.
				if (cursor.getCount() == 1) {
					String message = "登录用户是gid=" + gid + "的成员   ";
					result = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	public final Cursor queryPinyinNotGid(int loginUid, String query, int gid) {
		return database.query("userfield", pinyinSearchColumns, "loginUID="
				+ loginUid + " and pinyinallfirst like ?"
				+ " and name not like ? and gid!=" + gid, new String[] {
				query + "%", "%" + query + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * Update messages for the member are removed together with the record.
	 */
	public final void deleteMember(int loginUid, int ufid) {
		database.delete("userfield", "loginUID=? and ufid=?", new String[] {
				loginUid + "", ufid + "" });
		database.delete("msg_userupdate", "loginUID=" + loginUid + " and ufid="
				+ ufid, null);
	}

	/**
	 * The same initials search as queryPinyinFirstNotLike, over every group except gid.
	 */
	public final Cursor queryPinyinNotInGid(int loginUid, String query, int gid) {
		return database.query("userfield", pinyinSearchColumns, "loginUID="
				+ loginUid + " and pinyinallfirst like ?"
				+ " and pinyinallfirst not like ?"
				+ " and name not like ? and gid!=" + gid, new String[] {
				"%" + query + "%", query + "%", "%" + query + "%" }, null, null,
				"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

}

package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.selnevio.lib.config.Const;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.PinyinUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserFieldDao implements ChatDataSource {
	private SQLiteDatabase database;
	
	/**
	 * Every key read with getString, getInt, getLong or getDouble must be present, or a
	 * JSONException is thrown before any table is written. Nothing happens unless the group exists
	 * and is available. The final write is an update, so a member without a stored row is never
	 * added.
	 */
	public final void updateUserField(final int loginUID, JSONObject jsonObject) throws JSONException {
		ContentValues values = new ContentValues();
		int ufid = jsonObject.getInt("ufid");
		int gid = jsonObject.getInt("gid");

		if (DataManager.instance.containsGroup(database, loginUID, gid)
				&& DataManager.instance.isGroupAvailable(loginUID, gid)) {
			String name = jsonObject.getString("name");
			String innerPosition = jsonObject.getString("inner_position");
			String phone1 = jsonObject.getString("phone_1");
			String phone2 = jsonObject.getString("phone_2");
			String phone3 = jsonObject.getString("phone_3");
			String phone4 = jsonObject.getString("phone_4");
			String email = jsonObject.getString("email");
			String qq = jsonObject.getString("qq");
			String weixin = jsonObject.getString("weixin");
			String weibo = jsonObject.getString("weibo");
			String company = jsonObject.getString("company");
			String depart = jsonObject.getString("depart");
			String position = jsonObject.getString("position");
			String school = jsonObject.getString("school");
			String major = jsonObject.getString("major");
			String grade = jsonObject.getString("grade");
			String classes = jsonObject.getString("classes");
			String avatar = jsonObject.getString("avatar");
			String birthday = jsonObject.getString("birthday");
			String remark = jsonObject.getString("remark");
			String sign = jsonObject.getString("sign");
			Long updateTime = jsonObject.getLong("update_time");

			values.put("ufid", ufid);
			values.put("gid", gid);
			values.put("loginUID", loginUID);
			values.put("name", name);
			values.put("avatar", avatar);
			values.put("gender", jsonObject.getString("gender"));
			values.put("inner_position", innerPosition);
			values.put("sign", jsonObject.getString("sign"));
			values.put("phone_1", CodecUtils.shiftEncode(phone1));
			values.put("phone_2", CodecUtils.shiftEncode(phone2));
			values.put("phone_3", CodecUtils.shiftEncode(phone3));
			values.put("phone_4", CodecUtils.shiftEncode(phone4));
			values.put("email", email);
			values.put("qq", qq);
			values.put("weibo", weibo);
			values.put("weixin", weixin);
			values.put("company", company);
			values.put("depart", depart);
			values.put("position", position);
			values.put("address", jsonObject.getString("address"));
			values.put("school", school);
			values.put("major", major);
			values.put("grade", grade);
			values.put("classes", classes);
			values.put("student_id", jsonObject.getString("student_id"));
			values.put("province", jsonObject.getInt("province"));
			values.put("city", jsonObject.getInt("city"));
			values.put("province_n", jsonObject.getInt("province_n"));
			values.put("city_n", jsonObject.getInt("city_n"));
			values.put("birthday", birthday);
			values.put("authority", jsonObject.getInt("authority"));
			values.put("inner_order", jsonObject.getDouble("inner_order"));
			// the birthday is moved to a fixed year so that only month and day count
			birthday = "2011" + birthday.substring(4, 10);
			values.put("birthday_time", AppHelper.parseTimestamp(birthday, "yyyy-MM-dd"));
			values.put("join_time", jsonObject.getString("join_time"));
			values.put("home", jsonObject.getString("home"));
			values.put("remark", jsonObject.getString("remark"));

			// At most the first four characters of name are used. Each toPinyin result must be
			// non-empty; its first character goes to pinyinallfirst and all but its last to
			// pinyin, so "abc1" adds "a" and "abc". pinyin1..pinyin4 keep the result untouched for
			// sorting, and a shorter name leaves the higher pinyinN columns as they were.
			String firstPinyin = "";
			String pinyin = "";
			for (int i = 0; i < name.length() && i < 4; i++) {
				String npy = PinyinUtils.toPinyin(name.charAt(i));
				firstPinyin += npy.charAt(0);
				pinyin += npy.substring(0, npy.length() - 1);
				String pinyinN = "pinyin" + (i + 1);
				values.put(pinyinN, npy);
			}

			values.put("pinyinallfirst", firstPinyin);
			values.put("pinyin", pinyin);

			// The stored row is read before the update at the end overwrites it, since every
			// change flag compares against the old values.
			Cursor cursor = this.getUserField(loginUID, ufid);

			if (cursor.moveToNext()) {
				ContentValues insertValues = new ContentValues();
				ContentValues v = new ContentValues();
				
				boolean detailUpdate = false;
				boolean supplyUpdate = false;

				// An empty incoming value never raises a flag, so clearing a field is not reported
				// as a change.
				if (!"".equals(innerPosition)
						&& !innerPosition.equals(cursor
								.getString(cursor
										.getColumnIndex("inner_position")))) {
					insertValues.put("flag_innerPosition", 1);
					detailUpdate = true;
				}

				// Stored phones hold shiftEncode output, so the stored value is decoded before it
				// is compared with the plain incoming number.
				if (!"".equals(phone1)
						&& !phone1.equals(CodecUtils.shiftDecode(cursor
								.getString(cursor.getColumnIndex("phone_1"))))) {
					insertValues.put("flag_phone1", 1);
					detailUpdate = true;
				}

				if (!"".equals(phone2)
						&& !phone2.equals(CodecUtils.shiftDecode(cursor
								.getString(cursor.getColumnIndex("phone_2"))))) {
					insertValues.put("flag_phone2", 1);
					detailUpdate = true;
				}

				if (!"".equals(phone3)
						&& !phone3.equals(CodecUtils.shiftDecode(cursor
								.getString(cursor.getColumnIndex("phone_3"))))) {
					insertValues.put("flag_phone3", 1);
					detailUpdate = true;
				}

				if (!"".equals(phone4)
						&& !phone4.equals(CodecUtils.shiftDecode(cursor
								.getString(cursor.getColumnIndex("phone_4"))))) {
					insertValues.put("flag_phone4", 1);
					detailUpdate = true;
				}

				if (!"".equals(email)
						&& !email
								.equals(cursor.getString(cursor
										.getColumnIndex("email")))) {
					insertValues.put("flag_email", 1);
					detailUpdate = true;
				}

				if (!"".equals(qq)
						&& !qq.equals(cursor.getString(cursor
								.getColumnIndex("qq")))) {
					insertValues.put("flag_qq", 1);
					detailUpdate = true;
				}

				if (!"".equals(weixin)
						&& !weixin.equals(cursor.getString(cursor
								.getColumnIndex("weixin")))) {
					insertValues.put("flag_weixin", 1);
					detailUpdate = true;
				}

				if (!"".equals(weibo)
						&& !weibo.equals(cursor.getString(cursor
								.getColumnIndex("weibo")))) {
					insertValues.put("flag_weibo", 1);
					detailUpdate = true;
				}

				if (!"".equals(company)
						&& !company.equals(cursor.getString(cursor
								.getColumnIndex("company")))) {
					insertValues.put("flag_company", 1);
					detailUpdate = true;
				}

				if (!"".equals(depart)
						&& !depart.equals(cursor.getString(cursor
								.getColumnIndex("depart")))) {
					insertValues.put("flag_depart", 1);
					detailUpdate = true;
				}

				if (!"".equals(position)
						&& !position.equals(cursor.getString(cursor
								.getColumnIndex("position")))) {
					insertValues.put("flag_position", 1);
					detailUpdate = true;
				}

				if (!"".equals(school)
						&& !school.equals(cursor.getString(cursor
								.getColumnIndex("school")))) {
					insertValues.put("flag_school", 1);
					detailUpdate = true;
				}

				if (!"".equals(major)
						&& !major.equals(cursor.getString(cursor
								.getColumnIndex("major")))) {
					insertValues.put("flag_major", 1);
					detailUpdate = true;
				}

				if (!"".equals(grade)
						&& !grade.equals(cursor.getString(cursor
								.getColumnIndex("grade")))) {
					insertValues.put("flag_grade", 1);
					detailUpdate = true;
				}

				if (!"".equals(classes)
						&& !classes.equals(cursor.getString(cursor
								.getColumnIndex("classes")))) {
					insertValues.put("flag_classes", 1);
					detailUpdate = true;
				}

				if (!"".equals(remark)
						&& !remark.equals(cursor.getString(cursor
								.getColumnIndex("remark")))) {
					// With DIRECT_SYNC, remark and sign changes go to msg_supply_deman instead of
					// msg_userupdate.
					if (Const.DIRECT_SYNC) {
						v.put("flag_remark", 1);
						supplyUpdate = true;
					} else {
						insertValues.put("flag_remark", 1);
						detailUpdate = true;
					}
				}

				if (!"".equals(sign)
						&& !sign.equals(cursor.getString(cursor
								.getColumnIndex("sign")))) {
					if (Const.DIRECT_SYNC) {
						v.put("flag_sign", 1);
						supplyUpdate = true;
					} else {
						// In this branch a changed sign sets flag_sign but not detailUpdate, so it
						// reaches msg_userupdate only when some other field change in the same
						// call triggers the write below.
						insertValues.put("flag_sign", 1);
					}
				}

				if (detailUpdate) {
					insertValues.put("loginUID", loginUID);
					insertValues.put("typeid", 514);
					insertValues.put("ufid", ufid);
					insertValues.put("gid", gid);
					insertValues.put("flag_read", 0);
					insertValues.put("updatetime", updateTime);

					// This only updates an existing unread row for the member and never inserts
					// one, so with no unread row the change flags are dropped. Flags are only ever
					// set to 1 here, so they pile up on that row until it is marked read.
					database.update("msg_userupdate", insertValues,
							"loginUID=? and ufid=? and flag_read=0",
							new String[] { loginUID + "", ufid + "" });
				}

				if (supplyUpdate) {
					v.put("loginUID", loginUID);
					v.put("ufid", ufid);
					v.put("gid", gid);
					v.put("flag_read", 0);
					v.put("updatetime", updateTime);
					// One supply message per member: an existing one is updated in place,
					// otherwise a new row is inserted.
					if (DataManager.instance.hasSupplyDemandMessage(loginUID, ufid, gid)) {
						database.update("msg_supply_deman", v,
								"loginUID=? and ufid=?", new String[] {
										loginUID + "", ufid + "" });
					} else {
						database.insert("msg_supply_deman", null, v);
					}
				}
			}

			database.update("userfield", values, "loginUID=? and ufid=?",
					new String[] { loginUID + "", ufid + "" });
		}

	}
	
	/**
	 * values is shared by all elements and never cleared, so a key set for one element is also
	 * written for every later element that omits it. Rows match on ufid alone, across every
	 * loginUID. A failing element is logged and skipped.
	 */
	public final void updateUserPhones(final JSONArray jsonArray) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String ufid = String.valueOf(jsonObject.getInt("ufid"));
				if (jsonObject.has("phone_1")) {
					values.put("phone_1",
							CodecUtils.shiftEncode(jsonObject.getString("phone_1")));
				}
				if (jsonObject.has("phone_2")) {
					values.put("phone_2",
							CodecUtils.shiftEncode(jsonObject.getString("phone_2")));
				}
				if (jsonObject.has("phone_3")) {
					values.put("phone_3",
							CodecUtils.shiftEncode(jsonObject.getString("phone_3")));
				}
				if (jsonObject.has("phone_4")) {
					values.put("phone_4",
							CodecUtils.shiftEncode(jsonObject.getString("phone_4")));
				}
				if (jsonObject.has("avatar")) {
					values.put("avatar", jsonObject.getString("avatar"));
				}
				database.update("userfield", values, "ufid=?",
						new String[] { ufid });
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * This matches the uid column against loginUID. It returns 0 when no row matches or the read
	 * fails.
	 */
	public final int getUfid(int loginUID, int gid) {
		int ufid = 0;
		Cursor cursor = database.query("userfield", sharedList, "uid=? and gid=?",
				new String[] { loginUID + "", gid + "" }, null, null, null);
		try {
			if (cursor.moveToNext()) {
				ufid = cursor.getInt(cursor.getColumnIndex("ufid"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ufid;
	}

	public final Cursor queryUidsByGid(int gid) {
		return database.query("userfield", new String[] { "uid" }, "gid=?",
				new String[] { gid + "" }, null, null, null);
	}

	/**
	 * A city of 0 selects the whole province.
	 */
	public final Cursor queryPgFieldsByArea(int loginUID, int province,
			int city) {
		if (city != 0) {
			return database
					.query("pg_field",
							new String[] { "pgfid", "pgid", "name", "phone",
									"province", "city", "groupby" },
							"loginUID=" + loginUID + " and province=? and city=? ",
							new String[] { province + "", city + "" }, null,
							null, "province asc, city asc");
		} else {
			return database.query(
					"pg_field",
					new String[] { "pgfid", "pgid", "name", "phone", "province",
							"city", "groupby" },
					"loginUID=" + loginUID + " and province=? ",
					new String[] { province + "" }, null, null,
					"province asc, city asc");
		}
	}

	public final Cursor queryUserfieldsByArea(int loginUID, int province,
			int city, int exceptGid) {
		if (city != 0) {
			return database
					.query("userfield",
							provinceColumns,
							"loginUID=" + loginUID + " and province=? and city=? and gid!="
									+ exceptGid,
							new String[] { province + "", city + "" }, null,
							null, "province asc, city asc");
		} else {
			return database
					.query("userfield",
							provinceColumns,
							"loginUID=" + loginUID + " and province=? and gid!="
									+ exceptGid, new String[] { province + "" },
							null, null, "province asc, city asc");
		}
	}

	/**
	 * column is pasted into the SQL and must be a real column name. Rows whose column is empty or
	 * NULL are left out, since NULL != '' is never true in SQLite.
	 */
	public final Cursor queryUserfieldsByColumn(int loginUID, int groupid,
			String column) {
		return database.query("userfield", queryColumns,
				"loginUID=? and gid=? and " + column + "!=?", new String[] {
						loginUID + "", groupid + "", "" }, null, null,
				column
						+ " asc, pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * Only rows with a positive uid are returned.
	 */
	public final Cursor queryColumnsByUfid(int loginUID, int ufid,
			String column1, String column2) {
		return database.query("userfield", new String[] { column1, column2 },
				"loginUID=? and ufid=? and uid>0", new String[] {
						loginUID + "", ufid + "" }, null, null, null);
	}

	/**
	 * The phone columns hold shiftEncode output, so text is matched against the encoded form. Each
	 * argument is wrapped in % for a substring match, and % or _ inside text also act as
	 * wildcards.
	 */
	public final Cursor searchByPhone2(int loginUID, String text, int groupid) {
		return database
				.query("userfield",
						searchColumns,
						"loginUid="
								+ loginUID
								+ " and gid!="
								+ groupid
								+ " and (phone_1 like ? or phone_2 like ? or phone_3 like ? or phone_4 like ?)",
						new String[] { "%" + text + "%", "%" + text + "%",
								"%" + text + "%", "%" + text + "%" }, null, null,
						"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * column is pasted into the SQL and must be a real column name. text is matched as a
	 * substring.
	 */
	public final Cursor searchByColumn(int loginUID, String column,
			String text, int groupid) {
		return database
				.query("userfield",
						searchColumns,
						"loginUID=" + loginUID + " and " + column + " like ? and gid!="
								+ groupid, new String[] { "%" + text + "%" },
						null, null,
						"pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
	}

	/**
	 * This matches rows by uid, so every group row of that user gets the new avatar.
	 */
	public final void updateAvatar(int loginUID, String avatar) {
		ContentValues values = new ContentValues();
		values.put("avatar", avatar);
		database.update("userfield", values, "uid=?",
				new String[] { loginUID + "" });
	}
	
	/**
	 * A record with quit=1 or an error key removes the member and its pending update messages.
	 * msg_supply_deman is only cleared under DIRECT_SYNC because only that mode writes to it.
	 */
	public final void syncUserFields(final int loginUID, final JSONArray jsonArray, boolean checkProfile, long updateTime)
			throws JSONException {
		boolean allowDetail = DataManager.instance.allowsDetail(loginUID);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			ContentValues values = new ContentValues();

			int ufid = jsonObject.getInt("ufid");
			if (jsonObject.has("quit") && jsonObject.getInt("quit") == 1) {
				database.delete("userfield", "loginUID=? and ufid=?",
						new String[] { loginUID + "", ufid + "" });
				database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				if (Const.DIRECT_SYNC) {
					database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				}
				continue;
			} else if (jsonObject.has("error")) {
				database.delete("userfield", "loginUID=? and ufid=?",
						new String[] { loginUID + "", ufid + "" });
				database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				if (Const.DIRECT_SYNC) {
					database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				}
				continue;
			}

			int uid = jsonObject.getInt("uid");
			int gid = jsonObject.getInt("gid");

			if (!isInGroup(database, loginUID, gid) || !DataManager.instance.isGroupAvailable(loginUID, gid)) {
				continue;
			}

			String name = jsonObject.getString("name");
			String innerPosition = jsonObject.getString("inner_position");
			String phone1 = jsonObject.getString("phone_1");
			String phone2 = jsonObject.getString("phone_2");
			String phone3 = jsonObject.getString("phone_3");
			String phone4 = jsonObject.getString("phone_4");
			String email = jsonObject.getString("email");
			String qq = jsonObject.getString("qq");
			String weixin = jsonObject.getString("weixin");
			String weibo = jsonObject.getString("weibo");
			String company = jsonObject.getString("company");
			String depart = jsonObject.getString("depart");
			String position = jsonObject.getString("position");
			String school = jsonObject.getString("school");
			String major = jsonObject.getString("major");
			String grade = jsonObject.getString("grade");
			String classes = jsonObject.getString("classes");
			String avatar = jsonObject.getString("avatar");
			String birthday = jsonObject.getString("birthday");
			String remark = jsonObject.getString("remark");
			String sign = jsonObject.getString("sign");
			Long updateTime2 = jsonObject.getLong("update_time");

			values.put("ufid", ufid);
			values.put("uid", uid);
			values.put("gid", gid);
			values.put("loginUID", loginUID);
			values.put("name", name);
			values.put("avatar", avatar);
			values.put("gender", jsonObject.getString("gender"));
			values.put("inner_position", innerPosition);
			values.put("sign", jsonObject.getString("sign"));
			values.put("phone_1", CodecUtils.shiftEncode(phone1));
			values.put("phone_2", CodecUtils.shiftEncode(phone2));
			values.put("phone_3", CodecUtils.shiftEncode(phone3));
			values.put("phone_4", CodecUtils.shiftEncode(phone4));
			values.put("email", email);
			values.put("qq", qq);
			values.put("weibo", weibo);
			values.put("weixin", weixin);
			values.put("company", company);
			values.put("depart", depart);
			values.put("position", position);
			values.put("address", jsonObject.getString("address"));
			values.put("school", school);
			values.put("major", major);
			values.put("grade", grade);
			values.put("classes", classes);
			values.put("student_id", jsonObject.getString("student_id"));
			values.put("province", jsonObject.getInt("province"));
			values.put("city", jsonObject.getInt("city"));
			values.put("province_n", jsonObject.getInt("province_n"));
			values.put("city_n", jsonObject.getInt("city_n"));
			values.put("birthday", birthday);
			// the birthday is moved to a fixed year so that only month and day count
			birthday = "2011" + birthday.substring(4, 10);
			values.put("birthday_time", AppHelper.parseTimestamp(birthday, "yyyy-MM-dd"));
			values.put("join_time", jsonObject.getString("join_time"));
			values.put("home", jsonObject.getString("home"));
			values.put("remark", jsonObject.getString("remark"));
			values.put("authority", jsonObject.getInt("authority"));
			values.put("inner_order", jsonObject.getDouble("inner_order"));

			String firstPinyin = "";
			String pinyin = "";
			for (int j = 0; j < name.length() && j < 4; j++) {
				String npy = PinyinUtils.toPinyin(name.charAt(j));
				firstPinyin += npy.charAt(0);
				pinyin += npy.substring(0, npy.length() - 1);
				String pinyinN = "pinyin" + (j + 1);
				values.put(pinyinN, npy);
			}

			values.put("pinyinallfirst", firstPinyin);
			values.put("pinyin", pinyin);

			// Sync only refreshes rows already stored and never inserts, so unknown members are
			// skipped after their values have been built.
			if (!DataManager.instance.hasUserField(loginUID, ufid)) {
				continue;
			}

			if (allowDetail) {
				Cursor cursor = this.getUserField(loginUID, ufid);
				try {
					if (cursor.moveToNext()) {
						ContentValues v = new ContentValues();
						// checkProfile forces a supply message even when neither remark nor sign
						// changed. The message carries the updateTime argument, not the record's
						// update_time.
						boolean supplyUpdate = checkProfile;
						if (!"".equals(remark)
								&& !remark.equals(cursor.getString(cursor.getColumnIndex("remark")))) {
							v.put("flag_remark", 1);
							supplyUpdate = true;
						}
						if (!"".equals(sign)
								&& !sign.equals(cursor.getString(cursor.getColumnIndex("sign")))) {
							v.put("flag_sign", 1);
							supplyUpdate = true;
						}
						// v is filled whatever DIRECT_SYNC is, but it is only written when
						// DIRECT_SYNC is set.
						if (Const.DIRECT_SYNC && supplyUpdate) {
							v.put("loginUID", loginUID);
							v.put("ufid", ufid);
							v.put("uid", uid);
							v.put("gid", gid);
							v.put("flag_read", 0);
							v.put("updatetime", updateTime);
							if (DataManager.instance.hasSupplyDemandMessage(loginUID, ufid, gid)) {
								database.update("msg_supply_deman", v, "loginUID=? and ufid=?", new String[]{loginUID + "", ufid + ""});
							} else {
								database.insert("msg_supply_deman", null, v);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			database.update("userfield", values, "loginUID=? and ufid=?",
					new String[] { loginUID + "", ufid + "" });
		}

	}
}

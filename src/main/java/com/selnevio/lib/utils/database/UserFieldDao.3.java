package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.PinyinUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes per-group user records (userfield) for a login user and keeps the related update and
 * supply notices in step with them.
 */
public final class UserFieldDao implements ChatDataSource {
	private SQLiteDatabase database;

    /**
     * Entries need "ufid". Unless an entry is marked quit or error, every key read below is
     * required, and a missing one throws JSONException out of the method. This method opens no
     * transaction, so entries written before a failure stay written, and the refresh calls at the
     * end are skipped.
     */
    public final void saveUserFields(int loginUID, JSONArray jsonArray, boolean notify, long updateTime) throws JSONException {
		Cursor cursor = null;
		boolean isSupply = false;
		// Read once per batch; every entry in this call uses the same setting.
		isSupply = DataCenter.manager.isSupplyEnabled(loginUID);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			ContentValues values = new ContentValues();
			int ufid = jsonObject.getInt("ufid");
			// Checked before uid and gid are read, so quit entries need only ufid. The record and
			// its pending notices are removed together.
			if (jsonObject.has("quit") && jsonObject.getInt("quit") == 1) {	// 判断是否退出
				database.delete("userfield", "loginUID=? and ufid=?",
						new String[] { String.valueOf(loginUID), String.valueOf(ufid) });

				database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);

				if (AppConfig.supplyDemandEnabled) {
					// 删除补全信息消息
					database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				}
				continue;
			}
			
			// Same removal as for quit: the record and its pending notices.
			if (jsonObject.has("error")) {	// 属于无效信息
				// 删除信息
				database.delete("userfield", "loginUID=? and ufid=?",
						new String[] { String.valueOf(loginUID), String.valueOf(ufid) });
				database.delete("msg_userupdate", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				
				if (AppConfig.supplyDemandEnabled) {
					// 删除补全信息消息
					database.delete("msg_supply_deman", "loginUID=" + loginUID + " and ufid=" + ufid, null);
				}
				continue;
			}
			
			int uid = jsonObject.getInt("uid");
			int gid = jsonObject.getInt("gid");

			// Entries for groups the login user is not in, or whose membership is not approved,
			// are skipped. Any existing row for them is left untouched.
			if (!isInGroup(database, loginUID, gid)) {
				continue;
			}

			if (!DataCenter.manager.isGroupApproved(loginUID, gid)) {
				continue;
			}

			String name = jsonObject.getString("name");
			String inner_position = jsonObject.getString("inner_position");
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

			Long updatetime = jsonObject.getLong("update_time");

			values.put("ufid", ufid);
			values.put("uid", uid);
			values.put("gid", gid);
			values.put("loginUID", loginUID);
			values.put("name", name);
			values.put("avatar", avatar);
			values.put("gender", jsonObject.getString("gender"));
			values.put("inner_position", inner_position);
			values.put("sign", jsonObject.getString("sign"));
			// All four phones are stored encoded. Any code that reads them back must call
			// shiftDecode, as the comparisons below do.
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
			// Every birthday is pinned to the year 2011, so birthday_time orders by month and day
			// only. Example: "1990-05-17" gives substring "-05-17", which is parsed as
			// "2011-05-17". The birthday must be at least 10 characters, or substring throws and
			// aborts the rest of the batch.
			values.put("birthday_time", AppHelper.parseTimestamp("2011" + birthday.substring(4, 10), "yyyy-MM-dd"));
			values.put("join_time", jsonObject.getString("join_time"));
			values.put("home", jsonObject.getString("home"));
			values.put("remark", remark);
			values.put("authority", jsonObject.getInt("authority"));
			values.put("inner_order", jsonObject.getDouble("inner_order"));

			// Reset for each entry, so a notice is written only for changes found in this entry.
			int updateFlag = 0;
			int supplyFlag = 0;

			String pinyinAll = "";
			String pinyinStr = "";
			// Only the first four characters of the name are converted. A six-character name fills
			// pinyin1 to pinyin4. An empty name stores empty pinyin and pinyinallfirst. toPinyin
			// must return a non-empty string, or charAt(0) throws.
			for (int k = 0; k < name.length(); k++) {
				if (k == 4)
					break;
				char nameTheChar = name.charAt(k);
				String nameTheP = PinyinUtils.toPinyin(nameTheChar);
				pinyinAll += nameTheP.charAt(0);
				// Drops the last character of each syllable before concatenating.
				pinyinStr += nameTheP.substring(0, nameTheP.length() - 1);
				int pinyinNamePos = k + 1;
				values.put("pinyin" + pinyinNamePos, nameTheP);
			}
			values.put("pinyinallfirst", pinyinAll);
			values.put("pinyin", pinyinStr);

			// 判断所有信息列表中是否存在ufid(用户信息)
			if (DataCenter.manager.hasUserField(loginUID, ufid)) {
				// Which fields changed compared to the stored record (1 = changed)
				int innerPositionChanged = 0;
				int phone1Changed = 0;
				int phone2Changed = 0;
				int phone3Changed = 0;
				int phone4Changed = 0;
				int emailChanged = 0;
				int qqChanged = 0;
				int weixinChanged = 0;
				int weiboChanged = 0;
				int companyChanged = 0;
				int departChanged = 0;
				int positionChanged = 0;
				int schoolChanged = 0;
				int majorChanged = 0;
				int gradeChanged = 0;
				int classesChanged = 0;
				int remarkChanged = 0;
				int signChanged = 0;
				if (isSupply) {
					if (loginUID != uid) {
						cursor = getUserField(loginUID, ufid);
						try {
							while (cursor.moveToNext()) {
								ContentValues newUpdateValues = new ContentValues();
								ContentValues newSupplyValues = new ContentValues();

								// An empty incoming value never counts as a change. Clearing a
								// field on the server updates the row but raises no notice for it.
								if (!inner_position.equals("")) {
									if (!inner_position.equals(cursor.getString(cursor
											.getColumnIndex("inner_position")))) {
										innerPositionChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_innerPosition", 1);
									}
								}
								if (!phone1.equals("")) {
									if (!phone1.equals(CodecUtils.shiftDecode(cursor.getString(cursor
											.getColumnIndex("phone_1"))))) {
										phone1Changed = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_phone1", 1);
									}
								}

								String newPhone2 = cursor.getString(cursor.getColumnIndex("phone_2"));
								if (!phone2.equals("")) {
									if (!phone2.equals(CodecUtils.shiftDecode(newPhone2))) {
										phone2Changed = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_phone2", 1);
									}
								}
								if (!phone3.equals("")) {
									if (!phone3.equals(CodecUtils.shiftDecode(cursor.getString(cursor
											.getColumnIndex("phone_3"))))) {
										phone3Changed = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_phone3", 1);
									}
								}
								if (!phone4.equals("")) {
									if (!phone4.equals(CodecUtils.shiftDecode(cursor.getString(cursor
											.getColumnIndex("phone_4"))))) {
										phone4Changed = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_phone4", 1);
									}
								}
								if (!email.equals("")) {
									if (!email.equals(cursor.getString(cursor.getColumnIndex("email")))) {
										emailChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_email", 1);
									}
								}
								if (!qq.equals("")) {
									if (!qq.equals(cursor.getString(cursor.getColumnIndex("qq")))) {
										qqChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_qq", 1);
									}
								}
								
								if (!weixin.equals("")) {
									if (!weixin.equals(cursor.getString(cursor.getColumnIndex("weixin")))) {
										weixinChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_weixin", 1);
									}
								}
								if (!weibo.equals("")) {
									if (!weibo.equals(cursor.getString(cursor.getColumnIndex("weibo")))) {
										weiboChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_weibo", 1);
									}
								}
								if (!company.equals("")) {
									if (!company.equals(cursor.getString(cursor.getColumnIndex("company")))) {
										companyChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_company", 1);
									}
								}
								if (!depart.equals("")) {
									if (!depart.equals(cursor.getString(cursor.getColumnIndex("depart")))) {
										departChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_depart", 1);
									}
								}
								if (!position.equals("")) {
									if (!position.equals(cursor.getString(cursor.getColumnIndex("position")))) {
										positionChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_position", 1);
									}
								}
								if (!school.equals("")) {
									if (!school.equals(cursor.getString(cursor.getColumnIndex("school")))) {
										schoolChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_school", 1);
									}
								}
								if (!major.equals("")) {
									if (!major.equals(cursor.getString(cursor.getColumnIndex("major")))) {
										majorChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_major", 1);
									}
								}
								if (!grade.equals("")) {
									if (!grade.equals(cursor.getString(cursor.getColumnIndex("grade")))) {
										gradeChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_grade", 1);
									}
								}
								if (!classes.equals("")) {
									if (!classes.equals(cursor.getString(cursor.getColumnIndex("classes")))) {
										classesChanged = 1;
										updateFlag = 1;
										newUpdateValues.put("flag_classes", 1);
									}
								}
								if (!remark.equals("")) {
									if (!remark.equals(cursor.getString(cursor.getColumnIndex("remark")))) {
										remarkChanged = 1;
										// When supply/demand is enabled, remark and sign changes
										// go to msg_supply_deman instead of msg_userupdate.
										if (AppConfig.supplyDemandEnabled) {
											supplyFlag = 1;
											newSupplyValues.put("flag_remark", 1);
										} else {
											updateFlag = 1;
											newUpdateValues.put("flag_remark", 1);
										}
									}
								}
								if (!sign.equals("")) {
									if (!sign.equals(cursor.getString(cursor.getColumnIndex("sign")))) {
										signChanged = 1;
										if (AppConfig.supplyDemandEnabled) {
											supplyFlag = 1;
											newSupplyValues.put("flag_sign", 1);
										} else {
											updateFlag = 1;
											newSupplyValues.put("flag_remark", 1);
										}
									}
								}
								
								// 对msg_userupdate表中不存在ufid及未阅读的数据进行insert，或者已存在则update
								if (updateFlag != 0) {
									newUpdateValues.put("loginUID", loginUID);
									newUpdateValues.put("typeid", 514);
									newUpdateValues.put("ufid", ufid);
									newUpdateValues.put("uid", uid);
									newUpdateValues.put("gid", gid);
									newUpdateValues.put("flag_read", 0);
									newUpdateValues.put("updatetime", updatetime);
									// Only an unread notice is merged into. Once the existing one
									// has been read, a new row is inserted, so several notices can
									// exist per ufid.
									if (DataCenter.manager.hasUnreadUserUpdate(loginUID, ufid)) {
										database.update("msg_userupdate", newUpdateValues,
												"loginUID=? and ufid=? and flag_read=0",
												new String[] { String.valueOf(loginUID), String.valueOf(ufid) });
									} else {
										database.insert("msg_userupdate", null, newUpdateValues);
									}
								}
								
								// 对msg_supply_deman表中不存在ufid数据进行insert，或者已存在则update
								if (supplyFlag != 0) {
									if (AppConfig.supplyDemandEnabled) {
										newSupplyValues.put("loginUID", loginUID);
										newSupplyValues.put("ufid", ufid);
										newSupplyValues.put("uid", uid);
										newSupplyValues.put("gid", gid);
										newSupplyValues.put("flag_read", 0);
										newSupplyValues.put("updatetime", updatetime);
										// The existence check includes gid, but the update matches
										// on loginUID and ufid only.
										if (DataCenter.manager.hasSupplyDemand(loginUID, ufid, gid)) {
											database.update("msg_supply_deman", newSupplyValues,
													"loginUID=? and ufid=?",
													new String[] { String.valueOf(loginUID), String.valueOf(ufid) });
										} else {
											database.insert("msg_supply_deman", null, newSupplyValues);
										}
									}
								}
								
								// Only the first stored row for this ufid is compared.
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null)
								cursor.close();
						}
					}
				}

				// The stored row is overwritten only after the comparison above, because that
				// comparison reads the old values. Moving this update earlier would make every
				// field compare equal, and no notice would ever be raised. It runs even when the
				// comparison threw, since that exception is caught.
				database.update("userfield", values, "loginUID=? and ufid=?",
						new String[] { String.valueOf(loginUID), String.valueOf(ufid) });
				// Cleans up notices for the same uid in other groups. A pending notice in another
				// group is deleted when its flags match the changes found here and, for each
				// flagged field, that group's stored value already equals the new value. The
				// change counters stay 0 if detection did not run for this entry.
				if (uid > 0 && isSupply && loginUID != uid) {
					if (AppConfig.supplyDemandEnabled) {
						/* 补全并备注 */
						Cursor gidCursor = DataCenter.manager.querySupplyDemands(loginUID, uid);
						try {
							while (gidCursor.moveToNext()) {
								int gidInt = gidCursor.getInt(gidCursor.getColumnIndex("gid"));
								// The current group's own notice is kept; only other groups are
								// checked.
								if (gidInt == gid)
									continue;
								
								cursor = queryMember(loginUID, gidInt, uid);
								while (cursor.moveToNext()) {
									boolean remarkFlag = true;
									boolean signFlag = true;

									int remarkInt = gidCursor.getInt(gidCursor.getColumnIndex("flag_remark"));
									// Keeps the other group's notice unless its flag_remark equals
									// remarkChanged and, when set, that group's stored remark
									// already equals the new one.
									if (remarkInt != remarkChanged
											|| remarkInt == 1
													&& !cursor.getString(cursor.getColumnIndex("remark")).equals(remark))
										remarkFlag = false;
									
									int signInt = gidCursor.getInt(gidCursor.getColumnIndex("flag_sign"));
									if (signInt != signChanged
											|| signInt == 1
													&& !cursor.getString(cursor.getColumnIndex("sign")).equals(sign))
										signFlag = false;

									if (remarkFlag && signFlag) {
										database.delete("msg_supply_deman", "loginUID=? and uid=? and gid=?",
												new String[] { String.valueOf(loginUID), String.valueOf(uid),
														String.valueOf(gidInt) });
									}
									// Only the first member row in the other group is compared.
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null)
								cursor.close();
							if (gidCursor != null)
								gidCursor.close();
						}
					}

					/* 更新信息 */
					Cursor updateGidCursor = DataCenter.manager.queryUserUpdates(loginUID, uid);
					try {
						while (updateGidCursor.moveToNext()) {
							int gidInt = updateGidCursor.getInt(updateGidCursor.getColumnIndex("gid"));
							// The same rule as the supply cleanup above, applied to all sixteen
							// update flags. Every flag must match for the other group's notice to
							// be deleted.
							if (gidInt != gid) {
								cursor = queryMember(loginUID, gidInt, uid);
								if (cursor.moveToNext()) {
									boolean innerPosition = true;
									boolean phone1Boolean = true;
									boolean phone2Boolean = true;
									boolean phone3Boolean = true;
									boolean phone4Boolean = true;
									boolean emailBoolean = true;
									boolean qqBoolean = true;
									boolean weixinBoolean = true;
									boolean weiboBoolean = true;
									boolean companyBoolean = true;
									boolean departBoolean = true;
									boolean positionBoolean = true;
									boolean schoolBoolean = true;
									boolean majorBoolean = true;
									boolean gradeBoolean = true;
									boolean classesBoolean = true;
									
									int tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_innerPosition"));
									if (tempFlag != innerPositionChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("inner_position")).equals(inner_position))
										innerPosition = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_phone1"));
									if (tempFlag != phone1Changed
											|| tempFlag == 1
											&& !CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_1"))).equals(phone1))
										phone1Boolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_phone2"));
									if (tempFlag != phone2Changed
											|| tempFlag == 1
											&& !CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_2"))).equals(phone2))
										phone2Boolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_phone3"));
									if (tempFlag != phone3Changed
											|| tempFlag == 1
											&& !CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_3"))).equals(phone3))
										phone3Boolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_phone4"));
									if (tempFlag != phone4Changed
											|| tempFlag == 1
											&& !CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_4"))).equals(phone4))
										phone4Boolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_email"));
									if (tempFlag != emailChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("email")).equals(email))
										emailBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_qq"));
									if (tempFlag != qqChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("qq")).equals(qq))
										qqBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_weixin"));
									if (tempFlag != weixinChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("weixin")).equals(weixin))
										weixinBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_weibo"));
									if (tempFlag != weiboChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("weibo")).equals(weibo))
										weiboBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_company"));
									if (tempFlag != companyChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("company")).equals(company))
										companyBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_depart"));
									if (tempFlag != departChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("depart")).equals(depart))
										departBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_position"));
									if (tempFlag != positionChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("position")).equals(position))
										positionBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_school"));
									if (tempFlag != schoolChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("school")).equals(school))
										schoolBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_major"));
									if (tempFlag != majorChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("major")).equals(major))
										majorBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_grade"));
									if (tempFlag != gradeChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("grade")).equals(grade))
										gradeBoolean = false;
									tempFlag = updateGidCursor.getInt(updateGidCursor.getColumnIndex("flag_classes"));
									if (tempFlag != classesChanged
											|| tempFlag == 1
											&& !cursor.getString(cursor.getColumnIndex("classes")).equals(classes))
										classesBoolean = false;

									if (innerPosition && phone1Boolean && phone2Boolean && phone3Boolean
											&& phone4Boolean && emailBoolean && qqBoolean && weixinBoolean
											&& weiboBoolean && companyBoolean && departBoolean && positionBoolean
											&& schoolBoolean && majorBoolean && gradeBoolean && classesBoolean) {
										database.delete("msg_userupdate", "loginUID=? and uid=? and gid=?",
												new String[] { String.valueOf(loginUID), String.valueOf(uid),
														String.valueOf(gidInt) });
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null)
							cursor.close();
						if (updateGidCursor != null)
							updateGidCursor.close();
					}
				}
			} else {
				// A first-seen record. Notices are created only when notify is set, supply is
				// enabled, and the record is not the login user's own.
				database.insert("userfield", null, values);
				if (isSupply && notify && loginUID != uid) {
					ContentValues newUpdateValues = new ContentValues();
					ContentValues newSupplyValues = new ContentValues();
					newUpdateValues.put("loginUID", loginUID);
					newUpdateValues.put("typeid", 513);
					newUpdateValues.put("ufid", ufid);
					newUpdateValues.put("uid", uid);
					newUpdateValues.put("gid", gid);
					newUpdateValues.put("flag_read", 0);
					// Insertion notices carry the batch updateTime argument, while change notices
					// carry the entry's own update_time.
					newUpdateValues.put("updatetime", updateTime);

					newSupplyValues.put("loginUID", loginUID);
					newSupplyValues.put("ufid", ufid);
					newSupplyValues.put("uid", uid);
					newSupplyValues.put("gid", gid);
					newSupplyValues.put("flag_read", 0);
					newSupplyValues.put("updatetime", updateTime);
					
					// For a new record, every non-empty field is flagged.
					if (!inner_position.equals("")) {
						newUpdateValues.put("flag_innerPosition", 1);
					}
					if (!phone1.equals("")) {
						newUpdateValues.put("flag_phone1", 1);
					}
					if (!phone2.equals("")) {
						newUpdateValues.put("flag_phone2", 1);
					}
					if (!phone3.equals("")) {
						newUpdateValues.put("flag_phone3", 1);
					}
					if (!phone4.equals("")) {
						newUpdateValues.put("flag_phone4", 1);
					}
					if (!email.equals("")) {
						newUpdateValues.put("flag_email", 1);
					}
					if (!qq.equals("")) {
						newUpdateValues.put("flag_qq", 1);
					}
					if (!weixin.equals("")) {
						newUpdateValues.put("flag_weixin", 1);
					}
					if (!weibo.equals("")) {
						newUpdateValues.put("flag_weibo", 1);
					}
					if (!company.equals("")) {
						newUpdateValues.put("flag_company", 1);
					}
					if (!depart.equals("")) {
						newUpdateValues.put("flag_depart", 1);
					}
					if (!position.equals("")) {
						newUpdateValues.put("flag_position", 1);
					}
					if (!school.equals("")) {
						newUpdateValues.put("flag_school", 1);
					}
					if (!major.equals("")) {
						newUpdateValues.put("flag_major", 1);
					}
					if (!grade.equals("")) {
						newUpdateValues.put("flag_grade", 1);
					}
					if (!classes.equals("")) {
						newUpdateValues.put("flag_classes", 1);
					}
					if (AppConfig.supplyDemandEnabled) {
						if (!remark.equals("")) {
							newSupplyValues.put("flag_remark", 1);
						}
						if (!sign.equals("")) {
							newSupplyValues.put("flag_sign", 1);
						}
						// Inserted whenever the feature is enabled, even if neither remark nor
						// sign set a flag.
						database.insert("msg_supply_deman", null, newSupplyValues);
					}
					database.insert("msg_userupdate", null, newUpdateValues);
				}
			}
		}
		// Runs once after all entries, and only if no exception escaped the loop.
		DataCenter.manager.refreshUserFields(loginUID);
		DataCenter.manager.refreshUserUpdates(loginUID);
	}
}

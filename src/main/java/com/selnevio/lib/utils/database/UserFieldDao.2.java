package com.selnevio.lib.utils.database;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactFull;
import com.selnevio.lib.utils.utils.CodecUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户字段数据表
 */
public final class UserFieldDao implements ChatDataSource {
	private SQLiteDatabase database;
	/**
	 * Holds admin uids as strings. Entries are only added here and never removed, so uids from
	 * earlier calls and other logins stay in the set.
	 */
	public static Set adminUids = new HashSet<>();

	/**
	 * 批量更新某个用户的某个通讯录
	 */
	public final void updateUserFields(int userId, int userFieldId, ArrayList<String> filteredFieldList, JSONObject userFieldDetail){
		// Only lists of one to five field names are handled; any other size, including empty,
		// leaves cv empty and nothing is written.
		ContentValues cv = new ContentValues();
		if(filteredFieldList.size()==1){
			try {
				cv.put(filteredFieldList.get(0), userFieldDetail.getString(filteredFieldList.get(0)));
			} catch (JSONException e) {
				// A missing key drops every value collected so far, so the row is updated with all
				// listed fields or with none.
				e.printStackTrace();
				cv.clear();
			}
		}else if(filteredFieldList.size()==2){
			try {
				cv.put(filteredFieldList.get(0), userFieldDetail.getString(filteredFieldList.get(0)));
				cv.put(filteredFieldList.get(1), userFieldDetail.getString(filteredFieldList.get(1)));
			} catch (JSONException e) {
				e.printStackTrace();
				cv.clear();
			}
		}else if(filteredFieldList.size()==3){
			try {
				cv.put(filteredFieldList.get(0), userFieldDetail.getString(filteredFieldList.get(0)));
				cv.put(filteredFieldList.get(1), userFieldDetail.getString(filteredFieldList.get(1)));
				cv.put(filteredFieldList.get(2), userFieldDetail.getString(filteredFieldList.get(2)));
			} catch (JSONException e) {
				e.printStackTrace();
				cv.clear();
			}
		}else if(filteredFieldList.size()==4){
			try {
				cv.put(filteredFieldList.get(0), userFieldDetail.getString(filteredFieldList.get(0)));
				cv.put(filteredFieldList.get(1), userFieldDetail.getString(filteredFieldList.get(1)));
				cv.put(filteredFieldList.get(2), userFieldDetail.getString(filteredFieldList.get(2)));
				cv.put(filteredFieldList.get(3), userFieldDetail.getString(filteredFieldList.get(3)));
			} catch (JSONException e) {
				e.printStackTrace();
				cv.clear();
			}
		}else if(filteredFieldList.size()==5){
			try {
				cv.put(filteredFieldList.get(0), userFieldDetail.getString(filteredFieldList.get(0)));
				cv.put(filteredFieldList.get(1), userFieldDetail.getString(filteredFieldList.get(1)));
				cv.put(filteredFieldList.get(2), userFieldDetail.getString(filteredFieldList.get(2)));
				cv.put(filteredFieldList.get(3), userFieldDetail.getString(filteredFieldList.get(3)));
				cv.put(filteredFieldList.get(4), userFieldDetail.getString(filteredFieldList.get(4)));
			} catch (JSONException e) {
				e.printStackTrace();
				cv.clear();
			}
		}
		// 没有可写入的字段时不更新（空的ContentValues会让update抛出异常）
		if(cv.size()>0){
			database.update("userfield", cv, "ufid=? and loginUID=?", new String[]{userFieldId+"", userId+""});
		}
	}
	
	public final void saveContacts(int loginUserId, List<ContactFull> users){
		// The time is read once, so every row touched in this call gets the same updatetime.
		String currentTime = AppConfig.currentTime;
		database.beginTransaction();
		// A tempGid of 0 means no group has been seen yet. A first contact with gid 0 never
		// triggers the hasdata lookup, so hasdata stays true and that contact is not written.
		int tempGid = 0;
		int newGid = 0;
		boolean hasdata = true;
		for(int j = 0, len=users.size();j<len; j++){
			ContactFull contactUser = users.get(j);
			ContentValues cv = new ContentValues();
			int contactUserId = contactUser.ufid;
			int indexState = contactUser.getStateCodeValue();
			cv.put("ufid", contactUserId);
			cv.put("uid", 	indexState);
			newGid = contactUser.gid;
			cv.put("gid", 	newGid);
			cv.put("loginUID", 	loginUserId);
			
			new StringBuilder(String.valueOf(newGid)).append(" = tempGid  ").append(tempGid).append("  =newGid").toString();
			// The group check runs only when gid changes, so users is expected to be ordered by
			// gid. For example, gids 5,5,7 query group 5 once and group 7 once. A group that
			// appears again later is queried again.
			if(newGid!=tempGid){
				hasdata = DataCenter.store.hasGroupData(loginUserId, newGid);
				// Marks the group just finished as having data. The group of the last contact is
				// never marked here, because no later gid change follows it.
				if(tempGid!=0){
					ContentValues cv0 = new ContentValues();
					cv0.put("uid", loginUserId);
					cv0.put("gid", tempGid);
					cv0.put("hasdata", 1);//标记为有数据
					database.update("userbase", cv0, "uid=? and gid=?", new String[]{loginUserId+"", tempGid+""});
				}
				tempGid = newGid;
			}
			// Contacts of a group that already has data are skipped entirely. Only unsynced groups
			// are inserted or updated.
			if(!hasdata){
				cv.put("name", contactUser.name);
				cv.put("pinyin1", contactUser.getRemarkText());
				cv.put("pinyin2", contactUser.getSignText());
				cv.put("pinyin3", contactUser.getPositionText());
				cv.put("pinyin4", contactUser.getSchoolText());
				cv.put("pinyinallfirst", contactUser.getGradeText());
				cv.put("pinyin", contactUser.getMajorText());
				cv.put("gender", contactUser.gender);
				cv.put("grade", contactUser.grade);
				cv.put("phone_1", CodecUtils.shiftEncode(contactUser.getInnerPosition()));
				cv.put("phone_2", CodecUtils.shiftEncode(contactUser.getCompanyName()));
				cv.put("phone_3", CodecUtils.shiftEncode(contactUser.getDepartName()));
				cv.put("phone_4", CodecUtils.shiftEncode(contactUser.getPositionName()));
				cv.put("email", contactUser.avatarUrl);
				cv.put("qq", contactUser.wechatId);
				cv.put("avatar", contactUser.qqNumber);
				cv.put("inner_position", contactUser.phoneExtra);
				cv.put("company", contactUser.homeAddress);
				cv.put("depart", contactUser.workAddress);
				cv.put("position", contactUser.birthdayText);
				cv.put("school", contactUser.nicknameText);
				cv.put("major", contactUser.bioText);
				cv.put("classes", contactUser.extraText);
				cv.put("student_id", contactUser.noteText);
				cv.put("province", contactUser.sortIndex);
				cv.put("city", contactUser.pageCount);
				cv.put("province_n", contactUser.colorIndex);
				cv.put("city_n", contactUser.styleIndex);
				cv.put("address", contactUser.hometownText);
				cv.put("home", contactUser.deptEmail);
				cv.put("birthday", contactUser.classText);
				cv.put("birthday_time", contactUser.getLastModified());
				cv.put("join_time", contactUser.fax);
				cv.put("sign", contactUser.website);
				cv.put("remark", contactUser.postalCode);
				cv.put("weibo", contactUser.emailAddress);
				cv.put("avatar", contactUser.qqNumber);
				cv.put("weixin", contactUser.weiboId);
				cv.put("authority", contactUser.getSelectionIndex());
				cv.put("inner_order", contactUser.score);
				// Existence is checked one row at a time inside the transaction, so a contact
				// inserted earlier in this loop is found and updated.
				boolean exist = hasUserField(loginUserId, contactUserId);
				if(exist){
					database.update("userfield", cv, "loginUID=? and ufid=?", new String[]{loginUserId+"", contactUserId+""});
				}else{
					database.insert("userfield", null, cv);
				}
			}
		}
		ContentValues cv = new ContentValues();
		cv.put("updatetime", currentTime);
		database.update("userbase", cv, "uid=?", new String[]{loginUserId+""});
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	/**
	 * 保存整个组的所有联系人信息
	 * @param users
	 							该组的所有联系人信息
	 * @param groupId
	 								要存入的联系人所在的组
	 */
	public final void importContacts(int loginUserId, List<ContactFull> users, ProgressDialog progressDialog, int groupId){
		String currentTime = AppConfig.currentTime;
		// The ufid list is read before the loop and never refreshed. A ufid missing from it gets
		// an insert for every occurrence in users.
		List<Integer> ufidlist =  getFieldIdsByGroup(loginUserId, groupId);
		database.beginTransaction();
		try{
			if(progressDialog!=null){
				String currentTime1 = "progressDialog最大值："+users.size();
				progressDialog.setMax(users.size());
			}
			// If the group already has data, no contact rows are written, but the group is still
			// marked and updatetime is still set.
			boolean hasdata = DataCenter.store.hasGroupData(loginUserId, groupId);//该组是否已有数据
			int len = users.size();
			if(!hasdata){//没同步过，保存
				String currentTime1 = "for循环开始："+System.currentTimeMillis();
				for(int j = 0; j<len; j++){
					ContactFull contactUser = users.get(j);
					String currentTime2 = "开始循环------》"+j;
					if(progressDialog!=null){
						// Progress runs from 1 to users.size(), so the last contact fills the bar
						// set by setMax.
						progressDialog.setProgress(j+1);
					}
					ContentValues cv = new ContentValues();
					int contactUserId = contactUser.ufid;
					int indexState = contactUser.getStateCodeValue();
					cv.put("ufid", contactUserId);
					cv.put("uid", 	indexState);
					cv.put("gid", 	groupId);
					cv.put("loginUID", 	loginUserId);
					cv.put("name", contactUser.name);
					cv.put("pinyin1", contactUser.getRemarkText());
					cv.put("pinyin2", contactUser.getSignText());
					cv.put("pinyin3", contactUser.getPositionText());
					cv.put("pinyin4", contactUser.getSchoolText());
					cv.put("pinyinallfirst", contactUser.getGradeText());
					cv.put("pinyin", contactUser.getMajorText());
					cv.put("gender", contactUser.gender);
					cv.put("grade", contactUser.grade);
					cv.put("phone_1", CodecUtils.shiftEncode(contactUser.getInnerPosition()));
					cv.put("phone_2", CodecUtils.shiftEncode(contactUser.getCompanyName()));
					cv.put("phone_3", CodecUtils.shiftEncode(contactUser.getDepartName()));
					cv.put("phone_4", CodecUtils.shiftEncode(contactUser.getPositionName()));
					cv.put("email", contactUser.avatarUrl);
					cv.put("qq", contactUser.wechatId);
					cv.put("inner_position", contactUser.phoneExtra);
					cv.put("company", contactUser.homeAddress);
					cv.put("depart", contactUser.workAddress);
					cv.put("position", contactUser.birthdayText);
					cv.put("school", contactUser.nicknameText);
					cv.put("major", contactUser.bioText);
					cv.put("classes", contactUser.extraText);
					cv.put("student_id", contactUser.noteText);
					cv.put("province", contactUser.sortIndex);
					cv.put("city", contactUser.pageCount);
					cv.put("province_n", contactUser.colorIndex);
					cv.put("city_n", contactUser.styleIndex);
					cv.put("address", contactUser.hometownText);
					cv.put("home", contactUser.deptEmail);
					cv.put("birthday", contactUser.classText);
					cv.put("birthday_time", contactUser.getLastModified());
					cv.put("join_time", contactUser.fax);
					cv.put("sign", contactUser.website);
					cv.put("remark", contactUser.postalCode);
					cv.put("weibo", contactUser.emailAddress);
					cv.put("avatar", contactUser.qqNumber);
					cv.put("weixin", contactUser.weiboId);
					cv.put("authority", contactUser.getSelectionIndex());
					cv.put("inner_order", contactUser.score);
					boolean exist = ufidlist.contains(contactUserId);
					if(exist){
						database.update("userfield", cv, "loginUID=? and ufid=?", new String[]{loginUserId+"", contactUserId+""});
					}else{
						database.insert("userfield", null, cv);
					}	
				}
			}
			ContentValues cv = new ContentValues();
			cv.put("uid", loginUserId);
			cv.put("gid", groupId);
			cv.put("hasdata", 1);//标记为有数据
			database.update("userbase", cv, "uid=? and gid=?", new String[]{loginUserId+"", groupId+""});
			String currentTime1 = "更新"+groupId+"的hasdata为1";
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			ContentValues _cv = new ContentValues();
			_cv.put("updatetime", currentTime);
			database.update("userbase", _cv, "uid=?", new String[]{loginUserId+""});
		}catch(Exception e){
			e.printStackTrace();
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	/**
	 * 更新是否是管理员信息
	 */
	public final void updateAdminInfo(int loginuid, JSONArray admins) {
		// This first clears the admin flag on every row of this login, outside any transaction.
		// Only the listed admins are set back to 1.
		ContentValues cv = new ContentValues();
		cv.put("flag_admin", 0);
		database.update("userfield", cv, "loginUID="+loginuid, null);
		try{
			if(admins!=null){
				JSONObject json;
				int ufid;
				int uid;
				int gid;
				int len = admins.length();
				ContentValues _cv = new ContentValues();
				_cv.put("flag_admin", 1);
				String log = "管理员列表长度="+len;
				String log1 = "管理员列表="+admins;
				for(int j = 0; j<len; j++){
					json = admins.getJSONObject(j);
					ufid = json.getInt("ufid");
					uid = json.getInt("uid");
					gid = json.getInt("gid");
					adminUids.add(uid+"");
					// A positive ufid matches on ufid alone. A ufid of 0 matches on uid and gid. A
					// negative ufid still adds its uid to adminUids but updates no row.
					if(ufid>0){
						database.update("userfield", _cv, "ufid="+ufid, null);
					}else if(ufid==0){
						database.update("userfield", _cv, "uid="+uid + " and gid=" +gid, null);
					}
				}
			}
		}catch(Exception e){
			String tag = AppConfig.logTag;
			String log = "updateAdminInfo -- Exception."+e;
			e.printStackTrace();
		}
	}
}

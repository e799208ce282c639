package com.selnevio.lib.utils.database;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.provider.ContactsContract;

import com.selnevio.lib.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDatabase implements ChatDataSource {
	private SchemaOpenHelper helper;
	/**
	 * This context is used to open the bundled raw resource in copyLocationDatabase.
	 */
	Context appContext;

	/**
	 * volatile is needed for the double-checked locking in getInstance. Without it, a thread could
	 * see a non-null reference before the constructor's writes are visible.
	 */
	protected static volatile ChatDatabase instance = null;

	/**
	 * The folder of the app's databases, which also holds the location database. Until the first
	 * instance is built it is "/data/data/com.selnevio.ew.activity"; the constructor sets it to the
	 * running app's database folder.
	 */
	public static  String DB_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.selnevio.ew.activity";

	private UserFieldDao userFieldDao;
	private PageGroupDao pageGroupDao;
	ConfigDao configDao;
	private RegionDao regionDao;
	private PhoneCityDao phoneCityDao;
	private MessageStore messageStore;
	private ChatDao chatDao;
	private LogDao logDao;
	private LogDao2 logDao2;
	private BindInfoDao bindInfoDao;
	private TopicDao topicDao;
	private TopicCommentDao topicCommentDao;
	private PersonalDao personalDao;
	private GroupDao groupDao;
	public static boolean initialized = false;

	/**
	 * This is the chunk size in bytes used by copyLocationDatabase. A new buffer of this size is
	 * allocated on every call that copies.
	 */
	private final int BUFFER_SIZE = 400000;
	public static boolean avatarAdded = false;
	public boolean chatTablesCreated = false;
	public boolean authorityAdded = false;
	public StringBuffer fieldNames = new StringBuffer("");
	public int userFieldReset = 0;
	public boolean topicTablesCreated = false;
	public boolean userbaseFlagsAdded = false;

	private ChatDatabase(Context app, String dbName) {
		super();

		this.appContext = app;
		DB_DIR = app.getDatabasePath(dbName).getParent();
		helper = new SchemaOpenHelper(this, app, dbName, (byte) 0);

		// If opening fails, the exception leaves the constructor and instance stays null, so the
		// next getInstance call tries again. writableDb must be assigned before initDaos, because
		// every DAO there receives this handle.
		writableDb = helper.getWritableDatabase();

		// openOrCreateDatabase creates an empty database file when nothing exists at this path.
		// copyLocationDatabase leaves any existing file alone, so the bundled data can only land
		// here if it is copied before this line runs.
		locationDb = SQLiteDatabase.openOrCreateDatabase(DB_DIR+"/location_number",null);
		// All DAOs except PhoneCityDao share the main database handle. PhoneCityDao alone reads
		// the separate location database.
		initDaos(writableDb);
		phoneCityDao = new PhoneCityDao(locationDb);
		// a new database (or one whose upgrade emptied them) gets the bundled provinces and cities
		if (regionDao.isProvinceEmpty()) fillRegions();

	}

	/**
	 * dbName and app are used only on the first successful call. Later calls return the existing
	 * instance even if they pass a different name or context. The context from that first call is
	 * kept for as long as the instance lives.
	 */
	public static ChatDatabase getInstance(Context app, String dbName) {
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from building two instances.
		if (instance == null) {
			synchronized (ChatDatabase.class) {
				if (instance == null) {
					instance = new ChatDatabase(app, dbName);
				}
			}
		}
		return instance;
	}

	// Creates the full schema of the main database
	static void createTables(SQLiteDatabase db) {
		// lastopenGID is NOT NULL with no default, so every insert into personal must supply it.
		// In the same way, userbase needs hidden_flag and hasdata, and userfield needs its
		// province, city and inner_order columns.
		db.execSQL("create table personal(uid int(10) not null,username varchar(30) null,pw varchar(50) null,pwlength int(10) null,logintime varchar(10) null,updatetime varchar(10) null,pg_updatetime varchar(10) null,hasgrouplist int(5) default 1,haspgrouplist int(5) default 1,token varchar(50) null,temp_token varchar(50) null,flag_msg_userupdate tinyint default 1,flag_msg_savenative tinyint default 1,flag_msg_birthday tinyint default 1,msg_birthday_lastupdate int(5) default -1,info_admin text,msg_updatetime int(10),real_name varchar(10) null,topic_updatetime int(10),flag_userextra tinyint default 0,lastopenGID int(10) not null)");
		db.execSQL("create table userbase(uid int(10) not null,gid int(10) not null,gname varchar(90) not null,gname_short varchar(30) not null,tag varchar(50),groupby1 varchar(20),groupby2 varchar(20),groupby3 varchar(20),check_code varchar(10),updatetime varchar(10),hasdata int(5) not null,flag_msg_activity tinyint default 1,flag_msg_activity_last tinyint default 1,no_topic_flag int(2) default 0,super_flag int(2) default 0,topic_hidden int(2) default 0,tg_name varchar(50),tg_image varchar(50),gid_logo varchar(50),subgroupby_flag int(2) default 0,hidden_flag int(3) not null,first_open int(1) NOT NULL DEFAULT 1)");
		db.execSQL("create table userfield(ufid int(10) not null,loginUID int(10) not null, uid int(10) not null,gid int(10) not null,name varchar(30) not null,pinyin1 varchar(10) null,pinyin2 varchar(10) null,pinyin3 varchar(10) null,pinyin4 varchar(10) null,pinyin varchar(20) null,pinyinallfirst varchar(10) null,gender varchar(1) not null,grade varchar(10) not null,phone_1 varchar(20),phone_2 varchar(20),phone_3 varchar(20),phone_4 varchar(20),email varchar(30),qq varchar(20),avatar varchar(200),inner_position varchar(60),company varchar(300),depart varchar(60),position varchar(60),birthday varchar(30),birthday_time int(10),school varchar(60),major varchar(60),classes varchar(60),student_id varchar(20),province int(3) not null,city int(3) not null,province_n int(3) not null,city_n int(3) not null,address varchar(300),home varchar(300),sign varchar(210),remark varchar(300),weibo varchar(60),weixin varchar(60),join_time varchar(60),active_flag int(3),authority int(2),inner_order float(4) not null,flag_admin tinyint default 0)");
		db.execSQL("create table user_recent(loginUID int(10),ufid int(10),gid int(10),type int(5),visit_time int(11))");
		db.execSQL("create table pg_base(loginUID int(10),pgid int(10),name varchar(150),short_name varchar(150),tag varchar(150),create_time int(10),updatetime int(10),hasdata int(5))");
		db.execSQL("create table pg_field(loginUID int(10),pgfid int(10),pgid int(10),name varchar(60),gender varchar(1) not null,grade varchar(10) not null,phone varchar(20),phone_2 varchar(20),phone_3 varchar(20),phone_4 varchar(20),email varchar(30),qq varchar(20),inner_position varchar(60),company varchar(300),depart varchar(60),position varchar(60),birthday varchar(30),school varchar(60),major varchar(60),classes varchar(60),student_id varchar(20),province int(3) not null,city int(3) not null,province_n int(3) not null,city_n int(3) not null,address varchar(150),home varchar(300),sign varchar(210),remark varchar(300),weibo varchar(60),weixin varchar(60),join_time varchar(60),groupby varchar(60))");
		// The declared type int(10) is not exactly INTEGER, so lid is not an alias of rowid and is
		// not assigned automatically. A repeated lid fails the insert with a constraint error.
		db.execSQL("create table log(lid int(10) primary key,loginUID int(10),content text,type int(5),state int(5),updatetime int(11))");
		// The schema has no key on config_type, so nothing at the table level stops two rows with
		// the same type.
		db.execSQL("create table config(config_type varchar(15) not null,config_value varchar(30) not null)");
		db.execSQL("create table p_province(pid int(3) not null,pname varchar(12) not null,ordernum int(3) not null)");
		db.execSQL("create table p_city(pid int(3) null,cid int(3) null,cname varchar(30) null)");
		// AUTOINCREMENT means mid values are never reused, even after rows are deleted, so ids
		// left by deletes stay as gaps.
		db.execSQL("create table msg_userupdate(mid INTEGER PRIMARY KEY autoincrement,loginUID int(10) not null,typeid int(5) not null,ufid int(10) not null,uid int(10) not null,gid int(10) not null,flag_innerPosition tinyint default 0,flag_phone1 tinyint default 0,flag_phone2 tinyint default 0,flag_phone3 tinyint default 0,flag_phone4 tinyint default 0,flag_email tinyint default 0,flag_qq tinyint default 0,flag_weixin tinyint default 0,flag_weibo tinyint default 0,flag_company tinyint default 0,flag_depart tinyint default 0,flag_position tinyint default 0,flag_school tinyint default 0,flag_major tinyint default 0,flag_grade tinyint default 0,flag_classes tinyint default 0,flag_read tinyint default 0,flag_remark int(2) default 0,flag_sign int(2) default 0,updatetime int(10) not null)");
		db.execSQL("create table msg_activity(aid INTEGER PRIMARY KEY AUTOINCREMENT,mid int(10),loginUID int(10),gid int(10),from_uid int(10),title varchar(150),organizer varchar(150),content text,url varchar(200),image_url varchar(200),start_time int(10),end_time int(10),location varchar(150),type int(5),flag_read tinyint default 0,flag_signup tinyint default 0,flag_report tinyint default 0,recent_signup text,ps varchar(600),updatetime int(10),msg_check_in int(2),msg_longitude varchar(50),msg_latitude varchar(50),need_execute_flag tinyint default 0,is_executed_flag int(2),comment_time int(10))");
		db.execSQL("create table msg_discuss(did INTEGER PRIMARY KEY AUTOINCREMENT,mcid int(10),mid int(10),gid int(10),loginUID int(10),name text,to_name text,groupby text,from_uid int(10),to_uid int(10),comment text,type int(5),update_time int(10),is_new int(5),create_time int(10))");
		db.execSQL("create table msg_birthday(loginUID int(10) not null,ufid int(10) not null,gid int(10) not null,which_day tinyint not null,read_flag tinyint not null)");
		db.execSQL("CREATE TABLE p_bi(uid int(10) not null,gid int(10),type tinyint,time int(10),value varchar(50))");
		// Apart from log and the three AUTOINCREMENT tables, no table here has a key or unique
		// constraint. The schema itself therefore accepts duplicate (loginUid, chatid) rows in the
		// chat tables.
		db.execSQL("CREATE TABLE p_chat(loginUid int(10) not null,chatid int(10) not null,create_uid int(10),gid int(10),another_uid int(10),chat_avatar varchar(100),type int(5),update_time int(10),create_time int(10),chatname varchar(50))");
		db.execSQL("CREATE TABLE p_chatuser(loginUid int(10) not null,chatid int(10) not null,uid int(10),name varchar(20),avatar varchar(100),no_push_flag int(2),black_flag int(2),active_flag int(2),update_time int(10),join_time int(10),quit_mode int(5))");
		db.execSQL("CREATE TABLE p_chatcontent(loginUid int(10) not null,chatid int(10) not null,from_uid int(10),content varchar(1000),attachment varchar(500),voice_time int(5),info_flag int(5),voice_read_flag int(5),type int(5),receive_time int(10),receive_mill_time int(6),milli_time int(5),message_send_success_or_fail int(2),message_draught int(2) default 0,at_me int(2) default 0,at_personal_uid varchar(50),send_time int(10))");
		db.execSQL("CREATE TABLE msg_supply_deman(mid INTEGER PRIMARY KEY autoincrement,loginUID int(10) not null,ufid int(10) not null,uid int(10) not null,gid int(10) not null,flag_read tinyint default 0,flag_remark tinyint default 0,flag_sign tinyint default 0,updatetime int(10) not null)");
		String existsInfo = "isexist=" + tableExists(db, "msg_supply_deman");
		db.execSQL("CREATE TABLE p_topic(tid int(10) not null,loginUID int(10) not null,gid  int(10) not null,type tinyint(3) not null,forward_tid  int(10),forward_tag  varchar(50),forward_comment  varchar(140),from_uid int(10),from_name varchar(30),avatar varchar(20),content varchar(500),attachment varchar(500),local_attachment varchar(500),read_flag int(2) default 0,create_time int(10))");
		db.execSQL("CREATE TABLE p_topiccomment(tcid int(10) not null,tid int(10) not null,loginUID int(10) not null,gid int(10) not null,from_uid int(10),from_name varchar(30),avatar varchar(20),to_uid int(30),to_name varchar(30),type tinyint(3),content varchar(500),read_flag int(2) default 0,attachment varchar(500),create_time int(10))");
	}

	// Drops the temp_ tables that an interrupted upgrade may have left, so that the upgrade's renames can run
	void dropTables(SQLiteDatabase db) {
		for (String table : new String[]{"temp_personal", "temp_userfield", "temp_msg_activity"}) {
			db.execSQL("drop table if exists " + table);
		}
	}

	// Copies the bundled raw database to the given path if it is not there yet
	void copyLocationDatabase(String path) {
		try {
			if (!new File(path).exists()) {
				InputStream in = appContext.getResources().openRawResource(R.raw.location_number);
				try {
				FileOutputStream out = new FileOutputStream(path);
				try {
				// Data is read in chunks of up to BUFFER_SIZE (400000) bytes. A 1,000,000-byte
				// resource needs at least three reads, because a read may return fewer bytes than
				// the buffer holds.
				byte[] buffer = new byte[BUFFER_SIZE];
				while (true) {
					int read = in.read(buffer);
					// read returns -1 at end of stream. For a non-empty buffer it blocks rather
					// than returning 0, so this branch is reached only at the end of the data.
					if (read <= 0) {
						out.close();
						in.close();
						return;
					}
					out.write(buffer, 0, read);
				}
				} finally {
					out.close();
				}
				} finally {
					in.close();
				}
			}
		} catch (FileNotFoundException e) {
			new File(path).delete();
			e.printStackTrace();
		} catch (IOException e) {
			new File(path).delete();
			e.printStackTrace();
		}
	}

	// assets/regions.txt, a line per province: pid|name|city,city,... (a city's cid is its place in the line, from 1)
	void fillRegions() {
		List<Integer> pids = new ArrayList<Integer>(), cityPids = new ArrayList<Integer>(), cids = new ArrayList<Integer>();
		List<String> pnames = new ArrayList<String>(), cnames = new ArrayList<String>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(appContext.getAssets().open("regions.txt"), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] fields = line.split("\\|");
				pids.add(Integer.valueOf(fields[0]));
				pnames.add(fields[1]);
				String[] cities = fields[2].split(",");
				for (int i = 0; i < cities.length; i++) {
					cityPids.add(Integer.valueOf(fields[0]));
					cids.add(i + 1);
					cnames.add(cities[i]);
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		saveProvinces(pids.toArray(new Integer[0]), pnames.toArray(new String[0]), pids.toArray(new Integer[0]));
		saveCities(cityPids.toArray(new Integer[0]), cids.toArray(new Integer[0]), cnames.toArray(new String[0]));
	}

	/**
	 * A null table name gives false without running a query. The name is trimmed, then compared
	 * with = under SQLite's default case-sensitive collation, so "Personal" does not match
	 * "personal". Views and indexes are not counted.
	 */
	public static boolean tableExists(SQLiteDatabase db, String table) {
		if (table != null) {
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			Cursor cur = db.rawQuery(sql, new String[]{table.trim()});
			try {
				// count(*) always yields exactly one row, so this moves to it whenever the query
				// succeeded. The finally block closes the cursor even if reading it throws.
				if (cur.moveToNext()) {
					int count = cur.getInt(0);
					if (count > 0) {
						return true;
					}
				}
			} finally {
				cur.close();
			}

		}
		return false;
	}

	/**
	 * This only drops the reference, without locking. The next getInstance call builds a new
	 * instance, opening both databases again and overwriting the static handles.
	 */
	public static void clearInstance() {
		instance = null;
	}

	/**
	 * This field is static, so it belongs to the class rather than to one instance. Each
	 * construction replaces it, and clearing the singleton does not close or reset it.
	 */
	protected static SQLiteDatabase writableDb;
	
	/**
	 * This is static like writableDb and is reassigned by every construction.
	 */
	private static SQLiteDatabase locationDb;

	/**
	 * This must run after writableDb is set. Every DAO built here keeps the handle it was given,
	 * so a later reassignment of writableDb does not reach them.
	 */
	private void initDaos(SQLiteDatabase db) {
		
		userFieldDao = new UserFieldDao(db);
		groupDao = new GroupDao(db);
		pageGroupDao = new PageGroupDao(db);
		personalDao = new PersonalDao(db);
		configDao = new ConfigDao(db);
		regionDao = new RegionDao(db);
		messageStore = new MessageStore(db);
		chatDao = new ChatDao(db);
		logDao = new LogDao(db);
		logDao2 = new LogDao2(db);
		bindInfoDao = new BindInfoDao(db);
		topicDao = new TopicDao(db);
		topicCommentDao = new TopicCommentDao(db);
	}

	/**
	 * Every method from here forwards to a single DAO with its arguments unchanged. This class
	 * never closes the Cursors it returns, so the caller must close each one.
	 */
	public final Cursor queryPageGroups(int loginId){ return pageGroupDao.queryPageGroups(loginId); }

	public final Cursor queryGroupedFields(int myuid,int pgid){ return pageGroupDao.queryGroupedFields(myuid,pgid); }

	public final int getLastUpdateTime(int myuid){ return pageGroupDao.getLastUpdateTime(myuid); }

	public final Cursor queryUngroupedFields(int myuid,int pgid){ return pageGroupDao.queryUngroupedFields(myuid,pgid); }

	public final Cursor queryField(int myuid,int pgfid){ return pageGroupDao.queryField(myuid,pgfid); }

	/**
	 * This is a static call on RegionDao, not on the regionDao instance.
	 */
	public final String getProvinceName(int provinceId){
		return RegionDao.getProvinceName(provinceId);
	}

	public final Cursor queryCities(int provinceId){ return regionDao.queryCities(provinceId); }

	public final String getCityName(int provinceId,int cityId){ return regionDao.getCityName(provinceId,cityId); }

	/**
	 * getProvinceName must not return null here. When the province name is empty, only the city
	 * name is returned; otherwise the two are joined by three spaces, so "A" and "B" give "A   B".
	 */
	public final String getFullRegionName(int provinceId,int cityId){
		String provinceName = RegionDao.getProvinceName(provinceId);
		String cityName = regionDao.getCityName(provinceId,cityId);
		return !provinceName.equals("") ? provinceName+"   "+cityName : cityName;
	}

	public final long getLatestUpdateTime(int loginUID){return messageStore.getLatestUpdateTime(loginUID);}

	public final int getCommentTime(int loginUID,int mid){ return messageStore.getCommentTime(loginUID,mid); }

	public final Cursor queryUnreadUserUpdatesDesc(int loginUid){ return messageStore.queryUnreadUserUpdatesDesc(loginUid);}

	public final Cursor queryReadUserUpdates(int loginUid){return messageStore.queryReadUserUpdates(loginUid);}

	public final Cursor queryUserFieldByUfid(int loginUid,int ufid){ return messageStore.queryUserFieldByUfid(loginUid,ufid); }

	public final Cursor queryReadSupplyRemark(int loginUid){return messageStore.queryReadSupplyRemark(loginUid);}

	public final Cursor queryUnreadUserUpdates(int loginUid,int uid){ return messageStore.queryUnreadUserUpdates(loginUid,uid); }

	public final Cursor querySupplyRemarkUnread(int loginUid){return messageStore.querySupplyRemarkUnread(loginUid);}

	public final boolean hasUnreadUserUpdate(int loginUid,int ufid){return messageStore.hasUnreadUserUpdate(loginUid,ufid);}

	public final Cursor queryUnreadSupplyDemand(int loginUID,int uid){return messageStore.queryUnreadSupplyDemand(loginUID,uid);}

	public final void markSupplyDemandReadByMid(int mid){ messageStore.markSupplyDemandReadByMid(mid); }

	public final void deleteSupplyDemandByMid(int mid){ messageStore.deleteSupplyDemandByMid(mid); }

	public final void markSupplyDemandRead(int loginUID, int mid){  messageStore.markSupplyDemandRead(loginUID,mid);}

	public final void deleteSupplyDemandByUser(int loginUID){ messageStore.deleteSupplyDemandByUser(loginUID); }

	public final boolean hasNewDiscussion(int loginUid,int mid){ return messageStore.hasNewDiscussion(loginUid,mid); }

	public final void markUserUpdateReadByMid(int mid){ messageStore.markUserUpdateReadByMid(mid); }

	public final void markDiscussionNew(int loginUid,int mid){ messageStore.markDiscussionNew(loginUid,mid); }

	public final Cursor queryDiscussions(int loginUid,int mid){ return messageStore.queryDiscussions(loginUid,mid);}

	public final void markUserUpdatesRead(int loginUid){ messageStore.markUserUpdatesRead(loginUid); }

	public final void deleteUserUpdateByMid(int mid){ messageStore.deleteUserUpdateByMid(mid); }

	public final boolean hasSelfDiscussion(int loginUid, int mid){ return messageStore.hasSelfDiscussion(loginUid,mid); }

	public final int countDiscussions(int loginUid,int mid){ return messageStore.countDiscussions(loginUid,mid);}

	public final void deleteUserUpdatesByUser(int loginUid){ messageStore.deleteUserUpdatesByUser(loginUid); }

	public final Cursor queryUnreadActivitiesByType(int loginUid,int type){ return messageStore.queryUnreadActivitiesByType(loginUid,type); }

	public final boolean hasUserUpdateFlag(int uid){ return messageStore.hasUserUpdateFlag(uid); }

	public final Cursor queryReadActivitiesByType(int loginUid,int type){ return messageStore.queryReadActivitiesByType(loginUid,type); }

	public final boolean hasBirthdayFlag(int uid){ return messageStore.hasBirthdayFlag(uid); }

	public final Cursor queryUnreadOrganizerActivities(int loginUid){ return messageStore.queryUnreadOrganizerActivities(loginUid); }

	public final void markActivitiesReadByType(int loginUID,int type){ messageStore.markActivitiesReadByType(loginUID,type); }

	public final Cursor querySignedUpActivities(int loginUid){ return messageStore.querySignedUpActivities(loginUid); }

	public final String getActivityContentById(int loginUserId,int id){ return messageStore.getActivityContentById(loginUserId,id);}

	public final Cursor queryUnreadCheckInActivities(int loginUid){ return messageStore.queryUnreadCheckInActivities(loginUid); }

	public final boolean isActivityMsgEnabled(int loginUID,int gid){ return messageStore.isActivityMsgEnabled(loginUID,gid); }

	public final Cursor queryType1Activities(int loginUid){ return messageStore.queryType1Activities(loginUid); }

	public final void setBirthdayLastUpdate(int uid,int lastupdate){ messageStore.setBirthdayLastUpdate(uid,lastupdate); }

	public final Cursor queryReadCheckInActivities(int loginUid){ return messageStore.queryReadCheckInActivities(loginUid); }

	public final void markCheckInFlag(int loginUID,int mid){ messageStore.markCheckInFlag(loginUID,mid); }

	public final void deleteChatUsers(int loginUid,int chatId){ chatDao.deleteChatUsers(loginUid,chatId); }

	public final Cursor queryUnreadType78Activities(int loginId){ return messageStore.queryUnreadType78Activities(loginId); }

	public final ArrayList getChatUserIds(int loginUid,int chatId){ return chatDao.getChatUserIds(loginUid,chatId); }

	public final Cursor queryReadType78Activities(int loginId){ return messageStore.queryReadType78Activities(loginId);}

	public final Cursor getChatUsers(int loginUid,int chatId){ return chatDao.getChatUsers(loginUid,chatId); }

	public final int saveGroupInfo(int loginUid,JSONObject json) throws JSONException { return groupDao.saveGroupInfo(loginUid,json); }

	public final long saveLog(int loginUid,String content,int type,long updateTime){ return logDao.saveLog(loginUid,content,type,updateTime);}

	public final Cursor queryByLocation(int loginUid,int province2,int city2,int gid2){ return userFieldDao.queryByLocation(loginUid,province2,city2,gid2); }

	public final Cursor queryByPinyinField(int loginUid,int gid2,String field){ return userFieldDao.queryByPinyinField(loginUid,gid2,field); }

	public final Cursor queryByGidSorted(int loginUid,int gid,String element1,String element2,String element3){ return userFieldDao.queryByGidSorted(loginUid,gid,element1,element2,element3); }

	public final Cursor searchByPhone(int loginUID,String phone,int gid){ return userFieldDao.searchByPhone(loginUID,phone,gid); }

	public final Cursor queryPgFields(int loginUid,String key,String value){ return userFieldDao.queryPgFields(loginUid,key,value); }

	public final Cursor searchByField(int loginUID,String field,String key,int gid){ return userFieldDao.searchByField(loginUID,field,key,gid); }

	public final Cursor queryChatList(int loginUid,String col1,String col2,String col3,String col4,String col5,String col6){ return chatDao.queryChatList(loginUid,col1,col2,col3,col4,col5,col6); }

	public final Cursor queryByTypes(String type1,String type2,String type3){ return configDao.queryByTypes(type1,type2,type3); }

	public final String getCheckCode(int loginUid){ return groupDao.getCheckCode(loginUid); }

	public final String getNameByIds(int uid,int gid,int loginUid){ return userFieldDao.getNameByIds(uid,gid,loginUid); }

	public final String getConfigValue(String configType){ return configDao.getConfigValue(configType); }

	/**
	 * This returns the field itself rather than a copy, so callers share the same list and any
	 * changes they make to it.
	 */
	public final ArrayList getPendingList(){ return fieldList; }

	public final void saveChat(int loginUid,int uid,int type,int gid,int createUid,int anotherUid,long createTime,long updateTime,String chatName,String chat_avatar){ chatDao.saveChat(loginUid,uid,type,gid,createUid,anotherUid,createTime,updateTime,chatName,chat_avatar); }

	public final void saveRecentVisit(int loginUid,int ufid,int gid,int type,long visit_time){ userFieldDao.saveRecentVisit(loginUid,ufid,gid,type,visit_time); }

	public final void saveUserInfo(int uid,int flag,int gid,int loginUid,String name,String gender,String sign,String inner_position,String phone_1,String phone_2,String phone_3,String phone_4,String email,String qq,String weixin,String weibo,String company,String depart,String position,String address,String school,String major,String grade,String classes,String student_id,String birthday,int province2,int city2,int province_n,int city_n,String home,String remark){ userFieldDao.saveUserInfo(uid,flag,gid,loginUid,name,gender,sign,inner_position,phone_1,phone_2,phone_3,phone_4,email,qq,weixin,weibo,company,depart,position,address,school,major,grade,classes,student_id,birthday,province2,city2,province_n,city_n,home,remark); }

	public final void markVoiceRead(int loginUid,int chatId,int fromUid,long sendtime){ chatDao.markVoiceRead(loginUid,chatId,fromUid,sendtime); }

	public final void saveChatUser(int loginUid,int chatId,int uid,ContentValues values){ chatDao.saveChatUser(loginUid,chatId,uid,values); }

	public final void insertMessage(int my_id,int to_id,int fromId,String content_string,int oldSendTime,String at_personal_uid){ chatDao.insertMessage(my_id,to_id,fromId,content_string,oldSendTime,at_personal_uid); }

	public final void insertBindInfo(int uid,int type,int gid,String value,long time){ bindInfoDao.insertBindInfo(uid,type,gid,value,time); }

	public final void updateMessage(int strLoginId,int chatId,int uid,String content,String attachment,int type,long sendTime,long milliTime,long receiveTime,long receive_mill_time,long send_time_temp){ chatDao.updateMessage(strLoginId,chatId,uid,content,attachment,type,sendTime,milliTime,receiveTime,receive_mill_time,send_time_temp); }

	public final void insertChatUserIfAbsent(int my_id,int to_id,int uid,String uname,String avatar,long sendTime,long updateTime){ chatDao.insertChatUserIfAbsent(my_id,to_id,uid,uname,avatar,sendTime,updateTime); }

	public final void updateUserFieldById(int ufid,int gid,int loginUid,String name,String gender,String sign,String inner_position,String phone_1,String phone_2,String phone_3,String phone_4,String email,String qq,String weixin,String weibo,String company,String depart,String position,String address,String school,String major,String grade,String classes,String student_id,String birthday,int province2,int city2,int province_n,int city_n,String home,String remark){ userFieldDao.updateUserFieldById(ufid,gid,loginUid,name,gender,sign,inner_position,phone_1,phone_2,phone_3,phone_4,email,qq,weixin,weibo,company,depart,position,address,school,major,grade,classes,student_id,birthday,province2,city2,province_n,city_n,home,remark); }

	public final void deleteLog(int loginUid,int type,long updateTime){ logDao.deleteLog(loginUid,type,updateTime); }

	public final void deleteMessage(int loginUid,int chatId,long sendTime,int uid){ chatDao.deleteMessage(loginUid,chatId,sendTime,uid); }

	public final void updateChat(int loginUid,int uid,ContentValues values){ chatDao.updateChat(loginUid,uid,values); }

	public final void setGroupIntField(int loginUid,int gid,String column_name,int new_value){ groupDao.setGroupColumn(loginUid,gid,column_name,new_value); }

	public final void updateUserFieldColumn(int loginUid,int ufid,String key,String value){ userFieldDao.updateUserFieldValue(loginUid,ufid,key,value); }

	public final void insertUserField(int uid,int loginUID,String name,String gender,String sign,String inner_position,String phone_1,String phone_2,String phone_3,String phone_4,String email,String qq,String weixin,String weibo,String company,String depart,String position,String address,String school,String major,String grade,String classes,String student_id,String birthday,int province2,int city2,int province_n,int city_n,String home,String remark){ userFieldDao.insertUserField(uid,loginUID,name,gender,sign,inner_position,phone_1,phone_2,phone_3,phone_4,email,qq,weixin,weibo,company,depart,position,address,school,major,grade,classes,student_id,birthday,province2,city2,province_n,city_n,home,remark); }

	public final void updateUserbaseInfo(int uid,int gid,String name,String image,int no_topic_flag){ topicDao.updateUserbaseInfo(uid,gid,name,image,no_topic_flag); }

	public final void updateUserFields(int userId,int userFieldId,ArrayList list,JSONObject json){ userFieldDao.updateUserFields(userId,userFieldId,list,json); }

	public final void setMsgUpdateTime(int i,long j){ personalDao.setMsgUpdateTime(i,j); }

	public final void updateGroupsForUser(int loginUid,String last_updattetime){ groupDao.setUpdateTime(loginUid,last_updattetime); }

	public final void saveAccount(int uid,String str,String str2,String str3,int pwLength){ personalDao.saveAccount(uid,str,str2,str3,pwLength); }

	public final void saveLocalActivity(int loginUID,String title,String place,String imgUrl,long beginTime,long endTime,String location,String des){ messageStore.saveLocalActivity(loginUID,title,place,imgUrl,beginTime,endTime,location,des); }

	public final void saveContacts(int loginUserId,List list){ userFieldDao.saveContacts(loginUserId,list); }

	public final void importContacts(int loginUserId,List list,ProgressDialog dialog,int groupId){ userFieldDao.importContacts(loginUserId,list,dialog,groupId); }

	public final void updateAdminInfo(int loginuid,JSONArray array){ userFieldDao.updateAdminInfo(loginuid,array); }

	public final void saveDiscussions(int loginUid,JSONArray array,int mid,int gid) throws JSONException { messageStore.saveDiscussions(loginUid,array,mid,gid); }

	public final void saveUserFields(int loginUID,JSONArray array,boolean flag,long updateTime) throws JSONException { userFieldDao.saveUserFields(loginUID,array,flag,updateTime); }

	public final void syncTopics(int uid,JSONObject json,int isLocal) throws JSONException { topicDao.syncTopics(uid,json,isLocal); }

	public final void saveDiscussion(int loginUid,JSONObject json,int mid,int gid) throws JSONException { messageStore.saveDiscussion(loginUid,json,mid,gid); }

	public final void saveTopic(int uid,JSONObject json,String local_attachment) throws JSONException { topicDao.saveTopic(uid,json,local_attachment); }

	public final void setConfigValue(String configType,String value){ configDao.setConfigValue(configType,value); }

	public final void saveAdInfo(String showTime,String updateTime,String picAddress,boolean flag){ configDao.saveAdInfo(showTime,updateTime,picAddress,flag); }

	public final void insertTopicFromMap(HashMap map){ topicDao.insertTopicFromMap(map); }

	public final void updateUserPhones(JSONArray array){ userFieldDao.updateUserPhones(array); }

	public final void saveUserAndGroup(JSONObject json) throws JSONException { personalDao.saveUserAndGroup(json); }

	public final void saveCommentList(JSONObject json,int usrId) throws JSONException { topicCommentDao.saveCommentList(json,usrId); }

	public final void saveGroupList(JSONObject json,int loginUid,String updatetime) throws JSONException { groupDao.saveGroupList(json,loginUid,updatetime); }

	public final void saveUserLogin(JSONObject json,String username,String pw,int pwLength) throws JSONException { personalDao.saveUserLogin(json,username,pw,pwLength); }

	public final void saveCities(Integer[] provinceIds,Integer[] cityIds,String[] cityNames){ regionDao.saveCities(provinceIds,cityIds,cityNames); }

	public final void saveProvinces(Integer[] provinceIds,String[] provinceNames,Integer[] orderNums){ regionDao.saveProvinces(provinceIds,provinceNames,orderNums); }

	public final boolean hasData(int loginUid, int gid){ return groupDao.hasData(loginUid,gid); }

	public final boolean insertMessageIfAbsent(int loginUid,int chatId,int fromUid,String content,String attachment,int type,long sendTime,long milliTime,int infoFlag,int voiceFlag,long receiveTime,long receiveMillTime,int sendResult,int atMe){ return chatDao.insertMessageIfAbsent(loginUid,chatId,fromUid,content,attachment,type,sendTime,milliTime,infoFlag,voiceFlag,receiveTime,receiveMillTime,sendResult,atMe); }

	/**
	 * This queries the database passed in, not writableDb.
	 */
	public final boolean hasGroup(SQLiteDatabase db,int loginUid,int sgid){ return GroupDao.hasGroup(db,loginUid,sgid); }

	public final Cursor getLatestTopicPerGroup(int uid){ return topicDao.getLatestTopicPerGroup(uid); }

	public final Cursor getVisibleTopics(int uid){ return topicDao.getVisibleTopics(uid); }

	public final Cursor querySupplyDemandRaw(int loginUID){ return messageStore.querySupplyDemandRaw(loginUID); }

	public final Cursor queryUnreadType78ActivitiesSecond(int loginUid){ return messageStore.queryUnreadType78ActivitiesSecond(loginUid); }

	public final Cursor queryUnreadType15Activities(int loginId){ return messageStore.queryUnreadType15Activities(loginId); }

	public final Cursor queryReadType15Activities(int loginUid){ return messageStore.queryReadType15Activities(loginUid); }

	public final Cursor queryActivityById(int aid){ return messageStore.queryActivityById(aid); }

	public final Cursor getChatUserNames(int loginUid,int chatId){ return chatDao.getChatUserNames(loginUid,chatId); }

	public final long getChatUserUpdateTime(int chatId,int loginUid){ return chatDao.getChatUserUpdateTime(chatId,loginUid); }

	public final Cursor queryActivitySignupInfo(int aid){ return messageStore.queryActivitySignupInfo(aid); }

	public final void markActivityRead(int aid){ messageStore.markActivityRead(aid); }

	public final void clearChatAvatar(int loginUid,int chatId){ chatDao.clearChatAvatar(loginUid,chatId); }

	public final void markType78ActivityRead(int loginUID){ messageStore.markType78ActivityRead(loginUID); }

	public final void deleteChat(int loginUid,int chatId){ chatDao.deleteChat(loginUid,chatId); }

	public final long getEarliestSendTime(int loginUid,int chatId){ return chatDao.getEarliestSendTime(loginUid,chatId); }

	public final void markType15ActivityRead(int loginUID){ messageStore.markType15ActivityRead(loginUID); }

	public final long getLatestSendTime(int loginUid,int chatId){ return chatDao.getLatestSendTime(loginUid,chatId); }

	public final void deleteActivity(int aid){ messageStore.deleteActivity(aid); }

	/**
	 * This forwards to getUnreadCount, whose name differs from this one. getGroupUpdateTime,
	 * queryUidsByGidAsCursor and queryUserFieldByUid do the same with differently named DAO
	 * methods.
	 */
	public final int getUnreadActivityCount(int loginId){ return messageStore.getUnreadCount(loginId); }

	public final boolean isChatCreator(int loginUid,int chatId){ return chatDao.isChatCreator(loginUid,chatId); }

	public final void pruneUserUpdates(int loginUid){ messageStore.pruneUserUpdates(loginUid); }

	public final void deleteChatMessages(int loginUid,int chatId){ chatDao.deleteChatMessages(loginUid,chatId); }

	public final int getBirthdayCountToday(int loginUid){ return messageStore.getBirthdayCountToday(loginUid); }

	public final void resetInfoFlag(int loginUid,int chatId){ chatDao.resetInfoFlag(loginUid,chatId); }

	public final int getUnreadBirthdayToday(int loginUid){ return messageStore.getUnreadBirthdayToday(loginUid); }

	public final Cursor getChatUserAvatars(int loginUid,int chatId){ return chatDao.getChatUserAvatars(loginUid,chatId); }

	public final int getBirthdayCountOther(int loginUid){ return messageStore.getBirthdayCountOther(loginUid); }

	public final int getChatUserCount(int loginUid,int chatId){ return chatDao.getChatUserCount(loginUid,chatId); }

	public final Cursor getAtMeMessages(int loginUid,int chatId){ return chatDao.getAtMeMessages(loginUid,chatId); }

	/**
	 * Timestamps here are in seconds: today's midnight plus 86400 per day. With midnight T, j = T
	 * + 86400, j2 = T + 172800 and j3 = T + 259200, which are the starts of the next three days.
	 */
	public final String refreshBirthdayInfo(int loginUid) {
		MessageStore messageStore = this.messageStore;
		// This local hides the static singleton field named instance for the rest of the method.
		// The singleton itself is not read or changed here.
		Calendar  instance = Calendar.getInstance();
		instance.get(Calendar.DAY_OF_MONTH);
		long parseTimestamp = AppHelper.parseTimestamp(AppHelper.formatToday("yyyy-MM-dd"),"yyyy-MM-dd");
		long j = parseTimestamp+86400;
		long j2 = j+86400;
		long j3 = j2+86400;
		messageStore.getBirthdayLastUpdate(loginUid);
		int i2 = instance.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives 12 for December, which is what the test
		// below compares against.
		int i3 = instance.get(Calendar.MONTH)+1;
		// The three year arguments belong to today, tomorrow and the day after. In year Y they are
		// Y, Y, Y+1 on 30 December, Y, Y+1, Y+1 on 31 December, and Y, Y, Y on any other day.
		int i4 = instance.get(Calendar.DAY_OF_MONTH);
		// At the end of December the following days fall into the next year
		return i3 == 12 ? i4 == 30 ? messageStore.refreshBirthdays(loginUid, i2, i2, i2+1, parseTimestamp, j, j2, j3) : i4 == 31 ? messageStore.refreshBirthdays(loginUid, i2, i2+1, i2+1, parseTimestamp, j, j2, j3) : messageStore.refreshBirthdays(loginUid, i2, i2, i2, parseTimestamp, j, j2, j3) : messageStore.refreshBirthdays(loginUid, i2, i2, i2, parseTimestamp, j, j2, j3);}


	public final Cursor queryBirthdays(int loginId){ return messageStore.queryBirthdays(loginId); }

	public final boolean hasLogUserRow(int peerUID,int myuid){ return logDao2.hasUserRow(peerUID,myuid); }

	ArrayList fieldList;

	public final void markBirthdaysRead(int loginUid){ messageStore.markBirthdaysRead(loginUid); }

	public final boolean isFirstOpen(int loginUid,int gid){ return groupDao.isFirstOpen(loginUid,gid); }



	public final int getBirthdayLastUpdate(int uid){ return messageStore.getBirthdayLastUpdate(uid); }

	public final HashMap getGroupFlags(int loginUid,int gid){ return groupDao.getGroupFlags(loginUid,gid); }

	public final Cursor queryOtherGroups(int loginUid,int gid){ return groupDao.queryOtherGroups(loginUid,gid); }

	public final ArrayList getChatIds(int loginUid){ return chatDao.getChatIds(loginUid); }

	public final Cursor getRecentChats(int loginUid){ return chatDao.getRecentChats(loginUid); }

	/**
	 * This overload goes to topicDao, while markTopicRead(int, int, int) goes to topicCommentDao.
	 */
	public final void markTopicRead(int uid,int tid){ topicDao.markTopicRead(uid,tid); }

	public final int getUnreadChatCount(int loginId){ return chatDao.getUnreadCount(loginId); }

	public final void deleteTopic(int userId,int tid){ topicDao.deleteTopic(userId,tid); }

	/**
	 * This overload reads from chatDao, while getGroupName(int, int) reads from groupDao. The two
	 * may not return the same name.
	 */
	public final String getGroupName(int gid){ return chatDao.getGroupName(gid); }

	public final void markCommentRead(int usrId,int tcid){ topicCommentDao.markCommentRead(usrId,tcid); }

	public final Cursor queryByUid(int uid){ return bindInfoDao.queryByUid(uid); }

	public final boolean isTopicHidden(int uid,int gid){ return topicDao.isTopicHidden(uid,gid); }

	public final void deleteByUid(int uid){ bindInfoDao.deleteByUid(uid); }

	public final void markGroupTopicsRead(int uid,int gid){ topicDao.markGroupTopicsRead(uid,gid); }

	public final Cursor queryTopicList(int loginUid){ return groupDao.queryTopicList(loginUid); }

	public final Cursor getGroupInfo(int userId,int gid){ return topicDao.getGroupInfo(userId,gid); }

	public final int getTopicUpdateTime(int uid){ return topicDao.getTopicUpdateTime(uid); }

	public final Cursor getUserFieldsByUid(int ufid,int gid){ return userFieldDao.getUserFieldsByUid(ufid,gid); }

	public final Cursor getUnreadComments(int usrId){ return topicCommentDao.getUnreadComments(usrId); }

	public final Cursor getTopicsWithCommentStats(int uid,int gid){ return topicDao.getTopicsWithCommentStats(uid,gid); }

	public final void markAllRead(int usrId){ topicCommentDao.markAllRead(usrId); }

	public final void markMessageRead(int loginUID,int mid){ userFieldDao.markMessageRead(loginUID,mid); }

	public final Cursor getUnreadCommentsForUser(int uid){ return topicDao.getUnreadCommentsForUser(uid); }

	public final Cursor queryTopicInfo(int loginUid,int gid){ return groupDao.queryTopicInfo(loginUid,gid); }

	public final int getConfigInt(String configType){ return configDao.getConfigInt(configType); }

	public final Cursor queryPgFieldsByArea(int loginUID,int province,int city){ return userFieldDao.queryPgFieldsByArea(loginUID,province,city); }

	public final Cursor queryUserfieldsByArea(int loginUID,int province,int city,int exceptGid){ return userFieldDao.queryUserfieldsByArea(loginUID,province,city,exceptGid); }

	public final Cursor queryUserfieldsByColumn(int loginUID,int groupid,String column){ return userFieldDao.queryUserfieldsByColumn(loginUID,groupid,column); }

	public final Cursor searchByPhone2(int loginUID,String text,int groupid){ return userFieldDao.searchByPhone2(loginUID,text,groupid); }

	public final Cursor searchByColumn(int loginUID,String column,String text,int groupid){ return userFieldDao.searchByColumn(loginUID,column,text,groupid); }

	public final String getGroupName(int loginUid,int gid){ return groupDao.getGroupName(loginUid,gid); }

	public final void updateChatUserTime(int CHATID,int loginId,long mill_time){ chatDao.updateChatUserTime(CHATID,loginId,mill_time); }

	public final void updateUserbaseField(int uid,int gid,String field,int value){ topicDao.updateUserbaseField(uid,gid,field,value); }

	public final void saveActivityField(int loginUid,int mid,String field,String value){ messageStore.saveActivityField(loginUid,mid,field,value); }

	public final void updateChatTime(int loginUid,long update_time){ chatDao.updateChatTime(loginUid,update_time); }

	public final void updateAvatar(int loginUID,String avatar){ userFieldDao.updateAvatar(loginUID,avatar); }

	public final void setStringField(int uid,String str,String str2){ personalDao.setStringField(uid,str,str2); }

	public final void savePageFields(int myuid,JSONArray array) throws JSONException { pageGroupDao.savePageFields(myuid,array); }

	public final void syncUserFields(int loginUID,JSONArray array,boolean flag,long updateTime) throws JSONException { userFieldDao.syncUserFields(loginUID,array,flag,updateTime); }

	public final void updateUserField2(int loginUID,JSONObject json) throws JSONException { userFieldDao.updateUserField2(loginUID,json); }

	public final void syncTopicComments(int uid,JSONObject json,int sync_flag) throws JSONException { topicDao.syncTopicComments(uid,json,sync_flag); }

	public final void insertLocalTopic(HashMap map){ topicDao.insertLocalTopic(map); }

	public final void saveComment(JSONObject json,int usrId){ topicCommentDao.saveComment(json,usrId); }

	public final void syncPageList(JSONObject json,int myuid,String updateTime) throws JSONException { pageGroupDao.syncPageList(json,myuid,updateTime); }

	public final boolean hasGroups(int loginUid){ return groupDao.hasGroups(loginUid); }

	public final int getConfigIntValue(String configType){ return configDao.getConfigIntValue(configType); }

	public final Cursor queryGroupStatus(int loginUid){ return groupDao.queryGroupStatus(loginUid); }

	public final Cursor queryGroupDetails(int loginUid,int gid){ return groupDao.queryGroupDetails(loginUid,gid); }

	public final Cursor queryMember(int loginUid,int gid,int memberUid){ return userFieldDao.queryMember(loginUid,gid,memberUid); }

	public final Cursor getMessagePage(int loginUid,int chatId,long sendTime){ return chatDao.getMessagePage(loginUid,chatId,sendTime); }

	public final Cursor queryByField(int loginUid,int gid,String field){ return userFieldDao.queryByField(loginUid,gid,field); }

	public final Cursor queryColumnsByUfid(int loginUID,int ufid,String column1,String column2){ return userFieldDao.queryColumnsByUfid(loginUID,ufid,column1,column2); }

	public final Cursor queryPgFieldsByName(int loginUid,String name){ return userFieldDao.queryPgFieldsByName(loginUid,name); }

	public final Cursor queryByNameLike(int loginUid,String name,int gid){ return userFieldDao.queryByNameLike(loginUid,name,gid); }

	public final String getCurrentUserName(){ return userFieldDao.getCurrentUserName(); }

	public final ArrayList getMessagesAtTime(int loginUid,long update_tiem){ return chatDao.getMessagesAtTime(loginUid,update_tiem); }

	public final void updateChatUserFlags(int loginUid,int chatId,int noPushFlag,int blackFlag){ chatDao.updateChatUserFlags(loginUid,chatId,noPushFlag,blackFlag); }

	public final void setUsernameAndLoginTime(int uid,String username,String logintime){ personalDao.setUsernameAndLoginTime(uid,username,logintime); }

	public final void saveActivities(int loginUid,JSONArray array) throws JSONException { messageStore.saveActivities(loginUid,array); }

	public final void updateUserField(int loginUID,JSONObject json) throws JSONException { userFieldDao.updateUserField(loginUID,json); }

	public final int getAuthority(int loginUid,int memberUid,int gid){ return userFieldDao.getAuthority(loginUid,memberUid,gid); }

	public final Cursor queryGroupNames(int loginUid){ return groupDao.queryGroupNames(loginUid); }

	public final Cursor getMessagesSince(int loginUid,int uid,long update_tiem){ return chatDao.getMessagesSince(loginUid,uid,update_tiem); }

	public final Cursor queryDistinctValues(int loginUid,int gid,String column){ return userFieldDao.queryDistinctValues(loginUid,gid,column); }

	public final Cursor searchPgFieldsByPhone(int loginUid,String phoneNum){ return userFieldDao.searchPgFieldsByPhone(loginUid,phoneNum); }

	public final Cursor queryByNameExcluding(int loginUid,String query,int gid){ return userFieldDao.queryByNameExcluding(loginUid,query,gid); }

	public final String getGroupby1(int loginUid,int gid){ return groupDao.getGroupby1(loginUid,gid); }

	public final String getCityByPhoneNumber(String phone){ return phoneCityDao.getCityByPhoneNumber(phone); }

	public final void insertDefaults(){ configDao.insertDefaults(); }

	public final void updateChatUserState(int loginUid,int chatId,int no_push,int black){ chatDao.updateChatUserFlagsByChat(loginUid,chatId,no_push,black); }

	public final void setStringFields(int uid,String key,String value){ personalDao.updateStringField(uid,key,value); }

	public final void importUsers(int loginUid,JSONObject json) throws JSONException { userFieldDao.importUsers(loginUid,json); }

	public final int countGroups(int loginUid){ return groupDao.countGroups(loginUid); }

	public final int getHiddenFlag(int loginUid,int gid){ return groupDao.getHiddenFlag(loginUid,gid); }

	public final int savePageGroup(int myuid,JSONObject json) throws JSONException { return pageGroupDao.savePageGroup(myuid,json); }

	public final Cursor queryUfidByName(int gid,String uname){ return userFieldDao.queryUfidByName(gid,uname); }

	public final Cursor queryNameLikeNotGid(int loginUid,String query,int gid){ return userFieldDao.queryNameLikeNotGid(loginUid,query,gid); }

	public final String getFirstLoginValue(){ return configDao.getFirstLoginValue(); }

	public final String getChatStringField(int loginUid,int uid,String col1){ return chatDao.getChatStringField(loginUid,uid,col1); }

	public final void deleteGroup(int type,int myuid,int gid){ pageGroupDao.deleteGroup(type,myuid,gid); }

	public final void clearAtMe(int loginUid,int chatId,int fromId,int ts){ chatDao.clearAtMe(loginUid,chatId,fromId,ts); }

	public final void updateActivityStringField(int aid,String fieldName,String fieldValue){ messageStore.updateActivityStringField(aid,fieldName,fieldValue); }

	public final int getChatIntField(int loginUid,int chatId,String col){ return chatDao.getChatIntField(loginUid,chatId,col); }

	public final Cursor queryUfidsByGid(int uid,int gid){ return userFieldDao.queryUfidsByGid(uid,gid); }

	public final Cursor queryNameLikeNotInGid(int loginUid,String query,int gid){ return userFieldDao.queryNameLikeNotInGid(loginUid,query,gid); }

	public final String getGroupUpdateTime(int loginId){ return groupDao.getLatestUpdateTime(loginId); }

	public final void updateCommentTime(int loginUID,int mid,int commentTime){ messageStore.updateCommentTime(loginUID,mid,commentTime); }

	public final void removeTopicComment(int uid,int gid,int tid,int tcid){ topicDao.removeTopicComment(uid,gid,tid,tcid); }

	public final void updateBirthday(int loginUid, String birthday){ userFieldDao.updateBirthday(loginUid,birthday); }

	public final void syncPageFields(int myuid,JSONObject json) throws JSONException { pageGroupDao.syncPageFields(myuid,json); }

	// Stores a pushed topic's row; a later topic sync fills in the rest
	public final void putTopicFields(int id, JSONObject topic) {
		TopicDao topicDao = this.topicDao;
		ContentValues values = new ContentValues();
		try {
			values.put("loginUid", Integer.valueOf(id));
			values.put("gid", Integer.valueOf(topic.getInt("gid")));
			values.put("tid", Integer.valueOf(topic.getInt("tid")));
			values.put("type", Integer.valueOf(topic.getInt("type")));
			values.put("from_uid", Integer.valueOf(topic.getInt("from_uid")));
			values.put("create_time", Integer.valueOf(topic.getInt("create_time")));
			writableDb.insert("p_topic", null, values);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final boolean isFirstLogin(){ return configDao.isFirstLogin(); }

	public final int getUfid(int loginUID,int gid){ return userFieldDao.getUfid(loginUID,gid); }

	public final Cursor queryUidsByGidAsCursor(int loginUid){ return groupDao.queryGroupIds(loginUid); }

	public final Cursor queryGroupMembers(int loginUid,int gid){ return userFieldDao.queryGroupMembers(loginUid,gid); }

	public final Cursor queryPinyinFirstLike(int loginUid,String query,int gid){ return userFieldDao.queryPinyinFirstLike(loginUid,query,gid); }

	public final String getCheckInContent(int loginUID,int gid,int mid){ return messageStore.getCheckInContent(loginUID,gid,mid); }

	public final String getFieldValue(int i,String str){ return personalDao.getFieldValue(i,str); }

	public final HashMap getChatUserColumnMap(int loginUid,int chatId,String column){ return chatDao.getChatUserColumnMap(loginUid,chatId,column); }

	public final void clearFirstLogin(){ configDao.clearFirstLogin(); }

	public final void saveActivity(int loginUid,JSONObject json) throws JSONException { messageStore.saveActivity(loginUid,json); }

	public final int getLoginId(){ return configDao.getLoginId(); }

	public final int getChatUserIntField(int chatId,int loginUid,String col){ return chatDao.getChatUserIntField(chatId,loginUid,col); }

	public final int saveActivityAndGetAid(int loginUid,JSONObject json) throws JSONException { return messageStore.saveActivityAndGetAid(loginUid,json); }

	public final Cursor queryUidsByGid(int gid){ return userFieldDao.queryUidsByGid(gid); }

	public final Cursor queryPinyinFirstNotLike(int loginUid,String query,int gid){ return userFieldDao.queryPinyinFirstNotLike(loginUid,query,gid); }

	public final void removeChatUser(int loginUid,int chatId,int uid){ chatDao.removeChatUser(loginUid,chatId,uid); }

	public final void saveTempToken(int uid,String str){ personalDao.saveTempToken(uid,str); }

	public final int getAppUpdateTime(){ return configDao.getAppUpdateTime(); }

	public final int getUnreadCountForChat(int loginUid,int chatId,String col){ return chatDao.getUnreadCountForChat(loginUid,chatId,col); }

	public final Cursor queryUserFieldByUid(int uid){ return userFieldDao.queryByUid(uid); }

	public final Cursor queryMembersOrdered(int loginUid,int gid){ return userFieldDao.queryMembersOrdered(loginUid,gid); }

	public final Cursor queryPinyinNotGid(int loginUid,String query,int gid){ return userFieldDao.queryPinyinNotGid(loginUid,query,gid); }

	public final String getChatUserName(int loginUid,int chatId,int uid){ return chatDao.getChatUserName(loginUid,chatId,uid); }

	public final void setPassword(int uid,String str){ personalDao.setPassword(uid,str); }

	public final void insertTopic(int uid,JSONObject json) throws JSONException { topicDao.insertTopic(uid,json); }

	public final Cursor queryByLoginAndGid(int loginUid,int gid){ return userFieldDao.queryByLoginAndGid(loginUid,gid); }

	public final Cursor queryPinyinNotInGid(int loginUid,String query,int gid){ return userFieldDao.queryPinyinNotInGid(loginUid,query,gid); }

	public final Boolean isAdminUser(int uid){ return personalDao.isAdminUser(uid); }

	public final String getUsername(int uid){ return personalDao.getUsername(uid); }

	public final void deleteDraftMessages(int loginUid,int chatId,int uid){ chatDao.deleteDraftMessages(loginUid,chatId,uid); }

	public final void setToken(int uid,String token){ personalDao.setToken(uid,token); }

	public final boolean isUserbaseFlagZero(int uid,int gid,String flag){ return topicDao.isUserbaseFlagZero(uid,gid,flag); }

	public final int countMembers(int loginUid,int gid){ return userFieldDao.countMembers(loginUid,gid); }

	public final int getMinColumn(int uid,int gid,String column){ return topicDao.getMinColumn(uid,gid,column); }

	public final Cursor getLatestUserCursor(){ return personalDao.getLatestUserCursor(); }

	public final Cursor getDraftMessages(int loginUid,int chatId,int uid){ return chatDao.getDraftMessages(loginUid,chatId,uid); }

	public final Cursor searchContacts(int loginUID,String keywords,int gid){ return userFieldDao.searchContacts(loginUID,keywords,gid); }

	public final String getAvatar(int uid){ return userFieldDao.getAvatar(uid); }

	public final void updatePassword(int uid,String cryptAESKey){ personalDao.updatePassword(uid,cryptAESKey); }

	public final void insertComment(int usrId,JSONObject json) throws JSONException { topicCommentDao.insertComment(usrId,json); }

	public final Cursor queryAdmins(int loginUid,int gid){ return userFieldDao.queryAdmins(loginUid,gid); }

	public final Cursor queryTopic(int uid,int tid,int gid){ return topicDao.queryTopic(uid,tid,gid); }

	public final Cursor searchGroupContacts(int loginUID,String keywords,int gid){ return userFieldDao.searchGroupContacts(loginUID,keywords,gid); }

	public final String getName(int uid){ return userFieldDao.getName(uid); }

	/**
	 * setUpdateTime(int, String) writes through personalDao, while setUpdateTime(int, int) writes
	 * through pageGroupDao.
	 */
	public final void setUpdateTime(int uid,String updateTime){ personalDao.setUpdateTime(uid,updateTime); }

	public final boolean isProvinceEmpty(){ return regionDao.isProvinceEmpty(); }

	public final Cursor queryProvinces(){ return regionDao.queryProvinces(); }

	public final Cursor queryAvatar(int uid){ return userFieldDao.queryAvatar(uid); }

	public final Cursor getTopicComments(int gid,int tid,int usrId){ return topicCommentDao.getTopicComments(gid,tid,usrId); }

	public final Cursor searchContactsOutsideGroup(int loginUID,String keywords,int gid){ return userFieldDao.searchContactsOutsideGroup(loginUID,keywords,gid); }

	public final Boolean isAdmin(int loginUid,int gid){ return userFieldDao.isAdmin(loginUid,gid); }

	public final void setPgUpdateTime(int uid,String pgUpdateTime){ personalDao.setPgUpdateTime(uid,pgUpdateTime); }

	public final int getIntFieldValue(int uid,String str){ return personalDao.getIntFieldValue(uid,str); }

	public final Cursor queryAllProvinces(){ return regionDao.queryAllProvinces(); }

	public final Cursor searchGroupContactsOutside(int loginUID,String keywords,int gid){ return userFieldDao.searchGroupContactsOutside(loginUID,keywords,gid); }

	public final Boolean isGroupAdmin(int uid,int gid){ return personalDao.isGroupAdmin(uid,gid); }

	public final void deleteComment(int usrId,int tcid,int tid){ topicCommentDao.deleteComment(usrId,tcid,tid); }

	public final boolean hasBirthday(int loginUid){ return userFieldDao.hasBirthday(loginUid); }

	public final Cursor queryRecent(int loginUid){ return userFieldDao.queryRecent(loginUid); }

	public final Cursor getFromNames(int gid,int tid,int usrId){ return topicCommentDao.getFromNames(gid,tid,usrId); }

	public final Boolean isSingleMember(int loginUid,int gid){ return userFieldDao.isSingleMember(loginUid,gid); }

	public final String getStringFieldOrEmpty(int uid,String str){ return personalDao.getStringFieldOrEmpty(uid,str); }

	public final void setIntField(int uid,String str,int i2){ personalDao.setIntField(uid,str,i2); }

	public final boolean isFlagSet(){ return configDao.isFlagSet(); }

	public final Cursor getFromNamesAndAvatars(int gid,int tid,int usrId){ return topicCommentDao.getFromNamesAndAvatars(gid,tid,usrId); }

	public final String getGroupBy(int gid,int uid){ return userFieldDao.getGroupBy(gid,uid); }

	public final void dumpLog(){ logDao2.dumpLog(); }

	public final void setLoginTime(int uid,String loginTime){ personalDao.setLoginTime(uid,loginTime); }

	public final void updateActivityIntField(int aid,String fieldName,int fieldValue){ messageStore.updateActivityIntField(aid,fieldName,fieldValue); }

	public final boolean hasRecent(int loginUid){ return userFieldDao.hasRecent(loginUid); }

	public final Cursor getUserField(int loginUid,int uid){ return userFieldDao.getUserField(loginUid,uid); }

	public final Cursor getCommentIdsFromUser(int gid,int tid,int usrId){ return topicCommentDao.getCommentIdsFromUser(gid,tid,usrId); }

	public final String findEmail(int loginUid){ return userFieldDao.findEmail(loginUid); }

	public final void updateActivityPs(int aid,String ps){ messageStore.updateActivityPs(aid,ps); }

	public final long getLatestLongField(int loginUid,String col){ return chatDao.getLatestLongField(loginUid,col); }

	public final Cursor queryPersonalRecord(int loginUid){ return userFieldDao.queryPersonalRecord(loginUid); }

	public final void deleteMember(int loginUid,int ufid){ userFieldDao.deleteMember(loginUid,ufid); }

	public final void updateUserbaseHidden(int id,int gid,int hidden){
		topicDao.updateUserbaseHidden(id,gid,hidden);
	}

	public final Cursor queryByUid2(int loginUid){ return userFieldDao.queryByUid2(loginUid); }

	public final void markTopicRead(int usrId,int tid,int tcid){ topicCommentDao.markTopicRead(usrId,tid,tcid); }

	public final boolean hasUserField(int loginUID,int uid){ return userFieldDao.hasUserField(loginUID,uid); }

	public final Cursor getGroupedUsers(int loginUID,int gid){ return userFieldDao.getGroupedUsers(loginUID,gid); }

	public final void setLoginId(int loginId){ configDao.setLoginId(loginId); }

	public final boolean hasOwnTopic(int uid,int gid,int tid){ return topicDao.hasOwnTopic(uid,gid,tid); }

	public final Cursor queryUnsentLogs(int loginUid,int type){ return logDao.queryUnsentLogs(loginUid,type); }

	public final void setAppUpdateTime(int time){ configDao.setAppUpdateTime(time); }

	public final boolean hasTopicRecord(int uid,int gid,int tId){
		return topicDao.hasTopicRecord(uid,gid,tId);
	}

	public final int getLastOpenGid(int uid){ return personalDao.getLastOpenGid(uid); }

	public final void setLastOpenGid(int uid,int gid){ personalDao.setLastOpenGid(uid,gid); }

	public final boolean hasTopicInGroup(int userId,int gid,int tid){ return topicDao.hasTopicInGroup(userId,gid,tid); }

	public final long getMsgUpdateTime(int i){ return personalDao.getMsgUpdateTime(i); }

	public final void deleteTopicByCreateTime(int uid,int gid,int createTime){ topicDao.deleteTopicByCreateTime(uid,gid,createTime); }

	public final boolean hasPageGroup(int myuid,int pgid){ return pageGroupDao.hasPageGroup(myuid,pgid); }

	public final boolean hasToken(int uid){ return personalDao.hasToken(uid); }

	public final boolean isPageDataLoaded(int myuid,int pgid){ return pageGroupDao.isPageDataLoaded(myuid,pgid); }

	public final boolean hasSupplyDemand(int loginUid,int ufid,int gid){
		return messageStore.hasSupplyDemand(loginUid,ufid,gid);
	}

	public final String getPageName(int myuid,int pgid){ return pageGroupDao.getPageName(myuid,pgid); }

	public final boolean hasPassword(int uid){ return personalDao.hasPassword(uid); }

	public final void setUpdateTime(int myuid,int updatetime){
		pageGroupDao.setUpdateTime(myuid,updatetime);
	}

	public final boolean hasPageGroups(int id){ return pageGroupDao.hasPageGroups(id); }

	// Whether activity notices are on in any of the user's groups
	public final boolean hasCheckInMsgFlag(int loginId) {
		Cursor cursor = writableDb.rawQuery("select 1 from userbase where uid=? and flag_msg_activity=1", new String[]{String.valueOf(loginId)});
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	// An upgrade leaves the reset key at "0" until the columns below are in place
	public final boolean hasPendingUpdate() {
		return "0".equals(configDao.getConfigValue(AppConfig.UPGRADE_RESET_KEY));
	}

	// Adds the column to the table when it lacks it, then marks the update done
	public final void applyUpdate(String table, String column, String type) {
		Cursor cursor = writableDb.rawQuery("PRAGMA table_info(" + table + ")", null);
		boolean found = false;
		try {
			while (cursor.moveToNext()) {
				found |= column.equals(cursor.getString(cursor.getColumnIndex("name")));
			}
		} finally {
			cursor.close();
		}
		if (!found) {
			writableDb.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
		}
		configDao.setConfigValue(AppConfig.UPGRADE_RESET_KEY, "1");
	}

	// True once, the first time a group's members are shown after they were stored
	public final boolean hasNewContacts(int loginId, int gid) {
		boolean first = groupDao.isFirstOpen(loginId, gid);
		if (first) {
			groupDao.setGroupColumn(loginId, gid, "first_open", 0);
		}
		return first;
	}

	// The phone's own address book
	public final Cursor getLocalContactCursor(int loginId, int gid) {
		return appContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID}, null, null, null);
	}

	// Day of the year the update prompt was last answered, -1 when never
	public final int getLastCheckDay(){ return configDao.getConfigInt("update_prompt_day"); }

	public final void saveUpdatePromptDay(int day){ configDao.setConfigValue("update_prompt_day", String.valueOf(day)); }

	// Closes the database on leaving the app; the next getInstance opens it again
	public static void closeDatabase() {
		if (instance != null) {
			instance.helper.close();
			locationDb.close();
		}
		clearInstance();
	}

	// Titles of the join requests the user's activity notices hold
	public final Cursor queryApplyTitles(int loginId) {
		return writableDb.rawQuery("select title from msg_activity where loginUID=? and (type=7 or type=8)", new String[]{String.valueOf(loginId)});
	}

	// Members that carry their own sort order
	public final Cursor getCustomSortContacts(int loginId) {
		return writableDb.rawQuery("select ufid from userfield where loginUID=? and inner_order>0", new String[]{String.valueOf(loginId)});
	}

	// Whether the user has joined the group (a userbase row)
	public final boolean isInGroup(int loginId, int gid){ return GroupDao.hasGroup(writableDb, loginId, gid); }

	// Whether the user has a card of his own in the group
	public final boolean isGroupMember(int uid, int gid) {
		Cursor cursor = writableDb.rawQuery("select 1 from userfield where uid=? and gid=?", new String[]{String.valueOf(uid), String.valueOf(gid)});
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	// Whether the user is active in the group: his org list holds it (no reply marks a membership inactive; quitting removes it)
	public final boolean isGroupActive(int loginId, int gid) {
		return isInGroup(loginId, gid);
	}

	public final Cursor queryReadOrganizerActivities(int loginUid){ return messageStore.queryReadOrganizerActivities(loginUid); }

	// Whether the user has unread notices
	public final boolean hasMessageUpdate(){ return messageStore.getUnreadCount(getLoginId()) > 0; }

	// Unread topics of one group
	public final int getUnreadCount(int loginId, int gid) {
		Cursor cursor = writableDb.rawQuery("select count(*) from p_topic where loginUID=? and gid=? and read_flag=0", new String[]{String.valueOf(loginId), String.valueOf(gid)});
		try {
			return cursor.moveToNext() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public final int getSkinIndex(){ return configDao.getConfigInt("skin"); }

	// Whether the user is the group's super admin (its owner)
	public final Boolean isGroupOwner(int uid, int gid) {
		Cursor cursor = writableDb.rawQuery("select 1 from userbase where uid=? and gid=? and super_flag=1", new String[]{String.valueOf(uid), String.valueOf(gid)});
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	// The read_flag of the user's newest topic
	public final Cursor queryLatestReadState(int loginId) {
		return writableDb.rawQuery("select read_flag from p_topic where loginUID=? order by create_time desc limit 1", new String[]{String.valueOf(loginId)});
	}
}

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

	public final Cursor queryGroupedFields(int i,int i2){ return pageGroupDao.queryGroupedFields(i,i2); }

	public final int getLastUpdateTime(int i){ return pageGroupDao.getLastUpdateTime(i); }

	public final Cursor queryUngroupedFields(int i,int i2){ return pageGroupDao.queryUngroupedFields(i,i2); }

	public final Cursor queryField(int i,int i2){ return pageGroupDao.queryField(i,i2); }

	/**
	 * This is a static call on RegionDao, not on the regionDao instance.
	 */
	public final String getProvinceName(int i){
		return RegionDao.getProvinceName(i);
	}

	public final Cursor queryCities(int i){ return regionDao.queryCities(i); }

	public final String getCityName(int i,int i2){ return regionDao.getCityName(i,i2); }

	/**
	 * getProvinceName must not return null here. When the province name is empty, only the city
	 * name is returned; otherwise the two are joined by three spaces, so "A" and "B" give "A   B".
	 */
	public final String getFullRegionName(int i,int i2){
		String provinceName = RegionDao.getProvinceName(i);
		String cityName = regionDao.getCityName(i,i2);
		return !provinceName.equals("") ? provinceName+"   "+cityName : cityName;
	}

	public final long getLatestUpdateTime(int i){return messageStore.getLatestUpdateTime(i);}

	public final int getCommentTime(int i,int i2){ return messageStore.getCommentTime(i,i2); }

	public final Cursor queryUnreadUserUpdatesDesc(int i){ return messageStore.queryUnreadUserUpdatesDesc(i);}

	public final Cursor queryReadUserUpdates(int i){return messageStore.queryReadUserUpdates(i);}

	public final Cursor queryUserFieldByUfid(int i,int i2){ return messageStore.queryUserFieldByUfid(i,i2); }

	public final Cursor queryReadSupplyRemark(int i){return messageStore.queryReadSupplyRemark(i);}

	public final Cursor queryUnreadUserUpdates(int i,int i2){ return messageStore.queryUnreadUserUpdates(i,i2); }

	public final Cursor querySupplyRemarkUnread(int i){return messageStore.querySupplyRemarkUnread(i);}

	public final boolean hasUnreadUserUpdate(int i,int i2){return messageStore.hasUnreadUserUpdate(i,i2);}

	public final Cursor queryUnreadSupplyDemand(int i,int i2){return messageStore.queryUnreadSupplyDemand(i,i2);}

	public final void markSupplyDemandReadByMid(int i){ messageStore.markSupplyDemandReadByMid(i); }

	public final void deleteSupplyDemandByMid(int i){ messageStore.deleteSupplyDemandByMid(i); }

	public final void markSupplyDemandRead(int i, int i2){  messageStore.markSupplyDemandRead(i,i2);}

	public final void deleteSupplyDemandByUser(int i){ messageStore.deleteSupplyDemandByUser(i); }

	public final boolean hasNewDiscussion(int i,int i2){ return messageStore.hasNewDiscussion(i,i2); }

	public final void markUserUpdateReadByMid(int i){ messageStore.markUserUpdateReadByMid(i); }

	public final void markDiscussionNew(int i,int i2){ messageStore.markDiscussionNew(i,i2); }

	public final Cursor queryDiscussions(int i,int i2){ return messageStore.queryDiscussions(i,i2);}

	public final void markUserUpdatesRead(int i){ messageStore.markUserUpdatesRead(i); }

	public final void deleteUserUpdateByMid(int i){ messageStore.deleteUserUpdateByMid(i); }

	public final boolean hasSelfDiscussion(int i, int i2){ return messageStore.hasSelfDiscussion(i,i2); }

	public final int countDiscussions(int i,int i2){ return messageStore.countDiscussions(i,i2);}

	public final void deleteUserUpdatesByUser(int i){ messageStore.deleteUserUpdatesByUser(i); }

	public final Cursor queryUnreadActivitiesByType(int i,int i2){ return messageStore.queryUnreadActivitiesByType(i,i2); }

	public final boolean hasUserUpdateFlag(int i){ return messageStore.hasUserUpdateFlag(i); }

	public final Cursor queryReadActivitiesByType(int i,int i2){ return messageStore.queryReadActivitiesByType(i,i2); }

	public final boolean hasBirthdayFlag(int i){ return messageStore.hasBirthdayFlag(i); }

	public final Cursor queryUnreadOrganizerActivities(int i){ return messageStore.queryUnreadOrganizerActivities(i); }

	public final void markActivitiesReadByType(int i,int i2){ messageStore.markActivitiesReadByType(i,i2); }

	public final Cursor querySignedUpActivities(int i){ return messageStore.querySignedUpActivities(i); }

	public final String getActivityContentById(int i,int i2){ return messageStore.getActivityContentById(i,i2);}

	public final Cursor queryUnreadCheckInActivities(int i){ return messageStore.queryUnreadCheckInActivities(i); }

	public final boolean isActivityMsgEnabled(int i,int i2){ return messageStore.isActivityMsgEnabled(i,i2); }

	public final Cursor queryType1Activities(int i){ return messageStore.queryType1Activities(i); }

	public final void setBirthdayLastUpdate(int i,int i2){ messageStore.setBirthdayLastUpdate(i,i2); }

	public final Cursor queryReadCheckInActivities(int i){ return messageStore.queryReadCheckInActivities(i); }

	public final void markCheckInFlag(int i,int i2){ messageStore.markCheckInFlag(i,i2); }

	public final void deleteChatUsers(int i,int i2){ chatDao.deleteChatUsers(i,i2); }

	public final Cursor queryUnreadType78Activities(int loginId){ return messageStore.queryUnreadType78Activities(loginId); }

	public final ArrayList getChatUserIds(int i,int i2){ return chatDao.getChatUserIds(i,i2); }

	public final Cursor queryReadType78Activities(int loginId){ return messageStore.queryReadType78Activities(loginId);}

	public final Cursor getChatUsers(int i,int i2){ return chatDao.getChatUsers(i,i2); }

	public final int saveGroupInfo(int i,JSONObject json) throws JSONException { return groupDao.saveGroupInfo(i,json); }

	public final long saveLog(int i,String str,int i2,long j){ return logDao.saveLog(i,str,i2,j);}

	public final Cursor queryByLocation(int i,int i2,int i3,int i4){ return userFieldDao.queryByLocation(i,i2,i3,i4); }

	public final Cursor queryByPinyinField(int i,int i2,String str){ return userFieldDao.queryByPinyinField(i,i2,str); }

	public final Cursor queryByGidSorted(int i,int i2,String str,String str2,String str3){ return userFieldDao.queryByGidSorted(i,i2,str,str2,str3); }

	public final Cursor searchByPhone(int i,String str,int i2){ return userFieldDao.searchByPhone(i,str,i2); }

	public final Cursor queryPgFields(int i,String str,String str2){ return userFieldDao.queryPgFields(i,str,str2); }

	public final Cursor searchByField(int i,String str,String str2,int i2){ return userFieldDao.searchByField(i,str,str2,i2); }

	public final Cursor queryChatList(int i,String str,String str2,String str3,String str4,String str5,String str6){ return chatDao.queryChatList(i,str,str2,str3,str4,str5,str6); }

	public final Cursor queryByTypes(String str,String str2,String str3){ return configDao.queryByTypes(str,str2,str3); }

	public final String getCheckCode(int i){ return groupDao.getCheckCode(i); }

	public final String getNameByIds(int i,int i2,int i3){ return userFieldDao.getNameByIds(i,i2,i3); }

	public final String getConfigValue(String str){ return configDao.getConfigValue(str); }

	/**
	 * This returns the field itself rather than a copy, so callers share the same list and any
	 * changes they make to it.
	 */
	public final ArrayList getPendingList(){ return fieldList; }

	public final void saveChat(int i,int i2,int i3,int i4,int i5,int i6,long j,long j2,String str,String str2){ chatDao.saveChat(i,i2,i3,i4,i5,i6,j,j2,str,str2); }

	public final void saveRecentVisit(int i,int i2,int i3,int i4,long j){ userFieldDao.saveRecentVisit(i,i2,i3,i4,j); }

	public final void saveUserInfo(int i,int i2,int i3,int i4,String str,String str2,String str3,String str4,String str5,String str6,String str7,String str8,String str9,String str10,String str11,String str12,String str13,String str14,String str15,String str16,String str17,String str18,String str19,String str20,String str21,String str22,int i5,int i6,int i7,int i8,String str23,String str24){ userFieldDao.saveUserInfo(i,i2,i3,i4,str,str2,str3,str4,str5,str6,str7,str8,str9,str10,str11,str12,str13,str14,str15,str16,str17,str18,str19,str20,str21,str22,i5,i6,i7,i8,str23,str24); }

	public final void markVoiceRead(int i,int i2,int i3,long j){ chatDao.markVoiceRead(i,i2,i3,j); }

	public final void saveChatUser(int i,int i2,int i3,ContentValues values){ chatDao.saveChatUser(i,i2,i3,values); }

	public final void insertMessage(int i,int i2,int i3,String str,int i4,String str2){ chatDao.insertMessage(i,i2,i3,str,i4,str2); }

	public final void insertBindInfo(int i,int i2,int i3,String str,long j){ bindInfoDao.insertBindInfo(i,i2,i3,str,j); }

	public final void updateMessage(int i,int i2,int i3,String str,String str2,int i4,long j,long j2,long j3,long j4,long j5){ chatDao.updateMessage(i,i2,i3,str,str2,i4,j,j2,j3,j4,j5); }

	public final void insertChatUserIfAbsent(int i,int i2,int i3,String str,String str2,long j,long j2){ chatDao.insertChatUserIfAbsent(i,i2,i3,str,str2,j,j2); }

	public final void updateUserFieldById(int i,int i2,int i3,String str,String str2,String str3,String str4,String str5,String str6,String str7,String str8,String str9,String str10,String str11,String str12,String str13,String str14,String str15,String str16,String str17,String str18,String str19,String str20,String str21,String str22,int i4,int i5,int i6,int i7,String str23,String str24){ userFieldDao.updateUserFieldById(i,i2,i3,str,str2,str3,str4,str5,str6,str7,str8,str9,str10,str11,str12,str13,str14,str15,str16,str17,str18,str19,str20,str21,str22,i4,i5,i6,i7,str23,str24); }

	public final void deleteLog(int i,int i2,long j){ logDao.deleteLog(i,i2,j); }

	public final void deleteMessage(int i,int i2,long j,int i3){ chatDao.deleteMessage(i,i2,j,i3); }

	public final void updateChat(int i,int i2,ContentValues values){ chatDao.updateChat(i,i2,values); }

	public final void setGroupIntField(int i,int i2,String str,int i3){ groupDao.setGroupColumn(i,i2,str,i3); }

	public final void updateUserFieldColumn(int i,int i2,String str,String str2){ userFieldDao.updateUserFieldValue(i,i2,str,str2); }

	public final void insertUserField(int i,int i2,String str,String str2,String str3,String str4,String str5,String str6,String str7,String str8,String str9,String str10,String str11,String str12,String str13,String str14,String str15,String str16,String str17,String str18,String str19,String str20,String str21,String str22,int i3,int i4,int i5,int i6,String str23,String str24){ userFieldDao.insertUserField(i,i2,str,str2,str3,str4,str5,str6,str7,str8,str9,str10,str11,str12,str13,str14,str15,str16,str17,str18,str19,str20,str21,str22,i3,i4,i5,i6,str23,str24); }

	public final void updateUserbaseInfo(int i,int i2,String str,String str2,int i3){ topicDao.updateUserbaseInfo(i,i2,str,str2,i3); }

	public final void updateUserFields(int i,int i2,ArrayList list,JSONObject json){ userFieldDao.updateUserFields(i,i2,list,json); }

	public final void setMsgUpdateTime(int i,long j){ personalDao.setMsgUpdateTime(i,j); }

	public final void updateGroupsForUser(int i,String str){ groupDao.setUpdateTime(i,str); }

	public final void saveAccount(int i,String str,String str2,String str3,int i2){ personalDao.saveAccount(i,str,str2,str3,i2); }

	public final void saveLocalActivity(int i,String str,String str2,String str3,long j,long j2,String str4,String str5){ messageStore.saveLocalActivity(i,str,str2,str3,j,j2,str4,str5); }

	public final void saveContacts(int i,List list){ userFieldDao.saveContacts(i,list); }

	public final void importContacts(int i,List list,ProgressDialog dialog,int i2){ userFieldDao.importContacts(i,list,dialog,i2); }

	public final void updateAdminInfo(int i,JSONArray array){ userFieldDao.updateAdminInfo(i,array); }

	public final void saveDiscussions(int i,JSONArray array,int i2,int i3) throws JSONException { messageStore.saveDiscussions(i,array,i2,i3); }

	public final void saveUserFields(int i,JSONArray array,boolean flag,long j) throws JSONException { userFieldDao.saveUserFields(i,array,flag,j); }

	public final void syncTopics(int i,JSONObject json,int i2) throws JSONException { topicDao.syncTopics(i,json,i2); }

	public final void saveDiscussion(int i,JSONObject json,int i2,int i3) throws JSONException { messageStore.saveDiscussion(i,json,i2,i3); }

	public final void saveTopic(int i,JSONObject json,String str) throws JSONException { topicDao.saveTopic(i,json,str); }

	public final void setConfigValue(String str,String str2){ configDao.setConfigValue(str,str2); }

	public final void saveAdInfo(String str,String str2,String str3,boolean flag){ configDao.saveAdInfo(str,str2,str3,flag); }

	public final void insertTopicFromMap(HashMap map){ topicDao.insertTopicFromMap(map); }

	public final void updateUserPhones(JSONArray array){ userFieldDao.updateUserPhones(array); }

	public final void saveUserAndGroup(JSONObject json) throws JSONException { personalDao.saveUserAndGroup(json); }

	public final void saveCommentList(JSONObject json,int i) throws JSONException { topicCommentDao.saveCommentList(json,i); }

	public final void saveGroupList(JSONObject json,int i,String str) throws JSONException { groupDao.saveGroupList(json,i,str); }

	public final void saveUserLogin(JSONObject json,String str,String str2,int i) throws JSONException { personalDao.saveUserLogin(json,str,str2,i); }

	public final void saveCities(Integer[] provinceIds,Integer[] cityIds,String[] cityNames){ regionDao.saveCities(provinceIds,cityIds,cityNames); }

	public final void saveProvinces(Integer[] provinceIds,String[] provinceNames,Integer[] orderNums){ regionDao.saveProvinces(provinceIds,provinceNames,orderNums); }

	public final boolean hasData(int i, int i2){ return groupDao.hasData(i,i2); }

	public final boolean insertMessageIfAbsent(int i,int i2,int i3,String str,String str2,int i4,long j,long j2,int i5,int i6,long j3,long j4,int i7,int i8){ return chatDao.insertMessageIfAbsent(i,i2,i3,str,str2,i4,j,j2,i5,i6,j3,j4,i7,i8); }

	/**
	 * This queries the database passed in, not writableDb.
	 */
	public final boolean hasGroup(SQLiteDatabase db,int i,int i2){ return GroupDao.hasGroup(db,i,i2); }

	public final Cursor getLatestTopicPerGroup(int i){ return topicDao.getLatestTopicPerGroup(i); }

	public final Cursor getVisibleTopics(int i){ return topicDao.getVisibleTopics(i); }

	public final Cursor querySupplyDemandRaw(int i){ return messageStore.querySupplyDemandRaw(i); }

	public final Cursor queryUnreadType78ActivitiesSecond(int i){ return messageStore.queryUnreadType78ActivitiesSecond(i); }

	public final Cursor queryUnreadType15Activities(int loginId){ return messageStore.queryUnreadType15Activities(loginId); }

	public final Cursor queryReadType15Activities(int i){ return messageStore.queryReadType15Activities(i); }

	public final Cursor queryActivityById(int i){ return messageStore.queryActivityById(i); }

	public final Cursor getChatUserNames(int i,int i2){ return chatDao.getChatUserNames(i,i2); }

	public final long getChatUserUpdateTime(int i,int i2){ return chatDao.getChatUserUpdateTime(i,i2); }

	public final Cursor queryActivitySignupInfo(int i){ return messageStore.queryActivitySignupInfo(i); }

	public final void markActivityRead(int i){ messageStore.markActivityRead(i); }

	public final void clearChatAvatar(int i,int i2){ chatDao.clearChatAvatar(i,i2); }

	public final void markType78ActivityRead(int i){ messageStore.markType78ActivityRead(i); }

	public final void deleteChat(int i,int i2){ chatDao.deleteChat(i,i2); }

	public final long getEarliestSendTime(int i,int i2){ return chatDao.getEarliestSendTime(i,i2); }

	public final void markType15ActivityRead(int i){ messageStore.markType15ActivityRead(i); }

	public final long getLatestSendTime(int i,int i2){ return chatDao.getLatestSendTime(i,i2); }

	public final void deleteActivity(int i){ messageStore.deleteActivity(i); }

	/**
	 * This forwards to getUnreadCount, whose name differs from this one. getGroupUpdateTime,
	 * queryUidsByGidAsCursor and queryUserFieldByUid do the same with differently named DAO
	 * methods.
	 */
	public final int getUnreadActivityCount(int loginId){ return messageStore.getUnreadCount(loginId); }

	public final boolean isChatCreator(int i,int i2){ return chatDao.isChatCreator(i,i2); }

	public final void pruneUserUpdates(int i){ messageStore.pruneUserUpdates(i); }

	public final void deleteChatMessages(int i,int i2){ chatDao.deleteChatMessages(i,i2); }

	public final int getBirthdayCountToday(int i){ return messageStore.getBirthdayCountToday(i); }

	public final void resetInfoFlag(int i,int i2){ chatDao.resetInfoFlag(i,i2); }

	public final int getUnreadBirthdayToday(int i){ return messageStore.getUnreadBirthdayToday(i); }

	public final Cursor getChatUserAvatars(int i,int i2){ return chatDao.getChatUserAvatars(i,i2); }

	public final int getBirthdayCountOther(int i){ return messageStore.getBirthdayCountOther(i); }

	public final int getChatUserCount(int i,int i2){ return chatDao.getChatUserCount(i,i2); }

	public final Cursor getAtMeMessages(int i,int i2){ return chatDao.getAtMeMessages(i,i2); }

	/**
	 * Timestamps here are in seconds: today's midnight plus 86400 per day. With midnight T, j = T
	 * + 86400, j2 = T + 172800 and j3 = T + 259200, which are the starts of the next three days.
	 */
	public final String refreshBirthdayInfo(int i) {
		MessageStore messageStore = this.messageStore;
		// This local hides the static singleton field named instance for the rest of the method.
		// The singleton itself is not read or changed here.
		Calendar  instance = Calendar.getInstance();
		instance.get(Calendar.DAY_OF_MONTH);
		long parseTimestamp = AppHelper.parseTimestamp(AppHelper.formatToday("yyyy-MM-dd"),"yyyy-MM-dd");
		long j = parseTimestamp+86400;
		long j2 = j+86400;
		long j3 = j2+86400;
		messageStore.getBirthdayLastUpdate(i);
		int i2 = instance.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives 12 for December, which is what the test
		// below compares against.
		int i3 = instance.get(Calendar.MONTH)+1;
		// The three year arguments belong to today, tomorrow and the day after. In year Y they are
		// Y, Y, Y+1 on 30 December, Y, Y+1, Y+1 on 31 December, and Y, Y, Y on any other day.
		int i4 = instance.get(Calendar.DAY_OF_MONTH);
		// At the end of December the following days fall into the next year
		return i3 == 12 ? i4 == 30 ? messageStore.refreshBirthdays(i, i2, i2, i2+1, parseTimestamp, j, j2, j3) : i4 == 31 ? messageStore.refreshBirthdays(i, i2, i2+1, i2+1, parseTimestamp, j, j2, j3) : messageStore.refreshBirthdays(i, i2, i2, i2, parseTimestamp, j, j2, j3) : messageStore.refreshBirthdays(i, i2, i2, i2, parseTimestamp, j, j2, j3);}


	public final Cursor queryBirthdays(int loginId){ return messageStore.queryBirthdays(loginId); }

	public final boolean hasLogUserRow(int i,int i2){ return logDao2.hasUserRow(i,i2); }

	ArrayList fieldList;

	public final void markBirthdaysRead(int i){ messageStore.markBirthdaysRead(i); }

	public final boolean isFirstOpen(int i,int i2){ return groupDao.isFirstOpen(i,i2); }



	public final int getBirthdayLastUpdate(int i){ return messageStore.getBirthdayLastUpdate(i); }

	public final HashMap getGroupFlags(int i,int i2){ return groupDao.getGroupFlags(i,i2); }

	public final Cursor queryOtherGroups(int i,int i2){ return groupDao.queryOtherGroups(i,i2); }

	public final ArrayList getChatIds(int i){ return chatDao.getChatIds(i); }

	public final Cursor getRecentChats(int i){ return chatDao.getRecentChats(i); }

	/**
	 * This overload goes to topicDao, while markTopicRead(int, int, int) goes to topicCommentDao.
	 */
	public final void markTopicRead(int i,int i2){ topicDao.markTopicRead(i,i2); }

	public final int getUnreadChatCount(int loginId){ return chatDao.getUnreadCount(loginId); }

	public final void deleteTopic(int i,int i2){ topicDao.deleteTopic(i,i2); }

	/**
	 * This overload reads from chatDao, while getGroupName(int, int) reads from groupDao. The two
	 * may not return the same name.
	 */
	public final String getGroupName(int i){ return chatDao.getGroupName(i); }

	public final void markCommentRead(int i,int i2){ topicCommentDao.markCommentRead(i,i2); }

	public final Cursor queryByUid(int i){ return bindInfoDao.queryByUid(i); }

	public final boolean isTopicHidden(int i,int i2){ return topicDao.isTopicHidden(i,i2); }

	public final void deleteByUid(int i){ bindInfoDao.deleteByUid(i); }

	public final void markGroupTopicsRead(int i,int i2){ topicDao.markGroupTopicsRead(i,i2); }

	public final Cursor queryTopicList(int i){ return groupDao.queryTopicList(i); }

	public final Cursor getGroupInfo(int i,int i2){ return topicDao.getGroupInfo(i,i2); }

	public final int getTopicUpdateTime(int i){ return topicDao.getTopicUpdateTime(i); }

	public final Cursor getUserFieldsByUid(int i,int i2){ return userFieldDao.getUserFieldsByUid(i,i2); }

	public final Cursor getUnreadComments(int i){ return topicCommentDao.getUnreadComments(i); }

	public final Cursor getTopicsWithCommentStats(int i,int i2){ return topicDao.getTopicsWithCommentStats(i,i2); }

	public final void markAllRead(int i){ topicCommentDao.markAllRead(i); }

	public final void markMessageRead(int i,int i2){ userFieldDao.markMessageRead(i,i2); }

	public final Cursor getUnreadCommentsForUser(int i){ return topicDao.getUnreadCommentsForUser(i); }

	public final Cursor queryTopicInfo(int i,int i2){ return groupDao.queryTopicInfo(i,i2); }

	public final int getConfigInt(String str){ return configDao.getConfigInt(str); }

	public final Cursor queryPgFieldsByArea(int i,int i2,int i3){ return userFieldDao.queryPgFieldsByArea(i,i2,i3); }

	public final Cursor queryUserfieldsByArea(int i,int i2,int i3,int i4){ return userFieldDao.queryUserfieldsByArea(i,i2,i3,i4); }

	public final Cursor queryUserfieldsByColumn(int i,int i2,String str){ return userFieldDao.queryUserfieldsByColumn(i,i2,str); }

	public final Cursor searchByPhone2(int i,String str,int i2){ return userFieldDao.searchByPhone2(i,str,i2); }

	public final Cursor searchByColumn(int i,String str,String str2,int i2){ return userFieldDao.searchByColumn(i,str,str2,i2); }

	public final String getGroupName(int i,int i2){ return groupDao.getGroupName(i,i2); }

	public final void updateChatUserTime(int i,int i2,long j){ chatDao.updateChatUserTime(i,i2,j); }

	public final void updateUserbaseField(int i,int i2,String str,int i3){ topicDao.updateUserbaseField(i,i2,str,i3); }

	public final void saveActivityField(int i,int i2,String str,String str2){ messageStore.saveActivityField(i,i2,str,str2); }

	public final void updateChatTime(int i,long j){ chatDao.updateChatTime(i,j); }

	public final void updateAvatar(int i,String str){ userFieldDao.updateAvatar(i,str); }

	public final void setStringField(int i,String str,String str2){ personalDao.setStringField(i,str,str2); }

	public final void savePageFields(int i,JSONArray array) throws JSONException { pageGroupDao.savePageFields(i,array); }

	public final void syncUserFields(int i,JSONArray array,boolean flag,long j) throws JSONException { userFieldDao.syncUserFields(i,array,flag,j); }

	public final void updateUserField2(int i,JSONObject json) throws JSONException { userFieldDao.updateUserField2(i,json); }

	public final void syncTopicComments(int i,JSONObject json,int i2) throws JSONException { topicDao.syncTopicComments(i,json,i2); }

	public final void insertLocalTopic(HashMap map){ topicDao.insertLocalTopic(map); }

	public final void saveComment(JSONObject json,int i){ topicCommentDao.saveComment(json,i); }

	public final void syncPageList(JSONObject json,int i,String str) throws JSONException { pageGroupDao.syncPageList(json,i,str); }

	public final boolean hasGroups(int i){ return groupDao.hasGroups(i); }

	public final int getConfigIntValue(String str){ return configDao.getConfigIntValue(str); }

	public final Cursor queryGroupStatus(int i){ return groupDao.queryGroupStatus(i); }

	public final Cursor queryGroupDetails(int i,int i2){ return groupDao.queryGroupDetails(i,i2); }

	public final Cursor queryMember(int i,int i2,int i3){ return userFieldDao.queryMember(i,i2,i3); }

	public final Cursor getMessagePage(int i,int i2,long j){ return chatDao.getMessagePage(i,i2,j); }

	public final Cursor queryByField(int i,int i2,String str){ return userFieldDao.queryByField(i,i2,str); }

	public final Cursor queryColumnsByUfid(int i,int i2,String str,String str2){ return userFieldDao.queryColumnsByUfid(i,i2,str,str2); }

	public final Cursor queryPgFieldsByName(int i,String str){ return userFieldDao.queryPgFieldsByName(i,str); }

	public final Cursor queryByNameLike(int i,String str,int i2){ return userFieldDao.queryByNameLike(i,str,i2); }

	public final String getCurrentUserName(){ return userFieldDao.getCurrentUserName(); }

	public final ArrayList getMessagesAtTime(int i,long j){ return chatDao.getMessagesAtTime(i,j); }

	public final void updateChatUserFlags(int i,int i2,int i3,int i4){ chatDao.updateChatUserFlags(i,i2,i3,i4); }

	public final void setUsernameAndLoginTime(int i,String str,String str2){ personalDao.setUsernameAndLoginTime(i,str,str2); }

	public final void saveActivities(int i,JSONArray array) throws JSONException { messageStore.saveActivities(i,array); }

	public final void updateUserField(int i,JSONObject json) throws JSONException { userFieldDao.updateUserField(i,json); }

	public final int getAuthority(int i,int i2,int i3){ return userFieldDao.getAuthority(i,i2,i3); }

	public final Cursor queryGroupNames(int i){ return groupDao.queryGroupNames(i); }

	public final Cursor getMessagesSince(int i,int i2,long j){ return chatDao.getMessagesSince(i,i2,j); }

	public final Cursor queryDistinctValues(int i,int i2,String str){ return userFieldDao.queryDistinctValues(i,i2,str); }

	public final Cursor searchPgFieldsByPhone(int i,String str){ return userFieldDao.searchPgFieldsByPhone(i,str); }

	public final Cursor queryByNameExcluding(int i,String str,int i2){ return userFieldDao.queryByNameExcluding(i,str,i2); }

	public final String getGroupby1(int i,int i2){ return groupDao.getGroupby1(i,i2); }

	public final String getCityByPhoneNumber(String phone){ return phoneCityDao.getCityByPhoneNumber(phone); }

	public final void insertDefaults(){ configDao.insertDefaults(); }

	public final void updateChatUserState(int i,int i2,int i3,int i4){ chatDao.updateChatUserFlagsByChat(i,i2,i3,i4); }

	public final void setStringFields(int i,String str,String str2){ personalDao.updateStringField(i,str,str2); }

	public final void importUsers(int i,JSONObject json) throws JSONException { userFieldDao.importUsers(i,json); }

	public final int countGroups(int i){ return groupDao.countGroups(i); }

	public final int getHiddenFlag(int i,int i2){ return groupDao.getHiddenFlag(i,i2); }

	public final int savePageGroup(int i,JSONObject json) throws JSONException { return pageGroupDao.savePageGroup(i,json); }

	public final Cursor queryUfidByName(int i,String str){ return userFieldDao.queryUfidByName(i,str); }

	public final Cursor queryNameLikeNotGid(int i,String str,int i2){ return userFieldDao.queryNameLikeNotGid(i,str,i2); }

	public final String getFirstLoginValue(){ return configDao.getFirstLoginValue(); }

	public final String getChatStringField(int i,int i2,String str){ return chatDao.getChatStringField(i,i2,str); }

	public final void deleteGroup(int i,int i2,int i3){ pageGroupDao.deleteGroup(i,i2,i3); }

	public final void clearAtMe(int i,int i2,int i3,int i4){ chatDao.clearAtMe(i,i2,i3,i4); }

	public final void updateActivityStringField(int i,String str,String str2){ messageStore.updateActivityStringField(i,str,str2); }

	public final int getChatIntField(int i,int i2,String str){ return chatDao.getChatIntField(i,i2,str); }

	public final Cursor queryUfidsByGid(int i,int i2){ return userFieldDao.queryUfidsByGid(i,i2); }

	public final Cursor queryNameLikeNotInGid(int i,String str,int i2){ return userFieldDao.queryNameLikeNotInGid(i,str,i2); }

	public final String getGroupUpdateTime(int loginId){ return groupDao.getLatestUpdateTime(loginId); }

	public final void updateCommentTime(int i,int i2,int i3){ messageStore.updateCommentTime(i,i2,i3); }

	public final void removeTopicComment(int i,int i2,int i3,int i4){ topicDao.removeTopicComment(i,i2,i3,i4); }

	public final void updateBirthday(int i, String str){ userFieldDao.updateBirthday(i,str); }

	public final void syncPageFields(int i,JSONObject json) throws JSONException { pageGroupDao.syncPageFields(i,json); }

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

	public final int getUfid(int i,int i2){ return userFieldDao.getUfid(i,i2); }

	public final Cursor queryUidsByGidAsCursor(int i){ return groupDao.queryGroupIds(i); }

	public final Cursor queryGroupMembers(int i,int i2){ return userFieldDao.queryGroupMembers(i,i2); }

	public final Cursor queryPinyinFirstLike(int i,String str,int i2){ return userFieldDao.queryPinyinFirstLike(i,str,i2); }

	public final String getCheckInContent(int i,int i2,int i3){ return messageStore.getCheckInContent(i,i2,i3); }

	public final String getFieldValue(int i,String str){ return personalDao.getFieldValue(i,str); }

	public final HashMap getChatUserColumnMap(int i,int i2,String str){ return chatDao.getChatUserColumnMap(i,i2,str); }

	public final void clearFirstLogin(){ configDao.clearFirstLogin(); }

	public final void saveActivity(int i,JSONObject json) throws JSONException { messageStore.saveActivity(i,json); }

	public final int getLoginId(){ return configDao.getLoginId(); }

	public final int getChatUserIntField(int i,int i2,String str){ return chatDao.getChatUserIntField(i,i2,str); }

	public final int saveActivityAndGetAid(int i,JSONObject json) throws JSONException { return messageStore.saveActivityAndGetAid(i,json); }

	public final Cursor queryUidsByGid(int i){ return userFieldDao.queryUidsByGid(i); }

	public final Cursor queryPinyinFirstNotLike(int i,String str,int i2){ return userFieldDao.queryPinyinFirstNotLike(i,str,i2); }

	public final void removeChatUser(int i,int i2,int i3){ chatDao.removeChatUser(i,i2,i3); }

	public final void saveTempToken(int i,String str){ personalDao.saveTempToken(i,str); }

	public final int getAppUpdateTime(){ return configDao.getAppUpdateTime(); }

	public final int getUnreadCountForChat(int i,int i2,String str){ return chatDao.getUnreadCountForChat(i,i2,str); }

	public final Cursor queryUserFieldByUid(int i){ return userFieldDao.queryByUid(i); }

	public final Cursor queryMembersOrdered(int i,int i2){ return userFieldDao.queryMembersOrdered(i,i2); }

	public final Cursor queryPinyinNotGid(int i,String str,int i2){ return userFieldDao.queryPinyinNotGid(i,str,i2); }

	public final String getChatUserName(int i,int i2,int i3){ return chatDao.getChatUserName(i,i2,i3); }

	public final void setPassword(int i,String str){ personalDao.setPassword(i,str); }

	public final void insertTopic(int i,JSONObject json) throws JSONException { topicDao.insertTopic(i,json); }

	public final Cursor queryByLoginAndGid(int i,int i2){ return userFieldDao.queryByLoginAndGid(i,i2); }

	public final Cursor queryPinyinNotInGid(int i,String str,int i2){ return userFieldDao.queryPinyinNotInGid(i,str,i2); }

	public final Boolean isAdminUser(int i){ return personalDao.isAdminUser(i); }

	public final String getUsername(){ return personalDao.getUsername(); }

	public final void deleteDraftMessages(int i,int i2,int i3){ chatDao.deleteDraftMessages(i,i2,i3); }

	public final void setToken(int i,String str){ personalDao.setToken(i,str); }

	public final boolean isUserbaseFlagZero(int i,int i2,String str){ return topicDao.isUserbaseFlagZero(i,i2,str); }

	public final int countMembers(int i,int i2){ return userFieldDao.countMembers(i,i2); }

	public final int getMinColumn(int i,int i2,String str){ return topicDao.getMinColumn(i,i2,str); }

	public final Cursor getLatestUserCursor(){ return personalDao.getLatestUserCursor(); }

	public final Cursor getDraftMessages(int i,int i2,int i3){ return chatDao.getDraftMessages(i,i2,i3); }

	public final Cursor searchContacts(int i,String str,int i2){ return userFieldDao.searchContacts(i,str,i2); }

	public final String getAvatar(int i){ return userFieldDao.getAvatar(i); }

	public final void updatePassword(int i,String str){ personalDao.updatePassword(i,str); }

	public final void insertComment(int i,JSONObject json) throws JSONException { topicCommentDao.insertComment(i,json); }

	public final Cursor queryAdmins(int i,int i2){ return userFieldDao.queryAdmins(i,i2); }

	public final Cursor queryTopic(int i,int i2,int i3){ return topicDao.queryTopic(i,i2,i3); }

	public final Cursor searchGroupContacts(int i,String str,int i2){ return userFieldDao.searchGroupContacts(i,str,i2); }

	public final String getName(int i){ return userFieldDao.getName(i); }

	/**
	 * setUpdateTime(int, String) writes through personalDao, while setUpdateTime(int, int) writes
	 * through pageGroupDao.
	 */
	public final void setUpdateTime(int i,String str){ personalDao.setUpdateTime(i,str); }

	public final boolean isProvinceEmpty(){ return regionDao.isProvinceEmpty(); }

	public final Cursor queryProvinces(){ return regionDao.queryProvinces(); }

	public final Cursor queryAvatar(int i){ return userFieldDao.queryAvatar(i); }

	public final Cursor getTopicComments(int i,int i2,int i3){ return topicCommentDao.getTopicComments(i,i2,i3); }

	public final Cursor searchContactsOutsideGroup(int i,String str,int i2){ return userFieldDao.searchContactsOutsideGroup(i,str,i2); }

	public final Boolean isAdmin(int i,int i2){ return userFieldDao.isAdmin(i,i2); }

	public final void setPgUpdateTime(int i,String str){ personalDao.setPgUpdateTime(i,str); }

	public final int getIntFieldValue(int i,String str){ return personalDao.getIntFieldValue(i,str); }

	public final Cursor queryAllProvinces(){ return regionDao.queryAllProvinces(); }

	public final Cursor searchGroupContactsOutside(int i,String str,int i2){ return userFieldDao.searchGroupContactsOutside(i,str,i2); }

	public final Boolean isGroupAdmin(int i,int i2){ return personalDao.isGroupAdmin(i,i2); }

	public final void deleteComment(int i,int i2,int i3){ topicCommentDao.deleteComment(i,i2,i3); }

	public final boolean hasBirthday(int i){ return userFieldDao.hasBirthday(i); }

	public final Cursor queryRecent(int i){ return userFieldDao.queryRecent(i); }

	public final Cursor getFromNames(int i,int i2,int i3){ return topicCommentDao.getFromNames(i,i2,i3); }

	public final Boolean isSingleMember(int i,int i2){ return userFieldDao.isSingleMember(i,i2); }

	public final String getStringFieldOrEmpty(int i,String str){ return personalDao.getStringFieldOrEmpty(i,str); }

	public final void setIntField(int i,String str,int i2){ personalDao.setIntField(i,str,i2); }

	public final boolean isFlagSet(){ return configDao.isFlagSet(); }

	public final Cursor getFromNamesAndAvatars(int i,int i2,int i3){ return topicCommentDao.getFromNamesAndAvatars(i,i2,i3); }

	public final String getGroupBy(int i,int i2){ return userFieldDao.getGroupBy(i,i2); }

	public final void dumpLog(){ logDao2.dumpLog(); }

	public final void setLoginTime(int i,String str){ personalDao.setLoginTime(i,str); }

	public final void updateActivityIntField(int i,String str,int i2){ messageStore.updateActivityIntField(i,str,i2); }

	public final boolean hasRecent(int i){ return userFieldDao.hasRecent(i); }

	public final Cursor getUserField(int i,int i2){ return userFieldDao.getUserField(i,i2); }

	public final Cursor getCommentIdsFromUser(int i,int i2,int i3){ return topicCommentDao.getCommentIdsFromUser(i,i2,i3); }

	public final String findEmail(int i){ return userFieldDao.findEmail(i); }

	public final void updateActivityPs(int i,String str){ messageStore.updateActivityPs(i,str); }

	public final long getLatestLongField(int i,String str){ return chatDao.getLatestLongField(i,str); }

	public final Cursor queryPersonalRecord(int i){ return userFieldDao.queryPersonalRecord(i); }

	public final void deleteMember(int i,int i2){ userFieldDao.deleteMember(i,i2); }

	public final void updateUserbaseHidden(int id,int gid,int hidden){
		topicDao.updateUserbaseHidden(id,gid,hidden);
	}

	public final Cursor queryByUid2(int i){ return userFieldDao.queryByUid2(i); }

	public final void markTopicRead(int i,int i2,int i3){ topicCommentDao.markTopicRead(i,i2,i3); }

	public final boolean hasUserField(int i,int i2){ return userFieldDao.hasUserField(i,i2); }

	public final Cursor getGroupedUsers(int i,int i2){ return userFieldDao.getGroupedUsers(i,i2); }

	public final void setLoginId(int i){ configDao.setLoginId(i); }

	public final boolean hasOwnTopic(int i,int i2,int i3){ return topicDao.hasOwnTopic(i,i2,i3); }

	public final Cursor queryUnsentLogs(int i,int i2){ return logDao.queryUnsentLogs(i,i2); }

	public final void setAppUpdateTime(int time){ configDao.setAppUpdateTime(time); }

	public final boolean hasTopicRecord(int i,int gid,int tId){
		return topicDao.hasTopicRecord(i,gid,tId);
	}

	public final int getLastOpenGid(int i){ return personalDao.getLastOpenGid(i); }

	public final void setLastOpenGid(int i,int i2){ personalDao.setLastOpenGid(i,i2); }

	public final boolean hasTopicInGroup(int i,int i2,int i3){ return topicDao.hasTopicInGroup(i,i2,i3); }

	public final long getMsgUpdateTime(int i){ return personalDao.getMsgUpdateTime(i); }

	public final void deleteTopicByCreateTime(int i,int i2,int i3){ topicDao.deleteTopicByCreateTime(i,i2,i3); }

	public final boolean hasPageGroup(int i,int i2){ return pageGroupDao.hasPageGroup(i,i2); }

	public final boolean hasToken(int i){ return personalDao.hasToken(i); }

	public final boolean isPageDataLoaded(int pid,int gid){ return pageGroupDao.isPageDataLoaded(pid,gid); }

	public final boolean hasSupplyDemand(int i,int i2,int tid){
		return messageStore.hasSupplyDemand(i,i2,tid);
	}

	public final String getPageName(int i,int i2){ return pageGroupDao.getPageName(i,i2); }

	public final boolean hasPassword(int i){ return personalDao.hasPassword(i); }

	public final void setUpdateTime(int id,int ufid){
		pageGroupDao.setUpdateTime(id,ufid);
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

	public final Cursor queryReadOrganizerActivities(int i){ return messageStore.queryReadOrganizerActivities(i); }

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

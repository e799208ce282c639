package com.selnevio.lib.utils.database;

import java.util.Arrays;
import java.util.List;

/**
 * The column sets and names that ChatDatabase and its DAOs share.
 */
public interface ChatDataSource {
	String[] activityColumns = {"aid", "mid", "loginUID", "gid", "from_uid", "title", "organizer", "content", "url", "image_url", "start_time", "end_time", "location", "type", "flag_read", "flag_signup", "flag_report", "recent_signup", "ps", "updatetime", "msg_check_in", "msg_longitude", "msg_latitude", "need_execute_flag", "is_executed_flag", "comment_time"};
	String[] discussColumns = {"did", "mcid", "mid", "gid", "loginUID", "name", "to_name", "groupby", "from_uid", "to_uid", "comment", "type", "update_time", "is_new", "create_time"};
	String[] supplyDemandColumns = {"mid", "loginUID", "ufid", "uid", "gid", "flag_read", "flag_remark", "flag_sign", "updatetime"};
	String[] userUpdateColumns = {"mid", "loginUID", "typeid", "ufid", "uid", "gid", "flag_innerPosition", "flag_phone1", "flag_phone2", "flag_phone3", "flag_phone4", "flag_email", "flag_qq", "flag_weixin", "flag_weibo", "flag_company", "flag_depart", "flag_position", "flag_school", "flag_major", "flag_grade", "flag_classes", "flag_read", "flag_remark", "flag_sign", "updatetime"};
	String[] userFieldColumns = {"ufid", "loginUID", "uid", "gid", "name", "pinyin1", "pinyin2", "pinyin3", "pinyin4", "pinyin", "pinyinallfirst", "gender", "grade", "phone_1", "phone_2", "phone_3", "phone_4", "email", "qq", "avatar", "inner_position", "company", "depart", "position", "birthday", "birthday_time", "school", "major", "classes", "student_id", "province", "city", "province_n", "city_n", "address", "home", "sign", "remark", "weibo", "weixin", "join_time", "active_flag", "authority", "inner_order", "flag_admin"};
	String[] userFieldIdColumns = userFieldColumns;
	String[] USER_FIELD_COLUMNS = {"uid"};
	String[] BIND_INFO_COLUMNS = {"uid", "gid", "type", "time", "value"};
	String[] sign = {"tid", "loginUID", "gid", "type", "forward_tid", "forward_tag", "forward_comment", "from_uid", "from_name", "avatar", "content", "attachment", "local_attachment", "read_flag", "create_time"};
	String[] TOPIC_COMMENT_COLUMNS = {"tcid", "tid", "loginUID", "gid", "from_uid", "from_name", "avatar", "to_uid", "to_name", "type", "content", "read_flag", "attachment", "create_time"};
	// UserFieldDao: member lists and records are read by any sort/group-by field, so they take every userfield column
	String[] allColumns = userFieldColumns;
	String[] listColumns = userFieldColumns;
	String[] userColumns = userFieldColumns;
	String[] sortColumns = userFieldColumns;
	String[] queryColumns = userFieldColumns;
	// search results by phone, field or region (SearchActivity.addPhoneResults)
	String[] contactColumns = {"ufid", "gid", "name", "phone_1", "phone_2", "phone_3", "phone_4", "company", "province", "city", "avatar"};
	String[] searchColumns = contactColumns;
	String[] areaColumns = contactColumns;
	String[] provinceColumns = contactColumns;
	// search results by name, initials or pinyin (SearchActivity, SearchChatlistActivity)
	String[] nameSearchColumns = {"ufid", "gid", "name", "avatar"};
	String[] pinyinSearchColumns = nameSearchColumns;

	// the columns an upgraded database may still lack (ChatDatabase.applyUpdate)
	String FIRST_UPDATE_TABLE = "userbase";
	String FIRST_UPDATE_COLUMN = "first_open";
	String FIRST_UPDATE_TYPE = "int(1) NOT NULL DEFAULT 1";
	String SECOND_UPDATE_TABLE = "personal";
	String SECOND_UPDATE_COLUMN = "flag_userextra";
	String SECOND_UPDATE_TYPE = "tinyint default 0";

	// provinces, parallel lists: RegionDao.getProvinceName looks a name up by its id
	List<Integer> provinceIds = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
			23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34);
	List<String> provinceNames = Arrays.asList("北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏",
			"浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州", "云南", "西藏",
			"陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门");
}

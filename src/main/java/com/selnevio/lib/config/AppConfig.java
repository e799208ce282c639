package com.selnevio.lib.config;

import android.os.Environment;

import com.selnevio.lib.contact.ContactFull;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 应用配置: the values the app shares; AppConstants extends it.
 */
public class AppConfig {

	/** The server every request helper sends to ("http://host:port/"); null keeps each request's own host. */
	public static String apiServer = System.getProperty("selnevio.server");

	/** Enterprise id, sent as "eid" with every request. */
	public static int eid = 1;
	/** Platform code, sent as "platform". */
	public static int platform = 1;
	/** True: requests go as data=JSON{action,...} to apiV2/api.php; false: the legacy GET .php pages. */
	public static boolean useJsonApi = true;

	/** config_type of the push client id. */
	public static String clientIdKey = "cid";
	public static String TAG = "selnevio";
	public static String signPrefix = "sel";
	public static String signSuffix = "nevio";

	/** Set by the reply parsers when the server answers "token错误". */
	public static boolean tokenError = false;
	/** update_time of the last user-list reply. */
	public static String updateTime = "";
	public static String currentTime = "";

	public static String appName = "通讯录";

	public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/selnevio/";
	public static String AVATAR_DIR = rootDir + "avatar/";
	public static String imageDir = rootDir + "image/";
	public static String chatBaseDir = rootDir + "chat/";
	public static String cacheDirName = "selnevio/cache";
	public static String cacheDirPath = rootDir + "cache/";
	public static String tempDirPath = rootDir + "temp/";

	public static List<String> mobilePrefixes = Arrays.asList("134", "135", "136", "137", "138", "139", "147", "150", "151",
			"152", "157", "158", "159", "178", "182", "183", "184", "187", "188");
	public static List<String> unicomPrefixes = Arrays.asList("130", "131", "132", "145", "155", "156", "176", "185", "186");
	public static List<String> telecomPrefixes = Arrays.asList("133", "153", "177", "180", "181", "189");
	/** Phone numbers in chat text. */
	public static Pattern address = Pattern.compile("1[3-8]\\d{9}|0\\d{2,3}-?\\d{7,8}");

	/** The contact shown on the detail screen. */
	public static ContactFull currentContact;

	// config_type keys
	public static String FLAG_CONFIG_TYPE = "flag_config";
	public static String KEY_ACTIVITY_ALL = "activity_all";
	public static String UPGRADE_RESET_KEY = "upgrade_reset";
	public static String reviewTimeKey = "review_time";

	// log types
	public static int LOG_TYPE_1 = 1;
	public static int LOG_TYPE_2 = 2;
	public static int LOG_TYPE_3 = 3;
	public static int LOG_TYPE_4 = 4;
	public static int LOG_TYPE_5 = 5;
	public static int LOG_USER_FIELD = 6;
	public static int LOG_APPLY_JOIN = 7;
	public static int LOG_GROUP_APPLY = 8;
	public static int logType = 9;
	public static int pendingRequestType = 10;

	// group kinds
	public static int TYPE_GROUP = 1;
	public static int TYPE_PAGE_GROUP = 2;
	public static int GROUP_TYPE = TYPE_PAGE_GROUP;
	public static int GROUP_TYPE_CONTACT = TYPE_GROUP;
	public static int GROUP_TYPE_PHONE = TYPE_PAGE_GROUP;

	// names of the groups the last sync joined or left
	public static String joinedGroupName;
	public static String quitGroupName;
	public static String newPageGroupName;
	public static String quitPageGroupName;

	// features
	public static boolean supplyDemandEnabled = true;
	public static boolean surveyEnabled = true;
	public static boolean includeType15 = true;
	public static boolean menuButtonsEnabled = true;
	public static boolean multiGroupEnabled = true;
	public static boolean groupSortEnabled = true;
	public static boolean preloadContacts = true;
	public static boolean adminMode = false;

	/** Prefix of the image paths that replies give. */
	public static String imageBaseUrl = "";
	/** Notes put on a contact saved to the phone's contacts. */
	public static String organization = "";
	// the feedback screen's answers, shown when not empty
	public static String company = "";
	public static String DialogOwner = "";
	public static String position = "";

	public static String SAMPLE_NOTICE_EXTRA = "";
	public static String editedPhone4 = "";
}

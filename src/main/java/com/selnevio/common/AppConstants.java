package com.selnevio.common;

/**
 * 常量定义
 */

public final class AppConstants extends com.selnevio.lib.config.AppConfig {

	/**
	 * Shift binds tighter than OR, so this is 16384 | 1 = 16385, and OVERLAY_FLAGS is 16386.
	 */
	public static int OVERLAY_TYPE = 1 << 14 | 1;
	public static int OVERLAY_FLAGS = 1 << 14 | 2;
    /**
     * 16384 | 256 | 1 gives 16641 and CAPTURE_REQUEST 16642; all four values share bit 14 and
     * differ in their low bits.
     */
    public static int PICK_REQUEST = (1 << 14) | (1 << 8) | 1;  
    public static int CAPTURE_REQUEST = (1 << 14) | (1 << 8) | 2;  
	
    public static String currentPackage = null;
    public static int retryCount = 0;
	
	public static boolean isRunning = false;
	public static boolean isPaused = false;
	public static String lastMessage = null;
	public static String lastTitle = null;

	public static boolean soundEnabled = false;
	public static boolean vibrateEnabled = false;
	public static boolean autoStart = false;
	public static boolean debugMode = false;
	
	public static boolean firstLaunch = false;

	public static String statusText = "";
	public static String versionText = "";

	public static int mode = 0;
	public static String pendingUrl = null;

	// set by the login and registration screens, read by the main screen
	public static boolean loginClick = false;
	public static boolean firstLogin = false;
	// with firstLogin: the main screen's first-login path (set-password popup, the org given by mode) instead of the org sync
	public static boolean groupSyncPending = false;

	public static int guideCount = 5;
	public static int messageType = 11;
	public static String userName = null;
	public static String defaultTitle = "全部";
	public static Object cachedData = null;

	// config_type keys
	public static String hasUpdateKey = "has_update";
	public static String UPDATE_IGNORED = "update_ignored";
	public static String bubbleGuideKey = "bubble_guide";

}

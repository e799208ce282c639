package com.selnevio.ew.activity;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The application: keeps the open screens so that exit() can close them all, and the values the
 * screens hand to each other.
 */
public class ExitApplication extends Application {

	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static int listOption;
	public static int chatListType;
	public static int chatListState;
	public static int chatState;
	public static int currentTab;
	public static int resumeFlag;
	public static int exitCode;
	public static int cardPosition;
	public static int handledPosition;
	public static int userAuthority;
	public static int memberCount;
	public static double mLat;
	public static double mLng;
	public static double latitude;
	public static double longitude;
	public static boolean needFinish;
	public static boolean isFirstRun;
	public static boolean inAppNavigation;
	public static boolean chatListSyncing;
	public static String mAllGroupName;
	public static String pendingText;
	public static ArrayList selectedMembers;
	public static ArrayList selectedMemberIds;
	public static ArrayList selectedPhones;
	public static ArrayList selectedNames;
	public static ArrayList pendingMembers;
	public static ArrayList pendingIds;
	public static ArrayList mentionList = new ArrayList();
	public static HashMap<String, Object> globalParams = new HashMap<String, Object>();

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** Finishes every screen that was added. */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}

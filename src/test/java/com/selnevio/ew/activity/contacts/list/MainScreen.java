package com.selnevio.ew.activity.contacts.list;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.StandInServer;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A stored user (uid 7, member of org 30) opens the app on Wi-Fi against a fresh stand-in, as in OrgSyncJobTest. */
public final class MainScreen {

	/** Seeds the running stand-in (AppUnderTest's) with the seed plus uid 7's account, opens the app and waits until the list shows shownName. */
	public static MainActivity open(StandInServer server, String seed, String shownName) throws Exception {
		loggedIn(server, seed);
		return show(shownName);
	}

	/** Seeds the running stand-in with the seed plus uid 7's account (token tok7) and stores uid 7 logged in on the phone. */
	static void loggedIn(StandInServer server, String seed) throws Exception {
		server.loadSeed(new BufferedReader(new StringReader(seed + "account|7|13800000001|" + CodecUtils.signWithSecret("secret") + "\n")));
		server.data.accounts.get(7).token = "tok7";
		ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou").saveUserLogin(
				new JSONObject("{user:{uid:7,token:'tok7'},group:{update_time:'1'}}"), "13800000001", CodecUtils.signWithSecret("secret"), 6);
	}

	/** Opens the app (the stored user lands on the main screen) and waits until the list shows shownName. */
	public static MainActivity show(String shownName) throws Exception {
		ScreenRoute route = new ScreenRoute().start();
		route.showsSoon(shownName);
		return (MainActivity) route.last();
	}

	/**
	 * Opens the app and waits until the list shows shownName, the stand-in answering only between the main thread's
	 * steps, as a server across a network answers after the step that asked: the syncs that a step starts (the org's
	 * and the members', which both write the phone's update time; the org's clears and sets the admins again) are
	 * stored after that step has read what it shows.
	 */
	public static MainActivity showAnsweringBetweenSteps(StandInServer server, String shownName) throws Exception {
		MainActivity main;
		synchronized (server) {
			main = (MainActivity) new ScreenRoute().start().last();
		}
		for (int i = 0; i < 100 && !ScreenRoute.texts(main).contains(shownName); i++) {
			synchronized (server) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
			Thread.sleep(20);
		}
		return main;
	}

	/** Taps the "more" button of the action bar, then the menu's item; returns the screen it starts. */
	public static Intent more(MainActivity main, int item) {
		main.findViewById(R.id.main_ab_group_findpeople).performClick();
		((ListView) main.recentMenuPopup.getContentView().findViewById(R.id.main_optionsList)).performItemClick(null, item, item);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}

package com.selnevio.ew.activity.contacts.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selnevio.AppUnderTest;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactItem2;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.StandInServer;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The detail screens as a user reaches them: user 7 (phone 13800000001) logged in, the stand-in serving the
 * seed's orgs, the main screen synced, a row of its list tapped.
 */
final class MemberRoute {
	final StandInServer server = new StandInServer();
	final ScreenRoute route = new ScreenRoute();
	ChatDatabase db;

	/** Starts the stand-in with seed ({server}: its address; plus user 7's account), logs user 7 in and opens the main screen until it lists name. */
	MemberRoute(String seed, String name) throws Exception {
		AppUnderTest.freshProcess();
		AppConstants.pendingUrl = null;
		AppUnderTest.onWifi();
		AppConfig.apiServer = "http://127.0.0.1:" + server.start(0) + "/";
		server.loadSeed(new BufferedReader(new StringReader(seed.replace("{server}", AppConfig.apiServer) + "\naccount|7|13800000001|" + CodecUtils.signWithSecret("pw") + "\n")));
		server.data.accounts.get(7).token = "tok7";
		db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou");
		db.saveUserLogin(new JSONObject("{user:{uid:7,token:'tok7'},group:{update_time:'1'}}"), "13800000001", CodecUtils.signWithSecret("pw"), 6);
		route.start();
		for (int i = 0; i < 100 && !ScreenRoute.texts(route.last()).contains(name); i++)
			idle();
	}

	void stop() {
		server.stop();
		AppConfig.apiServer = null;
	}

	/** Taps the main list's row of name and follows the screen it opens. */
	Activity tap(final String name) throws Exception {
		return route.after(new Runnable() {
			public void run() {
				for (int i = 0; i < MainActivity.contacts.size(); i++)
					if (name.equals(((ContactItem2) MainActivity.contacts.get(i)).getName()))
						MainActivity.listView.performItemClick(null, i + 1, 0);
			}
		}).last();
	}

	/** Lets the main thread and the app's threads run a while; returns the screen started meanwhile, if any. */
	static Intent next() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			idle();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null)
				return started;
		}
		return null;
	}

	static void idle() throws InterruptedException {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Thread.sleep(20);
	}

	/** The items of the dialog shown last. */
	static List<String> items() {
		List<String> items = new ArrayList<String>();
		for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems())
			items.add(item.toString());
		return items;
	}

	/** Presses a button of the dialog shown last. */
	static void press(int button) throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}
}

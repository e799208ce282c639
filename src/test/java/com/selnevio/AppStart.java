package com.selnevio;

import android.app.Activity;

import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.account.entry.WelcomeActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.standin.StandInServer;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here: starts the server stand-in (port from -Dselnevio.port,
 * 0 for a free one; seed file from -Dselnevio.seed), opens the launcher activity, follows the screens the
 * app opens (on the first-run guide it swipes to the end and taps start, as a person would) and prints each, with the texts of the one it lands on. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer();
		int port = server.start(Integer.parseInt(System.getProperty("selnevio.port", "0")));
		String seed = System.getProperty("selnevio.seed", "");
		if (!seed.isEmpty()) {
			server.loadSeed(new BufferedReader(new FileReader(seed)));
		}
		AppConfig.apiServer = "http://127.0.0.1:" + port + "/";
		AppUnderTest.onWifi();
		System.out.println("server stand-in on " + AppConfig.apiServer);
		try {
			ScreenRoute route = new ScreenRoute().start();
			if (route.last() instanceof WelcomeActivity) {
				route.passGuide();
			}
			for (Activity screen : route.screens) {
				System.out.println("screen: " + screen.getClass().getName());
			}
			System.out.println("landed on " + route.last().getClass().getSimpleName() + ", showing: " + ScreenRoute.texts(route.last()));
		} finally {
			server.stop();
		}
	}
}

package com.selnevio.ew.activity.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.MainScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The stored user (see AppUnderTest.loggedInUser) on the main screen's settings tab. */
public final class SettingsTab {
	public final MainActivity main;

	public SettingsTab() throws Exception {
		main = MainScreen.show("Zhang San");
		main.getSupportActionBar().setSelectedNavigationItem(3);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the grid's item and opens the screen it starts. */
	public Activity open(int item) throws Exception {
		GridView grid = (GridView) SettingsFragment.instance.getView().findViewById(R.id.setting_gridview);
		grid.performItemClick(grid.getChildAt(item), item, item);
		return start(next());
	}

	/** Lets the main thread and the app's threads run for a second of app time. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static Activity start(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}
}

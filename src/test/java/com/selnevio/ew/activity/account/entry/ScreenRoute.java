package com.selnevio.ew.activity.account.entry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the launcher and follows the screens the app opens, as a person would see them. */
public final class ScreenRoute {
	public final List<Activity> screens = new ArrayList<Activity>();

	/** Opens the launcher activity and follows the screens it leads to. */
	public ScreenRoute start() throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), AppFirstViewActivity.class));
	}

	/** Does what a person does on the current screen, then follows the screens that opens. */
	public ScreenRoute after(Runnable action) throws Exception {
		action.run();
		return open(waitForNextScreen());
	}

	/**
	 * Does what a person does on the current screen where no new screen is expected (an error, a message): lets the
	 * main thread run two seconds of app time, waiting for the threads the action started, then follows any screen it opened.
	 */
	public ScreenRoute stay(Runnable action) throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		action.run();
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (!before.containsAll(Thread.getAllStackTraces().keySet()))
				Thread.sleep(10);	// threads the action started still work
		}
		return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Types the texts into the fields (id, text, id, text ...) of the current screen and taps the button. */
	public Runnable submit(int button, Object... fields) {
		return () -> {
			for (int i = 0; i < fields.length; i += 2)
				view((Integer) fields[i]).setText((String) fields[i + 1]);
			click(button);
		};
	}

	public TextView view(int id) {
		return (TextView) last().findViewById(id);
	}

	public void click(int id) {
		last().findViewById(id).performClick();
	}

	/** Whether the current screen shows this text. */
	public boolean shows(String text) {
		return texts(last()).contains(text);
	}

	/** Lets the app run (up to ten seconds of app time) until the current screen shows the text; whether it does. */
	public boolean showsSoon(String text) throws InterruptedException {
		for (int i = 0; i < 100 && !shows(text); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		return shows(text);
	}

	/** On the first-run guide: swipes to its last page and taps the start picture. */
	public ScreenRoute passGuide() throws Exception {
		return after(new Runnable() {
			public void run() {
				ViewPager guide = (ViewPager) last().findViewById(R.id.viewPager_guide);
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				last().findViewById(R.id.guide_desktop_picture).performClick();
			}
		});
	}

	/** Opens the given screen and follows the screens it leads to. */
	public ScreenRoute open(Intent next) throws Exception {
		while (next != null && screens.size() < 20) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screens.add(Robolectric.buildActivity(type, next).setup().get());
			next = waitForNextScreen();
		}
		return this;
	}

	public Activity last() {
		return screens.get(screens.size() - 1);
	}

	/** Lets the main thread and the app's own threads run for up to five seconds of app time. */
	private static Intent waitForNextScreen() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(10);
		}
		return null;
	}

	/** The texts shown on a screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

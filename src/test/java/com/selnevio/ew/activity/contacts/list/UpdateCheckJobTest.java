package com.selnevio.ew.activity.contacts.list;

import com.selnevio.AppUnderTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.standin.StandInServer;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The update check every 3 or more days and its prompt. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {
	private static final String CHECK = "H7xNV73Wl9HtUlzq", SEED = "org|30|测试公司\nmember|30|7|张三|13800000001|admin\n";
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final StandInServer server = app.server;
	private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

	@Test
	public void aNewerVersionIsOfferedOnThePersonalTabOnce() throws Exception {
		MainActivity main = MainScreen.open(server, SEED + "version|0412020|http://dl.example/app.apk|更快的同步\n", "张三");
		assertEquals(1, server.received(CHECK));
		main.getSupportActionBar().setSelectedNavigationItem(3);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("检测到新版本", "更新内容：\n更快的同步"), Arrays.asList(shadowOf(prompt).getTitle(), shadowOf(prompt).getMessage()));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Arrays.asList(Intent.ACTION_VIEW, "http://dl.example/app.apk"), Arrays.asList(download.getAction(), download.getDataString()));

		assertEquals(today, ChatDatabase.getInstance(main, "chahaoyou").getLastCheckDay());
		main.getSupportActionBar().setSelectedNavigationItem(0);
		main.getSupportActionBar().setSelectedNavigationItem(3);
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theCheckWaitsThreeDaysAfterAPromptAndNoNewerVersionPromptsNothing() throws Exception {
		ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou").saveUpdatePromptDay(today);
		MainScreen.open(server, SEED + "version|0412018|http://dl.example/app.apk|同一版本\n", "张三");
		assertEquals(0, server.received(CHECK));

		ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou").saveUpdatePromptDay((today + 362) % 365);	// three days ago
		MainActivity main = MainScreen.show("张三");
		assertEquals(1, server.received(CHECK));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.getSupportActionBar().setSelectedNavigationItem(3);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(MainActivity.hasNewVersion);
	}
}

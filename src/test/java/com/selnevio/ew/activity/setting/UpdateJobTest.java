package com.selnevio.ew.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.SettingsFragment;
import com.selnevio.ew.activity.fragment.SettingsTab;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.UpdateService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings tab's update check, its prompt, the download service and the install intent. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();
	private final File apk = new File(Environment.getExternalStorageDirectory(), "downloads/e外 Android 4.2.apk");

	/** Offers version 4.12.20 at the file upload/app.apk the server keeps; the phone reads the downloaded file as signed by signer. */
	private SettingsTab offer(String signer) throws Exception {
		app.loggedInUser();
		app.seed("version|0412020|" + AppConfig.apiServer + "upload/app.apk|更快的同步");
		app.server.data.files.put("upload/app.apk", "APK".getBytes());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);	// the phone has its SD card
		PackageInfo archive = new PackageInfo();
		archive.signatures = new Signature[] { new Signature(signer) };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] { new Signature("0a0b") };
		return new SettingsTab();
	}

	/** Taps the settings item "version update". */
	private static void check(SettingsTab tab) throws Exception {
		GridView grid = (GridView) SettingsFragment.instance.getView().findViewById(R.id.setting_gridview);
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		SettingsTab.settle();
	}

	/** Taps "download" on the prompt and runs the service it starts; returns its notification. */
	private static Notification download() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent start;
		do	// the push service starts too
			start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!start.getComponent().getClassName().equals(UpdateService.class.getName()));
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		SettingsTab.settle();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(0);
	}

	@Test
	public void aNewerVersionIsPromptedDownloadedFromTheFileTheServerNamesAndOfferedForInstall() throws Exception {
		check(offer("0a0b"));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("检测到新版本", "通讯录可以更新到4.12.20版，更新内容：\n更快的同步"),
				Arrays.asList(shadowOf(prompt).getTitle(), shadowOf(prompt).getMessage()));
		Notification done = download();
		assertArrayEquals("APK".getBytes(), Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Arrays.asList(Intent.ACTION_VIEW, Uri.fromFile(apk), "application/vnd.android.package-archive", "下载完成,点击安装。"),
				Arrays.asList(install.getAction(), install.getData(), install.getType(), done.extras.getCharSequence(Notification.EXTRA_TEXT)));
	}

	@Test
	public void theLatestVersionIsToldSoAndAFailedCheckAsANetworkFault() throws Exception {
		app.loggedInUser();
		app.seed("version|0412018|" + AppConfig.apiServer + "upload/app.apk|同一版本");
		SettingsTab tab = new SettingsTab();
		check(tab);
		assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) SettingsFragment.instance.getView().findViewById(R.id.setting_gridview);
		assertEquals(View.GONE, grid.getChildAt(4).findViewById(R.id.badgeViewId).getVisibility());	// the item's "new" badge
		app.server.data.accounts.get(7).token = "another";	// logged in elsewhere
		check(tab);
		assertEquals("运营商网络连接不稳定，请稍候重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFileSignedByAnotherOrMissingOnTheServerIsNotOfferedForInstall() throws Exception {
		SettingsTab tab = offer("0c0d");
		check(tab);
		Notification other = download();
		assertEquals(Arrays.asList("下载失败。", MainActivity.class.getName()), Arrays.asList(other.extras.getCharSequence(Notification.EXTRA_TEXT),
				shadowOf(other.contentIntent).getSavedIntent().getComponent().getClassName()));
		app.server.data.files.clear();
		check(tab);
		assertEquals("下载失败。", download().extras.getCharSequence(Notification.EXTRA_TEXT));	// after "0%"
	}
}

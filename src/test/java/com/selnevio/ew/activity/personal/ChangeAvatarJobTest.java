package com.selnevio.ew.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.fragment.SettingsFragment;
import com.selnevio.ew.activity.fragment.SettingsTab;
import com.selnevio.lib.config.AppConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A new avatar from the album, cropped, uploaded and shown on the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAvatarJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	/** Picks the album's picture in the avatar dialog, crops it and waits for the upload. */
	private static void pickAndCrop(Activity dialog, File picture) throws Exception {
		dialog.findViewById(R.id.my_dialog_album).performClick();
		ShadowActivity shadow = shadowOf(dialog);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent cropping = shadow.getNextStartedActivityForResult().intent;
		Activity crop = Robolectric.buildActivity(Class.forName(cropping.getComponent().getClassName()).asSubclass(Activity.class), cropping).setup().visible().get();
		ShadowLooper.idleMainLooper();
		crop.findViewById(R.id.cropbtn).performClick();
		shadow.receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		SettingsTab.settle();
	}

	@Test
	public void aPictureFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
		app.loggedInUser();
		SettingsTab tab = new SettingsTab();
		SettingsFragment.instance.getView().findViewById(R.id.setting_bar_avatar).performClick();
		Activity dialog = SettingsTab.start(SettingsTab.next());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		// refused (the session ended elsewhere): the dialog offers to upload again
		app.server.data.accounts.get(7).token = "elsewhere";
		pickAndCrop(dialog, picture);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList(false, "上传失败", null), Arrays.asList(dialog.isFinishing(), shadowOf(failed).getTitle().toString(),
				app.server.data.orgs.get(30).members.get(0).fields.get("avatar")));
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.server.data.accounts.get(7).token = "tok7";
		pickAndCrop(dialog, picture);
		String url = app.server.data.orgs.get(30).members.get(0).fields.get("avatar");
		assertEquals(Arrays.asList(true, true), Arrays.asList(dialog.isFinishing(), url.startsWith(app.server.data.address + "upload/2_")));
		// back on the settings tab: the small copy of the crop, then the new avatar's address, are shown
		new Instrumentation().callActivityOnPause(tab.main);
		new Instrumentation().callActivityOnResume(tab.main);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(true, url), Arrays.asList(new File(AppConfig.tempDirPath, "small_photo.jpg").length() > 0, SettingsFragment.avatarPath));
	}
}

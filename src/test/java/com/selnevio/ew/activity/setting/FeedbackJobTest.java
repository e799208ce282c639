package com.selnevio.ew.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.SettingsTab;
import com.selnevio.topic.activity.msg.PushJobTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
	@Rule
	public final AppUnderTest app = new AppUnderTest();

	@Test
	public void aSuggestionIsSentAndTheResultDialogLeadsBackToTheMainScreen() throws Exception {
		app.loggedInUser();
		Activity feedback = new SettingsTab().open(2);
		((TextView) feedback.findViewById(R.id.feedback_content)).setText("请加个夜间模式");
		feedback.findViewById(R.id.feedback_submit).performClick();
		SettingsTab.settle();
		assertEquals(Collections.singletonList("7: 请加个夜间模式"), app.server.data.suggestions);
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("反馈成功", "您的反馈已收到,谢谢!"), Arrays.asList(shadowOf(result).getTitle(), shadowOf(result).getMessage()));
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.class.getName(), SettingsTab.next().getComponent().getClassName());
	}

	@Test
	public void anEmptyTextIsNotSentAndARefusalIsToldAsAFailure() throws Exception {
		app.loggedInUser();
		Activity feedback = new SettingsTab().open(2);
		feedback.findViewById(R.id.feedback_submit).performClick();
		SettingsTab.settle();
		assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.server.received("KGgg1CxKzv17q70X"));

		app.server.data.accounts.get(7).token = "another";	// logged in elsewhere
		((TextView) feedback.findViewById(R.id.feedback_content)).setText("hello");
		feedback.findViewById(R.id.feedback_submit).performClick();
		SettingsTab.settle();
		assertEquals("提交失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), app.server.data.suggestions);
	}

	@Test
	public void aSuggestionSentOfflineIsToldAsAFailureAndTheProgressDialogCloses() throws Exception {
		app.loggedInUser();
		Activity feedback = new SettingsTab().open(2);
		AppUnderTest.offline();
		((TextView) feedback.findViewById(R.id.feedback_content)).setText("请加个夜间模式");
		feedback.findViewById(R.id.feedback_submit).performClick();
		// the user is told it failed, and "正在提交您的意见" no longer covers the screen
		PushJobTest.idleUntil(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("提交失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

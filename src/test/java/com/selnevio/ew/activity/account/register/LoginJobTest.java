package com.selnevio.ew.activity.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.DesktopActivity;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 5, job 3: log in from the Desktop screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@Rule
	public final AppUnderTest app = new AppUnderTest();

	@Before
	public void registeredUser() throws Exception {
		app.seedUser();
	}

	@Test
	public void loggingInStoresTheUserAndTokenAndOpensTheMainScreen() throws Exception {
		final ScreenRoute route = new ScreenRoute().start().passGuide();
		assertEquals(DesktopActivity.class, route.last().getClass());
		route.after(() -> route.click(R.id.desktop_login));
		assertEquals(LoginActivity.class, route.last().getClass());

		route.after(route.submit(R.id.login_confirm, R.id.login_id, "13800000001", R.id.login_pw, "secret"));

		assertEquals(MainActivity.class, route.last().getClass());
		ChatDatabase db = app.db();
		assertEquals(7, db.getLoginId());
		assertEquals(app.server.data.accounts.get(7).token, db.getFieldValue(7, "token"));
		Cursor user = db.getLatestUserCursor();
		assertEquals("13800000001", user.getString(user.getColumnIndex("username")));
		assertEquals(CodecUtils.signWithSecret("secret"), user.getString(user.getColumnIndex("pw")));
		user.close();
	}

	@Test
	public void inputErrorsServerErrorsAndAFailedSaveAreShownOnTheLoginScreen() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("请输入用户名", submit(login, "", "secret"));
		assertEquals("请输入密码", submit(login, "13800000001", ""));
		assertEquals("请输入6位以上的密码", submit(login, "13800000001", "12345"));
		assertEquals("密码错误", submit(login, "13800000001", "wrong1"));

		// an unregistered phone turns the button into "register", whose click opens RegisterActivity
		assertEquals("该账号未注册，请选择注册", submit(login, "13900000002", "secret2"));
		assertEquals("注册", ((TextView) login.findViewById(R.id.login_confirm)).getText().toString());
		login.findViewById(R.id.login_confirm).performClick();
		Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		assertEquals("13900000002", register.getStringExtra("username"));
		assertEquals("secret2", register.getStringExtra("pw"));
		assertEquals(AppConstants.OVERLAY_TYPE, register.getIntExtra("type", 0));

		// the server accepts the login but the user can't be stored: the error stays, Main does not open
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		SQLiteDatabase file = SQLiteDatabase.openDatabase(login.getDatabasePath("chahaoyou").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		file.execSQL("ALTER TABLE personal RENAME TO personal_lost");
		file.close();
		assertEquals("保存登录信息失败，请重新登录", submit(login, "13800000001", "secret"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(-1, ChatDatabase.getInstance(login, "chahaoyou").getLoginId());
	}

	/** Clicks Login and lets the request run until its progress dialog closes; returns the error shown. */
	private static String submit(Activity login, String id, String pw) throws InterruptedException {
		((TextView) login.findViewById(R.id.login_id)).setText(id);
		((TextView) login.findViewById(R.id.login_pw)).setText(pw);
		login.findViewById(R.id.login_confirm).performClick();
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		return ((TextView) login.findViewById(R.id.login_errorinfo)).getText().toString();
	}
}

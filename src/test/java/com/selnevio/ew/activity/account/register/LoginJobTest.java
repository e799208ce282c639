package com.selnevio.ew.activity.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnevio.AppUnderTest;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.DesktopActivity;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.NoticesTabJobTest;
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

/** Log in from the Desktop screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@Rule
	public final AppUnderTest app = new AppUnderTest();

	@Before
	public void registeredUser() throws Exception {
		app.seedUser();
	}

	@Test
	public void loggingInOnANewInstallListsTheOrgsMembersItsNoticesAndChats() throws Exception {
		app.seed("member|30|8|Li Si|13800000002", "message|30|101|7|Holiday|Closed on Monday");
		app.chat(2, 30, "Team", 8, 7);
		final ScreenRoute route = new ScreenRoute().start().passGuide();
		assertEquals(DesktopActivity.class, route.last().getClass());
		route.after(() -> route.click(R.id.desktop_login));
		assertEquals(LoginActivity.class, route.last().getClass());

		route.after(route.submit(R.id.login_confirm, R.id.login_id, "13800000001", R.id.login_pw, "secret"));

		assertEquals(MainActivity.class, route.last().getClass());
		assertTrue(route.showsSoon("Li Si"));	// the org's members, without a restart
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());	// no set-password popup: a password is stored
		ChatDatabase db = app.db();
		assertEquals(7, db.getLoginId());
		assertEquals(app.server.data.accounts.get(7).token, db.getFieldValue(7, "token"));
		Cursor user = db.getLatestUserCursor();
		assertEquals("13800000001", user.getString(user.getColumnIndex("username")));
		assertEquals(CodecUtils.signWithSecret("secret"), user.getString(user.getColumnIndex("pw")));
		user.close();

		MainActivity main = (MainActivity) route.last();
		main.getSupportActionBar().setSelectedNavigationItem(1);	// the chats tab's 群组: its row opens the chat
		route.showsSoon("群组");
		((ViewGroup) main.findViewById(R.id.ab_chatlist_segmentBar)).getChildAt(1).findViewById(R.id.segmentLabel).performClick();
		assertTrue(route.showsSoon("Team"));
		((ListView) main.findViewById(R.id.chat_list_fragment_listview)).performItemClick(null, 0, 0);
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("chatid", 0));
		assertEquals("通知公告|1", String.join("|", NoticesTabJobTest.row(NoticesTabJobTest.tab(app.server, main, 1), 1)));
	}

	@Test
	public void aLoginStoredWithoutAPasswordAsksForOneOnTheMainScreenAndTheServerKeepsIt() throws Exception {
		app.server.data.accounts.get(7).token = "tok7";
		ChatDatabase db = app.storeLogin("tok7");
		db.updatePassword(7, "");	// as an e-mail or SMS-code log-in stores a user who did not register on this phone
		ScreenRoute route = new ScreenRoute().start();
		assertTrue(route.showsSoon("Zhang San"));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View form = popup.getContentView();
		assertEquals("账号：13800000001", ((TextView) form.findViewById(R.id.peoplelist_setpw_topbar)).getText().toString());
		Runnable submit = () -> form.findViewById(R.id.peoplelist_setpw_submit).performClick();
		((TextView) form.findViewById(R.id.peoplelist_newpw)).setText("12345");
		route.stay(submit);
		assertEquals("请输入6位以上的密码", ((TextView) form.findViewById(R.id.peoplelist_setpw_errorinfo)).getText().toString());

		((TextView) form.findViewById(R.id.peoplelist_newpw)).setText("newpass1");
		route.stay(submit);
		assertFalse(popup.isShowing());
		assertEquals(CodecUtils.signWithSecret("newpass1"), app.server.data.accounts.get(7).pw);	// he logs in with it
		assertEquals(app.server.data.accounts.get(7).token, db.getFieldValue(7, "token"));
		assertEquals(CodecUtils.signWithSecret("newpass1"), db.getFieldValue(7, "pw"));	// as the change-password screen compares it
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

package com.selnevio.ew.activity.account.managepw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevio.TestDevice;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.entry.ScreenRoute;
import com.selnevio.ew.activity.contacts.list.AcountAdminActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.standin.Directory.Account;
import com.selnevio.standin.StandInServer;

import java.io.BufferedReader;
import java.io.StringReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: a logged-in user changes the password from the account screen (ResetPwActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {

	private StandInServer server;
	private ChatDatabase db;

	@Before
	public void loggedInUser() throws Exception {
		ChatDatabase.clearInstance();
		TestDevice.onWifi();
		server = new StandInServer();
		AppConfig.apiServer = "http://127.0.0.1:" + server.start(0) + "/";
		server.loadSeed(new BufferedReader(new StringReader("account|7|13800000001|" + CodecUtils.signWithSecret("secret1") + "\n")));
		server.data.accounts.get(7).token = "tok7";
		db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication(), "chahaoyou");
		db.saveUserLogin(new JSONObject("{user:{uid:7,token:'tok7'},group:{update_time:'1'}}"), "13800000001", CodecUtils.signWithSecret("secret1"), 7);
	}

	@After
	public void stopServer() {
		server.stop();
		AppConfig.apiServer = null;
	}

	private static Runnable submit(Activity screen, String old, String pw, String again) {
		return () -> {
			((EditText) screen.findViewById(R.id.resetpw_oldpw)).setText(old);
			((EditText) screen.findViewById(R.id.resetpw_newpw)).setText(pw);
			((EditText) screen.findViewById(R.id.resetpw_newpwagain)).setText(again);
			screen.findViewById(R.id.resetpw_submit).performClick();
		};
	}

	@Test
	public void theNewPasswordGoesSignedAndTheNewTokenIsStored() throws Exception {
		ScreenRoute route = new ScreenRoute().open(new Intent(RuntimeEnvironment.getApplication(), AcountAdminActivity.class));
		route.after(() -> route.last().findViewById(R.id.resetpw_submit).performClick());
		assertEquals(ResetPwActivity.class, route.last().getClass());

		route.after(submit(route.last(), "secret1", "newpass2", "newpass2"));

		assertEquals(AcountAdminActivity.class, route.last().getClass());
		Account account = server.data.accounts.get(7);
		assertEquals(CodecUtils.signWithSecret("newpass2"), account.pw);
		assertNotEquals("tok7", account.token);
		assertEquals(account.token, db.getFieldValue(7, "token"));
		assertEquals(account.pw, db.getFieldValue(7, "pw"));
	}

	@Test
	public void eachFormErrorInItsOrderAndAWrongOldPasswordShowTheirErrorAndChangeNothing() throws Exception {
		ScreenRoute route = new ScreenRoute().open(new Intent(RuntimeEnvironment.getApplication(), ResetPwActivity.class));
		String[][] cases = {
				{ "", "", "", "请输入原密码" },
				{ "secret1", "", "", "请输入新密码" },
				{ "secret1", "newpass2", "", "请再次输入新密码" },
				{ "123", "abc", "abd", "两次输入的新密码不相同" },
				{ "123", "newpass2", "newpass2", "原密码必须为6位以上英文、数字或符号" },
				{ "secret1", "abc", "abc", "新密码必须为6位以上英文、数字或符号" },
				{ "wrong12", "newpass2", "newpass2", "修改失败：原密码错误" } };
		for (String[] c : cases) {
			route.after(submit(route.last(), c[0], c[1], c[2]));
			assertEquals(ResetPwActivity.class, route.last().getClass());
			assertEquals(c[3], ((TextView) route.last().findViewById(R.id.resetpw_errorinfo)).getText().toString());
		}
		assertEquals(CodecUtils.signWithSecret("secret1"), server.data.accounts.get(7).pw);
		assertEquals("tok7", db.getFieldValue(7, "token"));
	}
}

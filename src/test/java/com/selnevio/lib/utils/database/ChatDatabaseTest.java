package com.selnevio.lib.utils.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnevio.lib.utils.utils.CodecUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {
	private Context context;
	private ChatDatabase db;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		ChatDatabase.clearInstance();
		db = ChatDatabase.getInstance(context, "chahaoyou");
	}

	@After
	public void close() {
		ChatDatabase.clearInstance();
	}

	private static JSONObject loginReply(int uid, String token, String admins) throws Exception {
		return new JSONObject("{user:{uid:" + uid + ",token:'" + token + "'},group:{update_time:'1700000000'"
				+ (admins == null ? "" : ",groupadmin_list:" + admins) + "}}");
	}

	@Test
	public void firstOpenCreatesTheSchemaInTheAppDatabaseFolder() {
		SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath("chahaoyou").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			for (String table : new String[]{"personal", "userbase", "userfield", "config", "p_chat", "p_chatcontent", "p_topic", "msg_activity"}) {
				assertTrue(table, ChatDatabase.tableExists(file, table));
			}
		} finally {
			file.close();
		}
		assertEquals(-1, db.getLoginId());
	}

	@Test
	public void loginIsSavedAndReadBackAsTheCurrentUser() throws Exception {
		db.saveUserLogin(loginReply(7, "tok1", "[{uid:7,gid:30,ufid:0}]"), "13800000000", CodecUtils.signWithSecret("secret"), 6);

		assertEquals(7, db.getLoginId());
		assertEquals("tok1", db.getFieldValue(7, "token"));
		assertEquals("13800000000", db.getFieldValue(7, "username"));
		assertEquals(CodecUtils.signWithSecret("secret"), db.getFieldValue(7, "pw"));
		assertTrue(db.isGroupAdmin(7, 30));
		assertFalse(db.isGroupAdmin(7, 31));
		Cursor latest = db.getLatestUserCursor();
		assertEquals(7, latest.getInt(latest.getColumnIndex("uid")));
		latest.close();
	}

	@Test
	public void aSecondLoginUpdatesTheRowInsteadOfAddingOne() throws Exception {
		db.saveUserLogin(loginReply(7, "tok1", null), "13800000000", "p1", 6);
		db.saveUserLogin(loginReply(7, "tok2", null), "13800000000", "p2", 8);
		db.saveUserLogin(loginReply(9, "tok9", null), "someone@example.com", "p9", 7);

		assertEquals("tok2", db.getFieldValue(7, "token"));
		assertEquals("p2", db.getFieldValue(7, "pw"));
		assertEquals(9, db.getLoginId());
		assertNull(db.getFieldValue(8, "token"));
		SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath("chahaoyou").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor rows = file.rawQuery("select count(*) from personal where uid=7", null);
		rows.moveToNext();
		assertEquals(1, rows.getInt(0));
		rows.close();
		file.close();
	}
}

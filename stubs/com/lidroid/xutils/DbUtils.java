// Stand-in for xUtils' DbUtils (not on Maven Central), as lib/db/DbManager uses it:
// the constructor opens the library's database for the app, close() closes it.
package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DbUtils {
	private final SQLiteDatabase database;

	public DbUtils(Context context) {
		database = context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
	}

	public void close() {
		database.close();
	}
}

// Stand-in for xUtils' DbUtils (obfuscated name, not on Maven Central), as lib/db/DbManager uses it:
// the constructor opens the library's database for the app, a() closes it.
package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class a_2 {
	private final SQLiteDatabase database;

	public a_2(Context context) {
		database = context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
	}

	public void a() {
		database.close();
	}
}

/*
 * Creates one xUtils DbUtils lazily on the first request and returns that same instance
 * afterwards. close acts only on a non-null handle.
 */
package com.selnevio.lib.db;

import android.content.Context;

public final class DbManager {
    private static com.lidroid.xutils.DbUtils dbUtils = null;

    public static com.lidroid.xutils.DbUtils getInstance(Context context) {
        if (dbUtils == null) {
            dbUtils = new com.lidroid.xutils.DbUtils(context);
        }
        return dbUtils;
    }

    public static void close(com.lidroid.xutils.DbUtils db) {
        if (db != null) {
            db.close();
        }
    }
}

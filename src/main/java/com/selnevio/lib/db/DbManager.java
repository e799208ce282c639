package com.selnevio.lib.db;

import android.content.Context;

public final class DbManager {
    /**
     * Created lazily on first use and then kept. Later Context arguments are ignored.
     */
    private static com.lidroid.xutils.a_2 dbUtils = null;

    public static com.lidroid.xutils.a_2 getInstance(Context context) {
        if (dbUtils == null) {
            dbUtils = new com.lidroid.xutils.a_2(context);
        }
        return dbUtils;
    }

    public static void close(com.lidroid.xutils.a_2 db) {
        // Passing null does nothing.
        if (db != null) {
            db.a();
        }
    }
}

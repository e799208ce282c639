/*
 * Resolves a phone number prefix to a city name with two lookups: the prefix to a city id in
 * phonenumberwithcity, then the id to a name in citywithnumber. It returns an empty string
 * whenever a step finds nothing or throws.
 */
package com.selnevio.lib.utils.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class PhoneCityDao implements ChatDataSource {
    private SQLiteDatabase db;

    public PhoneCityDao(SQLiteDatabase sQLiteDatabase) {
        this.db = sQLiteDatabase;
    }

    public final String getCityByPhoneNumber(String phonePrefix) {
        Cursor cursor = null;
        // Only input of exactly 7 characters is looked up. For example, "1381234" queries the
        // tables, while null or "138" returns "" with no query.
        if (phonePrefix != null && phonePrefix.length() == 7) {
            String[] strArr = {"uid", "city"};
            Cursor query = this.db.query("phonenumberwithcity", strArr, "uid=?", new String[]{phonePrefix}, null, null, null);
            try {
                if (query.moveToNext()) {
                    int cityId = query.getInt(query.getColumnIndex("city"));
                    // Reuses the uid/city column list; here uid is matched against the city id
                    // just read, and the city column supplies the name.
                    cursor = this.db.query("citywithnumber", strArr, "uid=" + cityId, null, null, null, null);
                    if (cursor.moveToNext()) {
                        return cursor.getString(cursor.getColumnIndex("city"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both cursors are closed in finally, including on the early return of the name.
                if (query != null) {
                    query.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return "";
    }
}

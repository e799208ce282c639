/*
 * Holds province and city reference data in p_province and p_city. The save methods replace each
 * table wholesale from parallel arrays. The query methods return open cursors for the caller to
 * close, while getCityName and isProvinceEmpty close their own. getProvinceName reads the
 * provinceIds and provinceNames lists instead of the database.
 */
package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class RegionDao implements ChatDataSource {
    private SQLiteDatabase db;

    public RegionDao(SQLiteDatabase sQLiteDatabase) {
        this.db = sQLiteDatabase;
    }

    /**
     * The two lists are parallel: the id's position in provinceIds selects the name at the same
     * index in provinceNames. An unknown id returns "".
     */
    public static String getProvinceName(int provinceId) {
        int indexOf = provinceIds.indexOf(Integer.valueOf(provinceId));
        return indexOf == -1 ? "" : provinceNames.get(indexOf);
    }

    /**
     * Matches on both province id and city id. A missing row, a null or empty name, and a query
     * error all return "".
     */
    public final String getCityName(int provinceId, int cityId) {
        Cursor query = this.db.query("p_city", new String[]{"cname"}, "pid=? and cid=?", new String[]{new StringBuilder(String.valueOf(provinceId)).toString(), new StringBuilder(String.valueOf(cityId)).toString()}, null, null, null);
        try {
            if (!query.moveToNext()) {
                return "";
            }
            String string = query.getString(query.getColumnIndex("cname"));
            if (string != null && !string.equals("")) {
                return string;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Deletes every p_city row before the transaction begins, then inserts one row per index
     * inside it. The arrays are parallel: cityIds and cityNames must be at least as long as
     * provinceIds, or indexing throws, and extra entries are ignored.
     */
    public final void saveCities(Integer[] provinceIds, Integer[] cityIds, String[] cityNames) {
        this.db.delete("p_city", null, null);
        this.db.beginTransaction();
        for (int i = 0; i < provinceIds.length; i++) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pid", provinceIds[i]);
            contentValues.put("cid", cityIds[i]);
            contentValues.put("cname", cityNames[i]);
            this.db.insert("p_city", null, contentValues);
        }
        this.db.setTransactionSuccessful();
        this.db.endTransaction();
    }

    /**
     * Replaces the province table in the same way. orderNums must be at least as long as
     * provinceIds. ordernum is stored but not used by the queries in this class.
     */
    public final void saveProvinces(Integer[] provinceIds, String[] provinceNames, Integer[] orderNums) {
        this.db.delete("p_province", null, null);
        this.db.beginTransaction();
        for (int i = 0; i < provinceIds.length; i++) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pid", provinceIds[i]);
            contentValues.put("pname", provinceNames[i]);
            contentValues.put("ordernum", orderNums[i]);
            this.db.insert("p_province", null, contentValues);
        }
        this.db.setTransactionSuccessful();
        this.db.endTransaction();
    }

    /**
     * Returns true when p_province has no rows, and also when the query throws.
     */
    public final boolean isProvinceEmpty() {
        Cursor query = this.db.query("p_province", new String[]{"pname"}, null, null, null, null, null);
        try {
            return !query.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    public final Cursor queryProvinces() {
        // Leaves out the row with pid 100; queryAllProvinces includes it.
        return this.db.query("p_province", new String[]{"pid", "pname"}, "pid!=?", new String[]{"100"}, null, null, null);
    }

    public final Cursor queryCities(int provinceId) {
        return this.db.query("p_city", new String[]{"cid", "cname"}, "pid=?", new String[]{new StringBuilder(String.valueOf(provinceId)).toString()}, null, null, null);
    }

    public final Cursor queryAllProvinces() {
        return this.db.query("p_province", new String[]{"pid", "pname"}, null, null, null, null, null);
    }
}

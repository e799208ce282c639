/*
 * Keeps app settings as rows of the config table: a config_type key with a text config_value.
 * Readers query one key and fall back to null or -1 when the row is missing, the value will not
 * parse, or the query throws; exceptions are printed and swallowed. Writers first look for the
 * key, then update or insert, so a key normally keeps a single row. The private login-ID existence
 * check and isFirstLogin decide that choice for the login ID, the ad rows and the first_login
 * flag. Each cursor opened here is closed in a finally block, except the one queryByTypes returns
 * to its caller.
 */
package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.selnevio.lib.config.AppConfig;

public final class ConfigDao implements ChatDataSource {
    private SQLiteDatabase db;

    public ConfigDao(SQLiteDatabase sQLiteDatabase) {
        this.db = sQLiteDatabase;
    }

    /**
     * Checks only whether a loginID row exists; its value is not read. setLoginId, getLoginId and
     * saveAdInfo use it to choose between insert and update. It returns false when the query
     * throws.
     */
    private boolean hasLoginId() {
        Cursor query = this.db.query("config", new String[]{"config_type"}, "config_type=?", new String[]{"loginID"}, null, null, null);
        try {
            return query.moveToNext();
        } catch (Exception e) {
            new StringBuilder().append(e);
            e.printStackTrace();
            return false;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Fetches up to three keys in one query and returns both value and type, so the caller can
     * tell rows apart. The query has no ordering, and the caller owns the cursor and must close
     * it.
     */
    public final Cursor queryByTypes(String type1, String type2, String type3) {
        return this.db.query("config", new String[]{"config_value", "config_type"}, "config_type=? or config_type=? or config_type=?", new String[]{type1, type2, type3}, null, null, null);
    }

    /**
     * Returns the first matching row's text value, or null when the key is absent or the read
     * throws.
     */
    public final String getConfigValue(String configType) {
        String value = null;
        Cursor query = this.db.query("config", new String[]{"config_value"}, "config_type=?", new String[]{configType}, null, null, null);
        try {
            if (query.moveToNext()) {
                value = query.getString(query.getColumnIndex("config_value"));
            }
        } catch (Exception e) {
            new StringBuilder().append(e);
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return value;
    }

    /**
     * Inserts first_login "1" and version "1.0" without checking for existing rows. A second call
     * adds a second row for each key, and readers then see whichever row the query yields first.
     */
    public final void insertDefaults() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("config_type", "first_login");
        contentValues.put("config_value", "1");
        this.db.insert("config", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("config_type", "version");
        contentValues2.put("config_value", "1.0");
        this.db.insert("config", null, contentValues2);
    }

    /**
     * The int goes in through ContentValues, and getLoginId reads it back by parsing its text
     * form. The login-ID existence check picks insert for the first write and update afterwards.
     */
    public final void setLoginId(int loginId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("config_type", "loginID");
        contentValues.put("config_value", Integer.valueOf(loginId));
        if (!hasLoginId()) {
            this.db.insert("config", null, contentValues);
        } else {
            this.db.update("config", contentValues, "config_type=?", new String[]{"loginID"});
        }
    }

    /**
     * Generic upsert: if any row has this key, every row with it is updated; otherwise one row is
     * inserted. An exception during the query or write is printed, and the value may not be saved.
     */
    public final void setConfigValue(String configType, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("config_type", configType);
        contentValues.put("config_value", value);
        Cursor query = this.db.query("config", new String[]{"config_value"}, "config_type=?", new String[]{configType}, null, null, null);
        try {
            if (query.moveToNext()) {
                this.db.update("config", contentValues, "config_type=?", new String[]{configType});
            } else {
                this.db.insert("config", null, contentValues);
            }
        } catch (Exception e) {
            new StringBuilder().append(e);
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    public final void saveAdInfo(String showTime, String updateTime, String picAddress, boolean forceInsert) {
        ContentValues contentValues = new ContentValues();
        ContentValues contentValues2 = new ContentValues();
        ContentValues contentValues3 = new ContentValues();
        contentValues.put("config_type", "ad_show_time");
        contentValues.put("config_value", showTime);
        contentValues2.put("config_type", "ad_update_time");
        contentValues2.put("config_value", updateTime);
        contentValues3.put("config_type", "ad_pic_address");
        contentValues3.put("config_value", picAddress);
        // With no loginID row, or when forceInsert is true, three new rows are inserted without
        // looking for existing ad rows. Otherwise each ad row is updated in place, and an update
        // whose key has no row changes nothing.
        if (!hasLoginId() || forceInsert) {
            this.db.insert("config", null, contentValues);
            this.db.insert("config", null, contentValues2);
            this.db.insert("config", null, contentValues3);
            return;
        }
        this.db.update("config", contentValues, "config_type=?", new String[]{"ad_show_time"});
        this.db.update("config", contentValues2, "config_type=?", new String[]{"ad_update_time"});
        this.db.update("config", contentValues3, "config_type=?", new String[]{"ad_pic_address"});
    }

    /**
     * Example: a stored "42" gives 42, and a missing row gives -1. A stored "abc" throws
     * NumberFormatException, which is caught and falls through to -1. A stored "-1" therefore
     * cannot be told apart from a missing row.
     */
    public final int getConfigInt(String configType) {
        Cursor query = this.db.query("config", new String[]{"config_value"}, "config_type=?", new String[]{configType}, null, null, null);
        try {
            if (!query.moveToNext()) {
                return -1;
            }
            return Integer.parseInt(query.getString(query.getColumnIndex("config_value")));
        } catch (Exception e) {
            new StringBuilder().append(e);
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return -1;
    }

    public final String getFirstLoginValue() {
        String value = null;
        // Reads the stored value, for example "1" after insertDefaults or "0" after
        // clearFirstLogin, and returns null if there is no row. isFirstLogin, by contrast, checks
        // only whether the row exists.
        Cursor query = this.db.query("config", new String[]{"config_type", "config_value"}, "config_type=?", new String[]{"first_login"}, null, null, null);
        try {
            if (query.moveToNext()) {
                value = query.getString(query.getColumnIndex("config_value"));
            }
        } catch (Exception e) {
            new StringBuilder().append(e);
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return value;
    }

    /**
     * Upserts app_updatetime as an int. getAppUpdateTime reads it back and gives -1 when the row
     * is absent.
     */
    public final void setAppUpdateTime(int updateTime) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("config_type", "app_updatetime");
        contentValues.put("config_value", Integer.valueOf(updateTime));
        Cursor query = this.db.query("config", new String[]{"config_value"}, "config_type=?", new String[]{"app_updatetime"}, null, null, null);
        try {
            if (query.moveToNext()) {
                this.db.update("config", contentValues, "config_type=?", new String[]{"app_updatetime"});
            } else {
                this.db.insert("config", null, contentValues);
            }
        } catch (Exception e) {
            new StringBuilder().append(e);
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Uses the same query, parsing and -1 fallbacks as getConfigInt, so both return the same
     * result for a given key.
     */
    public final int getConfigIntValue(String configType) {
        Cursor query = this.db.query("config", new String[]{"config_value"}, "config_type=?", new String[]{configType}, null, null, null);
        try {
            if (!query.moveToNext()) {
                return -1;
            }
            return Integer.parseInt(query.getString(query.getColumnIndex("config_value")));
        } catch (Exception e) {
            new StringBuilder().append(e);
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return -1;
    }

    // True while no first_login row exists; false on a query error.
    public final boolean isFirstLogin() {
        Cursor query = this.db.query("config", new String[]{"config_type"}, "config_type=?", new String[]{"first_login"}, null, null, null);
        try {
            return !query.moveToNext();
        } catch (Exception e) {
            new StringBuilder().append(e);
            e.printStackTrace();
            return false;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * A missing row counts as set and returns true. A value of "1" returns true and any other
     * integer returns false. An unparsable value or a failed query is caught and reaches the final
     * false.
     */
    public final boolean isFlagSet() {
        Cursor query = this.db.query("config", new String[]{"config_value"}, "config_type=?", new String[]{AppConfig.FLAG_CONFIG_TYPE}, null, null, null);
        try {
            if (!query.moveToNext()) {
                return true;
            }
            return Integer.parseInt(query.getString(query.getColumnIndex("config_value"))) == 1;
        } catch (Exception e) {
            new StringBuilder().append(e);
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return false;
    }

    /**
     * Writes "0" under first_login. When isFirstLogin reports no row, the value is inserted;
     * otherwise it is updated. Because isFirstLogin also returns false on a query error, an error
     * leads to the update path. After this call the row exists, so isFirstLogin returns false.
     */
    public final void clearFirstLogin() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("config_type", "first_login");
        contentValues.put("config_value", "0");
        if (isFirstLogin()) {
            this.db.insert("config", null, contentValues);
        } else {
            this.db.update("config", contentValues, "config_type=?", new String[]{"first_login"});
        }
    }

    /**
     * Runs two queries: the existence check returns -1 early, then the value is fetched and
     * parsed. It also returns -1 when parsing fails.
     */
    public final int getLoginId() {
        if (!hasLoginId()) {
            return -1;
        }
        Cursor query = this.db.query("config", new String[]{"config_value"}, "config_type=?", new String[]{"loginID"}, null, null, null);
        try {
            if (!query.moveToNext()) {
                return -1;
            }
            return Integer.parseInt(query.getString(query.getColumnIndex("config_value")));
        } catch (Exception e) {
            new StringBuilder().append(e);
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return -1;
    }

    public final int getAppUpdateTime() {
        Cursor query = this.db.query("config", new String[]{"config_value"}, "config_type=?", new String[]{"app_updatetime"}, null, null, null);
        try {
            if (!query.moveToNext()) {
                return -1;
            }
            return Integer.parseInt(query.getString(query.getColumnIndex("config_value")));
        } catch (Exception e) {
            new StringBuilder().append(e);
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return -1;
    }
}

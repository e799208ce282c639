package com.selnevio.lib.utils.database;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class HideClearButtons implements ChatDataSource {
    private SQLiteDatabase database;

    /**
     * 将会话中的指定消息标记为已读
     *
     * @param loginUID
     * @param mid
     */
    @Override
    public final void markMessageRead(int loginUID, int mid) {
        // If no row matches, the update changes zero rows and raises no error.
        ContentValues values = new ContentValues();
        values.put("flag_read", 1);
        database.update("msg_supply_deman", values,
                "loginUID=? and mid=?",
                new String[]{loginUID + "", mid + ""});
    }

    /**
     * 在user表中搜索联系人
     *
     * @param loginUID
     * @param keywords
     * @param gid
     * @return
     */
    @Override
    public final Cursor searchContacts(int loginUID, String keywords, int gid) {
        // Returns rows whose pinyin starts with keywords, minus rows where pinyinallfirst or name
        // contain it. % and _ inside keywords act as LIKE wildcards. With empty keywords, "%%"
        // matches every non-null name, so those rows are all excluded.
        return database.query("userfield", reloadTask,
                "loginUID=" + loginUID + " and pinyin like ? and pinyinallfirst not like ? and name not like ? and gid=" + gid,
                new String[]{keywords + "%", "%" + keywords + "%", "%" + keywords + "%"}, null, null,
                "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * 根据uid得到该联系人的昵称
     *
     * @param uid
     * @return
     */
    @Override
    public final String getName(int uid) {
        String name = null;
        Cursor cursor = database.query(
                "userfield",
                new String[]{"name"}, "uid=? and loginUID=?",
                new String[]{uid + "", uid + ""}, null, null, null);
        int size = cursor.getCount();
        try {
            // If several rows match, the last one wins. The result is null when none match.
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return name;
    }

    /**
     * 根据uid得到该联系人的头像
     *
     * @param uid
     * @return
     */
    @Override
    public final String getAvatar(int uid) {
        String avatar = null;
        Cursor cursor = database.query(
                "userfield",
                new String[]{"avatar"}, "uid=? and loginUID=?",
                new String[]{uid + "", uid + ""}, null, null, null);
        int size = cursor.getCount();
        try {
            while (cursor.moveToNext()) {
                avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return avatar;
    }

    // 在聊天组指定用户的组义示名
    @Override
    public final String getGroupBy(int gid, int uid) {
        String groupby = "";
        Cursor c = database.query("userbase", new String[]{"groupby1"}, "uid=? and gid=?",
                new String[]{uid + "", gid + ""}, null, null, null);
        try {
            if (c.moveToNext()) {
                groupby = c.getString(c.getColumnIndex("groupby1"));
                if (c != null) {
                    c.close();
                    c = null;
                }
            } else {
                if (c != null) {
                    c.close();
                    c = null;
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        // An empty column name would yield invalid SQL, so it returns "" here. "" is also returned
        // when no userbase row or no userfield row matches.
        if ("".equals(groupby)) {
            return "";
        }
        // 列名取自 userbase 表中的 groupby1
        String sql = "select " + quoteIdentifier(groupby) + " from userfield where loginUID=? and gid=? and uid=?";
        Cursor cursor = database.rawQuery(sql, new String[]{uid + "",
                gid + "", uid + ""});
        String name = "";
        try {
            if (cursor.moveToNext()) {
                // The result column is labelled with the bare name, so getColumnIndex takes it
                // without the added quotes.
                name = cursor.getString(cursor.getColumnIndex(groupby));
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return name;
    }

    /**
     * A column name cannot be bound as a ? parameter, so it is spliced into the SQL instead. The
     * double quotes keep it one identifier, and inner quotes are doubled, so a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    // 根据某一大群内的具体用户的ua
    @Override
    public final Cursor getUserField(int loginUid, int uid) {
        return database.query("userfield", sharedList, "loginUID=? and ufid=?",
                new String[]{loginUid + "", uid + ""}, null, null, null);
    }

    public final Cursor getUserFieldsByUid(int ufid, int gid) {
        return database.query("userfield", sharedList, "uid=? and gid=?",
                new String[]{ufid + "", gid + ""}, null, null, null);
    }

    /**
     * 在聊天组中获取所有聊天组联系人 相关信息
     *
     * @param loginUID
     * @return
     */
    @Override
    public final Cursor getGroupedUsers(int loginUID, int gid) {

            // Yields one row per distinct name among rows with uid 0, with count(name) as an extra
            // column.
            return database.rawQuery(
                    "select *, count(name) from userfield where loginUID=" + loginUID + " and uid=" + 0 + " and gid=" + gid + " group by name",
                    null);

    }


    //在群组中搜索联系人
    @Override
    public final Cursor searchGroupContacts(int loginUID, String keywords, int gid) {
        // Returns rows where keywords appear inside pinyin but not at its start. This is the
        // counterpart of the prefix match in searchContacts.
        return database.query("userfield", reloadTask,
                "loginUID=" + loginUID + " and pinyin like ? and pinyin not like ? and pinyinallfirst not like ? and name not like ? and gid=" + gid,
                new String[]{"%" + keywords + "%", keywords + "%", "%" + keywords + "%", "%" + keywords + "%"}, null, null,
                "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }


    /**
     * 在user表中搜索已添加联系人
     *
     * @param loginUID
     * @param keywords
     * @param gid
     * @return
     */
    @Override
    public final Cursor searchContactsOutsideGroup(int loginUID, String keywords, int gid) {
        // Same filters as searchContacts, but restricted to groups other than gid.
        return database.query("userfield", reloadTask,
                "loginUID=" + loginUID + " and pinyin like ? and pinyinallfirst not like ? and name not like ? and gid!=" + gid,
                new String[]{keywords + "%", "%" + keywords + "%", "%" + keywords + "%"}, null, null,
                "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    /**
     * 在群组中搜索已添加联系人
     *
     * @param loginUID
     * @param keywords
     * @param gid
     * @return
     */
    @Override
    public final Cursor searchGroupContactsOutside(int loginUID, String keywords, int gid) {
        return database.query("userfield", reloadTask,
                "loginUID=" + loginUID + " and pinyin like ? and pinyin not like ? and pinyinallfirst not like ? and name not like ? and gid!=" + gid,
                new String[]{"%" + keywords + "%", keywords + "%", "%" + keywords + "%", "%" + keywords + "%"}, null, null,
                "pinyin1 asc, pinyin2 asc, pinyin3 asc, pinyin4 asc");
    }

    @Override
    public final boolean hasUserField(int loginUID, int uid) {
        Cursor cursor = database.query("userfield",
                new String[]{"ufid"},
                "loginUID=? and ufid=?",
                new String[]{loginUID + "", uid + ""}, null, null, null);
        try {
            // Only the existence of a row matters, so a single column is fetched. Setting cursor
            // to null keeps finally from closing it twice.
            if (cursor.moveToNext()) {
                cursor.close();
                cursor = null;
                return true;
            } else {
                cursor.close();
                cursor = null;
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return false;
    }


}

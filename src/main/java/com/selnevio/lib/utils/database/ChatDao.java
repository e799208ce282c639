/*
 * Stores and reads chat data for logged-in accounts in SQLite, using three tables: p_chat holds
 * one row per conversation, p_chatuser holds the members of each conversation, and p_chatcontent
 * holds messages and drafts. Most filters include loginUid, so one database can keep several
 * accounts apart. Getters that return plain values open a cursor, read what they need and close it
 * in a finally block. If the row is missing or reading throws, they fall back to a default such as
 * 0, -1, 1, an empty string or null. Methods that return a Cursor leave closing it to the caller.
 * Saves look the row up first and then update or insert it, and no transaction wraps these
 * check-then-write pairs or the multi-table deletes.
 */
package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gives one method per operation on the chat tables, and all of them run directly on the database
 * handed to the constructor.
 */
public final class ChatDao implements ChatDataSource {

    /**
     * Supplied from outside and never opened or closed here, so the caller controls its lifetime
     * and it must stay open while this object is used.
     */
    private SQLiteDatabase database;

    public ChatDao(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * Returns one integer column of the chat row for this account and chatId, or 0 when no row
     * matches or reading fails; col must name a column of p_chat, since it is used both as the
     * projection and for the index lookup.
     */
    public final int getChatIntField(int loginUid, int chatId, String col) {
        int result = 0;
        Cursor cursor = database.query("p_chat",
                new String[]{col},
                "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + chatId},
                null, null, null);
        try {
            // Only the first matching row is read, so if several rows shared the same loginUid and
            // chatid, only one would be seen.
            if (cursor.moveToNext()) result = cursor.getInt(cursor.getColumnIndex(col));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Finds the largest value of col among all the account's chats by sorting descending and
     * reading the first row. For example, update_time values 5, 9 and 7 yield 9, and an account
     * with no chats yields 0.
     */
    public final long getLatestLongField(int loginUid, String col) {
        long result = 0l;
        Cursor cursor = database.query("p_chat",
                new String[]{col},
                "loginUid=?",
                new String[]{"" + loginUid},
                null, null, col + " desc");
        try {
            if (cursor.moveToNext()) result = cursor.getLong(cursor.getColumnIndex(col));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns an open cursor over six caller-chosen columns of the account's chats, skipping rows
     * whose type is 1, newest create_time first; the caller must close it.
     */
    public final Cursor queryChatList(int loginUid, String col1,
                                      String col2, String col3, String col4, String col5, String col6) {
        Cursor cs = database.query("p_chat",
                new String[]{col1, col2, col3, col4, col5, col6}, "loginUid=" + loginUid + " " +
                        "and type " + "!=1",
                null, null, null, "create_time desc");
        return cs;
    }

    /**
     * Collects the chatid of every chat of the account as boxed Integers in insertion order; the
     * list is empty when the account has none or when reading fails before any row.
     */
    public final ArrayList getChatIds(int loginUid) {
        ArrayList uids = new ArrayList();
        Cursor cursor = database.query("p_chat", new String[]{"chatid"}, "loginUid=?",
                new String[]{"" + loginUid},
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                uids.add(cursor.getInt(cursor.getColumnIndex("chatid")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uids;
    }

    /**
     * Removes a chat together with its members and all its messages (drafts included) as three
     * separate statements; if one throws, the earlier deletes have already taken effect.
     */
    public final void deleteChat(int loginUid, int chatId) {
        database.delete("p_chat", "loginUid=" + loginUid + " and chatid=" + chatId, null);
        database.delete("p_chatuser", "loginUid=" + loginUid + " and chatid=" + chatId, null);
        database.delete("p_chatcontent", "loginUid=" + loginUid + " and chatid=" + chatId, null);
    }

    /**
     * Removes a single member row; the chat row and that member's messages are kept.
     */
    public final void removeChatUser(int loginUid, int chatId, int uid) {
        database.delete("p_chatuser", "loginUid=? and chatid=? and uid=?",
                new String[]{"" + loginUid, "" + chatId, "" + uid});
    }

    /**
     * Unlike updateChatUserFlagsByChat, this where clause has no loginUid column, and its two
     * placeholders are filled from the arguments in the order given.
     */
    public final void updateChatUserFlags(int loginUid, int chatId, int noPushFlag, int blackFlag) {
        ContentValues values = new ContentValues();
        values.put("no_push_flag", noPushFlag);
        values.put("black_flag", blackFlag);
        database.update("p_chatuser", values,
                "chatid=? and uid=?",
                new String[]{"" + loginUid, "" + chatId});
    }

    /**
     * Upserts the chat row: the uid argument is the chat id here, written to chatid and used in
     * both the lookup and the update filter. Every column is overwritten on update, so callers
     * must pass current values for fields they do not mean to change.
     */
    public final void saveChat(int loginUid, int uid, int type, int gid, int createUid,
                               int anotherUid,
                               long createTime, long updateTime, String chatName,
                               String chat_avatar) {

        ContentValues values = new ContentValues();
        values.put("chatid", uid);
        values.put("loginUid", loginUid);
        values.put("type", type);
        values.put("gid", gid);
        values.put("chatname", chatName);
        values.put("create_uid", createUid);
        values.put("another_uid", anotherUid);
        values.put("create_time", createTime);
        values.put("update_time", updateTime);
        values.put("chat_avatar", chat_avatar);
        // The lookup decides between update and insert, so saving the same chat twice rewrites the
        // existing row instead of adding a second one.
        Cursor cursor = database.query("p_chat", new String[]{"chatid"},
                "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + uid},
                null, null, null);
        try {
            if (cursor.moveToNext()) {
                database.update("p_chat", values, "chatid=? and loginUid=?",
                        new String[]{"" + uid, "" + loginUid});
            } else {
                database.insert("p_chat", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Marks as read the voice messages in this chat whose sender and send_time both match exactly;
     * rows with another send_time, even one unit off, are left unchanged, and errors are printed
     * and swallowed.
     */
    public final void markVoiceRead(int loginUid, int chatId, int fromUid, long sendtime) {
        ContentValues values = new ContentValues();
        values.put("voice_read_flag", 1);
        try {
            String updateLog = "loginId：" + loginUid + "  chatId:" + chatId + "  from_uid:" + fromUid +
                    "  " +
                    "send_time:" + sendtime;
            database.update("p_chatcontent", values, "loginUid=" + loginUid + " and chatid=" +
                            chatId + " and from_uid=" + fromUid + " and send_time=" + sendtime,
                    null);
        } catch (Exception e) {
            String errorLog = "**********Exception***********" + e;
            e.printStackTrace();
        }
    }

    /**
     * Upserts one member row keyed by account, chat and uid; the three key columns are put into
     * the caller's ContentValues, so that object is changed after the call.
     */
    public final void saveChatUser(int loginUid, int chatId, int uid, ContentValues values) {
        values.put("chatid", chatId);
        values.put("loginUid", loginUid);
        values.put("uid", uid);
        Cursor cursor = database.query("p_chatuser", new String[]{"uid"},
                "loginUid=? and chatid=? " + "and uid=?",
                new String[]{"" + loginUid, "" + chatId, "" + uid},
                null, null, null);
        try {
            if (cursor.moveToNext()) {
                database.update("p_chatuser", values, "loginUid=? and chatid=? " + "and uid=?",
                        new String[]{"" + loginUid, "" + chatId, "" + uid});
            } else {
                database.insert("p_chatuser", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Inserts a draft: message_draught 1 and type 1 are the markers that getDraftMessages and
     * deleteDraftMessages select on and that getMessagePage excludes. It always inserts, so
     * calling it twice leaves two draft rows.
     */
    public final void insertMessage(int my_id, int to_id, int fromId, String content_string,
                                    int oldSendTime, String at_personal_uid) {
        ContentValues values = new ContentValues();
        values.put("loginUid", my_id);
        values.put("chatid", to_id);
        values.put("from_uid", fromId);
        values.put("content", content_string);
        values.put("info_flag", 0);
        values.put("type", 1);

        values.put("message_draught", 1);

        values.put("send_time", oldSendTime);
        values.put("at_personal_uid", at_personal_uid);
        database.insert("p_chatcontent", null, values);
    }

    /**
     * Rewrites the message found by account, chat, sender, type and its old send_time
     * (send_time_temp), moving its send_time to sendTime. For example, a row stored at 100 and
     * updated with send_time_temp 100 and sendTime 250 afterwards matches queries at 250 only.
     * info_flag and the send result are reset to 0, and message_draught is not touched.
     */
    public final void updateMessage(int strLoginId, int chatId, int uid,
                                    String content, String attachment, int type, long sendTime,
                                    long milliTime, long receiveTime, long receive_mill_time,
                                    long send_time_temp) {
        ContentValues values = new ContentValues();
        values.put("loginUid", strLoginId);
        values.put("chatid", chatId);
        values.put("from_uid", uid);
        values.put("content", content);
        values.put("attachment", attachment);
        values.put("type", type);
        values.put("send_time", sendTime);
        values.put("milli_time", milliTime);
        values.put("info_flag", 0);
        values.put("receive_time", receiveTime);
        values.put("receive_mill_time", receive_mill_time);
        values.put("message_send_success_or_fail", 0);
        // Type 2 messages are also marked as voice-read, matching the flag markVoiceRead sets.
        if (type == 2) {
            values.put("voice_read_flag", 1);
        }

        try {
            database.update("p_chatcontent", values, "loginUid=" + strLoginId + " and " +
                            "chatid=" + chatId + " and from_uid=" + uid + " and type=" + type + "" + " and send_time=" + send_time_temp,
                    null);
        } catch (Exception e) {
            String errorLog = "**********Exception***********" + e;
            e.printStackTrace();
        }
    }

    /**
     * Adds the member only when no row exists for this account, chat and uid; an existing row
     * keeps its name, avatar and times, whereas saveChatUser would overwrite them. sendTime is
     * stored as join_time.
     */
    public final void insertChatUserIfAbsent(int my_id, int to_id, int uid, String uname,
                                             String avatar, long sendTime, long updateTime) {
        ContentValues values = new ContentValues();
        values.put("chatid", to_id);
        values.put("name", uname);
        values.put("uid", uid);
        values.put("loginUid", my_id);
        values.put("avatar", avatar);
        values.put("join_time", sendTime);
        values.put("update_time", updateTime);
        Cursor cursor = database.query("p_chatuser", new String[]{"uid"},
                "loginUid=? and chatid=? " + "and uid=?",
                new String[]{"" + my_id, "" + to_id, "" + uid},
                null, null, null);
        try {
            // getCount is checked instead of moving the cursor, because only whether any row
            // matches is needed.
            if (cursor.getCount() <= 0) database.insert("p_chatuser", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets update_time on every member row of the chat for this account; the chat id comes first
     * in the parameter list, as in getChatUserUpdateTime, which reads this value back.
     */
    public final void updateChatUserTime(int CHATID, int loginId, long mill_time) {
        ContentValues values = new ContentValues();
        values.put("update_time", mill_time);
        database.update("p_chatuser", values, "chatid=? and loginUid=?",
                new String[]{"" + CHATID, "" + loginId});
    }

    /**
     * Deletes by exact send_time and sender, so any row matching both, including a draft with the
     * same stamp, is removed.
     */
    public final void deleteMessage(int loginUid, int chatId, long sendTime, int uid) {
        database.delete("p_chatcontent", "loginUid=? and chatid=? " + "and send_time=? and " +
                        "from_uid" + "=?",
                new String[]{"" + loginUid, "" + chatId, "" + sendTime, "" + uid});
    }

    /**
     * uid is the chat id; only the columns present in values are changed.
     */
    public final void updateChat(int loginUid, int uid, ContentValues values) {
        database.update("p_chat", values, "chatid=? and loginUid=?",
                new String[]{"" + uid, "" + loginUid});
    }

    /**
     * Updates update_time on every chat of the account, not a single chat.
     */
    public final void updateChatTime(int loginUid, long update_time) {
        ContentValues values = new ContentValues();
        values.put("update_time", update_time);
        database.update("p_chat", values, "loginUid=?", new String[]{"" + loginUid});
    }

    /**
     * Inserts a received or sent message unless one with the same account, chat, sender, send_time
     * and milli_time already exists. Returns false for such a duplicate or when the lookup or
     * insert throws, and true otherwise. voiceFlag is stored only for type 2.
     */
    public final boolean insertMessageIfAbsent(int loginUid, int chatId, int fromUid,
                                               String content, String attachment, int type,
                                               long sendTime, long milliTime, int infoFlag,
                                               int voiceFlag,
                                               long receiveTime, long receiveMillTime,
                                               int sendResult, int atMe) {
        ContentValues values = new ContentValues();
        values.put("loginUid", loginUid);
        values.put("chatid", chatId);
        values.put("from_uid", fromUid);
        values.put("content", content);
        values.put("attachment", attachment);
        values.put("type", type);
        values.put("send_time", sendTime);
        values.put("milli_time", milliTime);
        values.put("info_flag", infoFlag);
        values.put("receive_time", receiveTime);
        values.put("receive_mill_time", receiveMillTime);
        values.put("message_send_success_or_fail", sendResult);
        values.put("at_me", atMe);
        if (type == 2) {
            values.put("voice_read_flag", voiceFlag);
        }

        Cursor cursor = database.query("p_chatcontent", new String[]{"from_uid"},
                "loginUid=? and chatid=? " + "and from_uid=? and send_time=? and milli_time=?",
                new String[]{"" + loginUid, "" + chatId, "" + fromUid, "" + sendTime, "" +
                        milliTime},
                null, null, null);
        try {
            // Returning here still runs the finally block, so the cursor is closed on the
            // duplicate path too.
            if (cursor.getCount() > 0) return false;
            database.insert("p_chatcontent", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Reads update_time from the first member row of the chat; updateChatUserTime writes the same
     * value to every member row, so any row serves. Returns 0 when the chat has no members.
     */
    public final long getChatUserUpdateTime(int chatId, int loginUid) {
        long updateTime = 0l;
        Cursor cursor = database.query("p_chatuser", new String[]{"update_time"},
                "loginUid=" + loginUid + " and chatid=" + chatId, null, null, null, null);
        try {
            if (cursor.moveToNext())
                updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return updateTime;
    }

    /**
     * The inner select joins chat, member and message rows on chatid, so each message appears once
     * per member of its chat. Chats lacking either members or messages drop out, and only the
     * p_chat side is filtered by account.
     */
    public final Cursor getRecentChats(int loginUid) {
        // max(): each chat's row is its latest message's (a bare group-by row is any of them)
        String sql = "select *,max(send_time) from (select a.loginUid, a.chatid,a.chatname,a.type as chat_type," +
                "b" + ".uid,b.name,a.chat_avatar,c.content,c.message_draught,c.type as content_type" +
                ",c.send_time from p_chat as a,p_chatuser as b," + "p_chatcontent as c where a" +
                ".chatid=b.chatid and b" + ".chatid=c" +
                ".chatid " + "" + " and a.loginUid=" + loginUid + " order by " + "c" +
                ".send_time asc) group by chatid";
        // The returned cursor stays open and must be closed by the caller.
        return database.rawQuery(sql, null);
    }

    /**
     * Has a side effect before reading: every message in this chat sent at or after update_tiem,
     * including the account's own, gets info_flag 0. Calling it therefore lowers what
     * getUnreadCount and getUnreadCountForChat report.
     */
    public final Cursor getMessagesSince(int loginUid, int uid, long update_tiem) {
        ContentValues values = new ContentValues();
        values.put("info_flag", 0);
        database.update("p_chatcontent", values,
                "loginUid=? and chatid=? and send_time>=?",
                new String[]{"" + loginUid, "" + uid, "" + update_tiem});

        // from_uid!=loginUid keeps only messages from other members, which is why loginUid is
        // bound twice. The >= bound includes a message stamped exactly update_tiem, and milli_time
        // breaks ties between equal send_time values.
        return database.query("p_chatcontent", new String[]{
                        "from_uid", "content", "attachment", "voice_time", "type", "milli_time",
                        "send_time", "at_me"}, "loginUid=? and " +
                        "from_uid" + "!=? and chatid=? and send_time>=?",
                new String[]{"" + loginUid, "" + loginUid, "" + uid, "" + update_tiem}, null,
                null,
                "send_time asc,milli_time asc");
    }

    /**
     * Returns "" when the account has no such chat; the value read is whatever the column holds.
     */
    public final String getChatStringField(int loginUid, int uid, String col1) {
        String result = "";
        Cursor cursor = database.query("p_chat",
                new String[]{col1},
                "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + uid},
                null, null, null);
        try {
            if (cursor.moveToNext()) result = cursor.getString(cursor.getColumnIndex(col1));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Looks across all of the account's chats, with no chatid filter, for messages stamped exactly
     * update_tiem. Each becomes a one-entry map from sender id to content, so two messages from
     * the same sender stay as separate list entries instead of overwriting each other.
     */
    public final ArrayList getMessagesAtTime(int loginUid, long update_tiem) {
        ArrayList messages = new ArrayList();
        Cursor cursor = database.query("p_chatcontent", new String[]{
                        "from_uid", "content"}, "loginUid=? and send_time=?",
                new String[]{"" + loginUid, "" + update_tiem}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                HashMap message = new HashMap();
                int uid = cursor.getInt(cursor.getColumnIndex("from_uid"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                message.put(uid, content);
                messages.add(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This close has no null check, unlike the other getters.
            cursor.close();
        }
        return messages;
    }

    /**
     * Uses the same filter as getDraftMessages, so after a draft is read this deletes every draft
     * of that sender in the chat, not just one.
     */
    public final void deleteDraftMessages(int loginUid, int chatId, int uid) {
        database.delete("p_chatcontent", "loginUid=? and " + "chatid=? and " +
                        "message_draught=? and from_uid=? and type=?",
                new String[]{"" + loginUid, "" + chatId, "1", "" + uid, "1"});
    }

    /**
     * Sets both flags on every member row of the chat for this account; failures are printed and
     * ignored.
     */
    public final void updateChatUserFlagsByChat(int loginUid, int chatId, int no_push, int black) {
        ContentValues values = new ContentValues();
        values.put("no_push_flag", no_push);
        values.put("black_flag", black);
        try {
            database.update("p_chatuser", values,
                    "loginUid=" + loginUid + " and chatid=" + chatId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts unread messages (info_flag 1) across all the account's chats. It returns 0 when there
     * are none and -1 only if getCount throws.
     */
    public final int getUnreadCount(int loginUid) {
        int result = -1;
        Cursor cursor = database.query("p_chatcontent",
                new String[]{"info_flag"},
                "info_flag=? and loginUid=?",
                new String[]{"1", "" + loginUid},
                null, null, null);
        try {
            if (cursor.getCount() > 0) result = cursor.getCount();
            else result = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns an open cursor over the drafts that insertMessage writes (message_draught 1, type 1)
     * for this sender in the chat; the caller must close it.
     */
    public final Cursor getDraftMessages(int loginUid, int chatId, int uid) {
        Cursor result = null;
        Cursor cursor = database.query("p_chatcontent", new String[]{"content", "send_time",
                        "at_personal_uid"}, "loginUid=? " + "and chatid=" + "? and from_uid=? and "
                        + "message_draught=" +
                        "? and type=?",
                new String[]{"" + loginUid, "" + chatId, "" + uid, "1", "1"}, null, null, null);
        try {
            result = cursor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads one page of history older than sendTime. The subquery takes the send_time values of
     * the newest LIMIT older rows, and the outer query returns the non-draft rows with those
     * values in ascending order. Because the match is by value, rows sharing a send_time all come
     * back, so a page can hold more than LIMIT rows. Drafts count toward the limit but are not
     * returned, so a page can also hold fewer.
     */
    public final Cursor getMessagePage(int loginUid, int chatId, long sendTime) {
        Cursor currentUserCursor = database.query("p_chatcontent",
                new String[]{"from_uid", "content", "type", "send_time", "attachment"},
                "loginUid=? and chatid=? and send_time<?",
                new String[]{"" + loginUid, "" + chatId, "" + sendTime},
                null, null, "send_time desc");
        // LIMIT is capped at the number of older rows: 12 older rows give 12, 45 give 30, and 0
        // gives an empty page.
        int LIMIT = 30;
        try {
            // This first cursor is used only for its count and is never closed here.
            if (currentUserCursor.getCount() < 30) {
                LIMIT = currentUserCursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sql = "select from_uid,content,type,send_time,attachment,voice_read_flag " + "," +
                "receive_time,receive_mill_time,message_send_success_or_fail,at_me from " + "p_chatcontent where"
                + " message_draught!=" + "1 and loginUid=" + loginUid + " and chatid=" + chatId +
                " and send_time in( select " + "send_time from p_chatcontent where loginUid=" +
                loginUid + " and " + "chatid=" + chatId + " and send_time<" + sendTime +
                " order by send_time desc " + "limit " + LIMIT +
                " ) order by send_time,receive_time,receive_mill_time,milli_time asc";
        // The caller owns and must close the returned cursor.
        return database.rawQuery(sql, null);
    }

    /**
     * Maps each member uid, as a boxed Integer, to the string value of column for this chat;
     * members whose value is null or empty are left out, so a missing key means no value.
     */
    public final HashMap getChatUserColumnMap(int loginUid, int chatId, String column) {
        HashMap result = new HashMap();
        Cursor cursor = database.query("p_chatuser", new String[]{"uid", column},
                "loginUid=" + loginUid + " " +
                        "and chatid=" + chatId, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                String value = cursor.getString(cursor.getColumnIndex(column));
                if (value != null && !"".equals(value)) {
                    result.put(uid, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Blanks chat_avatar with an empty string, not null, only when the chat's type is 2; other
     * types and missing chats are left untouched.
     */
    public final void clearChatAvatar(int loginUid, int chatId) {
        ContentValues values = new ContentValues();
        values.put("chat_avatar", "");

        Cursor cursor = database.query("p_chat", new String[]{"type"}, "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + chatId},
                null, null, null);
        try {
            if (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("type")) == 2)
                    database.update("p_chat", values, "loginUid=? and chatid=?",
                            new String[]{"" + loginUid, "" + chatId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Clears the mention flag on the one text message (type 1) from fromId at exactly send_time
     * ts; getAtMeMessages lists the rows still flagged.
     */
    public final void clearAtMe(int loginUid, int chatId, int fromId, int ts) {
        ContentValues values = new ContentValues();
        values.put("at_me", 0);
        try {
            database.update("p_chatcontent", values,
                    "loginUid=" + loginUid + " and chatid=" + chatId + " and from_uid=" + fromId + " and send_time=" + ts + " and type=1",
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to 1 rather than 0 when no row matches. The placeholders uid and chatid are filled
     * from chatId and loginUid in that order, with no loginUid column filter.
     */
    public final int getChatUserIntField(int chatId, int loginUid, String col) {
        int result = 1;
        Cursor cursor = database.query("p_chatuser", new String[]{col}, "uid=? and chatid=?",
                new String[]{"" + chatId, "" + loginUid},
                null, null, null);
        try {
            if (cursor.moveToNext()) result = cursor.getInt(cursor.getColumnIndex(col));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads gname from the userbase table by gid alone; returns null when no row matches, and the
     * return inside try still closes the cursor through finally.
     */
    public final String getGroupName(int gid) {
        String name = null;
        Cursor cursor = database.query("userbase", new String[]{"gname"}, "gid=?",
                new String[]{"" + gid}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("gname"));
                return name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * Removes all members of the chat but keeps the chat row and its messages, unlike deleteChat.
     */
    public final void deleteChatUsers(int loginUid, int chatId) {
        database.delete("p_chatuser", "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + chatId});
    }

    /**
     * Returns null when the uid is not a member of this chat for this account.
     */
    public final String getChatUserName(int loginUid, int chatId, int uid) {
        String name = null;
        Cursor cursor = database.query("p_chatuser", new String[]{"name"},
                "loginUid=? and chatid=? " + "and uid=?",
                new String[]{"" + loginUid, "" + chatId, "" + uid},
                null, null, null);
        try {
            if (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
                return name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * Counts unread messages in one chat; col only chooses the projected column and has no effect
     * on the count. Returns 0 when none match or reading fails.
     */
    public final int getUnreadCountForChat(int loginUid, int chatId, String col) {
        Cursor cursor = database.query("p_chatcontent", new String[]{col}, "info_flag=? and " +
                        "chatid=?" + " and loginUid=?",
                new String[]{"" + 1, "" + chatId, "" + loginUid},
                null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Name and avatar are selected too, but only uid is read into the list.
     */
    public final ArrayList getChatUserIds(int loginUid, int chatId) {
        ArrayList uids = new ArrayList();
        Cursor cursor = database.query("p_chatuser", new String[]{"uid", "name", "avatar"},
                "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + chatId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                uids.add(cursor.getInt(cursor.getColumnIndex("uid")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uids;
    }

    /**
     * Open cursor over uid, name and avatar of the chat's members; the caller must close it.
     */
    public final Cursor getChatUsers(int loginUid, int chatId) {
        return database.query("p_chatuser", new String[]{"uid", "name", "avatar"},
                "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + chatId}, null, null, null);
    }


    /**
     * Same member rows as getChatUsers without the avatar column; the caller must close it.
     */
    public final Cursor getChatUserNames(int loginUid, int chatId) {
        return database.query("p_chatuser", new String[]{"uid", "name"},
                "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + chatId}, null, null, null);
    }

    /**
     * Earliest send_time in the chat, drafts included, read as the first row of an ascending sort.
     * Returns 0 for an empty chat, which cannot be told apart from a message stamped 0.
     */
    public final long getEarliestSendTime(int loginUid, int chatId) {
        long sendTime = 0l;
        Cursor cursor = database.query("p_chatcontent", new String[]{"send_time"},
                "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + chatId}, null, null, "send_time asc");
        try {
            if (cursor.moveToNext())
                sendTime = cursor.getLong(cursor.getColumnIndex("send_time"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sendTime;
    }

    /**
     * Latest send_time in the chat by descending sort, drafts included; 0 when the chat has no
     * rows.
     */
    public final long getLatestSendTime(int loginUid, int chatId) {
        long sendTime = 0l;
        Cursor cursor = database.query("p_chatcontent", new String[]{"send_time"},
                "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + chatId}, null, null, "send_time desc");
        try {
            if (cursor.moveToNext())
                sendTime = cursor.getLong(cursor.getColumnIndex("send_time"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sendTime;
    }

    /**
     * Marks every message of the chat as read, whatever its time, whereas getMessagesSince does so
     * only from a given time onward.
     */
    public final void resetInfoFlag(int loginUid, int chatId) {
        ContentValues values = new ContentValues();
        values.put("info_flag", 0);
        try {
            database.update("p_chatcontent", values,
                    "loginUid=" + loginUid + " and " + "chatid=" + chatId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the chat row exists and its create_uid equals loginUid; a missing chat or a
     * read error yields false.
     */
    public final boolean isChatCreator(int loginUid, int chatId) {
        Cursor cursor = database.query("p_chat", new String[]{"create_uid"},
                "loginUid=? and " + "chatid=?",
                new String[]{"" + loginUid, "" + chatId}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return loginUid == cursor.getInt(cursor.getColumnIndex("create_uid")) ? true :
                        false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Empties the chat's messages and drafts but keeps the chat row and its members.
     */
    public final void deleteChatMessages(int loginUid, int chatId) {
        database.delete("p_chatcontent", "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + chatId});
    }

    /**
     * Open cursor with one avatar per member row; the caller must close it.
     */
    public final Cursor getChatUserAvatars(int loginUid, int chatId) {
        return database.query("p_chatuser", new String[]{"avatar"}, "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + chatId}, null, null, null);
    }

    /**
     * Returns the number of member rows of the chat for this account, taken from the cursor's row
     * count; 0 when there are none or reading fails.
     */
    public final int getChatUserCount(int loginUid, int chatId) {
        int num = 0;
        String logText = null;
        Cursor cursor = database.query("p_chatuser", new String[]{"name"},
                "loginUid=? and chatid=?",
                new String[]{"" + loginUid, "" + chatId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                logText = "******" + cursor.getString(cursor.getColumnIndex("name")) + "******";
            }
            logText = "num=" + cursor.getCount();
            num = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return num;
    }

    /**
     * Open cursor over messages in the chat still flagged at_me=1, in no set order; clearAtMe
     * resets these one at a time.
     */
    public final Cursor getAtMeMessages(int loginUid, int chatId) {
        return database.query("p_chatcontent", new String[]{"at_me", "send_time", "from_uid"},
                "loginUid=? and chatid=? and at_me=1",
                new String[]{"" + loginUid, "" + chatId}, null, null, null);
    }
}

/*
 * Stores and queries a user's topic comments in the SQLite table p_topiccomment. Every query and
 * write filters by, or sets, the loginUID column, so rows from different accounts never mix in
 * results. Server JSON comes in through saveCommentList, saveComment and insertComment. The first
 * two delete any row with the same keys and type 86, 88 or 90, then update the row matched by
 * loginUID, gid, tid, tcid and type (plus from_uid for type 5 in the list path), or insert a new
 * one. Read state lives in read_flag, which insertComment sets to 0 and the mark methods set to 1,
 * and callers must close every Cursor returned here.
 */
package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state besides the database handle passed to the constructor, and never opens or closes
 * that database itself.
 */
public final class TopicCommentDao implements ChatDataSource {

    private SQLiteDatabase database;
    private final String TAG = "DBUtilsOfTopicComment";

    public TopicCommentDao(SQLiteDatabase db) {
        database = db;
    }

    /**
     * 判断是否存在某条评论
     */

    private boolean existsComment(int gid, int tid, int usrId, int type,
                                  int tcid) {
        // All five keys must match at once, so a row with the same tcid but another type or tid
        // does not count as existing.
        Cursor cur = database.query("p_topiccomment", new String[] { "tcid" },
                "loginUID=? and tcid=? and gid=? and type=? and tid=?",
                new String[] { usrId + "",
                        tcid + "",
                        gid + "",
                        type + "",
                        tid + "" }, null,
                null, null);
        // Only the row count decides the result. An exception while reading it is printed and
        // yields false, and the finally block closes the cursor on every path, including the early
        // true return.
        try {
            if (cur.getCount() > 0) {

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }

        }
        return false;
    }

    /**
     * 判断某条评论来自某个用户
     */
    private boolean existsCommentFromUser(int gid, int tcid, int tid,
                                          int usrId, int type, int from_uid) {
        // Same test as existsComment with from_uid added, so rows from two senders that share one
        // tcid are told apart.
        Cursor cur = database
                .query("p_topiccomment", new String[] { "tcid" },
                "loginUID=? and tcid=? and gid=? and type=? and tid=? and from_uid=?",
                new String[] { usrId + "",
                        tcid + "",
                        gid + "",
                        type + "",
                        tid + "",
                        from_uid + "" }, null, null, null);
        try {
            if (cur.getCount() > 0) {

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }

        }
        return false;
    }

    public final Cursor getUnreadComments(int usrId) {
        // The comment_ and topic_ aliases keep columns such as content from clashing between the
        // two tables. A row qualifies if it is addressed to usrId, or if it has to_uid 0 on a
        // topic that usrId wrote. For example, with usrId 7, a comment with to_uid 0 on a topic
        // whose from_uid is 7 is returned. Under the LEFT JOIN a missing topic gives a null
        // from_uid, so such to_uid 0 comments drop out. Only unread rows are returned, and types 5
        // and 86 are left out.
        String sql = "SELECT "
                + "p_topiccomment.avatar as comment_avatar,p_topiccomment.content as comment_content,"
                + "p_topiccomment.create_time as comment_create_time,p_topiccomment.from_name as comment_from_name,"
                + "p_topiccomment.tid as comment_tid,p_topiccomment.gid as comment_gid"
                + ",p_topiccomment.type as comment_type,"
                + "p_topiccomment.tcid as comment_tcid,p_topic.content as topic_content,p_topic.attachment  as topic_attachment "
                + "FROM p_topiccomment "
                + "LEFT JOIN p_topic ON p_topic.tid = p_topiccomment.tid "
                + "where p_topiccomment.loginUID="
                + usrId
                + " and (p_topiccomment.to_uid="
                + usrId
                + " or (p_topiccomment.to_uid=0 and p_topic.from_uid="
                + usrId
                + "))"
                + " and p_topiccomment.read_flag=0 and p_topiccomment.type!=5 and p_topiccomment.type!=86";

        // The returned cursor belongs to the caller, who must close it.
        return database.rawQuery(sql, null);
    }

    /**
     * Returns only type 1 rows of one topic, with the columns listed in TOPIC_COMMENT_COLUMNS.
     */
    public final Cursor getTopicComments(int gid, int tid, int usrId) {
        return database.query(
                "p_topiccomment",
                TOPIC_COMMENT_COLUMNS,
                "loginUID=? and gid=? and type=? and tid=?",
                new String[] { usrId + "", gid + "", 1 + "", tid + "" },
                null,
                null, null);
    }

    /**
     * The read_flag=0 condition leaves rows that are already read untouched, so repeated calls
     * change nothing more.
     */
    public final void markCommentRead(int usrId, int tcid) {
        ContentValues cv = new ContentValues();
        cv.put("read_flag", 1);
        database.update("p_topiccomment", cv,
                "loginUID=? and read_flag=0 and tcid=?",
                new String[] { usrId + "", tcid + "" });
    }

    /**
     * 保存单条comment
     */
    public final void insertComment(int usrId, JSONObject commentObj)
            throws JSONException {

        // Every getInt here throws JSONException before anything is written if its key is missing
        // or not numeric. The exception goes to the caller, and this method does no existence
        // check of its own.
        ContentValues v = new ContentValues();
        {
            {
                v.put("loginUID", usrId);
                v.put("gid", commentObj.getInt("gid"));
                v.put("tcid", commentObj.getInt("tcid"));
                v.put("tid", commentObj.getInt("tid"));
                v.put("type", commentObj.getInt("type"));
                v.put("from_uid", commentObj.getInt("from_uid"));
                v.put("to_uid", commentObj.getInt("to_uid"));
                v.put("create_time", commentObj.getInt("create_time"));
                // Only this method sets read_flag explicitly on insert; the save paths below leave
                // it out of the values.
                v.put("read_flag", "0");
            }
            database.insert("p_topiccomment", null, v);
        }
    }

    /**
     * 保存comment list
     */
    public final void saveCommentList(JSONObject result, int usrId)
            throws JSONException {

        // A missing topiccomment array, or an element that is not an object, throws to the caller
        // and stops the loop. Errors in one element's fields are caught inside the loop, so only
        // that element is skipped.
        JSONArray cl = result.getJSONArray("topiccomment");
        for (int i = 0; i < cl.length(); i++) {
            JSONObject commentObj = cl.getJSONObject(i);
            ContentValues cv = new ContentValues();
            try {
                // Optional fields are put only when present and non-null. An update then leaves
                // the stored value of any absent key as it was, and read_flag is never in these
                // values, so updates keep a row's read state.
                if (commentObj.has("tcid") && !commentObj.isNull("tcid")) {
                    cv.put("tcid", commentObj.getInt("tcid"));
                }
                cv.put("loginUID", usrId);
                if (commentObj.has("tid") && !commentObj.isNull("tid")) {
                    cv.put("tid", commentObj.getInt("tid"));
                }
                if (commentObj.has("gid") && !commentObj.isNull("gid")) {
                    cv.put("gid", commentObj.getInt("gid"));
                }
                if (commentObj.has("from_uid")
                        && !commentObj.isNull("from_uid")) {
                    cv.put("from_uid", commentObj.getInt("from_uid"));
                }
                if (commentObj.has("from_name")
                        && !commentObj.isNull("from_name")) {
                    cv.put("from_name", commentObj.getString("from_name"));
                }
                if (commentObj.has("avatar") && !commentObj.isNull("avatar")) {
                    cv.put("avatar", commentObj.getString("avatar"));
                }
                if (commentObj.has("to_uid") && !commentObj.isNull("to_uid")) {
                    cv.put("to_uid", commentObj.getInt("to_uid"));
                }
                if (commentObj.has("to_name") && !commentObj.isNull("to_name")) {
                    cv.put("to_name", commentObj.getString("to_name"));
                }
                if (commentObj.has("type") && !commentObj.isNull("type")) {
                    cv.put("type", commentObj.getInt("type"));
                }
                if (commentObj.has("content") && !commentObj.isNull("content")) {
                    cv.put("content", commentObj.getString("content"));
                }
                if (commentObj.has("attachment")
                        && !commentObj.isNull("attachment")) {
                    cv.put("attachment", commentObj.getString("attachment"));
                }
                if (commentObj.has("create_time")
                        && !commentObj.isNull("create_time")) {
                    cv.put("create_time", commentObj.getInt("create_time"));
                }
                // The delete clears rows of type 86, 88 or 90 with the same loginUID, gid, tid and
                // tcid before the upsert. This runs whatever the incoming type is. If gid, tid or
                // tcid is missing, getInt throws here, so nothing is written for that element.
                database.delete("p_topiccomment",
                        "loginUID=? and gid=? and tid=? and tcid=? and (type=? or type=? or type=?)",
                        new String[] { usrId + "", commentObj.getInt("gid") + "", commentObj.getInt("tid")
                                + "", commentObj.getInt("tcid") + "", "86", "88", "90" });

                // Type 5 rows are matched with from_uid as well, so each sender keeps a separate
                // row under one tcid. All other types are matched on the five keys alone.
                if (commentObj.getInt("type") == 5) {
                    if (this.existsCommentFromUser(commentObj.getInt("gid"),
                            commentObj.getInt("tcid"),
                            commentObj.getInt("tid"), usrId,
                            commentObj.getInt("type"),
                            commentObj.getInt("from_uid"))) {
                        // This update matches on sender and tcid, the same keys as the
                        // existence check above.
                        database.update("p_topiccomment", cv,
                                "loginUID=? and tcid=? and gid=? and type=? and tid=? and from_uid=?",
                                new String[] { usrId + "",
                                        commentObj.getInt("tcid") + "",
                                        commentObj.getInt("gid") + "",
                                        commentObj.getInt("type") + "",
                                        commentObj.getInt("tid") + "",
                                        commentObj.getInt("from_uid") + "" });

                    } else {
                        database.insert("p_topiccomment", null, cv);
                    }

                } else {
                    // Existence is checked and then the matching row is updated, or a new row is
                    // inserted. The row's keys come from the same JSON, so an update rewrites the
                    // row in place.
                    if (this.existsComment(commentObj.getInt("gid"),
                            commentObj.getInt("tid"), usrId,
                            commentObj.getInt("type"),
                            commentObj.getInt("tcid"))) {
                        database.update("p_topiccomment", cv,
                                "loginUID=? and tcid=? and gid=? and type=? and tid=?",
                                new String[] { usrId + "",
                                        commentObj.getInt("tcid") + "",
                                        commentObj.getInt("gid") + "",
                                        commentObj.getInt("type") + "",
                                        commentObj.getInt("tid") + "" });

                    } else {
                        database.insert("p_topiccomment", null, cv);
                    }

                }
            } catch (JSONException e) {
                // Only JSONException is caught. The element is skipped and the loop moves on to
                // the next one.
                e.printStackTrace();
            }
        }

    }

    /**
     * Marks every unread comment of the user as read, across all groups, topics and types.
     */
    public final void markAllRead(int usrId) {
        ContentValues cv = new ContentValues();
        cv.put("read_flag", 1);
        database.update("p_topiccomment", cv,
                "loginUID=? and read_flag=0",
                new String[] { usrId + "" });
    }

    /**
     * 删除某个评论
     */
    public final void deleteComment(int usrId, int tcid, int tid) {
        // Deletes rows of any type with this tcid and tid for the user, without a gid filter. The
        // ids are joined into the clause as text instead of being bound as arguments.
        database.delete("p_topiccomment",
                "loginUid=" + usrId + " and tcid=" + tcid + " and tid=" + tid,
                null);
    }

    /**
     * 保存一条评论
     */
    public final void saveComment(JSONObject commentObj, int usrId) {
        // Follows the same steps as one saveCommentList element, but without the type 5 sender
        // branch, so type 5 rows are matched on the five keys alone. A JSONException is printed
        // and not passed on, so the caller cannot tell if the save failed.
        ContentValues cv = new ContentValues();
        try {
            if (commentObj.has("tcid") && !commentObj.isNull("tcid")) {
                cv.put("tcid", commentObj.getInt("tcid"));
            }
            cv.put("loginUID", usrId);
            if (commentObj.has("tid") && !commentObj.isNull("tid")) {
                cv.put("tid", commentObj.getInt("tid"));
            }
            if (commentObj.has("gid") && !commentObj.isNull("gid")) {
                cv.put("gid", commentObj.getInt("gid"));
            }
            if (commentObj.has("from_uid") && !commentObj.isNull("from_uid")) {
                cv.put("from_uid", commentObj.getInt("from_uid"));
            }
            if (commentObj.has("from_name") && !commentObj.isNull("from_name")) {
                cv.put("from_name", commentObj.getString("from_name"));
            }
            if (commentObj.has("avatar") && !commentObj.isNull("avatar")) {
                cv.put("avatar", commentObj.getString("avatar"));
            }
            if (commentObj.has("to_uid") && !commentObj.isNull("to_uid")) {
                cv.put("to_uid", commentObj.getInt("to_uid"));
            }
            if (commentObj.has("to_name") && !commentObj.isNull("to_name")) {
                cv.put("to_name", commentObj.getString("to_name"));
            }
            if (commentObj.has("type") && !commentObj.isNull("type")) {
                cv.put("type", commentObj.getInt("type"));
            }
            if (commentObj.has("content") && !commentObj.isNull("content")) {
                cv.put("content", commentObj.getString("content"));
            }
            if (commentObj.has("attachment")
                    && !commentObj.isNull("attachment")) {
                cv.put("attachment", commentObj.getString("attachment"));
            }
            if (commentObj.has("create_time")
                    && !commentObj.isNull("create_time")) {
                cv.put("create_time", commentObj.getInt("create_time"));
            }
            // A missing gid, tid or tcid throws here, before any existence check or write. Rows
            // that were not deleted stay as they are.
            database.delete("p_topiccomment",
                    "loginUID=? and gid=? and tid=? and tcid=? and (type=? or type=? or type=?)",
                    new String[] { usrId + "", commentObj.getInt("gid") + "", commentObj.getInt("tid")
                            + "", commentObj.getInt("tcid") + "", "86", "88", "90" });

            // The existence test and the update use the same five keys, so an update hits only the
            // row that was found.
            if (this.existsComment(commentObj.getInt("gid"),
                    commentObj.getInt("tid"), usrId,
                    commentObj.getInt("type"),
                    commentObj.getInt("tcid"))) {
                database.update("p_topiccomment", cv,
                        "loginUID=? and tcid=? and gid=? and type=? and tid=?",
                        new String[] { usrId + "",
                                commentObj.getInt("tcid") + "",
                                commentObj.getInt("gid") + "",
                                commentObj.getInt("type") + "",
                                commentObj.getInt("tid") + "" });

            } else {
                database.insert("p_topiccomment", null, cv);
            }

        } catch (JSONException e) {
            // The ContentValues built so far are dropped. Only a delete that had already run
            // before the failure changes the table.
            e.printStackTrace();
        }
    }

    /**
     * 查找某话题中type为5的评论者名称
     */

    public final Cursor getFromNames(int gid, int tid, int usrId) {
        // Returns one from_name per type 5 row of the topic. Duplicate names are not removed, so
        // one sender with several rows appears several times.
        return database.query(
                "p_topiccomment",
                new String[] { "from_name" },
                "loginUID=? and gid=? and type=? and tid=?",
                new String[] { usrId + "", gid + "", 5 + "", tid + "" }, null,
                null, null);

    }

    /**
     * Uses the same filter as getFromNames and also returns avatar, which may be null when the
     * saved JSON had none.
     */
    public final Cursor getFromNamesAndAvatars(int gid, int tid, int usrId) {
        return database.query(
                "p_topiccomment",
                new String[] { "from_name", "avatar" },
                "loginUID=? and gid=? and type=? and tid=?",
                new String[] { usrId + "", gid + "", 5 + "", tid + "" }, null,
                null, null);

    }

    /**
     * The usrId is used both as loginUID and as from_uid, so only the user's own type 5 rows in
     * the topic are returned.
     */
    public final Cursor getCommentIdsFromUser(int gid, int tid, int usrId) {
        return database.query("p_topiccomment", new String[] { "tcid" },
                "loginUID=? and gid=? and type=? and tid=? and from_uid=?",
                new String[] { usrId + "", gid + "", 5 + "", tid + "", usrId
                        + "" }, null, null, null);
    }

    /**
     * 标记一个话题的评论被阅读（tcid大于0时排除该条评论）
     */
    public final void markTopicRead(int usrId, int tid, int tcid) {
        // When tcid is greater than 0, every comment of the topic except that tcid is marked read.
        // For example, tid 3 and tcid 10 mark all rows of topic 3 but row 10. Neither branch
        // filters on gid or read_flag.
        if (tcid > 0) {
            database.execSQL(
                    "update p_topiccomment set read_flag='1' where loginUID=? and tid=? and tcid!=?",
                    new String[] { usrId + "", tid + "", tcid + "" });
        } else {
            // A tcid of 0 or less marks every comment of the topic read, for this user only.
            database.execSQL(
                    "update p_topiccomment set read_flag='1' where loginUID=? and tid=?",
                    new String[] { usrId + "", tid + "" });
        }

    }

}

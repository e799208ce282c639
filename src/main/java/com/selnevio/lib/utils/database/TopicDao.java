/*
 * Stores and reads one logged-in user's topics and topic comments in the SQLite tables p_topic and
 * p_topiccomment. It also keeps per-group settings in userbase and a comment sync timestamp in
 * personal. Server JSON enters through insertTopic, saveTopic, syncTopics and syncTopicComments;
 * most of these upsert by asking hasTopicInGroup, hasTopicRecord or hasTopicComment whether a row
 * exists, then choosing update or insert. Every read and write on p_topic and p_topiccomment is
 * scoped by loginUID. Methods that return a Cursor leave closing it to the caller, while the
 * boolean helpers close their own cursors in finally blocks.
 */
package com.selnevio.lib.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No method here opens a transaction, so the delete-then-upsert steps in the sync methods run as
 * separate statements unless the caller wraps them in one.
 */
public final class TopicDao implements ChatDataSource {

    /**
     * Built over the same SQLiteDatabase handle that this DAO uses; package-private, so classes in
     * this package can reach it directly.
     */
    GroupDao topicCache;
    /**
     * The one handle behind every query and write; this class never opens or closes it, so its
     * lifetime belongs to whoever passed it in.
     */
    private SQLiteDatabase database;

    public TopicDao(SQLiteDatabase db) {
        this.topicCache = new GroupDao(db);
        database = db;
    }

    /**
     * Parameters come in the order gid, tid, uid, tcid, not the order of the WHERE clause, so
     * callers must follow the signature; syncTopicComments does. An exception while counting is
     * printed and the method returns false.
     */
    private boolean hasTopicComment(int gid, int tid, int uid, int tcid) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbTcid = new StringBuilder();
        StringBuilder sbGid = new StringBuilder();
        StringBuilder sbTid = new StringBuilder();
        // Selection arguments must be strings, so each int is rendered in decimal, e.g. uid 7
        // becomes "7".
        Cursor cursor = database.query("p_topiccomment", new String[] { "tcid" }, "loginUID=? and tcid=? and gid=? and tid=?", new String[] { sb.append(uid).toString(),sbTcid.append(tcid).toString(), sbGid.append(gid).toString(),sbTid.append(tid).toString() }, null, null, null);
        try {
            if( cursor.getCount() > 0 ) { 
                return true;
            }
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null) { 
                cursor.close();
            }
        }
        return false;
    }
    
    /**
     * Finds every topic of this user whose forward_tid equals tid and removes each one's comments.
     * It leaves those p_topic rows in place; deleteTopic removes them afterwards through its
     * forward_tid clause.
     */
    private void deleteForwardedTopics( int userId, int tid ) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbTid = new StringBuilder();
        Cursor cursor = database.query("p_topic", new String[]{ "tid" }, "loginUID=? and forward_tid=?",new String[]{sb.append(userId).toString(),sbTid.append(tid).toString()}, null, null, null);
        try {
            while( cursor.moveToNext() ) {
                int topicId = cursor.getInt(cursor.getColumnIndex("tid"));
                deleteTopicComments( userId, topicId );
            }
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null ) {
                cursor.close();
            }
        }
    }
    
    /**
     * The query only tests whether any comment exists. The first delete inside the loop removes
     * every matching row at once, so further passes match nothing.
     */
    private void deleteTopicComments( int userId, int tid ) {
        Cursor cursor = database.query( "p_topiccomment", null, "loginUID=? and tid=?", new String[] { new StringBuilder(String.valueOf(userId)).toString(), new StringBuilder(String.valueOf(tid)).toString() }, null, null, null );
        try {
            while( cursor.moveToNext() ) {
                this.database.delete( "p_topiccomment", "loginUID=? and tid=?", new String[] { new StringBuilder(String.valueOf(userId)).toString(), new StringBuilder(String.valueOf(tid)).toString() });
            }
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null ) {
                cursor.close();
            }
        }
    }
    
    /**
     * Returns true when topic tid is itself a forward (its own forward_tid is non-zero), not when
     * other topics forward it. deleteTopic uses this to decide whether to cascade.
     */
    private boolean hasForwardTopic( int userId, int tid ) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbTid = new StringBuilder();
        Cursor cursor = this.database.query(
            "p_topic", null, "loginUID=? and forward_tid!=0 and tid=?", 
            new String[] { sb.append(userId).toString(), sbTid.append(tid).toString() }, null, null, null
        );
        try {
            int count = cursor.getCount();
            if ( count > 0 ) {
                return true;
            }
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null ) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns 0 when personal has no row for uid. If several rows match, the loop keeps the last
     * value read.
     */
    public int getTopicUpdateTime( int uid ) {
        StringBuilder sb = new StringBuilder();
        Cursor cursor = null;
        cursor = database.query( "personal", new String[] { "topic_updatetime" },"uid=?", new String[] { sb.append(uid).toString() }, null, null, null );
        if( cursor.getCount() > 0 ) {
            int topicUpdateTime = 0;
            while( cursor.moveToNext() ) {
                topicUpdateTime = cursor.getInt(cursor.getColumnIndex("topic_updatetime"));
            }
            cursor.close();
            return topicUpdateTime;
        }
        cursor.close();
        return 0;
    }

    /**
     * The projection is the static sign field. The returned cursor stays open and must be closed
     * by the caller.
     */
    public Cursor queryTopic(int uid, int tid, int gid) {
       StringBuilder sb = new StringBuilder();
       StringBuilder sbTid = new StringBuilder();
       StringBuilder sbGid = new StringBuilder();
       return database.query("p_topic", TopicDao.sign, "loginUID=? and tid=? and gid=?", new String[] { sb.append(uid).toString(),sbTid.append(tid).toString(), sbGid.append(gid).toString() }, null, null, null);
    }
    
    /**
     * Deletes the comment only when its type is 86, 88 or 90; a row of any other type survives.
     * syncTopicComments clears the same type set before it upserts.
     */
    public void removeTopicComment(int uid, int gid, int tid, int tcid) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbGid = new StringBuilder();
        StringBuilder sbTid = new StringBuilder();
        StringBuilder sbTcid = new StringBuilder();
        database.delete("p_topiccomment", "loginUID=? and gid=? and tid=? and tcid=? and (type=? or type=? or type=?)",new String[] { sb.append(uid).toString(),sbGid.append(gid).toString(), sbTid.append(tid).toString(),sbTcid.append(tcid).toString(), "86", "88", "90" });
     }

    /**
     * field is used as a column name in ContentValues. If userbase has no row for (uid, gid),
     * nothing is updated and no row is created.
     */
    public void updateUserbaseField( int uid, int gid, String field, int value ) {
        ContentValues cv = new ContentValues();
        cv.put( field, value );
        StringBuilder sb = new StringBuilder();
        StringBuilder sb1 = new StringBuilder();
        this.database.update( "userbase", cv, "uid=? and gid=?", new String[] { sb.append(uid).toString(), sb1.append(gid).toString() } );
    }

    /**
     * Sets the name, image and flag columns in one update; as with updateUserbaseField, a missing
     * row is not created.
     */
    public void updateUserbaseInfo( int uid, int gid, String name, String image, int no_topic_flag ) {
        ContentValues cv = new ContentValues();
        cv.put( "tg_name", name );
        cv.put( "tg_image", image );
        cv.put( "no_topic_flag", no_topic_flag );
        StringBuilder sb = new StringBuilder();
        StringBuilder sb1 = new StringBuilder();
        this.database.update( "userbase", cv, "uid=? and gid=?", new String[] { sb.append(uid).toString(), sb1.append(gid).toString() } );
    }
    
    /**
     * Every field is mandatory here: getInt or getString throws JSONException on a missing key
     * before the insert, so a partial object writes nothing. This is a plain insert with no
     * existence check, so a repeated call for the same tid adds another row unless a table
     * constraint rejects it. read_flag is not set.
     */
    public void insertTopic(int uid, JSONObject arrivedJsonObj) throws JSONException {
        JSONObject topicObj = arrivedJsonObj.getJSONObject("topic");
        ContentValues cv = new ContentValues();
        cv.put("loginUID", uid);
        cv.put("tid", topicObj.getInt("tid"));
        cv.put("gid", topicObj.getInt("gid"));
        cv.put("forward_tid", topicObj.getInt("forward_tid"));
        cv.put("forward_tag", topicObj.getString("forward_tag"));
        cv.put("forward_comment", topicObj.getString("forward_comment"));
        cv.put("type", topicObj.getInt("type"));
        cv.put("from_uid", topicObj.getInt("from_uid"));
        cv.put("from_name", topicObj.getString("from_name"));
        cv.put("avatar", topicObj.getString("avatar"));
        cv.put("content", topicObj.getString("content"));
        cv.put("attachment", topicObj.getString("attachment"));
        cv.put("create_time", topicObj.getInt("create_time"));
        this.database.insert( "p_topic", null, cv);
    }

    /**
     * Walks the "topic" array. An element with a non-null "quit" removes that topic and its
     * comments; any other element is upserted. Optional fields are copied only when present and
     * non-null, so an update keeps the stored value of any field the server omitted.
     */
    public void syncTopics(int uid, JSONObject jsObj, int isLocal) throws JSONException {
        JSONArray jsArray = jsObj.getJSONArray("topic");
        for( int i = 0; i < jsArray.length(); i++ ) {
            JSONObject topicObj = jsArray.getJSONObject(i);
            ContentValues cv = new ContentValues();
            cv.put("loginUID", uid);
            if( topicObj.has("tid") && !topicObj.isNull("tid") ) {
                cv.put( "tid", topicObj.getInt("tid"));
            }
            if( topicObj.has("quit") && !topicObj.isNull("quit") ) {
                // tid is read with getInt even though the put above was guarded, so a quit element
                // without tid throws JSONException and stops the loop; rows from earlier elements
                // stay written.
                database.delete("p_topic", "loginUID=? and tid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(topicObj.getInt("tid"))).toString() });
                database.delete("p_topiccomment", "loginUID=? and tid=?", new String[] { new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(topicObj.getInt("tid"))).toString() });
            } else {
                if( topicObj.has("gid") && !topicObj.isNull("gid") ) {
                    cv.put( "gid", topicObj.getInt("gid"));
                }
                if( topicObj.has("forward_tid") && !topicObj.isNull("forward_tid") ) {
                    cv.put("forward_tid", topicObj.getInt("forward_tid"));
                }
                if( topicObj.has("forward_tag") && !topicObj.isNull("forward_tag") ) {
                    cv.put("forward_tag", topicObj.getString("forward_tag"));
                }
                if( topicObj.has("forward_comment") && !topicObj.isNull("forward_comment") ) {
                    cv.put("forward_comment", topicObj.getString("forward_comment"));
                }
                if( topicObj.has("type") && !topicObj.isNull("type") ) {
                    cv.put("type", topicObj.getInt("type"));
                }
                if( topicObj.has("from_uid") && !topicObj.isNull("from_uid") ) {
                    cv.put("from_uid", topicObj.getInt("from_uid"));
                    // A topic authored by the logged-in user, or any topic when isLocal is 2, is
                    // stored as read. For example, uid 7 with from_uid 7 gives 1, and from_uid 9
                    // with isLocal 0 gives 0. Without from_uid, read_flag is left as it is.
                    if( topicObj.getInt("from_uid") == uid || isLocal == 2 ) {
                         cv.put("read_flag", Integer.valueOf(1));
                    } else {
                         cv.put("read_flag", Integer.valueOf(0));
                    }
                }
                if( topicObj.has("from_name") && !topicObj.isNull("from_name") ) {
                   cv.put("from_name", topicObj.getString("from_name"));
                }
                if( topicObj.has("avatar") && !topicObj.isNull("avatar") ) {
                   cv.put("avatar", topicObj.getString("avatar"));
                }
                if( topicObj.has("content") && !topicObj.isNull("content") ) {
                   cv.put("content", topicObj.getString("content"));
                }
                if( topicObj.has("attachment") && !topicObj.isNull("attachment") ) {
                   cv.put("attachment", topicObj.getString("attachment"));
                }
                if( topicObj.has("create_time") && !topicObj.isNull("create_time") ) {
                   cv.put("create_time", topicObj.getInt("create_time"));
                }
                // Before the upsert, a row with this gid and tid whose type is 81 or 83 is
                // removed, so such a row is replaced by an insert rather than updated. gid and tid
                // are read unconditionally here, so an element missing either one throws and
                // aborts the remaining elements.
                database.delete( "p_topic", "loginUID=? and gid=? and tid=? and (type=? or type=?)", new String[]{ new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(topicObj.getInt("gid"))).toString(), new StringBuilder(String.valueOf(topicObj.getInt("tid"))).toString(), "81", "83" });
                // Upsert key is (loginUID, gid, tid); an update writes only the columns collected
                // in cv.
                if( hasTopicInGroup( uid, topicObj.getInt("gid"), topicObj.getInt("tid")) ) {
                    database.update( "p_topic", cv, "loginUID=? and gid=? and tid=?", new String[]{ new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(topicObj.getInt("gid"))).toString(), new StringBuilder(String.valueOf(topicObj.getInt("tid"))).toString() });
                } else {
                    database.insert("p_topic", null, cv);
                }
            }
        }
    }

    /**
     * Single-topic counterpart of syncTopics. read_flag depends only on whether from_uid equals
     * uid, local_attachment is stored alongside the server attachment, and the outer object's
     * update_time goes into updatetime. It uses the same 81/83 pre-delete and (loginUID, gid, tid)
     * upsert key.
     */
    public void saveTopic(int uid, JSONObject jsObj, String local_attachment ) throws JSONException {
        JSONObject topicObj = jsObj.getJSONObject("topic");
        ContentValues cv = new ContentValues();
        cv.put("loginUID", uid);
        if( topicObj.has("tid") && !topicObj.isNull("tid") ) {
            cv.put("tid", topicObj.getInt("tid"));
        }
        if( topicObj.has("gid") && !topicObj.isNull("gid") ) {
           cv.put("gid", topicObj.getInt("gid"));
        }
        if( topicObj.has("forward_tid") && !topicObj.isNull("forward_tid") ) {
           cv.put("forward_tid", topicObj.getInt("forward_tid"));
        }
        if( topicObj.has("forward_tag") && !topicObj.isNull("forward_tag") ) {
            cv.put("forward_tag", topicObj.getString("forward_tag"));
        }
        if( topicObj.has("forward_comment") && !topicObj.isNull("forward_comment") ) {
            cv.put("forward_comment", topicObj.getString("forward_comment"));
        }
        if( topicObj.has("type") && !topicObj.isNull("type") ) {
            cv.put("type", topicObj.getInt("type"));
        }
        if( topicObj.has("from_uid") && !topicObj.isNull("from_uid") ) {
            cv.put("from_uid", topicObj.getInt("from_uid"));
            if( topicObj.getInt("from_uid") == uid ) {
                cv.put("read_flag", Integer.valueOf(1));
            } else {
                cv.put("read_flag", Integer.valueOf(0));
            }
        }
        if( topicObj.has("from_name") && !topicObj.isNull("from_name") ) {
            cv.put("from_name", topicObj.getString("from_name"));
        }
        if( topicObj.has("avatar") && !topicObj.isNull("avatar") ) {
            cv.put("avatar", topicObj.getString("avatar"));
        }
        if( topicObj.has("content") && !topicObj.isNull("content") ) {
           cv.put("content", topicObj.getString("content"));
        }
        if( topicObj.has("attachment") && !topicObj.isNull("attachment") ) {
           cv.put("attachment", topicObj.getString("attachment"));
           // local_attachment is written only when the server object has an attachment; otherwise
           // the parameter is ignored.
           cv.put("local_attachment", local_attachment);
        }
        if( topicObj.has("create_time") && !topicObj.isNull("create_time") ) {
            cv.put("create_time", topicObj.getInt("create_time"));
        }
        if( jsObj.has("update_time") && !jsObj.isNull("update_time") ) {
            // update_time is read from the outer object, not from "topic", and stored as its
            // decimal string.
            cv.put("updatetime", new StringBuilder(String.valueOf(jsObj.getInt("update_time"))).toString());
        }
        database.delete("p_topic", "loginUID=? and gid=? and tid=? and (type=? or type=?)", new String[]{ new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(topicObj.getInt("gid"))).toString(), new StringBuilder(String.valueOf(topicObj.getInt("tid"))).toString(), "81", "83" });
        // hasTopicRecord runs the same query as hasTopicInGroup, so both sync paths decide update
        // versus insert the same way.
        if( hasTopicRecord( uid, topicObj.getInt("gid"), topicObj.getInt("tid")) ) {
            database.update("p_topic", cv, "loginUID=? and gid=? and tid=?", new String[]{ new StringBuilder(String.valueOf(uid)).toString(), new StringBuilder(String.valueOf(topicObj.getInt("gid"))).toString(), new StringBuilder(String.valueOf(topicObj.getInt("tid"))).toString() });
        } else {
            database.insert("p_topic", null, cv);
        }
    }

    /**
     * Copies only the keys the map contains. Integer columns are cast, so a value of another type
     * throws ClassCastException. String columns call toString, so a key mapped to null throws
     * NullPointerException. This is a plain insert with no existence check.
     */
    @SuppressWarnings("rawtypes")
    public void insertTopicFromMap(HashMap topicMap) {
        ContentValues cv = new ContentValues();
        if ( topicMap.containsKey("loginUID") ) {
            cv.put("loginUID", (Integer) topicMap.get("loginUID"));
        }
        if ( topicMap.containsKey("tid") ) {
            cv.put("tid", (Integer) topicMap.get("tid"));
        }
        if ( topicMap.containsKey("gid") ) {
            cv.put("gid", (Integer) topicMap.get("gid"));
        }
        if ( topicMap.containsKey("forward_tid") ) {
            cv.put("forward_tid", (Integer) topicMap.get("forward_tid"));
        }
        if ( topicMap.containsKey("forward_tag") ) {
            cv.put("forward_tag", topicMap.get("forward_tag").toString());
        }
        if ( topicMap.containsKey("forward_comment") ) {
            cv.put("forward_comment", topicMap.get("forward_comment").toString());
        }
        if ( topicMap.containsKey("type") ) {
            cv.put("type", (Integer) topicMap.get("type"));
        }
        if ( topicMap.containsKey("from_uid") ) {
            cv.put("from_uid", (Integer) topicMap.get("from_uid"));
        }
        if ( topicMap.containsKey("from_name") ) {
            cv.put("from_name", topicMap.get("from_name").toString());
        }
        if ( topicMap.containsKey("avatar") ) {
            cv.put("avatar", topicMap.get("avatar").toString());
        }
        if ( topicMap.containsKey("content") ) {
            cv.put("content", topicMap.get("content").toString());
        }
        if ( topicMap.containsKey("attachment") ) {
            cv.put("attachment", topicMap.get("attachment").toString());
        }
        if ( topicMap.containsKey("create_time") ) {
            cv.put("create_time", (Integer) topicMap.get("create_time"));
        }
        database.insert("p_topic", null, cv);
    }
    
    /**
     * True only when the first matching userbase row has topic_hidden exactly 1. A missing row, or
     * any other value, gives false.
     */
    public boolean isTopicHidden(int uid, int gid) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbGid = new StringBuilder();
        Cursor cursor = database.query("userbase", new String[]{ "topic_hidden" }, "uid=? and gid=?", new String[]{ sb.append(uid).toString(),sbGid.append(gid).toString() }, null, null, null);
        try {
            if( cursor.moveToNext() ) {
                int topicHidden = cursor.getInt(cursor.getColumnIndex( "topic_hidden" ));
                if( topicHidden == 1 ) {
                    return true;
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
           if( cursor != null ) {
               cursor.close();
           }
        }
        return false;
     }
    
    /**
     * True only when the named column of the first matching row is 0. A missing row returns false,
     * the same as a non-zero flag. flag is used as a column name both in the projection and in
     * getColumnIndex.
     */
    public boolean isUserbaseFlagZero( int uid, int gid, String flag ) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbGid = new StringBuilder();
        Cursor cursor = database.query("userbase", new String[]{ flag }, "uid=? and gid=?", new String[]{ sb.append(uid).toString(), sbGid.append(gid).toString() }, null, null, null);
        try {
            if( cursor.moveToNext() ) {
                int _flag = cursor.getInt(cursor.getColumnIndex( flag ));
                if( _flag == 0 ) {
                    return true;
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null ) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The column name is placed into the SQL text, and the result is read back by the same
     * expression. For column "tid", the query is "select min(tid) ..." and the value is read from
     * column "min(tid)". An exception, or a cursor with no row, leaves the result at 0.
     */
    public int getMinColumn(int uid, int gid, String column ) {
        int tid = 0;
        String sqlStr = "select min(" + column + ") from p_topic where loginUID=? and gid=?";
        Cursor cursor = database.rawQuery( sqlStr, new String[] { new StringBuilder(String.valueOf(uid)).toString(),new StringBuilder(String.valueOf(gid)).toString() } );
        try {
            if( cursor.getCount() > 0 ) {
                if( cursor.moveToNext() ) {
                    tid = cursor.getInt(cursor.getColumnIndex( "min(" + column + ")" ));
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null ) {
                cursor.close();
            }
        }
        return tid;
    }

    /**
     * Joins each comment to its topic by tid within the same loginUID. It keeps comments that are
     * unread, not type 5, and either addressed to uid or addressed to nobody (to_uid 0) on a topic
     * uid authored. Topics with tid 0 are excluded. Columns carry comment_ and topic_ aliases; the
     * caller must close the cursor.
     */
    public Cursor getUnreadCommentsForUser(int uid) {
        String str = "SELECT p_topiccomment.avatar as comment_avatar,p_topiccomment.content as comment_content,p_topiccomment.create_time as comment_create_time,p_topiccomment.from_name as comment_from_name,p_topiccomment.tid as comment_tid,p_topiccomment.gid as comment_gid,p_topiccomment.type as comment_type,p_topic.content as topic_content,p_topic.attachment  as topic_attachment FROM p_topic,p_topiccomment WHERE p_topic.tid = p_topiccomment.tid and p_topiccomment.loginUID="
                + uid
                + " and (p_topiccomment.to_uid="
                + uid
                + " or (p_topiccomment.to_uid=0 and p_topic.from_uid="
                + uid
                + ")) and p_topic.loginUID=p_topiccomment.loginUID and p_topiccomment.read_flag=0 and p_topiccomment.type!=5 and p_topic.tid != 0";
        return database.rawQuery(str, null);
    }

    /**
     * Marks every row of this tid as read, in whatever group it is stored.
     */
    public void markTopicRead(int uid, int tid) {
        ContentValues cv = new ContentValues();
        cv.put("read_flag", Integer.valueOf(1));
        StringBuilder sb = new StringBuilder();
        StringBuilder sb1 = new StringBuilder();
        this.database.update("p_topic", cv, "loginUID=? and tid=?",
                new String[]{sb.append(uid).toString(), sb1.append(tid).toString()});
    }
    
    /**
     * Writes uid and gid back with their current values and sets topic_hidden. With no userbase
     * row, nothing changes: isTopicHidden keeps returning false, and getVisibleTopics keeps
     * excluding that group.
     */
    public void updateUserbaseHidden(int uid, int gid, int hidden) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("gid", gid);
        cv.put("topic_hidden", Integer.valueOf(hidden));
        StringBuilder sb = new StringBuilder();
        StringBuilder sb1 = new StringBuilder();
        this.database.update("userbase", cv, "uid=? and gid=?",
                new String[]{sb.append(uid).toString(), sb1.append(gid).toString()});
    }

    /**
     * Same pattern as syncTopics, applied to the "topiccomment" array and keyed by tcid. A
     * sync_flag of 2 stores every comment as read. The update_time step at the end runs even when
     * the array is absent.
     */
    public void syncTopicComments(int uid, JSONObject jsObj, int sync_flag) throws JSONException {
        if( jsObj.has("topiccomment") && !jsObj.isNull("topiccomment") ) {
            JSONArray jsArray = jsObj.getJSONArray("topiccomment");
            for (int i = 0; i < jsArray.length(); i++) {
                JSONObject topicObj = jsArray.getJSONObject(i);
                ContentValues cv = new ContentValues();
                cv.put("loginUID", uid);
                if (topicObj.has("tcid") && !topicObj.isNull("tcid")) {
                    cv.put("tcid", topicObj.getInt("tcid"));
                }
                // A quit element deletes by loginUID and tcid alone, across all groups and topics;
                // tcid must be present or getInt throws.
                if (topicObj.has("quit") && !topicObj.isNull("quit")) {
                    this.database.delete("p_topiccomment", "loginUID=? and tcid=?",
                            new String[]{new StringBuilder(String.valueOf(uid)).toString(),new StringBuilder(String.valueOf(topicObj.getInt("tcid"))).toString()});
                } else {
                    if (topicObj.has("tid") && !topicObj.isNull("tid")) {
                        cv.put("tid", topicObj.getInt("tid"));
                    }
                    if (topicObj.has("gid") && !topicObj.isNull("gid")) {
                        cv.put("gid", topicObj.getInt("gid"));
                    }
                    if (topicObj.has("from_uid") && !topicObj.isNull("from_uid")) {
                        cv.put("from_uid", topicObj.getInt("from_uid"));
                        if (topicObj.getInt("from_uid") == uid || sync_flag == 2 ) {
                            cv.put("read_flag", Integer.valueOf(1));
                        } else {
                            cv.put("read_flag", Integer.valueOf(0));
                        }
                    }
                    if (topicObj.has("from_name") && !topicObj.isNull("from_name")) {
                        cv.put("from_name", topicObj.getString("from_name"));
                    }
                    if (topicObj.has("avatar") && !topicObj.isNull("avatar")) {
                        cv.put("avatar", topicObj.getString("avatar"));
                    }
                    if (topicObj.has("to_uid") && !topicObj.isNull("to_uid")) {
                        cv.put("to_uid", topicObj.getInt("to_uid"));
                    }
                    if (topicObj.has("to_name") && !topicObj.isNull("to_name")) {
                        cv.put("to_name", topicObj.getString("to_name"));
                    }
                    if (topicObj.has("type") && !topicObj.isNull("type")) {
                        cv.put("type", topicObj.getInt("type"));
                    }
                    if (topicObj.has("content") && !topicObj.isNull("content")) {
                        cv.put("content", topicObj.getString("content"));
                    }
                    if (topicObj.has("attachment") && !topicObj.isNull("attachment")) {
                        cv.put("attachment", topicObj.getString("attachment"));
                    }
                    if (topicObj.has("create_time") && !topicObj.isNull("create_time")) {
                        cv.put("create_time", topicObj.getInt("create_time"));
                    }
                    // Rows of type 86, 88 or 90 with this gid, tid and tcid are cleared before the
                    // upsert, the same set removeTopicComment deletes. gid, tid and tcid are all
                    // required here.
                    this.database.delete("p_topiccomment", 
                            "loginUID=? and gid=? and tid=? and tcid=? and (type=? or type=? or type=?)",
                            new String[]{new StringBuilder(String.valueOf(uid)).toString(),
                            new StringBuilder(String.valueOf(topicObj.getInt("gid"))).toString(),
                            new StringBuilder(String.valueOf(topicObj.getInt("tid"))).toString(),
                            new StringBuilder(String.valueOf(topicObj.getInt("tcid"))).toString(),"86", "88", "90"});
                    // Arguments are passed in hasTopicComment's declared order (gid, tid, uid,
                    // tcid).
                    if (hasTopicComment(topicObj.getInt("gid"), topicObj.getInt("tid"), uid, topicObj.getInt("tcid"))) {
                        this.database.update("p_topiccomment",
                                cv, "loginUID=? and tcid=? and gid=? and tid=?", 
                                new String[]{new StringBuilder(String.valueOf(uid)).toString(),
                                new StringBuilder(String.valueOf(topicObj.getInt("tcid"))).toString(),
                                new StringBuilder(String.valueOf(topicObj.getInt("gid"))).toString(),
                                new StringBuilder(String.valueOf(topicObj.getInt("tid"))).toString()});
                     } else {
                        this.database.insert("p_topiccomment", null, cv);
                     }
                  }
              }
         }
         // Stored into personal.topic_updatetime, which getTopicUpdateTime reads back. A
         // JSONException in the loop above skips this step, so the stored time does not move past
         // a batch that failed partway.
         if ( jsObj.has("update_time" ) && !jsObj.isNull("update_time") ) {
            ContentValues cv = new ContentValues();
            cv.put("topic_updatetime", Integer.valueOf(jsObj.getInt("update_time")));
            this.database.update("personal", cv, "uid=?", new String[]{new StringBuilder(String.valueOf(uid)).toString()});
         }
      }

    /**
     * Map keys differ from column names: userUid goes to loginUID, userGid to gid, localTime to
     * create_time, and so on. tid is fixed at 0; deleteTopicByCreateTime targets exactly such
     * rows, and getUnreadCommentsForUser skips them. A missing string key throws
     * NullPointerException on toString, and gid is stored as its string form.
     */
    @SuppressWarnings("rawtypes")
    public void insertLocalTopic(HashMap topicMap) {
        ContentValues cv = new ContentValues();
        cv.put("tid", Integer.valueOf(0));
        cv.put("loginUID", (Integer) topicMap.get("userUid"));
        cv.put("type", (Integer) topicMap.get("type"));
        cv.put("gid", topicMap.get("userGid").toString());
        cv.put("from_name", topicMap.get("userName").toString());
        cv.put("avatar", topicMap.get("userAvatar").toString());
        cv.put("content", topicMap.get("userContent").toString());
        cv.put("local_attachment", topicMap.get("userLocal_attachment").toString());
        cv.put("create_time", (Integer) topicMap.get("localTime"));
        database.insert("p_topic", null, cv);
    }

    /**
     * The subquery finds each group's latest create_time for uid, and the join returns the topics
     * at that time. If two topics in one group share that time, both come back. The caller must
     * close the cursor.
     */
    public Cursor getLatestTopicPerGroup(int uid) { 
        String str = "select p_topic.* from p_topic, "
                + "(select gid, MAX(create_time) as max_create_time from p_topic where loginUid=" + uid + " group by gid) as temp "
                + "where p_topic.loginUid=" + uid + " and p_topic.gid=temp.gid "
                + "and p_topic.create_time=temp.max_create_time";
        return database.rawQuery(str, null);
    }
    
    /**
     * If tid is not itself a forward, this first removes the comments of topics that forward it,
     * then deletes tid together with every row whose forward_tid is tid. If tid is a forward, only
     * its own row goes. In both cases its comments are removed last.
     */
    public void deleteTopic(final int userId, final int tid) {
        int topicId = tid;
        if( !hasForwardTopic( userId, tid ) ) {
            deleteForwardedTopics(userId, topicId);
            database.delete( "p_topic", "loginUID=? and (tid=? or forward_tid=?)", new String[]{new StringBuilder(String.valueOf(userId)).toString(), new StringBuilder(String.valueOf(topicId)).toString(), new StringBuilder(String.valueOf(topicId)).toString()});
        } else {
            database.delete( "p_topic", "loginUID=? and tid=?", new String[]{new StringBuilder(String.valueOf(userId)).toString(), new StringBuilder(String.valueOf(topicId)).toString()});
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder sbTid = new StringBuilder();
        // The query only checks whether comments exist; the first delete inside the loop removes
        // them all.
        Cursor cursor = database.query("p_topiccomment", null, "loginUID=? and tid=?", new String[]{sb.append(userId).toString(),sbTid.append(topicId).toString()}, null, null, null);
        try {
            while( cursor.moveToNext() ) {
                sb = new StringBuilder();
                sbTid = new StringBuilder();
                this.database.delete( "p_topiccomment", "loginUID=? and tid=?", new String[] { sb.append(userId).toString(), sbTid.append(topicId).toString() });
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null) { 
                cursor.close();
            }
        }
    }

    /**
     * Existence check for (loginUID, gid, tid) that syncTopics uses to choose between update and
     * insert. Exceptions are printed and the method returns false.
     */
    public boolean hasTopicInGroup(int userId, int gid, int tid ) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbGid = new StringBuilder();
        StringBuilder sbTid = new StringBuilder();
        Cursor cursor = database.query("p_topic", 
                new String[]{ "loginUID", "gid", "tid" }, "loginUID=? and gid=? and tid=?",
                new String[] {
                    sb.append(userId).toString(),
                    sbGid.append(gid).toString(),
                    sbTid.append(tid).toString()
                }, null, null, null
        );
        try {
            int count = cursor.getCount();
            if ( count > 0 ) {
                return true;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null ) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns topics only from groups whose userbase row for uid has topic_hidden 0, so a group
     * with no userbase row is never listed. Unread rows (read_flag 0) sort first, then newest
     * create_time. The caller must close the cursor.
     */
    public Cursor getVisibleTopics( int uid ) {
        String str = "select * from p_topic where gid in (select gid from userbase where topic_hidden=0 and uid=" + uid + " ) and loginUID=" + uid + " order by read_flag asc,create_time desc";
        return database.rawQuery( str, null );
    }
    
    /**
     * Only rows still at read_flag 0 are touched; markTopicRead does the same for a single tid.
     */
    public void markGroupTopicsRead( int uid, int gid ) {
        ContentValues cv = new ContentValues();
        cv.put("read_flag", Integer.valueOf(1));
        StringBuilder sb = new StringBuilder();
        StringBuilder sbGid = new StringBuilder();
        this.database.update("p_topic", cv, "loginUID=? and read_flag=0 and gid=?", new String[]{sb.append(uid).toString(), sbGid.append(gid).toString()});
    }

    /**
     * Same query as hasTopicInGroup; saveTopic relies on it for its upsert choice.
     */
    public boolean hasTopicRecord(int uid, int gid, int tid) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbGid = new StringBuilder();
        StringBuilder sbTid = new StringBuilder();
        Cursor cursor = database.query("p_topic", 
                new String[]{"loginUID", "gid", "tid" }, 
                "loginUID=? and gid=? and tid=?",
                new String[]{ sb.append(uid).toString(),  sbGid.append(gid).toString(), sbTid.append(tid).toString()},
                null, null, null
        );
        try {
            int count = cursor.getCount();
            if ( count > 0 ) {
                return true;
            }
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null) { 
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns the group's name, image and logo columns from userbase in an open cursor that the
     * caller must close.
     */
    public Cursor getGroupInfo(final int userId, final int gid ) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbGid = new StringBuilder();
        return database.query( "userbase", 
                new String[]{"tg_name", "tg_image", "gid_logo"},
                "uid=? and gid=?", new String[]{sb.append(userId).toString(),  sbGid.append(gid).toString() }, null, null, null);
    }

    /**
     * uid is bound twice, as loginUID and as from_uid, so only a topic the logged-in user authored
     * in this group counts.
     */
    public boolean hasOwnTopic(int uid, int gid, int tid) {
        StringBuilder sbUid = new StringBuilder();
        StringBuilder sbFromUid = new StringBuilder();
        StringBuilder sbGid = new StringBuilder();
        StringBuilder sbTid = new StringBuilder();
        Cursor cursor = this.database.query("p_topic", 
                null, "loginUID=? and from_uid=? and gid=? and tid=?", 
                new String[]{ sbUid.append(uid).toString(), sbFromUid.append(uid).toString(), sbGid.append(gid).toString(), sbTid.append(tid).toString() },
                null, null, null
        );
        try {
            int count = cursor.getCount();
            if ( count > 0 ) {
                if( cursor.moveToNext() ) {
                    return true;
                }   
            }
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null ) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns one row per topic in the group; the LEFT JOIN keeps topics without comments, whose
     * counts are 0. num_1 and num_5 count comments of type 1 and type 5. have_zan counts type-5
     * comments by uid, and comment_tcid is the largest tcid among them (NULL when there is none).
     * Comments are matched on tid and loginUID, not gid.
     */
    public Cursor getTopicsWithCommentStats(int uid, int gid) { 
        String str = "SELECT p_topic.* , count( CASE WHEN p_topiccomment.type=1 THEN 1 ELSE NULL END ) AS num_1, "
                + "count( CASE WHEN p_topiccomment.type=5 THEN 1 ELSE NULL END ) AS num_5,  "
                + "count( CASE WHEN (p_topiccomment.type=5 and p_topiccomment.from_uid=" + uid + ") THEN 1 ELSE NULL END ) AS have_zan,  "
                + "max( CASE WHEN (p_topiccomment.type=5 and p_topiccomment.from_uid=" + uid + ") THEN p_topiccomment.tcid ELSE NULL END ) AS comment_tcid  "
                + "from p_topic LEFT JOIN p_topiccomment  on p_topic.tid=p_topiccomment.tid  and p_topiccomment.loginUID=" + uid 
                + " where p_topic.gid=" + gid + " and p_topic.loginUID=" + uid + " group by p_topic.tid";
        return database.rawQuery(str, null);
    }

    /**
     * tid is bound to 0, so only rows with tid 0 are removed, such as those from insertLocalTopic,
     * matched by gid and the exact create_time stored there from localTime.
     */
    public void deleteTopicByCreateTime(int uid, int gid, int createTime) {
        database.delete( "p_topic", 
                "tid=? and loginUID=? and gid=? and create_time=?",
                new String[]{ 
                        new StringBuilder(String.valueOf(0)).toString(),
                        new StringBuilder(String.valueOf(uid)).toString(), 
                        new StringBuilder(String.valueOf(gid)).toString(), 
                        new StringBuilder(String.valueOf(createTime)).toString()
                } );
    }

}

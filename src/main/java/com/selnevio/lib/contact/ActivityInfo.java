/*
 * Holds one event record read from the local chat database by its id, plus helpers that turn its
 * fields into display text. The constructor copies the columns of the first matching row and
 * parses the recent sign-up JSON into signupList. If no row matches or reading fails, fields keep
 * their defaults. The sign-up count and names are derived from that JSON. The status and ended
 * checks compare the stored start and end times, in seconds, with the current clock.
 */
package com.selnevio.lib.contact;

import android.database.Cursor;

import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.StringUtils;

import org.json.JSONArray;

/**
 * 活动信息
 */
public final class ActivityInfo {

    private int eventId, memberId,                  // MID
            groupId,                  // GID
            type;
    /**
     * Times are in seconds since the epoch, matching System.currentTimeMillis()/1000 in
     * getStatusText and isEnded.
     */
    private long updateTime, startTime, endTime;
    /**
     * recentSignup holds JSON array text of sign-up names. It starts as an empty string until a
     * row or setRecentSignup sets it.
     */
    private String
            title,
            imageUrl,                  // 封面图片URL
            organizer, content, location, recentSignup = "";
    private String url, postscript;
    private int checkIn;
    private boolean needExecute = false, signupFlag;
    private String latitude = "", longitude = "";
    /**
     * Cached parse of recentSignup. It stays null when no row is found or the JSON could not be
     * parsed.
     */
    private JSONArray signupList;

    public ActivityInfo(int eid, ChatDatabase database) {
        eventId = eid;
        // Only the first row of the cursor is read, and the cursor is closed in finally even when
        // parsing throws.
        Cursor cursor = database.queryActivityById(eid);
        try {
            // If the query returns no rows, fields keep their defaults: zero ids and times, null
            // strings, and empty recentSignup, latitude and longitude.
            if (cursor.moveToNext()) {
                memberId = cursor.getInt(cursor.getColumnIndex("mid"));
                groupId = cursor.getInt(cursor.getColumnIndex("gid"));
                type = cursor.getInt(cursor.getColumnIndex("type"));
                updateTime = cursor.getLong(cursor.getColumnIndex("updatetime"));
                imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                title = cursor.getString(cursor.getColumnIndex("title"));
                startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
                organizer = cursor.getString(cursor.getColumnIndex("organizer"));
                location = cursor.getString(cursor.getColumnIndex("location"));
                // Integer flags count as true only when stored as 1, and any other value reads as
                // false.
                signupFlag = cursor.getInt(cursor.getColumnIndex("flag_signup")) == 1;
                content = cursor.getString(cursor.getColumnIndex("content"));
                recentSignup = cursor.getString(cursor.getColumnIndex("recent_signup"));
                checkIn = cursor.getInt(cursor.getColumnIndex("msg_check_in"));
                url = cursor.getString(cursor
                        .getColumnIndex("url"));
                needExecute = cursor
                        .getInt(cursor
                                .getColumnIndex("need_execute_flag")) == 1;
                latitude = cursor
                        .getString(cursor
                                .getColumnIndex("msg_latitude"));
                longitude = cursor
                        .getString(cursor
                                .getColumnIndex("msg_longitude"));

                String log1 = "msg_latitude"
                        + cursor.getString(cursor
                        .getColumnIndex("msg_latitude"));
                String log2 = "msg_longitude"
                        + cursor.getString(cursor
                        .getColumnIndex("msg_longitude"));
                // A null column skips the parse. A malformed value throws, the catch below logs
                // it, and ps is then left unread.
                if (recentSignup != null)
                    signupList = new JSONArray(recentSignup);
                postscript = cursor.getString(cursor.getColumnIndex("ps"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    public final String getUrl() {
        return url;
    }

    /**
     * 设置刚刚报名的用户名单
     */
    public final void setRecentSignup(String name) {
        recentSignup = name;
        try {
            // On malformed JSON, recentSignup is still replaced while signupList keeps its
            // previous parse.
            signupList = new JSONArray(recentSignup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记为“已报名”
     */
    public final void setSignupFlag(boolean flag) {
        signupFlag = flag;
    }

    public int getCheckIn() {
        return checkIn;
    }

    /**
     * 获取报名人数
     */
    public final int getSignupCount() {
        // Returns 0 for a null or empty recentSignup or for unparseable text. Otherwise it returns
        // the length of the cached signupList, parsing only when nothing is cached yet.
        int result = 0;
        if (!StringUtils.isEmpty(recentSignup))
            try {
                if (signupList == null)
                    signupList = new JSONArray(recentSignup);
                result = signupList.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }

    /**
     * 获取报名人员清单
     */
    public final String getSignupNames() {
        String result = "";
        // Zero sign-ups and a parse failure both produce the same placeholder text.
        if (getSignupCount() == 0) {
            result = "还没有人报名，快去抢沙发吧！";
        } else {
            try {
                // The array is reparsed here, and the names are joined with the Chinese
                // enumeration comma, so ["A","B"] gives A、B.
                signupList = new JSONArray(recentSignup);
                int len = signupList.length();
                for (int i = 0; i < len; i++) {
                    if (i > 0)
                        result += "、";
                    result += signupList.getString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "还没有人报名，快去抢沙发吧！";
            }
        }
        return result;
    }

    public final int getEventId() {
        return eventId;
    }

    public final int getMemberId() {
        return memberId;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getTitle() {
        return title;
    }

    public final String getTimeRange() {
        return new TimeRange(startTime).formatRange(new TimeRange(endTime));
    }

    /**
     * Picks a label from the seconds left until startTime. A negative value means ended, up to
     * 3600 means within the hour, up to a day gives whole hours, and longer gives days plus
     * leftover hours. For example, 90000 seconds gives 1 day 1 hour.
     */
    public final String getStatusText() {
        String result = "";
        long nowTime = System.currentTimeMillis() / 1000;
        long leftTime = startTime - nowTime;
        // Once startTime has passed, the label is the ended text regardless of endTime.
        if (leftTime < 0) {
            result = "活动已结束";
        } else if (leftTime <= 3600) {
            result = "活动将于1小时内开始";
        } else if (leftTime <= 24 * 3600) {
            result = "距离开始还有" + leftTime / 3600 + "小时";
        } else {
            int day = (int) (leftTime / (24 * 3600));
            int hour = (int) ((leftTime % (24 * 3600)) / 3600);
            // Whole days with no leftover hour drop the hour part, so 172800 seconds gives 2 days.
            if (hour == 0) {
                result = "距离活动开始还有" + day + "天";
            } else {
                result = "距离活动开始还有" + day + "天" + hour
                        + "小时";
            }
        }
        return result;
    }

    public final String getOrganizer() {
        return organizer;
    }

    public final String getLocation() {
        return location;
    }

    public final boolean isSignedUp() {
        return signupFlag;
    }

    public boolean isNeedExecute() {
        return needExecute;
    }

    public final String getContent() {
        return content;
    }

    public final int getType() {
        return type;
    }

    public final boolean isEnded() {
        // True from the second endTime is reached onward, using seconds like the times stored by
        // the constructor.
        return System.currentTimeMillis() / 1000 >= endTime;
    }

    public String getPostscript() {
        return postscript;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

}

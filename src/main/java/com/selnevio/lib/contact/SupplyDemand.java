/*
 * Holds one member's supply-and-demand entry and builds a short HTML summary of it from the local
 * database. Both constructors copy their arguments, get the shared chat database and call
 * loadSummary. loadSummary reads one row and appends up to two labelled fields through
 * appendField. appendField shares the summary and lineCount fields with loadSummary, so both must
 * be reset before each rebuild.
 */
package com.selnevio.lib.contact;

import android.content.Context;
import android.database.Cursor;

import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.StringUtils;

/**
 * 供应求购信息
 */
public final class SupplyDemand {

    /**
     * The constructors set checked, and only the first also sets showSupply and showDemand. Every
     * other flag, plainText included, keeps its default of false.
     */
    private boolean blocked, pinned, subscribed, important,
            muted, starred, selected, favorite, archived, expired, hidden, checked, plainText,
            urgent, hasPhone, hasEmail, hasWechat, hasImage, showSupply, showDemand;
    private int groupId, userId, type, status, lineCount;
    private long updateTime;
    private String title, supplyText, demandText, summary, phone, location;
    private ChatDatabase database;

    /**
     * show1 sets checked, show2 enables the supply line and show3 enables the demand line. online
     * becomes status, and mid becomes userId.
     */
    public SupplyDemand(Context context, int gid, int type, int mid, int online, boolean show1, boolean show2, boolean show3, long time, String title, String info, String request, String addr, String mobile) {
        groupId = gid;
        this.type = type;
        userId = mid;
        status = online;
        showSupply = show2;
        showDemand = show3;
        checked = show1;
        updateTime = time;
        this.title = title;
        demandText = request;
        supplyText = info;
        phone = mobile;
        location = addr;
        database = ChatDatabase.getInstance(context, "chahaoyou");
        loadSummary();
    }

    /**
     * Leaves showSupply and showDemand false, so loadSummary finds the row but appends nothing and
     * summary stays empty.
     */
    public SupplyDemand(Context context, int gid, int type, int mid, int online, boolean show1, long time, String title, String info, String request, String addr, String mobile) {
        groupId = gid;
        userId = mid;
        updateTime = time;
        status = online;
        this.type = type;
        checked = show1;
        this.title = title;
        demandText = request;
        supplyText = info;
        phone = mobile;
        location = addr;
        database = ChatDatabase.getInstance(context, "chahaoyou");
        loadSummary();
    }

    /**
     * Adds one labelled value to summary when fewer than three lines exist and the column is not
     * empty. Lines after the first get a <br> prefix, and the third line becomes an ellipsis.
     * Values longer than 11 characters are cut to their first 7 plus "...". Non-plain values are
     * wrapped in a font tag with a fixed color.
     */
    private void appendField(String label, String column, Cursor cursor, boolean plain) {
        if (lineCount < 3) {
            String value = cursor.getString(cursor.getColumnIndex(column));
            if (!StringUtils.isEmpty(value)) {
                if (lineCount > 0)
                    summary += "<br>";
                if (lineCount >= 2) {
                    summary += "……";
                } else {
                    if (value.length() > 11)
                        value = value.substring(0, 7) + "...";
                    if (plain) {
                        summary += label + value;
                    } else {
                        summary += label + "<font color=\"#63b739\">" + value + "</font>";
                    }
                }
                lineCount++;
            }
        }
    }

    public final String getPhone() {
        return phone;
    }

    public final String getLocation() {
        return location;
    }

    /**
     * Resets summary and lineCount before reading, so a repeated call rebuilds the text instead of
     * appending to it. With no row, the summary stays empty.
     */
    public final void loadSummary() {
        summary = "";
        lineCount = 0;
        // Callers pass the login uid as gid and the member's ufid as mid.
        Cursor cursor = database.getUserField(groupId, userId);
        try {
            // Supply comes from the remark column and demand from the sign column, in that order,
            // so supply is the first line when both are shown.
            if (cursor.moveToNext()) {
                boolean supply = showSupply;
                if (supply)
                    appendField("供应：", "remark", cursor, plainText);
                boolean demand = showDemand;
                if (demand)
                    appendField("需求：", "sign", cursor, plainText);
            }
        } finally {
            // The cursor is closed even when reading a column throws, and that exception still
            // reaches the caller.
            cursor.close();
        }
    }

    public final int getType() {
        return type;
    }

    public final int getUserId() {
        return userId;
    }

    public final int getStatus() {
        return status;
    }

    public final boolean isHasPhone() {
        return hasPhone;
    }

    public final boolean isHasEmail() {
        return hasEmail;
    }

    public final boolean isHasWechat() {
        return hasWechat;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isPinned() {
        return pinned;
    }

    public final boolean isFavorite() {
        return favorite;
    }

    public final boolean isExpired() {
        return expired;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean isSubscribed() {
        return subscribed;
    }

    public final boolean isMuted() {
        return muted;
    }

    public final boolean isImportant() {
        return important;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void markChecked() {
        checked = true;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    public final boolean isHasImage() {
        return hasImage;
    }

    public final boolean isUrgent() {
        return urgent;
    }

    public final boolean isStarred() {
        return starred;
    }

    public final boolean isBlocked() {
        return blocked;
    }

    public final boolean isArchived() {
        return archived;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSupplyText() {
        return supplyText;
    }

    public final String getDemandText() {
        return demandText;
    }

}

/*
 * Serializable record for one group, carrying its id, name, note, owner, member count, sort index
 * and flags for expansion and checking. Three constructors cover empty creation, a full set of
 * core values, and a name only. The rest is plain getters and setters.
 */
package com.selnevio.lib.contact;

import java.io.Serializable;

/**
 * 同事圈信息
 *
 * 同事圈基本信息
 */
public final class GroupInfo implements Serializable {

    /**
     * Numeric fields start at 0, so the name-only and empty constructors leave them there.
     */
    private int groupId = 0, sortIndex = 0, memberCount = 0;
    private boolean expanded = false;
    private boolean checked;
    private String groupName, groupNote, ownerName;

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setExpanded(boolean is) {
        expanded = is;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public GroupInfo() {
    }

    /**
     * Sets expanded to false and leaves checked and sortIndex at their defaults.
     */
    public GroupInfo(int groupId, String groupName, String groupNote, int memberCount, String ownerName) {
        super();
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupNote = groupNote;
        this.expanded = false;
        this.ownerName = ownerName;
        this.memberCount = memberCount;
    }

    /**
     * Only the name is set, and the id, counts, note and owner keep their defaults of 0 or null.
     */
    public GroupInfo(String groupName) {
        super();
        this.groupName = groupName;
    }

    public final void setGroupId(int id) {
        groupId = id;
    }

    public final void setGroupName(String name) {
        groupName = name;
    }

    public final void setChecked(boolean is) {
        checked = is;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final void setSortIndex(int index) {
        sortIndex = index;
    }

    public final void setGroupNote(String note) {
        groupNote = note;
    }

    public final String getGroupName() {
        return groupName;
    }

    public final String getGroupNote() {
        return groupNote;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final int getSortIndex() {
        return sortIndex;
    }

    public final boolean isChecked() {
        return checked;
    }

}

package com.selnevio.lib.contact;

/**
 * Group entry of a single-choice group list: its type, id and name, and whether it is chosen.
 */
public final class GroupItem {
    private int type;
    private int groupId;
    private String groupName;
    private boolean selected;

    public GroupItem() {
    }

    public GroupItem(int type, int groupId, String groupName) {
        this.type = type;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public int getType() {
        return type;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

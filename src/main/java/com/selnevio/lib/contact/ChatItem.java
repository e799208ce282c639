package com.selnevio.lib.contact;

/**
 * Row of the left group menu. viewType picks the row layout (0 row, 1 header, 2 title); typeId and
 * subId name the group shown (2 = group with gid, 3 = public page group with pgid); actionType is
 * the menu action of a typeId 1 row (1 all contacts, 2 create group, 3 search groups).
 */
public final class ChatItem {
    private int viewType;
    private int typeId;
    private int actionType;
    private String name;
    private int subId;
    private boolean selected;

    public ChatItem(int viewType, int typeId, int actionType, String name, int subId, boolean selected) {
        this.viewType = viewType;
        this.typeId = typeId;
        this.actionType = actionType;
        this.name = name;
        this.subId = subId;
        this.selected = selected;
    }

    public int getViewType() {
        return viewType;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getActionType() {
        return actionType;
    }

    public String getName() {
        return name;
    }

    public int getSubId() {
        return subId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

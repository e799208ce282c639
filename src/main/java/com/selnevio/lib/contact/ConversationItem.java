package com.selnevio.lib.contact;

import com.selnevio.lib.config.MessageType;

/**
 * Message category cell: its type, icon, title, description and unread count.
 */
public final class ConversationItem {
    private MessageType type;
    private int iconRes;
    private String title;
    private String description;
    private int unreadCount;

    public void setType(MessageType type) {
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}

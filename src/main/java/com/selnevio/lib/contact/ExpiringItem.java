/*
 * List item with title, subtitle, summary, icon, URL, level, sort order and read, selected, pinned
 * and hidden flags. It also stores creation and expiry times. The two constructors fill different
 * subsets: the shorter one takes extra and hidden but leaves icon, URL and both times unset.
 * isExpired compares the current time in whole seconds with expiresAt, so expiry values must be in
 * epoch seconds.
 */
package com.selnevio.lib.contact;

public final class ExpiringItem {
    private int	type;
    private int	level;
    private int	sortOrder;
    private String title;
    private String subtitle;
    private String summary;
    private String icon;
    private long createdAt;
    private long expiresAt;
    private String url;
    private boolean visible;
    private boolean selected;
    private boolean read;
    private String extra;
    private boolean pinned = false;
    private boolean hidden = false;

    /**
     * Leaves expiresAt at 0, so isExpired is always true for items built this way; icon and url
     * stay null and visible and selected stay false.
     */
    public ExpiringItem(int type, int level, int sortOrder, String title,
	    String subtitle, String summary, boolean read, String extra,
	    boolean hidden, boolean pinned) {
	this.type = type;
	this.level = level;
	this.sortOrder = sortOrder;
	this.title = title;
	this.subtitle = subtitle;
	this.summary = summary;
	this.read = read;
	this.extra = extra;
	this.hidden = hidden;
	this.pinned = pinned;
    }

    /**
     * Does not take extra or hidden, so extra stays null and hidden stays false.
     */
    public ExpiringItem(int type, int level, int sortOrder, String title,
	    String subtitle, String summary, String icon,
	    long createdAt, long expiresAt, String url,
	    boolean visible, boolean selected, boolean read, boolean pinned) {
	this.type = type;
	this.level = level;
	this.sortOrder = sortOrder;
	this.title = title;
	this.subtitle = subtitle;
	this.summary = summary;
	this.icon = icon;
	this.createdAt = createdAt;
	this.expiresAt = expiresAt;
	this.url = url;
	this.visible = visible;
	this.selected = selected;
	this.read = read;
	this.pinned = pinned;
    }

    public int getType() {
	return type;
    }

    public void setCreatedAt(long createdAt) {
	this.createdAt = createdAt;
    }

    public void setSubtitle(String subtitle) {
	this.subtitle = subtitle;
    }

    public void setSelected(boolean selected) {
	this.selected = selected;
    }

    public int getLevel() {
	return level;
    }

    public void setIcon(String icon) {
	this.icon = icon;
    }

    public String getSubtitle() {
	return subtitle;
    }

    public void setUrl(String url) {
	this.url = url;
    }

    public String getIcon() {
	return icon;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public long getCreatedAt() {
	return createdAt;
    }

    public String getUrl() {
	return url;
    }

    public boolean isSelected() {
	return selected;
    }

    public String getTitle() {
	return title;
    }

    public boolean isRead() {
	return read;
    }

    /**
     * One-way: read becomes true, and no setter here turns it back to false.
     */
    public void markRead() {
	read = true;
    }

    /**
     * Current milliseconds are divided by 1000 before comparing. An item counts as expired from
     * the exact second equal to expiresAt onward, not only after it.
     */
    public boolean isExpired() {
	return System.currentTimeMillis() / 1000 >= expiresAt;
    }

    public String getSummary() {
	return summary;
    }

    public boolean isPinned() {
	return pinned;
    }

    public boolean isHidden() {
	return hidden;
    }
}

/*
 * Notification entry with id, text, level, category, priority, timestamp, sender, title, content,
 * link and flags, plus pending and read counters.
 */
package com.selnevio.lib.contact;

public final class Notice {

    private int	id;
    private int	pendingCount;
    private int	readCount;
    private String text;
    private int	level;
    private int	category;
    private int	priority;
    private long timestamp;
    private int	senderId;
    private String title;
    private String content;
    private String link;
    private int flags;

    public Notice() {
    }

    /**
     * Neither counter is a parameter, so pendingCount and readCount start at 0 here.
     */
    public Notice(int id, String text, int level, int category,
	    int priority, long timestamp, int senderId,
	    String title, String content, String link, int flags) {
	this.id = id;
	this.text = text;
	this.level = level;
	this.category = category;
	this.priority = priority;
	this.timestamp = timestamp;
	this.senderId = senderId;
	this.title = title;
	this.content = content;
	this.link = link;
	this.flags = flags;
    }

    /**
     * pendingCount is the only counter with a setter in this class.
     */
    public int getPendingCount() {
	return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
	this.pendingCount = pendingCount;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public int getReadCount() {
	return readCount;
    }

    public String getTitle() {
	return title;
    }

    public int getFlags() {
	return flags;
    }

    public String getContent() {
	return content;
    }

    public int getLevel() {
	return level;
    }

    public int getCategory() {
	return category;
    }

    public int getPriority() {
	return priority;
    }

    public long getTimestamp() {
	return timestamp;
    }

    public int getId() {
	return id;
    }

    /**
     * Returns the stored String typed as CharSequence, so the caller gets the same text, including
     * null.
     */
    public CharSequence getText() {
	return text;
    }
}

package com.selnevio.lib.contact;

/**
 * One topic board (a joined group) with its latest topic: text, time, whether it has a picture,
 * and how many unread topics it holds.
 */
public final class GroupTopic {
	private int gid, hiddenFlag, time, unreadCount;
	private String imageUrl, avatarUrl, content;
	private boolean hasImage;

	public GroupTopic(int gid, String tgName, String tgImage, int noTopicFlag, int topicHidden, String content,
			String gidLogo) {
		this.gid = gid;
		this.imageUrl = tgImage;
		this.hiddenFlag = topicHidden;
		this.content = content;
		this.avatarUrl = gidLogo;
	}

	public int getGid() {
		return gid;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getTime() {
		return time;
	}

	public void setCreateTime(int time) {
		this.time = time;
	}

	public boolean hasImage() {
		return hasImage;
	}

	public void markAttachment() {
		hasImage = true;
	}

	public void addUnreadCount() {
		unreadCount++;
	}

	/** A board with unread topics shows the red dot. */
	public boolean isTop() {
		return unreadCount > 0;
	}

	public int getHiddenFlag() {
		return hiddenFlag;
	}
}

package com.selnevio.lib.contact;

/**
 * One p_topic row of a group's topic list, with its comment and praise counts (num_1, num_5).
 * A nonzero forwardTid marks a forwarded topic.
 */
public final class TopicInfo {
	private int topicId, groupId, forwardTid, topicType, createTime, commentCount, praiseCount, praiseId;
	private String sourceUserName, forwardComment, nickname, avatarUrl, content, attachments, localAttachments;
	private boolean praised, localTopic;

	public TopicInfo(int tid, int gid, int forwardTid, String forwardTag, String forwardComment, int type, int fromUid,
			String fromName, String avatar, String content, String attachment, String localAttachment, int createTime,
			int num1, int num5, boolean hasZan, int commentTcid, boolean hasLocalAttachment) {
		this.topicId = tid;
		this.groupId = gid;
		this.forwardTid = forwardTid;
		this.sourceUserName = forwardTag;
		this.forwardComment = forwardComment;
		this.topicType = type;
		this.nickname = fromName;
		this.avatarUrl = avatar;
		this.content = content;
		this.attachments = attachment;
		this.localAttachments = localAttachment;
		this.createTime = createTime;
		this.commentCount = num1;
		this.praiseCount = num5;
		this.praised = hasZan;
		this.praiseId = commentTcid;
		this.localTopic = hasLocalAttachment;
	}

	public int getTopicId() {
		return topicId;
	}

	public int getGid() {
		return groupId;
	}

	public int getTopicType() {
		return topicType;
	}

	public int getForwardTid() {
		return forwardTid;
	}

	public String getSourceUserName() {
		return sourceUserName;
	}

	public String getForwardComment() {
		return forwardComment;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getContent() {
		return content;
	}

	public String getAttachments() {
		return attachments;
	}

	public String getLocalAttachments() {
		return localAttachments;
	}

	public boolean isLocalTopic() {
		return localTopic;
	}

	public long getTime() {
		return createTime;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	/** tcid of the user's own praise comment, used to withdraw it. */
	public int getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(int praiseId) {
		this.praiseId = praiseId;
	}

	/** Newest first: a later create_time sorts before an earlier one. */
	public int compareWith(TopicInfo other) {
		return Integer.compare(other.createTime, createTime);
	}
}

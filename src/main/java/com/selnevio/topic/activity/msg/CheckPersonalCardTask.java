/*
 * Runnable that submits the review for the given personal-card activity by calling
 * CheckPersonalCardActivity.sendReviewRequest on whichever thread runs it.
 */
package com.selnevio.topic.activity.msg;

import java.util.List;

final class CheckPersonalCardTask implements Runnable{

	final CheckPersonalCardActivity activity;
	List list;
	CheckPersonalCardTask(CheckPersonalCardActivity activity,List list) {
		this.activity = activity;
		this.list = list;
	}
	public void run() {
		 // 递交发送服务器，并接收结果
        CheckPersonalCardActivity.sendReviewRequest(activity);
	}
}

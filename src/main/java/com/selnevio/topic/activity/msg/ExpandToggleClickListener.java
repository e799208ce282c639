/*
 * Shows or hides the extra sections of the personal card. The shared flag records whether they are
 * open, and each click flips it. The click also switches the second, contact, work and other
 * layouts between VISIBLE and GONE, and swaps the button label between the collapse text and the
 * show-more text.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

final class ExpandToggleClickListener implements  View.OnClickListener{

	final CheckPersonalCardActivity activity;
	ExpandToggleClickListener(CheckPersonalCardActivity activity) {
		this.activity = activity;
	}

	//点击查看更多
	public void onClick(View v) {
		if(!activity.flag){
			activity.flag=true;
			activity.secondLayout.setVisibility(View.VISIBLE);
			activity.connectLayout.setVisibility(View.VISIBLE);
			activity.workLayout.setVisibility(View.VISIBLE);
			activity.otherLayout.setVisibility(View.VISIBLE);
			activity.moreButton.setText("收起");
		}else{
			activity.flag=false;
			activity.secondLayout.setVisibility(View.GONE);
			activity.connectLayout.setVisibility(View.GONE);
			activity.workLayout.setVisibility(View.GONE);
			activity.otherLayout.setVisibility(View.GONE);
			activity.moreButton.setText("点击查看更多");
		}
	}
}

package com.selnevio.topic.activity.msg;

import android.view.View;

final class ExpandToggleClickListener implements  View.OnClickListener{

	final CheckPersonalCardActivity activity;
	ExpandToggleClickListener(CheckPersonalCardActivity activity) {
		this.activity = activity;
	}

	//点击查看更多
	public void onClick(View v) {
		if(!activity.expanded){
			activity.expanded=true;
			activity.extraInfoLayout.setVisibility(View.VISIBLE);
			activity.extraContactLayout.setVisibility(View.VISIBLE);
			activity.extraRemarkLayout.setVisibility(View.VISIBLE);
			activity.extraOtherLayout.setVisibility(View.VISIBLE);
			activity.moreText.setText("收起");
		}else{
			activity.expanded=false;
			activity.extraInfoLayout.setVisibility(View.GONE);
			activity.extraContactLayout.setVisibility(View.GONE);
			activity.extraRemarkLayout.setVisibility(View.GONE);
			activity.extraOtherLayout.setVisibility(View.GONE);
			activity.moreText.setText("点击查看更多");
		}
	}
}

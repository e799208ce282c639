/*
 * Reject-button handler for a join request. It fills the same shared request state as the approve
 * path, with approveFlag 0 and resultFlag 1, and then calls reportReviewResult with "0" right
 * away, with no ufid lookup.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;

import com.selnevio.lib.config.AppConfig;

final class RejectJoinClickListener implements View.OnClickListener{

	final CheckPersonalCardActivity activity;
	RejectJoinClickListener(CheckPersonalCardActivity activity) {
		this.activity = activity;
	}

	//拒绝加入
	public void onClick(View v) {
		if(activity.loadingDialog!=null&&!activity.loadingDialog.isShowing()){
			activity.loadingDialog.show();
		}
		int uid=activity.messageId;
		int targetUserId=activity.groupId;
		activity.mids=new int[]{uid};//发起验证者的Uid，作为网络请求的参数
		activity.gids=new int[]{targetUserId};//被发起验证者的Uid，作为网络请求的参数
		activity.approveFlag=0;//拒绝加入
		// A fresh postParams list replaces any from an earlier attempt. postJson is reused, and
		// only its approve_flag value is overwritten here.
		activity.postParams=new ArrayList<NameValuePair>();
		activity.midQuery=activity.approveUrl+activity.approveFlag;//发往服务器的验证请求
		if(AppConfig.useJsonApi){
			try {
				activity.postJson.put("approve_flag", activity.approveFlag+"");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		activity.resultFlag=1;//1代表拒绝加入请求
		String log="------------拒绝加入组织-----------"+activity.resultFlag;
		CheckPersonalCardActivity.reportReviewResult(activity, activity.mids,activity.gids,"0",activity.postParams);//第三个参数，0拒绝加入组织
	}
}

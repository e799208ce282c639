/*
 * Approve-button handler for a join request on the personal-card screen. It fills the activity's
 * shared request state (mids, gids, approveFlag 1, a fresh postParams, midQuery, postJson) and
 * then calls CheckPersonalCardActivity.reportReviewResult with "1". For message type 16 it looks
 * up the applicant's ufid by name in the group. One match is appended at once; several matches
 * open a phone-number chooser, and its UfidSelectListener finishes the request later. For type 11
 * it updates a local user field and sends the organizer as the ufid.
 */
package com.selnevio.topic.activity.msg;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.CodecUtils;

final class ApproveJoinClickListener implements View.OnClickListener{

	final CheckPersonalCardActivity activity;
	ApproveJoinClickListener(CheckPersonalCardActivity activity) {
		this.activity = activity;
	}

	//同意加入
	public void onClick(View v) {
		if(activity.loadingDialog!=null&&!activity.loadingDialog.isShowing()){
			activity.loadingDialog.show();
		}
		activity.mids=new int[]{activity.messageId};
		activity.gids=new int[]{activity.groupId};
		activity.approveFlag=1;//同意加入
		activity.postParams=new ArrayList<NameValuePair>();
		// midQuery starts as approveUrl followed by the flag digit 1; ufid parameters are appended
		// below.
		activity.midQuery=activity.approveUrl+activity.approveFlag;//发往服务器的验证请求
		if(AppConfig.useJsonApi){
			try {
				activity.postJson.put("approve_flag", activity.approveFlag+"");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if(activity.messageType==16){
			// The name is the title text before "申请加入". If that marker is absent, indexOf returns
			// -1 and substring throws.
			String name=activity.eventTitle.substring(0, activity.eventTitle.indexOf("申请加入"));
			Cursor cur=activity.dataStore.queryUfidByName(activity.groupId, name);
			if(cur.getCount()==1){//如果只有1个重名
				String log="cur"+cur.toString();
				while(cur.moveToNext()){
					int ufid=cur.getInt(cur.getColumnIndex("ufid"));
					activity.midQuery=activity.midQuery+"&ufid="+ufid;
					if(AppConfig.useJsonApi){
						try {
							activity.postJson.put("ufid", ufid+"");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					log=name+"存在重名记录，Ufid="+ufid;
				}
			}else if(cur.getCount()>1){//如果重名超过1个
				final List<String> phones = new ArrayList<String>();
				final HashMap<String,Integer> map=new HashMap<String,Integer>();
				while(cur.moveToNext()){
					int ufid=cur.getInt(cur.getColumnIndex("ufid"));
					String phone=CodecUtils.shiftDecode(cur.getString(cur.getColumnIndex("phone_1")));
					// Keys are phone numbers, so two rows with the same phone keep only the later
					// ufid.
					map.put(phone, ufid);
					phones.add(phone);
				}
				final String[] items = phones.toArray(new String[0]);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
				builder.setTitle("请选择");
				builder.setItems(items,new UfidSelectListener(this, items, map));
				final AlertDialog phoneAlert = builder.create();
				// The cursor is closed here and the method returns before the shared report call;
				// the chooser's listener makes that call once a phone is picked.
				cur.close();
				activity.resultFlag=0;//0代表接受加入请求
				phoneAlert.show();
				return;
			}
			// With zero name matches, no ufid is added and the approval is reported without one.
			cur.close();
		}else if(activity.messageType==11){
			// organizer must be a numeric string: Integer.parseInt throws NumberFormatException
			// otherwise, before anything is reported.
			activity.dataStore.updateUserFieldColumn(activity.loginUserId, Integer.parseInt(activity.organizer), activity.eventLocation, CodecUtils.shiftEncode(activity.eventUrl));
			activity.midQuery=activity.midQuery+"&ufid="+activity.organizer;
			if(AppConfig.useJsonApi){
				try {
					activity.postJson.put("ufid", activity.organizer);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		activity.resultFlag=0;//0代表接受加入请求
		CheckPersonalCardActivity.reportReviewResult(activity, activity.mids,activity.gids,"1",activity.postParams);//第三个参数，1同意加入组织
	}
}

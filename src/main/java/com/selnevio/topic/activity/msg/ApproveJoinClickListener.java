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

final class ApproveJoinClickListener implements View.OnClickListener{

	final CheckPersonalCardActivity activity;
	ApproveJoinClickListener(CheckPersonalCardActivity activity) {
		this.activity = activity;
	}

	//同意加入
	public void onClick(View v) {
		if(activity.progressDialog!=null&&!activity.progressDialog.isShowing()){
			activity.progressDialog.show();
		}
		activity.fromUids=new int[]{activity.applicantUid};
		activity.toUids=new int[]{activity.targetUid};
		activity.approveFlag=1;//同意加入
		activity.params=new ArrayList<NameValuePair>();
		activity.approveUrl=activity.approveUrlPrefix+activity.approveFlag;//发往服务器的验证请求
		if(AppConfig.useJsonApi){
			try {
				activity.requestJson.put("approve_flag", activity.approveFlag+"");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if(activity.msgType==16){
			String name=activity.msgContent.substring(0, activity.msgContent.indexOf("申请加入"));
			Cursor cur=activity.dbHelper.queryUsersByName(activity.targetUid, name);
			if(cur.getCount()==1){//如果只有1个重名
				String log="cur"+cur.toString();
				while(cur.moveToNext()){
					int ufid=cur.getInt(cur.getColumnIndex("ufid"));
					activity.approveUrl=activity.approveUrl+"&ufid="+ufid;
					if(AppConfig.useJsonApi){
						try {
							activity.requestJson.put("ufid", ufid+"");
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
					String phone=cur.getString(cur.getColumnIndex("phone_1"));
					map.put(phone, ufid);
					phones.add(phone);
				}
				final String[] items = phones.toArray(new String[0]);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
				builder.setTitle("请选择");
				builder.setItems(items,new UfidSelectListener(this, items, map));
				final AlertDialog phoneAlert = builder.create();
			}
		}else if(activity.msgType==11){
			activity.dbHelper.saveOrgMember(activity.orgId,Integer.parseInt(activity.ufid), activity.orgName, activity.orgInfo);
			activity.approveUrl=activity.approveUrl+"&ufid="+activity.ufid;
			if(AppConfig.useJsonApi){
				try {
					activity.requestJson.put("ufid", activity.ufid);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		activity.resultFlag=0;//0代表接受加入请求
		activity.sendSignalInfo(activity.fromUids,activity.toUids,"1",activity.params);//第三个参数，1同意加入组织
	}
}

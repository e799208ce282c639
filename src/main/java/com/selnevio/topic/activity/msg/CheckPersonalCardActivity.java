package com.selnevio.topic.activity.msg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPersonalCardActivity extends SherlockActivity {
	private final String TAG = CheckPersonalCardActivity.class.getSimpleName();

	Context context = this;
	ChatDatabase dataStore = null;

//	 定义控件变量
	private EditText nameEdit;
	private ImageView nameClearButton = null;
	private EditText departEdit;
	private EditText jobEdit;
	
	private EditText phoneEdit;
	private EditText mailEdit;
	private EditText remarkEdit;
	RelativeLayout secondLayout;

	LinearLayout connectLayout;
	LinearLayout workLayout;
	LinearLayout otherLayout;
	
	private EditText landlineEdit;
	private EditText qqEdit;
	private EditText weixinEdit;
	private EditText workAddressEdit;
	
	// 相对布局 放着显示条目的相对布局 gone或者visible 
	private RelativeLayout landlineRow;
	private RelativeLayout qqRow;
	private RelativeLayout weixinRow;
	private RelativeLayout workAddressRow;
	//分割线
	private View landlineBelow;
	private View qqBelow;
	private View weixinBelow;
	private View workAddressBelow;
	private View moreLineView;
	private LinearLayout agreeRefuseLayout;
	private Button agreeButton;
	private Button refuseButton;
	
	//更多按钮
	Button moreButton;
	 
	// 定义成员变量
	int groupId = -1;
	int messageId = -1;
	private int fromUserId = -1;
	int loginUserId = -1;
	private String jobPosition = null;
	private String emailAddress = null;
	private String phoneNumber = null;
	private String companyName = null;
	private String personName = null;
	private String remark = null;
	
	private String landlineNumber = null;
	private String qqNumber = null;
	private String weixinId = null;
	private String workAddress = null;
	
	int messageType = -1;
	String eventTitle = null;
	String eventLocation = null;
	String organizer = null;
	String eventUrl = null;
	
	boolean loading = false;
	int counter = 0;
	boolean flag = false;
	int errorCount = 0;

	Dialog loadingDialog = null;

	List pending = null;
	int[] mids = null;
	int[] gids = null;
	String midQuery = null;

	List postParams = new ArrayList();
	JSONObject postJson = new JSONObject();
	String approveUrl = null;
	int approveFlag;// 1 同意，0 拒绝
	int resultFlag;// 返回给列表：0 同意，1 拒绝

	final Handler resultHandler = new CheckPersonalCardHandler(this);

	/**
	 * 记录审核的消息，拼接请求参数，然后在后台线程提交审核结果
	 */
	static void reportReviewResult(CheckPersonalCardActivity activity, int[] mids, int[] gids, String note, List list) {
		for (int index = 0; index < mids.length; index++) {
			JSONObject object = new JSONObject();
			try {
				activity.midQuery = activity.midQuery + "&mid_array[]=" + mids[index];
				object.put("mid", mids[index]);
				object.put("loginUID", activity.loginUserId);
				object.put("ps", note);
				object.put("gid", gids[index]);
				activity.dataStore.saveActivityField(activity.loginUserId, mids[index], "recent_signup", "1");
				activity.dataStore.saveActivityField(activity.loginUserId, mids[index], "ps", note);
				activity.dataStore.saveActivityField(activity.loginUserId, mids[index], "flag_read", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject midArray = new JSONObject();
		if (AppConfig.useJsonApi) {
			for (int i = 0; i < mids.length; i++) {
				try {
					midArray.put(String.valueOf(i), String.valueOf(mids[i]));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				activity.postJson.put("mid_array", midArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		new Thread(new CheckPersonalCardTask(activity, list)).start();
	}

	/**
	 * 向服务器提交审核结果，并通过 resultHandler 通知界面（1 成功，2 失败）
	 */
	static void sendReviewRequest(CheckPersonalCardActivity activity) {
		long requestId = activity.dataStore.saveLog(activity.loginUserId, activity.midQuery,
				AppConfig.pendingRequestType, System.currentTimeMillis() / 1000L);
		if (AppConfig.useJsonApi) {
			BasicNameValuePair pair = new BasicNameValuePair("data", activity.postJson.toString());
			activity.postParams.add(pair);
		}
		try {
			JSONObject result;
			if (AppConfig.useJsonApi) {
				result = ServerClient.postIfConnected("https://www.app-service.example/apiV2/api.php", activity.postParams,
						activity.context);
			} else {
				result = HttpHelper.fetchJson(activity.context, activity.midQuery);
			}
			if (result != null) {
				if (result.has("state")) {
					if (result.getBoolean("state")) {
						JSONArray messages = result.getJSONArray("message");
						if (messages != null) {
							for (int i = 0; i < messages.length(); i++) {
								JSONObject item = messages.getJSONObject(i);
								if (item.getBoolean("state")) {
									activity.dataStore.deleteLog(activity.loginUserId,
											AppConfig.pendingRequestType, requestId);
									activity.resultHandler.sendEmptyMessage(1);
								} else {
									Message message = new Message();
									message.what = 2;
									message.obj = item.get("error");
									activity.resultHandler.sendMessage(message);
								}
							}
						} else {
							Message message = new Message();
							message.what = 2;
							message.obj = "申请参数格式错误";
							activity.resultHandler.sendMessage(message);
						}
					} else {
						Message message = new Message();
						message.what = 2;
						message.obj = "token参数错误";
						activity.resultHandler.sendMessage(message);
					}
				} else {
					activity.resultHandler.obtainMessage(2, "服务器返回数据错误").sendToTarget();
				}
			} else {
				activity.resultHandler.obtainMessage(2, "网络连接失败").sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.resultHandler.obtainMessage(2, "服务器返回数据错误").sendToTarget();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(R.style.Theme_SingleIcon);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_personal_card);
		UiHelper.setupActionBar(this, true,"个人名片" , R.drawable.icon_pre);
		
		nameEdit = (EditText)this.findViewById(R.id.activity_personal_card_et_name);
		nameEdit.setEnabled(false);
		nameClearButton = (ImageView) this.findViewById(R.id.activity_personal_card_nameClear);
		nameClearButton.setEnabled(false);
		departEdit = (EditText)this.findViewById(R.id.activity_personal_card_et_depart_or_school);
		departEdit.setEnabled(false);
		jobEdit = (EditText)this.findViewById(R.id.activity_personal_card_et_job);
		jobEdit.setEnabled(false);
		
		phoneEdit = (EditText)this.findViewById(R.id.activity_personal_card_et_phone);
		phoneEdit.setEnabled(false);
		mailEdit = (EditText)this.findViewById(R.id.activity_personal_card_et_mail);
		mailEdit.setEnabled(false);
		remarkEdit = (EditText)this.findViewById(R.id.activity_personal_card_et_ps);
		remarkEdit.setEnabled(false);
		
		secondLayout = (RelativeLayout) this.findViewById(R.id.activity_personal_card_second);
		
		connectLayout = (LinearLayout) this.findViewById(R.id.activity_personal_card_personaledit_connectLinearView_three);
		workLayout = (LinearLayout) this.findViewById(R.id.activity_personal_card_personaledit_workLinearView_four);
		otherLayout = (LinearLayout) this.findViewById(R.id.activity_personal_card_personaledit_otherLinearLayout_five);
		
		landlineEdit = (EditText) this.findViewById(R.id.activity_personal_card_gu_hua_edittext);
		landlineEdit.setEnabled(false);
		qqEdit = (EditText) this.findViewById(R.id.activity_personal_card_qq_edittext);
		qqEdit.setEnabled(false);
		weixinEdit = (EditText) this.findViewById(R.id.activity_personal_card_weixin_edittext);
		weixinEdit.setEnabled(false);
		workAddressEdit  = (EditText) this.findViewById(R.id.activity_personal_card_workaddress_edittext);
		workAddressEdit.setEnabled(false);
		
		landlineBelow = this.findViewById(R.id.activity_personal_card_gu_hua_below);
		qqBelow = this.findViewById(R.id.activity_personal_card_qq_below);
		weixinBelow = this.findViewById(R.id.activity_personal_card_wx_below);
		workAddressBelow = this.findViewById(R.id.activity_personal_card_workaddress_below);
		moreLineView = this.findViewById(R.id.activity_personal_card_btn_more_line_view);
		
		landlineRow = (RelativeLayout) this.findViewById(R.id.activity_personal_card_gu_hua_relativelayout);
		qqRow = (RelativeLayout) this.findViewById(R.id.activity_personal_card_qq_relativelayout);
		weixinRow = (RelativeLayout) this.findViewById(R.id.activity_personal_card_weixin_relativeLayout);
		workAddressRow = (RelativeLayout) this.findViewById(R.id.activity_personal_card_workaddress_relativeLayout);
		
		//更多按钮
		moreButton = (Button) this.findViewById(R.id.activity_personal_card_btn_more);
		moreButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				otherLayout.setVisibility(otherLayout.isShown() ? View.GONE : View.VISIBLE);
			}
		});
		
		agreeRefuseLayout  = (LinearLayout) this.findViewById(R.id.activity_personal_card_linear_agree_and_refuse);
		agreeButton = (Button) this.findViewById(R.id.activity_personal_card_btn_agree);
		agreeButton.setOnClickListener(new ApproveJoinClickListener(CheckPersonalCardActivity.this));
		refuseButton = (Button) this.findViewById(R.id.activity_personal_card_btn_refuse);
		refuseButton.setOnClickListener(new RejectJoinClickListener(CheckPersonalCardActivity.this));
		
		agreeRefuseLayout.setVisibility(View.VISIBLE);
		
		this.loadingDialog = DialogUtils.createProgressDialog(this.context,
				"请稍后...");
		
		this.dataStore = ChatDatabase.getInstance(this, "chahaoyou");

		this.groupId = this.getIntent().getIntExtra("gid", -1);
		this.messageId = this.getIntent().getIntExtra("mid",
				-1);
		this.fromUserId = this.getIntent().getIntExtra("from_uid",
				-1);
		this.loginUserId = this.getIntent().getIntExtra("loginUid", -1);
		
		this.messageType = this.getIntent().getIntExtra("type", -1);
		this.eventTitle = this.getIntent().getStringExtra("title");
		this.eventLocation = this.getIntent().getStringExtra("location");
		this.organizer = this.getIntent().getStringExtra("organizer");
		this.eventUrl = this.getIntent().getStringExtra("url");
		
		this.approveUrl = "https://www.app-service.example/apiV2/onAdminReviewRequest.php?eid="
				+ AppConfig.eid
				+ "&uid="
				+ this.loginUserId
				+ "&token="
				+ this.dataStore.getFieldValue(this.loginUserId, "token")
				+ "&approve_flag=";
		if (AppConfig.useJsonApi) {
			try {
				this.postJson.put("action", "7xLomkpxSCYN9BhN");
				this.postJson.put("eid", "" + AppConfig.eid);
				this.postJson.put("uid", "" + this.loginUserId);
				this.postJson.put("token", this.dataStore.getFieldValue(
						this.loginUserId, "token"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

			String combinedRet = this.dataStore.getCheckInContent(loginUserId,
				this.groupId, this.messageId);
			String scan_result = null;
			if (null != combinedRet && combinedRet.contains("&")){
				String[] array = combinedRet.split("&");
				scan_result = array[0];
				combinedRet = array[1];
			}
			try {
				if (null != combinedRet && !combinedRet.equals("")) {
					JSONObject mAboutUser = new JSONObject(combinedRet);

					if (mAboutUser.has("position")) {
						this.jobPosition = mAboutUser.getString("position");
					}

					if (mAboutUser.has("email")) {
						this.emailAddress = mAboutUser.getString("email");

					}

					if (mAboutUser.has("phone_1")) {
						this.phoneNumber = mAboutUser.getString("phone_1");
					}
					if (mAboutUser.has("company")) {
						this.companyName = mAboutUser.getString("company");
					}

					if (mAboutUser.has("name")) {
						this.personName = mAboutUser.getString("name");
					}
					
					this.remark = scan_result;
					if (mAboutUser.has("phone_3")) {
						this.landlineNumber = mAboutUser.getString("phone_3");
					}
					if (mAboutUser.has("weixin")) {
						this.weixinId = mAboutUser.getString("weixin");
					}
					if (mAboutUser.has("address")) {
						this.workAddress = mAboutUser.getString("address");
					}
					if (mAboutUser.has("qq")) {
						this.qqNumber = mAboutUser.getString("qq");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			nameEdit.setText(personName);
			departEdit.setText(companyName);
			jobEdit.setText(jobPosition);
			phoneEdit.setText(phoneNumber);
			mailEdit.setText(emailAddress); 
			remarkEdit.setText(remark);

			//座机
			int hideCount = 0;
			if(landlineNumber== null || landlineNumber.equals("")){
				landlineBelow.setVisibility(View.GONE);
				landlineRow.setVisibility(View.GONE);
				hideCount++;
			}else{
				landlineEdit.setText(landlineNumber);
				landlineBelow.setVisibility(View.VISIBLE);
				landlineRow.setVisibility(View.VISIBLE);
			}
			
			//QQ
			if(qqNumber== null || qqNumber.equals("")){
				qqBelow.setVisibility(View.GONE);
				qqRow.setVisibility(View.GONE);
				hideCount++;
				
			}else{
				qqEdit.setText(qqNumber);
				qqBelow.setVisibility(View.VISIBLE);
				qqRow.setVisibility(View.VISIBLE);
			}
			//微信
			if(weixinId== null || weixinId.equals("")){
				weixinBelow.setVisibility(View.GONE);
				weixinRow.setVisibility(View.GONE);
				hideCount++;
			}else{
				weixinEdit.setText(weixinId);
				weixinBelow.setVisibility(View.VISIBLE);
				weixinRow.setVisibility(View.VISIBLE);
			}
			//workaddress
			if(workAddress== null || workAddress.equals("")){
				workAddressBelow.setVisibility(View.GONE);
				workAddressRow.setVisibility(View.GONE);
				hideCount++;
			}else{
				workAddressEdit.setText(workAddress);
				workAddressBelow.setVisibility(View.VISIBLE);
				workAddressRow.setVisibility(View.VISIBLE);
			}
			if(hideCount == 4){
				moreButton.setVisibility(View.GONE);   //隐藏更多按钮
				moreLineView.setVisibility(View.GONE); // 隐藏分割线
			}
	}


	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem pItem) {
		switch (pItem.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(pItem);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

/*
 * Collects name, company, job and phone, plus up to three question rows whose text comes from
 * AppConfig.company, AppConfig.DialogOwner and AppConfig.position. onCreate hides a question's
 * text, label and result view when its AppConfig value is null or empty. Tapping submit goes to
 * FeedbackSubmitClickListener2, which is given this activity and so can reach the package-private
 * fields, handler and runnable. showSuccessDialog presents a confirmation that cannot be
 * cancelled, whose button is handled by FeedbackDialogClickListener.
 */
package com.selnevio.ew.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * 反馈信息
 */
public class NewFeedbackActivity extends SherlockActivity {

	EditText nameEdit;
	EditText companyEdit;
	EditText jobEdit;
	EditText phoneEdit;
	TextView answer1Text;
	TextView answer2Text;
	TextView answer3Text;
	TextView answerResult1View;
	TextView answerResult2View;
	TextView answerResult3View;
	
	private TextView answer1Label;
	private TextView answer2Label;
	private TextView answer3Label;
	private TextView submitView;
	AlertDialog resultDialog;
	/**
	 * Set to this activity in onCreate and used as the dialog builder's context, so
	 * showSuccessDialog must not run before onCreate.
	 */
	Context context;
	
	ProgressDialog progressDialog;
	ChatDatabase dataStore;
	
	Handler handler = new NewFeedbackHandler(this);
	Runnable runnable = new FeedbackSubmitRunnable(this); 
	
	int userId;

	/**
	 * True for null or "" only; "".equals(null) is false, so null reaches the second test without
	 * a NullPointerException, and a single space counts as non-empty and keeps its row visible.
	 */
	static boolean isEmpty(String str) {
		return "".equals(str) || str == null;
	}
	
	final void showSuccessDialog() {
		resultDialog = new AlertDialog.Builder(context).setTitle("反馈成功")
				.setMessage("秘书处将人工审核您的信息，请耐心等待。一旦审核通过会立即通知您。")
				.setPositiveButton("确定", new FeedbackDialogClickListener(this)).create();
		// Not cancelable, so Back and outside taps cannot dismiss it; only the positive button's
		// listener ends it.
		resultDialog.setCancelable(false);
		resultDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.new_feedback);
		UiHelper.setupActionBar(this, true, "反馈信息", R.drawable.icon_pre);
		context = this;
		
		dataStore = ChatDatabase.getInstance(this,"chahaoyou");
		userId = dataStore.getLoginId();
		
		nameEdit = (EditText) findViewById(R.id.feedback_name_et);
		companyEdit = (EditText) findViewById(R.id.feedback_company_et);
		jobEdit = (EditText) findViewById(R.id.feedback_job_et);
		phoneEdit = (EditText) findViewById(R.id.feedback_phone_et);
		answer1Text = (TextView) findViewById(R.id.feedback_anser1_tv);
		answer2Text = (TextView) findViewById(R.id.feedback_anser2_tv);
		answer3Text = (TextView) findViewById(R.id.feedback_anser3_tv);
		answer1Label = (TextView) findViewById(R.id.feedback_anser1);
		answer2Label = (TextView) findViewById(R.id.feedback_anser2);
		answer3Label = (TextView) findViewById(R.id.feedback_anser3);
		answerResult1View = (TextView) findViewById(R.id.feedback_anser_result1);
		answerResult2View = (TextView) findViewById(R.id.feedback_anser_result2);
		answerResult3View = (TextView) findViewById(R.id.feedback_anser_result3);

		submitView = (TextView) findViewById(R.id.feedback_submit);
		submitView.setOnClickListener(new FeedbackSubmitClickListener2(this));	
		
		// Each of the three blocks follows the same rule: an empty AppConfig value removes the row
		// with GONE so it takes no space; otherwise the value becomes the question text.
		if(isEmpty(AppConfig.company)){
			answer1Text.setVisibility(View.GONE);
			answer1Label.setVisibility(View.GONE);
			answerResult1View.setVisibility(View.GONE);
		}else{
			answer1Text.setText(AppConfig.company);
		}
		if(isEmpty(AppConfig.DialogOwner)){
			answer2Text.setVisibility(View.GONE);
			answer2Label.setVisibility(View.GONE);
			answerResult2View.setVisibility(View.GONE);
		}else{
			answer2Text.setText(AppConfig.DialogOwner);
		}
		if(isEmpty(AppConfig.position)){
			answer3Text.setVisibility(View.GONE);
			answer3Label.setVisibility(View.GONE);
			answerResult3View.setVisibility(View.GONE);
		}else{
			answer3Text.setText(AppConfig.position);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				// Home only finishes this activity, with no transition or target activity, so the
				// screen below it in the back stack returns.
				finish();
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}

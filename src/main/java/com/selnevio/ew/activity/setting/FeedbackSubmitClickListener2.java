/*
 * Checks the feedback form on click and, if the network is up, starts the activity's runnable on a
 * new thread behind a progress dialog. The four profile fields must all be non-empty. Each answer
 * field is required only while its question text is visible, and the first failing check toasts
 * and returns. With no network, a non-cancelable alert is shown instead.
 */
package com.selnevio.ew.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.selnevio.lib.utils.utils.HttpHelper;

final class FeedbackSubmitClickListener2 implements View.OnClickListener {
	FeedbackSubmitClickListener2(NewFeedbackActivity activity){
		this.activity = activity;
	}

	private final NewFeedbackActivity activity;

	public void onClick(View view) {
		// 先进行判断，在提交
		if (NewFeedbackActivity.isEmpty(activity.nameEdit.getText().toString())
				|| NewFeedbackActivity.isEmpty(activity.companyEdit.getText().toString())
				|| NewFeedbackActivity.isEmpty(activity.jobEdit.getText().toString())
				|| NewFeedbackActivity.isEmpty(activity.phoneEdit.getText().toString())) {
			Toast.makeText(activity.context, "资料信息请填写完整", Toast.LENGTH_SHORT).show();
			return;
		}
		// Questions whose label is hidden are skipped, so an empty answer is accepted for them.
		if (activity.answer1Text.getVisibility() == View.VISIBLE) {
			if (NewFeedbackActivity.isEmpty(activity.answerResult1View.getText().toString())) {
				Toast.makeText(activity.context, "亲，答案必须填写哦", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if (activity.answer2Text.getVisibility() == View.VISIBLE) {
			if (NewFeedbackActivity.isEmpty(activity.answerResult2View.getText().toString())) {
				Toast.makeText(activity.context, "亲，答案必须填写哦", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if (activity.answer3Text.getVisibility() == View.VISIBLE) {
			if (NewFeedbackActivity.isEmpty(activity.answerResult3View.getText().toString())) {
				Toast.makeText(activity.context, "亲，答案必须填写哦", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		if (HttpHelper.isNetworkAvailable(activity.context)) {// 判断是否连接网络
			new ProgressDialog(activity.context);
			activity. progressDialog = ProgressDialog.show(activity.context, "请稍候", "正在递交...");
			new Thread(activity.runnable).start();
		}else{
			activity.resultDialog = new AlertDialog.Builder(activity.context)
					.setTitle("反馈失败").setMessage("网络连接不是很给力，请您稍后重试。")
					.setPositiveButton("确定",null)
					.create();
			// Not cancelable, so the user must press the button. That button has no listener, so
			// the dialog closes but the activity stays open.
			activity.resultDialog.setCancelable(false);
			activity.resultDialog.show();
		}
	}
}

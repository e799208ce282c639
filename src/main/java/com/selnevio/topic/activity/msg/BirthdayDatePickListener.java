/*
 * Confirm handler for the birthday date picker. It reads the picked date, builds a year-month-day
 * string, hides the birthday prompt and starts a BirthdayUpdateThread that saves the value locally
 * and on the server.
 */
package com.selnevio.topic.activity.msg;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.selnevio.lib.utils.utils.StringUtils;

final class BirthdayDatePickListener implements  DialogInterface.OnClickListener{

	final BirthdayMsgListActivity activity;
	BirthdayDatePickListener(BirthdayMsgListActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void onClick(DialogInterface dialog, int which) {
		DatePicker date=((DatePickerDialog) dialog).getDatePicker();
		int year=date.getYear();
		// DatePicker months are zero-based (January is 0), and this raw value is what
		// StringUtils.formatMonth receives.
		int month=date.getMonth();
		int day=date.getDayOfMonth();
		String mouth_s=StringUtils.formatMonth(month);
		String day_s=StringUtils.formatDay(day);
		String birthday=year+"-"+mouth_s+"-"+day_s;
		Toast.makeText(activity, "设置成功", Toast.LENGTH_LONG).show();
		activity.setBirthdayLayout.setVisibility(View.GONE);//隐藏生日设置框
		BirthdayUpdateThread upThread=new BirthdayUpdateThread(activity,birthday);
		upThread.start();
	}
}

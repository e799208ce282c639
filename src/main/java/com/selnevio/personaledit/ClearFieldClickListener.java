package com.selnevio.personaledit;

import android.view.View;

final class ClearFieldClickListener implements View.OnClickListener {

	final PersonalEditor2 activity;

	ClearFieldClickListener(PersonalEditor2 personaleditactivity) {
		activity = personaleditactivity;
	}

	public final void onClick(View view) {
		int i = view.getId();
		if (i == activity.nameClearId) {
			activity.nameEdit.setText("");
			activity.nameClear.setVisibility(View.GONE);
		} else if (i == activity.innerPositionClearId) {
			activity.innerPositionEdit.setText("");
			activity.innerPositionClear.setVisibility(View.GONE);
		} else if (i == activity.signClearId) {
			activity.signEdit.setText("");
			activity.signClear.setVisibility(View.GONE);
		} else if (i == activity.phone1ClearId) {
			activity.phone1Edit.setText("");
			activity.phone1Clear.setVisibility(View.GONE);
		} else if (i == activity.phone2ClearId) {
			activity.phone2Edit.setText("");
			activity.phone2Clear.setVisibility(View.GONE);
		} else if (i == activity.phone3ClearId) {
			activity.phone3Edit.setText("");
			activity.phone3Clear.setVisibility(View.GONE);
		} else if (i == activity.phone4ClearId) {
			activity.phone4Edit.setText("");
			activity.phone4Clear.setVisibility(View.GONE);
		} else if (i == activity.emailClearId) {
			activity.emailEdit.setText("");
			activity.emailClear.setVisibility(View.GONE);
		} else if (i == activity.qqClearId) {
			activity.qqEdit.setText("");
			activity.qqClear.setVisibility(View.GONE);
		} else if (i == activity.weixinClearId) {
			activity.weixinEdit.setText("");
			activity.weixinClear.setVisibility(View.GONE);
		} else if (i == activity.weiboClearId) {
			activity.weiboEdit.setText("");
			activity.weiboClear.setVisibility(View.GONE);
		} else if (i == activity.companyClearId) {
			activity.companyEdit.setText("");
			activity.companyClear.setVisibility(View.GONE);
		} else if (i == activity.departClearId) {
			activity.departEdit.setText("");
			activity.departClear.setVisibility(View.GONE);
		} else if (i == activity.positionClearId) {
			activity.positionEdit.setText("");
			activity.positionClear.setVisibility(View.GONE);
		} else if (i == activity.addressClearId) {
			activity.addressEdit.setText("");
			activity.addressClear.setVisibility(View.GONE);
		} else if (i == activity.schoolClearId) {
			activity.schoolEdit.setText("");
			activity.schoolClear.setVisibility(View.GONE);
		} else if (i == activity.majorClearId) {
			activity.majorEdit.setText("");
			activity.majorClear.setVisibility(View.GONE);
		} else if (i == activity.gradeClearId) {
			activity.gradeEdit.setText("");
			activity.gradeClear.setVisibility(View.GONE);
		} else if (i == activity.classesClearId) {
			activity.classesEdit.setText("");
			activity.classesClear.setVisibility(View.GONE);
		} else if (i == activity.studentIdClearId) {
			activity.studentIdEdit.setText("");
			activity.studentIdClear.setVisibility(View.GONE);
		} else if (i == activity.homeClearId) {
			activity.homeEdit.setText("");
			activity.homeClear.setVisibility(View.GONE);
		} else if (i == activity.remarkClearId) {
			activity.remarkEdit.setText("");
			activity.remarkClear.setVisibility(View.GONE);
		}
	}
}

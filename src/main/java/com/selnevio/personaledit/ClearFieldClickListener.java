/*
 * One click handler shared by the editor's clear buttons. It matches the clicked view's id against
 * the activity's ClearId fields, empties the paired edit field and hides that clear button.
 * Twenty-two fields are covered, and a click from a view whose id matches none of them does
 * nothing.
 */
package com.selnevio.personaledit;

import android.view.View;

final class ClearFieldClickListener implements View.OnClickListener {

	final PersonalEditor2 activity;

	ClearFieldClickListener(PersonalEditor2 personaleditactivity) {
		activity = personaleditactivity;
	}

	/**
	 * Ids are compared one after another in a fixed chain, so if two ClearId fields ever held the
	 * same value, only the first matching branch would run.
	 */
	public final void onClick(View view) {
		int i = view.getId();
		// Example: a click on the view whose id equals nameClearId empties nameEdit and hides
		// clearNameButton, leaving every other field as it was.
		if (i == activity.nameClearId) {
			activity.nameEdit.setText("");
			// The button is hidden here directly, so clearing behaves the same whether or not a
			// text watcher is attached to that field.
			activity.clearNameButton.setVisibility(View.GONE);
		} else if (i == activity.innerPositionClearId) {
			activity.innerPositionEdit.setText("");
			activity.clearInnerPositionButton.setVisibility(View.GONE);
		} else if (i == activity.signClearId) {
			activity.signEdit.setText("");
			activity.clearSignButton.setVisibility(View.GONE);
		} else if (i == activity.phone1ClearId) {
			activity.phone1Edit.setText("");
			activity.clearPhone1Button.setVisibility(View.GONE);
		} else if (i == activity.phone2ClearId) {
			activity.phone2Edit.setText("");
			activity.clearPhone2Button.setVisibility(View.GONE);
		} else if (i == activity.phone3ClearId) {
			activity.phone3Edit.setText("");
			activity.clearPhone3Button.setVisibility(View.GONE);
		} else if (i == activity.phone4ClearId) {
			activity.phone4Edit.setText("");
			activity.clearPhone4Button.setVisibility(View.GONE);
		} else if (i == activity.emailClearId) {
			activity.emailEdit.setText("");
			activity.clearEmailButton.setVisibility(View.GONE);
		} else if (i == activity.qqClearId) {
			activity.qqEdit.setText("");
			activity.clearQqButton.setVisibility(View.GONE);
		} else if (i == activity.weixinClearId) {
			activity.weixinEdit.setText("");
			activity.clearWeixinButton.setVisibility(View.GONE);
		} else if (i == activity.weiboClearId) {
			activity.weiboEdit.setText("");
			activity.clearWeiboButton.setVisibility(View.GONE);
		} else if (i == activity.companyClearId) {
			activity.companyEdit.setText("");
			activity.clearCompanyButton.setVisibility(View.GONE);
		} else if (i == activity.departClearId) {
			activity.departEdit.setText("");
			activity.clearDepartButton.setVisibility(View.GONE);
		} else if (i == activity.positionClearId) {
			activity.positionEdit.setText("");
			activity.clearPositionButton.setVisibility(View.GONE);
		} else if (i == activity.addressClearId) {
			activity.addressEdit.setText("");
			activity.clearAddressButton.setVisibility(View.GONE);
		} else if (i == activity.schoolClearId) {
			activity.schoolEdit.setText("");
			activity.clearSchoolButton.setVisibility(View.GONE);
		} else if (i == activity.majorClearId) {
			activity.majorEdit.setText("");
			activity.clearMajorButton.setVisibility(View.GONE);
		} else if (i == activity.gradeClearId) {
			activity.gradeEdit.setText("");
			activity.clearGradeButton.setVisibility(View.GONE);
		} else if (i == activity.classesClearId) {
			activity.classesEdit.setText("");
			activity.clearClassesButton.setVisibility(View.GONE);
		} else if (i == activity.studentIdClearId) {
			activity.studentIdEdit.setText("");
			activity.clearStudentIdButton.setVisibility(View.GONE);
		} else if (i == activity.homeClearId) {
			activity.homeEdit.setText("");
			activity.clearHomeButton.setVisibility(View.GONE);
		} else if (i == activity.remarkClearId) {
			activity.remarkEdit.setText("");
			// Like every other branch, this one touches only its own pair of views; a new field
			// needs both a ClearId field on the activity and a branch here.
			activity.clearRemarkButton.setVisibility(View.GONE);
		}
	}
}

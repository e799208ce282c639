/*
 * Focus handler shared by the editor's text fields, deciding whether each field's clear button
 * shows. Every call first runs the activity's hideClearButtons and then matches the view id
 * against the ViewId fields. A field gaining focus shows its button only when it already holds
 * text, and a field losing focus hides its own button whatever its content. The ids checked here
 * are the ViewId fields, separate from the ClearId fields that ClearFieldClickListener compares
 * against.
 */
package com.selnevio.personaledit;

import android.view.View;

final class FieldFocusListener implements View.OnFocusChangeListener {

	final PersonalEditor2 activity;

	FieldFocusListener(PersonalEditor2 personaleditactivity) {
		activity = personaleditactivity;
	}

	/**
	 * flag is true when the view has just gained focus and false when it has just lost it.
	 */
	public final void onFocusChange(View view, boolean flag) {
		// hideClearButtons runs first on both gain and loss, so any button state this call sets is
		// applied after it rather than being undone by it.
		activity.hideClearButtons();
		// The id selects one of twenty-two fields; an id that matches none of the ViewId fields
		// leaves only the effect of hideClearButtons.
		int i = view.getId();
		if (flag) {
			// Example: with the view id equal to nameViewId and nameEdit reading "abc",
			// clearNameButton becomes VISIBLE; with nameEdit empty, nothing is shown by this
			// handler.
			if (i == activity.nameViewId) {
				// The test uses the whole current text, so a field holding only spaces still
				// counts as filled.
				if (!activity.nameEdit.getText().toString().equals(""))
					activity.clearNameButton.setVisibility(View.VISIBLE);
			} else if (i == activity.innerPositionViewId) {
				// Same check split across two lines; each branch reads only the edit field paired
				// with its own ViewId.
				if (!activity.innerPositionEdit.getText().toString()
						.equals(""))
					activity.clearInnerPositionButton.setVisibility(View.VISIBLE);
			} else if (i == activity.signViewId) {
				if (!activity.signEdit.getText().toString().equals(""))
					activity.clearSignButton.setVisibility(View.VISIBLE);
			} else if (i == activity.phone1ViewId) {
				if (!activity.phone1Edit.getText().toString().equals(""))
					activity.clearPhone1Button.setVisibility(View.VISIBLE);
			} else if (i == activity.phone2ViewId) {
				if (!activity.phone2Edit.getText().toString().equals(""))
					activity.clearPhone2Button.setVisibility(View.VISIBLE);
			} else if (i == activity.phone3ViewId) {
				if (!activity.phone3Edit.getText().toString().equals(""))
					activity.clearPhone3Button.setVisibility(View.VISIBLE);
			} else if (i == activity.phone4ViewId) {
				if (!activity.phone4Edit.getText().toString().equals(""))
					activity.clearPhone4Button.setVisibility(View.VISIBLE);
			} else if (i == activity.emailViewId) {
				if (!activity.emailEdit.getText().toString().equals(""))
					activity.clearEmailButton.setVisibility(View.VISIBLE);
			} else if (i == activity.qqViewId) {
				if (!activity.qqEdit.getText().toString().equals(""))
					activity.clearQqButton.setVisibility(View.VISIBLE);
			} else if (i == activity.weixinViewId) {
				if (!activity.weixinEdit.getText().toString().equals(""))
					activity.clearWeixinButton.setVisibility(View.VISIBLE);
			} else if (i == activity.weiboViewId) {
				if (!activity.weiboEdit.getText().toString().equals(""))
					activity.clearWeiboButton.setVisibility(View.VISIBLE);
			} else if (i == activity.companyViewId) {
				if (!activity.companyEdit.getText().toString().equals(""))
					activity.clearCompanyButton.setVisibility(View.VISIBLE);
			} else if (i == activity.departViewId) {
				if (!activity.departEdit.getText().toString().equals(""))
					activity.clearDepartButton.setVisibility(View.VISIBLE);
			} else if (i == activity.positionViewId) {
				if (!activity.positionEdit.getText().toString().equals(""))
					activity.clearPositionButton.setVisibility(View.VISIBLE);
			} else if (i == activity.addressViewId) {
				if (!activity.addressEdit.getText().toString().equals(""))
					activity.clearAddressButton.setVisibility(View.VISIBLE);
			} else if (i == activity.schoolViewId) {
				if (!activity.schoolEdit.getText().toString().equals(""))
					activity.clearSchoolButton.setVisibility(View.VISIBLE);
			} else if (i == activity.majorViewId) {
				if (!activity.majorEdit.getText().toString().equals(""))
					activity.clearMajorButton.setVisibility(View.VISIBLE);
			} else if (i == activity.gradeViewId) {
				if (!activity.gradeEdit.getText().toString().equals(""))
					activity.clearGradeButton.setVisibility(View.VISIBLE);
			} else if (i == activity.classesViewId) {
				if (!activity.classesEdit.getText().toString().equals(""))
					activity.clearClassesButton.setVisibility(View.VISIBLE);
			} else if (i == activity.studentIdViewId) {
				if (!activity.studentIdEdit.getText().toString().equals(""))
					activity.clearStudentIdButton.setVisibility(View.VISIBLE);
			} else if (i == activity.homeViewId) {
				if (!activity.homeEdit.getText().toString().equals(""))
					activity.clearHomeButton.setVisibility(View.VISIBLE);
			} else if (i == activity.remarkViewId) {
				// Last gain branch; an unmatched id with flag true sets nothing further.
				if (!activity.remarkEdit.getText().toString().equals(""))
					activity.clearRemarkButton.setVisibility(View.VISIBLE);
			}
		} else if (i == activity.nameViewId) {
			// Losing focus hides the field's button without looking at its text, so this handler
			// shows a button only for a field that has just gained focus.
			activity.clearNameButton.setVisibility(View.GONE);
		} else if (i == activity.innerPositionViewId) {
			activity.clearInnerPositionButton.setVisibility(View.GONE);
		} else if (i == activity.signViewId) {
			activity.clearSignButton.setVisibility(View.GONE);
		} else if (i == activity.phone1ViewId) {
			activity.clearPhone1Button.setVisibility(View.GONE);
		} else if (i == activity.phone2ViewId) {
			activity.clearPhone2Button.setVisibility(View.GONE);
		} else if (i == activity.phone3ViewId) {
			activity.clearPhone3Button.setVisibility(View.GONE);
		} else if (i == activity.phone4ViewId) {
			activity.clearPhone4Button.setVisibility(View.GONE);
		} else if (i == activity.emailViewId) {
			activity.clearEmailButton.setVisibility(View.GONE);
		} else if (i == activity.qqViewId) {
			activity.clearQqButton.setVisibility(View.GONE);
		} else if (i == activity.weixinViewId) {
			activity.clearWeixinButton.setVisibility(View.GONE);
		} else if (i == activity.weiboViewId) {
			activity.clearWeiboButton.setVisibility(View.GONE);
		} else if (i == activity.companyViewId) {
			activity.clearCompanyButton.setVisibility(View.GONE);
		} else if (i == activity.departViewId) {
			activity.clearDepartButton.setVisibility(View.GONE);
		} else if (i == activity.positionViewId) {
			activity.clearPositionButton.setVisibility(View.GONE);
		} else if (i == activity.addressViewId) {
			activity.clearAddressButton.setVisibility(View.GONE);
		} else if (i == activity.schoolViewId) {
			activity.clearSchoolButton.setVisibility(View.GONE);
		} else if (i == activity.majorViewId) {
			activity.clearMajorButton.setVisibility(View.GONE);
		} else if (i == activity.gradeViewId) {
			activity.clearGradeButton.setVisibility(View.GONE);
		} else if (i == activity.classesViewId) {
			activity.clearClassesButton.setVisibility(View.GONE);
		} else if (i == activity.studentIdViewId) {
			activity.clearStudentIdButton.setVisibility(View.GONE);
		} else if (i == activity.homeViewId) {
			activity.clearHomeButton.setVisibility(View.GONE);
		} else if (i == activity.remarkViewId) {
			// Adding a field means adding a branch to both chains, gain and loss, plus its ViewId
			// field on the activity.
			activity.clearRemarkButton.setVisibility(View.GONE);
		}
	}
}

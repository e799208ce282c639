package com.selnevio.personaledit;

import android.view.View;

final class FieldFocusListener implements View.OnFocusChangeListener {

	final PersonalEditor2 activity;

	FieldFocusListener(PersonalEditor2 personaleditactivity) {
		activity = personaleditactivity;
	}

	public final void onFocusChange(View view, boolean flag) {
		activity.updateFieldState();
		int i = view.getId();
		if (flag) {
			if (i == activity.nameEditId) {
				if (!activity.nameEdit.getText().toString().equals(""))
					activity.nameClear.setVisibility(View.VISIBLE);
			} else if (i == activity.innerPositionEditId) {
				if (!activity.innerPositionEdit.getText().toString()
						.equals(""))
					activity.innerPositionClear.setVisibility(View.VISIBLE);
			} else if (i == activity.signEditId) {
				if (!activity.signEdit.getText().toString().equals(""))
					activity.signClear.setVisibility(View.VISIBLE);
			} else if (i == activity.phone1EditId) {
				if (!activity.phone1Edit.getText().toString().equals(""))
					activity.phone1Clear.setVisibility(View.VISIBLE);
			} else if (i == activity.phone2EditId) {
				if (!activity.phone2Edit.getText().toString().equals(""))
					activity.phone2Clear.setVisibility(View.VISIBLE);
			} else if (i == activity.phone3EditId) {
				if (!activity.phone3Edit.getText().toString().equals(""))
					activity.phone3Clear.setVisibility(View.VISIBLE);
			} else if (i == activity.phone4EditId) {
				if (!activity.phone4Edit.getText().toString().equals(""))
					activity.phone4Clear.setVisibility(View.VISIBLE);
			} else if (i == activity.emailEditId) {
				if (!activity.emailEdit.getText().toString().equals(""))
					activity.emailClear.setVisibility(View.VISIBLE);
			} else if (i == activity.qqEditId) {
				if (!activity.qqEdit.getText().toString().equals(""))
					activity.qqClear.setVisibility(View.VISIBLE);
			} else if (i == activity.weixinEditId) {
				if (!activity.weixinEdit.getText().toString().equals(""))
					activity.weixinClear.setVisibility(View.VISIBLE);
			} else if (i == activity.weiboEditId) {
				if (!activity.weiboEdit.getText().toString().equals(""))
					activity.weiboClear.setVisibility(View.VISIBLE);
			} else if (i == activity.companyEditId) {
				if (!activity.companyEdit.getText().toString().equals(""))
					activity.companyClear.setVisibility(View.VISIBLE);
			} else if (i == activity.departEditId) {
				if (!activity.departEdit.getText().toString().equals(""))
					activity.departClear.setVisibility(View.VISIBLE);
			} else if (i == activity.positionEditId) {
				if (!activity.positionEdit.getText().toString().equals(""))
					activity.positionClear.setVisibility(View.VISIBLE);
			} else if (i == activity.addressEditId) {
				if (!activity.addressEdit.getText().toString().equals(""))
					activity.addressClear.setVisibility(View.VISIBLE);
			} else if (i == activity.schoolEditId) {
				if (!activity.schoolEdit.getText().toString().equals(""))
					activity.schoolClear.setVisibility(View.VISIBLE);
			} else if (i == activity.majorEditId) {
				if (!activity.majorEdit.getText().toString().equals(""))
					activity.majorClear.setVisibility(View.VISIBLE);
			} else if (i == activity.gradeEditId) {
				if (!activity.gradeEdit.getText().toString().equals(""))
					activity.gradeClear.setVisibility(View.VISIBLE);
			} else if (i == activity.classesEditId) {
				if (!activity.classesEdit.getText().toString().equals(""))
					activity.classesClear.setVisibility(View.VISIBLE);
			} else if (i == activity.studentIdEditId) {
				if (!activity.studentIdEdit.getText().toString().equals(""))
					activity.studentIdClear.setVisibility(View.VISIBLE);
			} else if (i == activity.homeEditId) {
				if (!activity.homeEdit.getText().toString().equals(""))
					activity.homeClear.setVisibility(View.VISIBLE);
			} else if (i == activity.remarkEditId) {
				if (!activity.remarkEdit.getText().toString().equals(""))
					activity.remarkClear.setVisibility(View.VISIBLE);
			}
		} else if (i == activity.nameEditId) {
			activity.nameClear.setVisibility(View.GONE);
		} else if (i == activity.innerPositionEditId) {
			activity.innerPositionClear.setVisibility(View.GONE);
		} else if (i == activity.signEditId) {
			activity.signClear.setVisibility(View.GONE);
		} else if (i == activity.phone1EditId) {
			activity.phone1Clear.setVisibility(View.GONE);
		} else if (i == activity.phone2EditId) {
			activity.phone2Clear.setVisibility(View.GONE);
		} else if (i == activity.phone3EditId) {
			activity.phone3Clear.setVisibility(View.GONE);
		} else if (i == activity.phone4EditId) {
			activity.phone4Clear.setVisibility(View.GONE);
		} else if (i == activity.emailEditId) {
			activity.emailClear.setVisibility(View.GONE);
		} else if (i == activity.qqEditId) {
			activity.qqClear.setVisibility(View.GONE);
		} else if (i == activity.weixinEditId) {
			activity.weixinClear.setVisibility(View.GONE);
		} else if (i == activity.weiboEditId) {
			activity.weiboClear.setVisibility(View.GONE);
		} else if (i == activity.companyEditId) {
			activity.companyClear.setVisibility(View.GONE);
		} else if (i == activity.departEditId) {
			activity.departClear.setVisibility(View.GONE);
		} else if (i == activity.positionEditId) {
			activity.positionClear.setVisibility(View.GONE);
		} else if (i == activity.addressEditId) {
			activity.addressClear.setVisibility(View.GONE);
		} else if (i == activity.schoolEditId) {
			activity.schoolClear.setVisibility(View.GONE);
		} else if (i == activity.majorEditId) {
			activity.majorClear.setVisibility(View.GONE);
		} else if (i == activity.gradeEditId) {
			activity.gradeClear.setVisibility(View.GONE);
		} else if (i == activity.classesEditId) {
			activity.classesClear.setVisibility(View.GONE);
		} else if (i == activity.studentIdEditId) {
			activity.studentIdClear.setVisibility(View.GONE);
		} else if (i == activity.homeEditId) {
			activity.homeClear.setVisibility(View.GONE);
		} else if (i == activity.remarkEditId) {
			activity.remarkClear.setVisibility(View.GONE);
		}
	}
}

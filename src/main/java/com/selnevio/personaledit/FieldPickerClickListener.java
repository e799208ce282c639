/*
 * Opens a choice dialog for one of eight picker fields on the form. The clicked view's id selects
 * which option list becomes form.extraOptions and is also saved in form.spareCount; the dialog
 * lists those options and hands the chosen index to an ItemPickerClickListener, which reads both
 * fields back, so both must be set before the dialog shows.
 */
package com.selnevio.personaledit;

import android.app.AlertDialog;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.AppHelper;

final class FieldPickerClickListener implements View.OnClickListener {
    final PersonalEditor form;

    FieldPickerClickListener(final PersonalEditor form) {
        super();
        this.form = form;
    }
    @Override
    public final void onClick(final View view) {
        form.hideClearButtons();
        AppHelper.hideKeyboard(view);
        switch (view.getId()) {
            case R.id.personaledit_innerpositionView: {
                form.extraOptions = form.innerPositionOptions;
                break;
            }
            case R.id.personaledit_companyView: {
                form.extraOptions = form.companyOptions;
                break;
            }
            case R.id.personaledit_departView: {
                form.extraOptions = form.departOptions;
                break;
            }
            case R.id.personaledit_positionView: {
                form.extraOptions = form.positionOptions;
                break;
            }
            case R.id.personaledit_schoolView: {
                form.extraOptions = form.schoolOptions;
                break;
            }
            case R.id.personaledit_majorView: {
                form.extraOptions = form.majorOptions;
                break;
            }
            case R.id.personaledit_gradeView: {
                form.extraOptions = form.gradeOptions;
                break;
            }
            case R.id.personaledit_classesView: {
                form.extraOptions = form.classesOptions;
                break;
            }
            // Any other id leaves extraOptions as it was after an earlier click, so the dialog
            // would then list that earlier field's options.
            default:
                break;
        }
        // Stored before the dialog is built because the item listener created below matches this
        // value against the form's id fields.
        form.spareCount = view.getId();
        final AlertDialog.Builder builder = new AlertDialog.Builder(form.context);
        builder.setTitle("请选择");
        // The array is sized to the list so toArray fills it directly; dialog item order equals
        // list order, which the item listener's index lookup depends on.
        final int size = form.extraOptions.size();
        builder.setItems((String[]) form.extraOptions.toArray(new String[size]), new ItemPickerClickListener(form));
        builder.create().show();
    }
}

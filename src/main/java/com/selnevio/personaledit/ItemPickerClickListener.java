/*
 * Handles a pick from the dialog opened by FieldPickerClickListener. It maps form.spareCount, the
 * id of the field that opened the dialog, back to that field's EditText, then either copies the
 * chosen option into it or, for the first entry, lets the user type a value instead.
 */
package com.selnevio.personaledit;

import android.content.DialogInterface;
import android.widget.EditText;

import com.selnevio.lib.utils.utils.AppHelper;

final class ItemPickerClickListener implements DialogInterface.OnClickListener {
    final PersonalEditor form;

    ItemPickerClickListener(final PersonalEditor form) {
        super();
        this.form = form;
    }
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Stays null when spareCount matches none of the eight picker ids, and the pick is then
        // ignored entirely.
        EditText editText = null;
        if (form.spareCount == form.innerPositionViewId) {
            editText = form.innerPositionEdit;
        } else if (form.spareCount == form.companyViewId) {
            editText = form.companyEdit;
        } else if (form.spareCount == form.departViewId) {
            editText = form.departEdit;
        } else if (form.spareCount == form.positionViewId) {
            editText = form.positionEdit;
        } else if (form.spareCount == form.schoolViewId) {
            editText = form.schoolEdit;
        } else if (form.spareCount == form.majorViewId) {
            editText = form.majorEdit;
        } else if (form.spareCount == form.gradeViewId) {
            editText = form.gradeEdit;
        } else if (form.spareCount == form.classesViewId) {
            editText = form.classesEdit;
        }
        if (editText != null) {
            switch (which) {
                default: {
                    // which indexes form.extraOptions in display order; with options
                    // ["x","A","B"], choosing index 2 writes "B".
                    editText.setText((CharSequence) form.extraOptions.get(which));
                    break;
                }
                // Index 0 never writes its own option text; it makes the field editable by touch,
                // focuses it and opens the keyboard.
                case 0: {
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    AppHelper.showKeyboard(editText);
                    break;
                }
            }
        }
    }
}

/*
 * Manages clear-button visibility as focus moves across the personal-info form: gaining focus
 * reveals the focused field's own clear button only if that field already has text, and losing
 * focus hides it regardless of text. The view's id is matched against per-field id values held on
 * the form, each paired with the EditText and clear button of the same prefix (name, phone1,
 * email, remark and so on). All state it touches lives on the form; the text watchers in this
 * package change the same clear buttons while the user types.
 */
package com.selnevio.personaledit;

import android.view.View;

/**
 * One instance can serve every field, since it decides what to do from view.getId() at each call
 * rather than from anything fixed at construction.
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
    final PersonalEditor form;

    FocusChangeListener(final PersonalEditor form) {
        super();
        this.form = form;
    }
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // Called first on both focus gain and loss, so whatever it changes is applied before the
        // branch below, which then touches at most one clear button, the one belonging to this
        // event's view.
        form.hideClearButtons();
        // Read once and compared in every branch; a view whose id matches none of the form's id
        // fields gets no change beyond hideClearButtons.
        final int id = view.getId();
        // The ids are compared with chained if/else-if instead of switch because they are instance
        // fields of the form, and a Java switch label needs a compile-time constant. The first
        // matching id wins, so if two fields shared an id only the earlier branch would ever run.
        if (hasFocus == true) {
            // Gain example: focusing the email field while it holds "a@b" shows emailClear;
            // focusing it while it is empty leaves emailClear as hideClearButtons left it.
            if (id == form.nameViewId) {
                // Emptiness is tested on the text converted to a String, so a field holding only
                // spaces counts as filled and shows its clear button.
                if (!form.nameEdit.getText().toString().equals("")) {
                    // This branch only ever sets VISIBLE; hiding an empty field's button on gain
                    // depends entirely on what hideClearButtons did just before.
                    form.nameClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.innerPositionViewId) {
                if (!form.innerPositionEdit.getText().toString().equals("")) {
                    form.innerPositionClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.signViewId) {
                if (!form.signEdit.getText().toString().equals("")) {
                    form.signClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.phone1ViewId) {
                if (!form.phone1Edit.getText().toString().equals("")) {
                    form.phone1Clear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.phone2ViewId) {
                if (!form.phone2Edit.getText().toString().equals("")) {
                    form.phone2Clear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.phone3ViewId) {
                if (!form.phone3Edit.getText().toString().equals("")) {
                    form.phone3Clear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.phone4ViewId) {
                if (!form.phone4Edit.getText().toString().equals("")) {
                    form.phone4Clear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.emailViewId) {
                if (!form.emailEdit.getText().toString().equals("")) {
                    form.emailClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.qqViewId) {
                if (!form.qqEdit.getText().toString().equals("")) {
                    form.qqClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.weixinViewId) {
                if (!form.weixinEdit.getText().toString().equals("")) {
                    form.weixinClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.weiboViewId) {
                if (!form.weiboEdit.getText().toString().equals("")) {
                    form.weiboClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.companyViewId) {
                if (!form.companyEdit.getText().toString().equals("")) {
                    form.companyClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.departViewId) {
                if (!form.departEdit.getText().toString().equals("")) {
                    form.departClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.positionViewId) {
                if (!form.positionEdit.getText().toString().equals("")) {
                    form.positionClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.addressViewId) {
                if (!form.addressEdit.getText().toString().equals("")) {
                    form.addressClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.schoolViewId) {
                if (!form.schoolEdit.getText().toString().equals("")) {
                    form.schoolClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.majorViewId) {
                if (!form.majorEdit.getText().toString().equals("")) {
                    form.majorClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.gradeViewId) {
                if (!form.gradeEdit.getText().toString().equals("")) {
                    form.gradeClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.classesViewId) {
                if (!form.classesEdit.getText().toString().equals("")) {
                    form.classesClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.studentIdViewId) {
                if (!form.studentIdEdit.getText().toString().equals("")) {
                    form.studentIdClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.homeViewId) {
                if (!form.homeEdit.getText().toString().equals("")) {
                    form.homeClear.setVisibility(View.VISIBLE);
                }
            } else if (id == form.remarkViewId) {
                if (!form.remarkEdit.getText().toString().equals("")) {
                    form.remarkClear.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Loss branch hides the field's clear button without reading its text, so a filled
            // field that loses focus still drops its button; GONE also frees the button's layout
            // space.
            if (id == form.nameViewId) {
                form.nameClear.setVisibility(View.GONE);
            } else if (id == form.innerPositionViewId) {
                form.innerPositionClear.setVisibility(View.GONE);
            } else if (id == form.signViewId) {
                form.signClear.setVisibility(View.GONE);
            } else if (id == form.phone1ViewId) {
                form.phone1Clear.setVisibility(View.GONE);
            } else if (id == form.phone2ViewId) {
                form.phone2Clear.setVisibility(View.GONE);
            } else if (id == form.phone3ViewId) {
                form.phone3Clear.setVisibility(View.GONE);
            } else if (id == form.phone4ViewId) {
                form.phone4Clear.setVisibility(View.GONE);
            } else if (id == form.emailViewId) {
                form.emailClear.setVisibility(View.GONE);
            } else if (id == form.qqViewId) {
                form.qqClear.setVisibility(View.GONE);
            } else if (id == form.weixinViewId) {
                form.weixinClear.setVisibility(View.GONE);
            } else if (id == form.weiboViewId) {
                form.weiboClear.setVisibility(View.GONE);
            } else if (id == form.companyViewId) {
                form.companyClear.setVisibility(View.GONE);
            } else if (id == form.departViewId) {
                form.departClear.setVisibility(View.GONE);
            } else if (id == form.positionViewId) {
                form.positionClear.setVisibility(View.GONE);
            } else if (id == form.addressViewId) {
                form.addressClear.setVisibility(View.GONE);
            } else if (id == form.schoolViewId) {
                form.schoolClear.setVisibility(View.GONE);
            } else if (id == form.majorViewId) {
                form.majorClear.setVisibility(View.GONE);
            } else if (id == form.gradeViewId) {
                form.gradeClear.setVisibility(View.GONE);
            } else if (id == form.classesViewId) {
                form.classesClear.setVisibility(View.GONE);
            } else if (id == form.studentIdViewId) {
                form.studentIdClear.setVisibility(View.GONE);
            } else if (id == form.homeViewId) {
                form.homeClear.setVisibility(View.GONE);
            } else if (id == form.remarkViewId) {
                // Same pairing as the gain branch: each id hides only the clear button of its own
                // field, and an unmatched id changes nothing.
                form.remarkClear.setVisibility(View.GONE);
            }
        }
    }
}

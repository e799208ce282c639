/*
 * One click handler shared by the clear buttons of PersonalEditor's text fields. It reads the
 * clicked view's id, finds the matching stored clear-button id, empties the paired edit field and
 * hides that clear button. The editor must fill id fields such as nameClearId before clicks
 * arrive, because matching uses only those stored ints.
 */
package com.selnevio.personaledit;

import android.view.View;

final class ClearFieldClickListener2 implements View.OnClickListener {
    final PersonalEditor activity;

    ClearFieldClickListener2(PersonalEditor personaleditor) {
        this.activity = personaleditor;
    }

    @Override
    public final void onClick(final View v) {
        // Ids are compared as ints against fields held on the editor, so the handler works with
        // whatever ids the editor recorded.
        int id = v.getId();
        // In this if-else chain the first match wins, so if two stored ids were equal only the
        // earlier field would be cleared. A view whose id matches none of them is ignored.
        if (id == this.activity.nameClearId) {
            // The text is emptied before the button is hidden. setText("") also notifies any
            // TextWatcher on the field, and the explicit hide makes the result independent of
            // whether one is attached.
            this.activity.nameEdit.setText("");
            // GONE takes the button out of the layout until other code, such as a watcher, shows
            // it again.
            this.activity.nameClear.setVisibility(View.GONE);
        } else if (id == this.activity.innerPositionClearId) {
            this.activity.innerPositionEdit.setText("");
            this.activity.innerPositionClear.setVisibility(View.GONE);
        } else if (id == this.activity.signClearId) {
            this.activity.signEdit.setText("");
            this.activity.signClear.setVisibility(View.GONE);
        } else if (id == this.activity.phone1ClearId) {
            this.activity.phone1Edit.setText("");
            this.activity.phone1Clear.setVisibility(View.GONE);
        } else if (id == this.activity.phone2ClearId) {
            this.activity.phone2Edit.setText("");
            this.activity.phone2Clear.setVisibility(View.GONE);
        } else if (id == this.activity.phone3ClearId) {
            this.activity.phone3Edit.setText("");
            this.activity.phone3Clear.setVisibility(View.GONE);
        } else if (id == this.activity.phone4ClearId) {
            this.activity.phone4Edit.setText("");
            this.activity.phone4Clear.setVisibility(View.GONE);
        } else if (id == this.activity.emailClearId) {
            this.activity.emailEdit.setText("");
            this.activity.emailClear.setVisibility(View.GONE);
        } else if (id == this.activity.qqClearId) {
            this.activity.qqEdit.setText("");
            this.activity.qqClear.setVisibility(View.GONE);
        } else if (id == this.activity.weixinClearId) {
            this.activity.weixinEdit.setText("");
            this.activity.weixinClear.setVisibility(View.GONE);
        } else if (id == this.activity.weiboClearId) {
            this.activity.weiboEdit.setText("");
            this.activity.weiboClear.setVisibility(View.GONE);
        } else if (id == this.activity.companyClearId) {
            this.activity.companyEdit.setText("");
            this.activity.companyClear.setVisibility(View.GONE);
        } else if (id == this.activity.departClearId) {
            this.activity.departEdit.setText("");
            this.activity.departClear.setVisibility(View.GONE);
        } else if (id == this.activity.positionClearId) {
            this.activity.positionEdit.setText("");
            this.activity.positionClear.setVisibility(View.GONE);
        } else if (id == this.activity.addressClearId) {
            this.activity.addressEdit.setText("");
            this.activity.addressClear.setVisibility(View.GONE);
        } else if (id == this.activity.schoolClearId) {
            this.activity.schoolEdit.setText("");
            this.activity.schoolClear.setVisibility(View.GONE);
        } else if (id == this.activity.majorClearId) {
            this.activity.majorEdit.setText("");
            this.activity.majorClear.setVisibility(View.GONE);
        } else if (id == this.activity.gradeClearId) {
            this.activity.gradeEdit.setText("");
            this.activity.gradeClear.setVisibility(View.GONE);
        } else if (id == this.activity.classesClearId) {
            // Every branch follows the same clear-then-hide pair. To support another field, the
            // editor needs its id field, its edit view and its clear view, and this chain needs a
            // matching branch.
            this.activity.classesEdit.setText("");
            this.activity.classesClear.setVisibility(View.GONE);
        } else if (id == this.activity.studentIdClearId) {
            this.activity.studentIdEdit.setText("");
            this.activity.studentIdClear.setVisibility(View.GONE);
        } else if (id == this.activity.homeClearId) {
            this.activity.homeEdit.setText("");
            this.activity.homeClear.setVisibility(View.GONE);
        } else if (id == this.activity.remarkClearId) {
            this.activity.remarkEdit.setText("");
            this.activity.remarkClear.setVisibility(View.GONE);
        }
    }
}

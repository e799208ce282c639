/*
 * Turns the gender group's checked id into the editor's gender code: "m" for maleButton and "f"
 * for femaleButton.
 */
package com.selnevio.personaledit;

import android.widget.RadioGroup;

final class GenderRadioListener implements RadioGroup.OnCheckedChangeListener {
    final PersonalEditor activity;

    GenderRadioListener(PersonalEditor personaleditor) {
        this.activity = personaleditor;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Any other id, such as -1 when the check is cleared, leaves gender unchanged.
        if (this.activity.maleButton.getId() == i) {
            this.activity.gender = "m";
        } else if (this.activity.femaleButton.getId() == i) {
            this.activity.gender = "f";
        }
    }
}

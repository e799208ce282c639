/*
 * Moves input focus to whichever view is clicked; the stored form reference is never read here.
 */
package com.selnevio.personaledit;

import android.view.View;

final class FocusRequestClickListener implements View.OnClickListener {
    final PersonalEditor form;

    FocusRequestClickListener(final PersonalEditor form) {
        super();
        this.form = form;
    }
    @Override
    public final void onClick(final View view) {
        view.requestFocus();
    }
}

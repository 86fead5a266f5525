/*
 * Flips the given check box each time the clicked view is tapped, so a view other than the box can
 * toggle it.
 */
package com.dorterix.screenscissors;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener2 implements View.OnClickListener {
    final MainActivity activity;
    final CheckBox box;

    CheckBoxToggleListener2(MainActivity activity, CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public final void onClick(View view) {
        // The flip goes through setChecked, so any change listener on the box runs just as it
        // would for a direct tap.
        this.box.setChecked(!this.box.isChecked());
    }
}

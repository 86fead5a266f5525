/*
 * Closes the given dialog on click and, when its check box is ticked, records that the
 * key-combination dialog should not be shown again.
 */
package com.dorterix.screenscissors;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

final class DontShowDialogClickListener implements View.OnClickListener {
    final MainActivity activity;
    final CheckBox box;
    final Dialog dialog;

    DontShowDialogClickListener(MainActivity activity, CheckBox box, Dialog dialog) {
        this.activity = activity;
        this.box = box;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // An unticked box writes nothing, so an earlier "ON" stays in place; the dialog is
        // cancelled in both cases.
        if (this.box.isChecked()) {
            activity.prefs.putString("Preference_dont_show_key_combo_dialog", "ON");
        }
        this.dialog.cancel();
    }
}

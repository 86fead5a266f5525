/*
 * Flips the checkbox's checked state whenever the clicked view is tapped, so a label or row beside
 * the box can also toggle it.
 */
package com.dorterix.screenscissors;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements View.OnClickListener {
	final PreviewActivity activity;

	final CheckBox checkBox;

	CheckBoxToggleListener( PreviewActivity activity,
			CheckBox checkBox ) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick( View v ) {
		this.checkBox.setChecked( !this.checkBox.isChecked() );
	}
}

/*
 * Closes the given dialog on click through cancel, so the dialog's cancel listener, if one is set,
 * runs before it is dismissed.
 */
package com.dorterix.screenscissors;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
	final PreviewActivity activity;

	final Dialog dialog;

	DialogCancelClickListener( PreviewActivity activity,
			Dialog dialog ) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View v ) {
		this.dialog.cancel();
	}
}

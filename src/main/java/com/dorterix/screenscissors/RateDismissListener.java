/*
 * Clears the rating dialog's weak reference on dismiss, which lets showDialog display it again.
 */
package com.dorterix.screenscissors;

import android.content.DialogInterface;

final class RateDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public final void onDismiss( final DialogInterface dialog ) {
		RateDialog.dialogRef.clear();
	}
}

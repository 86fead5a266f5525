/*
 * When the rating dialog is cancelled, for example by pressing back, the launch count is reset, so
 * the prompt comes back only after more launches.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.content.DialogInterface;

final class RateCancelListener implements DialogInterface.OnCancelListener {
	final Context context;

	RateCancelListener( Context context ) {
		this.context = context;
	}

	@Override
	public final void onCancel( DialogInterface dialog ) {
		RateDialog.clearLaunchTimes( this.context );
	}
}

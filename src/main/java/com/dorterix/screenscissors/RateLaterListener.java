/*
 * Handles the rating dialog's "later" button by resetting the stored launch count, so the prompt
 * waits for another full round of launches.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.content.DialogInterface;

final class RateLaterListener implements DialogInterface.OnClickListener {
	final Context context;

	RateLaterListener( Context context ) {
		this.context = context;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		RateDialog.clearLaunchTimes( this.context );
	}
}

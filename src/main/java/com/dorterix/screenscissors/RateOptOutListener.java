/*
 * Handles the rating dialog's "no thanks" button by storing the opt-out flag, which stops
 * shouldShow from showing the prompt again.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.content.DialogInterface;

final class RateOptOutListener implements DialogInterface.OnClickListener {
	final Context context;

	RateOptOutListener( Context context ) {
		this.context = context;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		RateDialog.optOut( this.context );
	}
}

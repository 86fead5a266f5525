package com.dorterix.screenscissors;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Rate now" opens the app's store page; once rated, the dialog is not offered again.
 */
final class RateNowListener implements DialogInterface.OnClickListener {
	final Context context;

	RateNowListener( Context context ) {
		this.context = context;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		// If no app handles market links, startActivity throws and the opt-out below is not
		// recorded.
		context.startActivity( new Intent( Intent.ACTION_VIEW,
				Uri.parse( "market://details?id=" + context.getPackageName() ) ) );
		RateDialog.optOut( this.context );
	}
}

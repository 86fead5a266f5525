/*
 * Click handler for the preview screen's confirm button that hands the save off to the activity's
 * saveImage.
 */
package com.dorterix.screenscissors;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

	final PreviewActivity activity;

	ConfirmClickListener( PreviewActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( final View v ) {
		activity.saveImage();
	}
}

/*
 * Click handler that closes the preview screen by finishing the owning activity.
 */
package com.dorterix.screenscissors;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final PreviewActivity activity;

	FinishClickListener( PreviewActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( final View v ) {
		activity.finish();
	}
}

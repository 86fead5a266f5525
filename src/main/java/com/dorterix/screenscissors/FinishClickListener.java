package com.dorterix.screenscissors;

import android.view.View;

/**
 * Closes the preview activity with no save.
 */
final class FinishClickListener implements View.OnClickListener {

	final PreviewActivity activity;

	FinishClickListener( PreviewActivity activityParam ) {
		activity = activityParam;
	}

	@Override
	public final void onClick( final View v ) {
		activity.finish();
	}
}

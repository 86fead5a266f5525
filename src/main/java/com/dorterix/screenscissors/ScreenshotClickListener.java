/*
 * Handles a click on the screenshot view by finishing with no path and success true.
 */
package com.dorterix.screenscissors;

import android.view.View;

final class ScreenshotClickListener implements View.OnClickListener {
	final ClipActivity activity;
	ScreenshotClickListener(final ClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finishAndPreview(null, true);
	}
}

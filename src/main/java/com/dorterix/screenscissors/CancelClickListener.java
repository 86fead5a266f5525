/*
 * Handles a click on the cancel view: it starts ScreenCaptureService, sends the capture-complete
 * broadcast, then finishes the activity.
 */
package com.dorterix.screenscissors;

import android.content.Intent;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final ClipActivity activity;
	CancelClickListener(final ClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {

		final Intent serviceIntent = new Intent(activity.getApplicationContext(), ScreenCaptureService.class);
		// The service start and the broadcast both go out before finish(), while the activity is
		// still running.
		activity.startService(serviceIntent);
		activity.sendBroadcast(new Intent("com.iclip.clip.caputre.complete"));
		activity.finish();
	}
}

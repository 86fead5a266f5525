/*
 * Result callback for the clip view that hides the screenshot and cancel buttons, only for capture
 * type 0.
 */
package com.dorterix.screenscissors;

import android.view.View;

final class HideButtonsCallback implements Callback {
	final CaptureHandler2 owner;
	HideButtonsCallback(final CaptureHandler2 owner) {
		this.owner = owner;
	}

	@Override
	public final void call() {
		// Reads the type when the callback runs, as set by the latest handled message.
		if (owner.activity.captureType == 0) {
			owner.activity.screenshotButton.setVisibility(View.GONE);
			owner.activity.cancelButton.setVisibility(View.GONE);
		}
	}
}

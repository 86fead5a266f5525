package com.dorterix.screenscissors;

import android.view.View;

/**
 * OnClickListener for the enable switch
 *
 * Turns the service on or off when the permission is granted,
 * otherwise asks the user for the permission
 */
final class EnableToggleListener implements View.OnClickListener {

	final MainActivity mainActivity;

	EnableToggleListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * With overlay permission a click stops a running service (the preference goes OFF) or asks for
	 * the capture; without, the permission prompt opens.
	 */
	@Override
	public void onClick(View v) {
		if (PermissionHelper.hasOverlayPermission(this.mainActivity.getApplicationContext())) {
			if (PermissionHelper.isServiceRunning(this.mainActivity.getApplicationContext())) {
				this.mainActivity.prefs.putString("Preference_enable", "OFF");
				this.mainActivity.stopCaptureService();
			} else {
				this.mainActivity.requestCapture();
			}
		} else {
			PermissionHelper.promptOverlayPermission(this.mainActivity);
		}
	}
}

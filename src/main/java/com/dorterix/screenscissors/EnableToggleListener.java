package com.dorterix.screenscissors;

import android.view.View;

/**
 * OnClickListener for the enable switch
 *
 * Turns the service off when the permission is granted,
 * otherwise asks the user for the permission
 */
final class EnableToggleListener implements View.OnClickListener {

	final MainActivity mainActivity;

	EnableToggleListener(MainActivity ma) {
		this.mainActivity = ma;
	}

	/**
	 * When overlay permission is present a click only switches the preference to OFF and refreshes
	 * the switches; it never switches it on here.
	 */
	@Override
	public void onClick(View v) {
		if (PermissionHelper.hasOverlayPermission(this.mainActivity.getApplicationContext())) {
			this.mainActivity.prefs.putString("Preference_enable", "OFF");
			this.mainActivity.refreshSwitches();
		} else {
			this.mainActivity.requestOverlay();
		}
	}
}

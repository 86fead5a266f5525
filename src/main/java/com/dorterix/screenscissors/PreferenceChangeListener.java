/*
 * Applies each settings change to the running capture service at once. It shows or hides the
 * floating icon, starts or stops shake detection, or refreshes the foreground notification. Keys
 * not handled here are ignored.
 */
package com.dorterix.screenscissors;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

final class PreferenceChangeListener implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	final ScreenCaptureService service;

	PreferenceChangeListener( ScreenCaptureService serviceParam ) {
		service = serviceParam;
	}

	@Override
	public final void onSharedPreferenceChanged(
			final SharedPreferences preferences, final String key ) {
		switch ( key ) {

		case "Preference_floating_icon": {
			// Values are the strings "ON" and "OFF", read from the service's own preferences, and
			// a missing value counts as off.
			final boolean state = service.preferences.getString( key, "OFF" )
					.equals( "ON" );
			if ( state ) {
				service.setFloatingVisibility( View.VISIBLE );
			} else {
				// Hiding the icon also slides the trash window away.
				service.setFloatingVisibility( View.GONE );
				service.slideTrashWindow( View.GONE );
			}
		}
			break;

		case "Preference_shake": {
			final boolean state = service.preferences.getString( key, "OFF" )
					.equals( "ON" );
			if ( state ) {
				Log.i( "TAG", "start shakeListener by preference" );
				service.shakeDetector.start();
			} else {
				service.shakeDetector.stop();
			}
		}
			break;

		case "Preference_notification":
			service.startForegroundNotification();
			break;
		}
	}
}

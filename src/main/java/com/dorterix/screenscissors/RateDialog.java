package com.dorterix.screenscissors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * This class contains the rating dialog behavior
 */

public final class RateDialog {

	/**
	 * Held in memory only, refreshed from preferences by recordLaunch and reset by clearLaunchTimes;
	 * zero until recordLaunch runs.
	 */
	private static int launchCount = 0; // number of times the main application
										// has been launched

	private static int launchThreshold = 10; // minimum number of times the
												// application can be launched
												// before showing the dialog

	static WeakReference dialogRef = null;

	/**
	 * Also mirrored from preferences in recordLaunch, so a stored opt-out survives restarts.
	 */
	static boolean optedOut = false;

	/**
	 * Reset the recorded number of launches
	 * 
	 * @param context
	 */
	static void clearLaunchTimes( final Context context ) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(
				"RateDialog", Context.MODE_PRIVATE ).edit();
		editor.remove( "rta_launch_times" );
		editor.commit();
		launchCount = 0;
	}

	/**
	 * Remember that the dialog should not be shown again
	 * 
	 * @param context
	 */
	static void optOut( final Context context ) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(
				"RateDialog", Context.MODE_PRIVATE ).edit();
		editor.putBoolean( "rta_opt_out", true );
		editor.commit();
		optedOut = true;
	}

	/**
	 * Display the rate dialog
	 * 
	 * @param context
	 */
	public static void showDialog( final Context context ) {
		final AlertDialog.Builder builder = new AlertDialog.Builder( context );
		// A dialog is still open, so a second one is not stacked on top.
		if ( dialogRef != null && dialogRef.get() != null ) {
			return;
		}
		builder.setTitle( R.string.rate_title );
		builder.setMessage( R.string.rate_message );
		builder.setPositiveButton( R.string.button_rate,
				new RateNowListener( context ) );
		builder.setNeutralButton( R.string.button_late, new RateLaterListener(
				context ) );
		builder.setNegativeButton( R.string.button_thanks,
				new RateOptOutListener( context ) );
		builder.setOnCancelListener( new RateCancelListener( context ) );
		builder.setOnDismissListener( new RateDismissListener() );
		AlertDialog dialog = builder.show();
		// Weak, so a dismissed dialog is not kept alive by this static field.
		dialogRef = new WeakReference<Dialog>( dialog );
		return;
	}

	/**
	 * Display the dialog depending on a few conditions.
	 * 
	 * @param context
	 * @return true if the dialog was shown; false otherwise
	 */
	public static boolean shouldShow( final Context context ) {
		// With a threshold of 10, the tenth recorded launch is the first that shows the dialog.
		final boolean shouldShow = ( !optedOut && launchCount >= launchThreshold );
		if ( shouldShow ) {
			showDialog( context );
		}
		return shouldShow;
	}

	/**
	 * Record the fact the app was launched. Used to follow the # of times the
	 * app has been launched Do not call more than one time for each launch
	 */
	public static void recordLaunch( final Context context ) {
		final SharedPreferences prefs = context.getSharedPreferences(
				"RateDialog", Context.MODE_PRIVATE );
		final SharedPreferences.Editor editor = prefs.edit();
		// Read, add one, write: with 9 stored, 10 is saved and loaded into launchCount.
		editor
				.putInt( "rta_launch_times",
						prefs.getInt( "rta_launch_times", 0 ) + 1 );
		editor.commit();

		launchCount = prefs.getInt( "rta_launch_times", 0 );
		optedOut = prefs.getBoolean( "rta_opt_out", false );
	}

}

/*
 * Shows the splash layout and runs the SplashNavigator runnable 1.5 seconds after the activity
 * resumes.
 */
package com.dorterix.screenscissors;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {

	private Handler handler;

	private Runnable delayedLaunch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		handler = new Handler();
		delayedLaunch = new SplashNavigator(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Cancelling on pause means leaving early never fires the runnable, and resuming restarts
		// the full 1500 ms wait.
		handler.removeCallbacks(delayedLaunch);
	}

	@Override
	protected void onResume() {
		super.onResume();

		handler.postDelayed(delayedLaunch, 1500);
	}

}

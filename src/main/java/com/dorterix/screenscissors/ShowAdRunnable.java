/*
 * Loads a new ad into the fragment's ad view, then posts itself again, so ads keep refreshing
 * until its callbacks are removed from the handler.
 */
package com.dorterix.screenscissors;

import com.google.android.gms.ads.AdRequest;

final class ShowAdRunnable implements Runnable {
	final AdFragment fragment;

	ShowAdRunnable(final AdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		final AdRequest adRequest = new AdRequest.Builder().build();
		fragment.adView.loadAd(adRequest);
		// The int cast applies before multiplying, so the delay is whole seconds, 20 to 29: random
		// 0.57 gives 25.7, cast to 25, then 25000 ms.
		final int delayMillis = (int)(20 + Math.random() * 10) * 1000;
		fragment.handler.postDelayed(this, delayMillis);
	}
}

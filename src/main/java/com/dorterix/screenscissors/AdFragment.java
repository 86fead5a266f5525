/*
 * Adds a banner ad to the fragment's layout, but only if at least one network reports CONNECTED
 * when the host activity is created. The ad view's pause, resume and destroy calls follow the
 * fragment's own lifecycle. After the ad request starts, adRunnable is posted once to the handler,
 * and onDestroy removes it if it is still queued.
 */
package com.dorterix.screenscissors;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdFragment extends Fragment {

	/**
	 * Stays null when no network was connected, so onPause, onResume and onDestroy skip it.
	 */
	AdView adView = null;

	Handler handler = new Handler();

	Runnable adRunnable = new ShowAdRunnable(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ConnectivityManager cm = (ConnectivityManager) this.getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Stops scanning at the first CONNECTED network; a null manager or a null network array
		// leaves this false.
		boolean isConnected = false;
		if (cm != null) {
			NetworkInfo[] networks = cm.getAllNetworkInfo();
			if (networks != null) {
				for (NetworkInfo info : networks) {
					if (info.getState() == State.CONNECTED) {
						isConnected = true;
						break;
					}
				}
			}
		}

		if (isConnected) {
			// getView() returns the layout inflated in onCreateView, which runs before
			// onActivityCreated.
			LinearLayout adParent = (LinearLayout) this.getView().findViewById(
					R.id.ad_fragment);
			
			// Built from the application context rather than the activity.
			adView = new AdView(this.getActivity().getApplicationContext());
			adView.setAdUnitId(this.getResources().getString(
					R.string.banner_ad_unit_id));
			adView.setAdSize(AdSize.Wwwwwwwwwwwwwwwwwwwwwwwwwwww);

			adParent.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);
			
			handler.post(adRunnable);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ad, container, false);		
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Runs after the ad view is destroyed, dropping adRunnable if it has not yet run.
		handler.removeCallbacks(adRunnable);
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

}

/*
 * Handles messages whose what value is the capture type. Type 2 reports a result at once with no
 * path. Any other type inflates a clip view, configures it for that type, wires its crop and
 * result listeners back to the activity, and adds it to the activity's container.
 */
package com.dorterix.screenscissors;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class CaptureHandler2 extends Handler {
	final ClipActivity activity;
	CaptureHandler2(final ClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message) {

		// The capture type is stored before branching, so HideButtonsCallback and the clip view read the
		// same value.
		activity.captureType = message.what;
		// Type 2 shows no clip view and passes a null path with success true to onCaptureResult.
		if(activity.captureType == 2) {
			activity.onCaptureResult(null, true);
			super.handleMessage(message);
		} else {
			final LayoutInflater inflater = LayoutInflater.from(activity);
			final LinearLayout screenCapture = (LinearLayout)inflater.inflate(R.layout.free_clip_view, null);
			final FreeClipLayout freeClip = (FreeClipLayout)screenCapture.findViewById(R.id.clip_view);
			// The mode comes from the stored type, the same value HideButtonsCallback checks
			// later.
			freeClip.applyMode(activity.captureType);
			freeClip.setOnCropListener(activity);
			// The callback reaches the activity through this handler, so this handler must keep
			// its activity reference.
			freeClip.setOnResultListener(new HideButtonsCallback(this));
			final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Index 0 puts the clip view beneath the container's existing children.
			activity.sniperContainer.addView(screenCapture, 0, params);
			super.handleMessage(message);
		}
	}
}

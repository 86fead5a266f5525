/*
 * Holds process-wide state shared between components: the projection manager, the projection
 * intent and result code, and the last screen bitmap, which the magnifier reads. Nothing is set
 * here, so each getter returns null or 0 until its setter has run.
 */
package com.dorterix.screenscissors;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;

public class ShotApplication extends Application {

	private MediaProjectionManager mProjectionManager;
	private Intent mProjectionIntent;
	private int mResultCode;

	private Bitmap mScreenBitmap;

	public final Bitmap getScreenBitmap() {
		return mScreenBitmap;
	}

	public final MediaProjectionManager getProjectionManager() {
		return mProjectionManager;
	}

	public final Intent getProjectionIntent() {
		return mProjectionIntent;
	}

	public final int getResultCode() {
		return mResultCode;
	}

	public final void setResultCode(int code) {
		mResultCode = code;
	}

	public final void setProjectionIntent(Intent intent) {
		mProjectionIntent = intent;
	}

	public final void setScreenBitmap(Bitmap bitmap) {
		// A null bitmap is ignored, so the previous screenshot stays available instead of being
		// cleared.
		if (bitmap != null) mScreenBitmap = bitmap;
	}

	public final void setProjectionManager(MediaProjectionManager mgr) {
		mProjectionManager = mgr;
	}
}

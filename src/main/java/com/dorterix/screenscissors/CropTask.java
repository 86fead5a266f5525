/*
 * Builds the image the preview screen displays from the stored screenshot. When a traced path is
 * given, it crops the screenshot to that path and draws an outline around the cut-out. The result
 * is shown in the activity's cropped view.
 */
package com.dorterix.screenscissors;

import android.graphics.Bitmap;
import android.widget.Toast;

final class CropTask implements Runnable {
	final PreviewActivity activity;

	final CustomPath path;

	CropTask( PreviewActivity activity, CustomPath path ) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public final void run() {
		try {
			Bitmap screenBitmap = ( (ShotApplication) activity
					.getApplication() ).getScreenBitmap();
			activity.cutoutBuilder = new CutoutBitmapBuilder( activity,
					screenBitmap, path );
			// With no path, the whole screenshot is shown uncropped, but cutoutBuilder is still
			// set on the activity either way.
			if ( path != null ) {
				activity.cutoutBuilder.crop();
				screenBitmap = activity.cutoutBuilder.createOutlinedBitmap();
			}
			if ( screenBitmap != null ) {
				activity.croppedView.setImageBitmap( screenBitmap );
			}
		} catch ( Exception e ) {
			// Nothing to preview or save: a cut-out of no size, or no screenshot.
			Toast.makeText( activity, R.string.auth_unknown_error_title,
					Toast.LENGTH_LONG ).show();
			activity.finish();
		}
	}
}

/*
 * Hands a finished freehand selection to the capture's listener on the handler's thread, reading
 * bounds and path under the capture's lock; other message codes pass to the base Handler.
 */
package com.dorterix.screenscissors;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CaptureHandler extends Handler {

	final FreehandCapture capture;

	CaptureHandler(FreehandCapture capture) {
		this.capture = capture;
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (this.capture.lock) {
			try {
				switch (msg.what) {
					case 1 : // deliver the captured selection

						if (capture.pathChangeListener != null) {
							// a selection that is too small is discarded
							if(((int)capture.bounds.width())*((int)capture.bounds.height()) < 300){
								capture.showCancelToast();
								capture.pathChangeListener.onCaptureResult(null,false);
							} else {
								capture.pathChangeListener.onCaptureResult(capture.strokePath,false);
							}

						}
						break;
					default :
						super.handleMessage(msg);
				}
			}
			catch(Exception e){
				Log.i("FreehandCapture", e.toString());
			}
		}
	}

}

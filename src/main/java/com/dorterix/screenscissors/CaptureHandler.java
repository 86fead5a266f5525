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
		// Holds the capture lock so the selection and bitmap cannot change while the result is
		// delivered.
		synchronized (this.capture.lock) {
			try {
				switch (msg.what) {
					case 1 : // deliver the captured selection

						if (capture.callback != null) {
							// a selection that is too small is discarded
							if(((int)capture.selectionRect.width())*((int)capture.selectionRect.height()) < 300){
								capture.reset();
								capture.callback.onResult(null,false);
							} else {
								capture.callback.onResult(capture.bitmap,false);
							}

						}
						break;
					default :
						super.handleMessage(msg);
				}
			}
			catch(Exception e){
				// Exceptions from the callback are only logged, so a failed delivery is silent to
				// the caller.
				Log.i("FreehandCapture", e.toString());
			}
		}
	}

}

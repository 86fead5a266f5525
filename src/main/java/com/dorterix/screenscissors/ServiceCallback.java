package com.dorterix.screenscissors;

/**
 * Bridges shake events to the service, so every shake starts a capture.
 */
final class ServiceCallback implements ShakeListener {

	final ScreenCaptureService service;

	ServiceCallback( ScreenCaptureService serviceParam ) {
		super();
		service = serviceParam;
	}

	@Override
	public final void onShake() {
		ScreenCaptureService.startCapture(service);
	}
}

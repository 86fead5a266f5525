package com.dorterix.screenscissors;

/**
 * Bridges shake events to the service, so every shake flips capture on or off.
 */
final class ServiceCallback implements ShakeListener {

	final ScreenCaptureService service;

	ServiceCallback( ScreenCaptureService serviceParam ) {
		super();
		service = serviceParam;
	}

	@Override
	public final void onShake() {
		service.toggleCapture();
	}
}

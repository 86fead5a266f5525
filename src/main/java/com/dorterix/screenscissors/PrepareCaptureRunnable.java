package com.dorterix.screenscissors;

/**
 * Sets up the projection and the virtual display that the capture reads a moment later.
 */
final class PrepareCaptureRunnable implements Runnable {
    final ScreenCaptureService service;

    PrepareCaptureRunnable(ScreenCaptureService service) {
        this.service = service;
    }

    /**
     * Has to run before the capture that reads the virtual display.
     */
    @Override
    public final void run() {
        service.prepareCapture();
    }

}

/*
 * Wraps the service's requestMediaProjection call as a Runnable for code that takes one.
 */
package com.dorterix.screenscissors;

final class ServiceCallRunnable implements Runnable {
    final ScreenCaptureService service;

    ServiceCallRunnable(ScreenCaptureService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.requestMediaProjection();
    }

}

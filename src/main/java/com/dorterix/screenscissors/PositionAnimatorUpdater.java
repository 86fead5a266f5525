/*
 * Copies each animated Integer into the trash window's y coordinate and pushes the changed params
 * to the window manager, so the animator drives the window's position itself.
 */
package com.dorterix.screenscissors;

import android.animation.ValueAnimator;

/**
 * Moves the trash layout vertically on every animation frame.
 */
final class PositionAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ScreenCaptureService service;

    PositionAnimatorUpdater(ScreenCaptureService service) {
        this.service = service;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        service.trashParams.y = (Integer) animator.getAnimatedValue();
        service.windowManager.updateViewLayout(service.trashLayout, service.trashParams);
    }

}

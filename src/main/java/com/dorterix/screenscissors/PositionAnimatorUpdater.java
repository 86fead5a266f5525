package com.dorterix.screenscissors;

import android.animation.ValueAnimator;

/**
 * Moves the floating layout vertically on every animation frame.
 */
final class PositionAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ScreenCaptureService service;

    PositionAnimatorUpdater(ScreenCaptureService service) {
        this.service = service;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must be built with ofInt, or this cast fails.
        service.floatingParams.y = (Integer) animator.getAnimatedValue();
        service.windowManager.updateViewLayout(service.floatingLayout, service.floatingParams);
    }

}

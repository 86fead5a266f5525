/*
 * Applies each animated Integer to the floating button's x coordinate, reached through the touch
 * listener that created it, and re-lays out the floating window, so the edge snap moves frame by
 * frame.
 */
package com.dorterix.screenscissors;

import android.animation.ValueAnimator;

final class TouchAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final FloatingTouchListener touchListener;

    TouchAnimatorUpdater(FloatingTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        touchListener.service.floatingParams.x = (Integer) animator.getAnimatedValue();
        touchListener.service.windowManager.updateViewLayout(touchListener.service.floatingLayout,
                touchListener.service.floatingParams);
    }

}

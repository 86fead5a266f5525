package com.dorterix.screenscissors;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the trash layout when an animation starts and hides it when it ends, so the view is
 * visible for the whole slide.
 */
final class ViewVisibilityListener extends AnimatorListenerAdapter {
    final ScreenCaptureService service;
    final int visibility;

    ViewVisibilityListener(ScreenCaptureService service, int visibility) {
        super();
        this.service = service;
        this.visibility = visibility;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (visibility == View.GONE) {
            service.trashLayout.setVisibility(visibility);
        }

    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (visibility == View.VISIBLE) {
            service.trashLayout.setVisibility(visibility);
        }

    }

}

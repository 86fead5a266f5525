/*
 * Turns touches on the floating capture button into either a capture or a drag. A press posts a
 * delayed msgShow message. While that message is pending, moves are ignored and a release
 * captures. After it fires, moves make the icon follow the finger and reveal the trash window. A
 * release beyond the touch slop then either drops the icon on the trash or snaps it to the nearer
 * side edge through TouchAnimatorUpdater.
 */
package com.dorterix.screenscissors;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

final class FloatingTouchListener implements View.OnTouchListener {
    final ScreenCaptureService service;

    FloatingTouchListener(ScreenCaptureService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long tapTimeout = ViewConfiguration.getTapTimeout();
            // A pending msgShow message means the press is still inside the 2x tap-timeout
            // window; drags are ignored until it fires.
            service.handler.sendEmptyMessageDelayed(service.msgShow, tapTimeout * 2);
            // The press point is kept on the service so the release can be measured against it for
            // the slop test.
            service.touchDownX = event.getX();
            service.touchDownY = event.getY();
        } else {
            WindowManager.LayoutParams params;
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!service.handler.hasMessages(service.msgShow)) {
                    params = service.floatingParams;
                    // Centres the icon horizontally on the finger and puts its bottom edge at the
                    // finger; for example, a raw x of 500 with a 100-pixel-wide button gives
                    // params.x 450.
                    params.x = (int) event.getRawX() - service.floatingButton.getMeasuredWidth() / 2;
                    params.y = (int) event.getRawY() - service.floatingButton.getMeasuredHeight();
                    service.slideTrashWindow(View.VISIBLE);
                    ScreenCaptureService.updateTrashState(service, (int) event.getRawX(), (int) event.getRawY());
                    service.windowManager.updateViewLayout(service.floatingLayout, service.floatingParams);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float x = event.getX();
                float y = event.getY();
                if (!service.handler.hasMessages(service.msgShow)) {
                    // A release within the touch slop of the press point counts as a tap and
                    // captures, even after the pending message has fired.
                    if (!ScreenCaptureService.isWithinTouchSlop(service, service.touchDownX, x, service.touchDownY, y)) {
                        if (service.trashActive) {
                            // Dropped on the trash area: hide the icon and park it at the top.
                            service.preferences.putString("Preference_floating_icon", "OFF");
                            params = service.floatingParams;
                            params.x = 0;
                            params.y = service.getStatusBarHeight();
                            service.windowManager.updateViewLayout(service.floatingLayout, service.floatingParams);
                        } else {
                            // Snap the icon to the nearest screen edge.
                            int startX = service.floatingParams.x;
                            ValueAnimator animator;
                            // Example: on a 1080-pixel-wide screen, x 600 animates to 1080 and x
                            // 400 animates to -10, each over 200 ms.
                            if (startX > service.screenWidth / 2) {
                                animator = ValueAnimator.ofInt(startX, service.screenWidth);
                            } else {
                                animator = ValueAnimator.ofInt(startX, -10);
                            }

                            TouchAnimatorUpdater updater = new TouchAnimatorUpdater(this);
                            animator.addUpdateListener(updater);
                            animator.setDuration(200L);
                            animator.start();
                            service.slideTrashWindow(View.GONE);
                        }
                    } else {
                        ScreenCaptureService.startCapture(service);
                    }
                } else {
                    ScreenCaptureService.startCapture(service);
                }
            }
        }
        // Returning false reports every event as not consumed by this listener.
        return false;
    }

}

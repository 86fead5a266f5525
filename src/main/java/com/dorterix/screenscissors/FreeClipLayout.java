/*
 * Hosts the crop screen. applyMode builds a freehand or rectangular crop view, may add a magnifier
 * bound to the freehand view, and may lay a tutorial on top, each choice read from PrefsStore.
 * Presses on the crop view or the magnifier go to onTouch, which removes the view with id tutorial
 * and notifies the result callback.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class FreeClipLayout extends FrameLayout implements View.OnTouchListener {

    private CropBaseView cropView;
    private Context context;

    private MagnifierView magnifier;
    private Callback callback;

    /**
     * Holds -1 until applyMode stores the chosen mode; 0 is freehand and 1 is rectangular.
     */
    private int mode = -1;

    private PrefsStore settings;

    public FreeClipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        settings = new PrefsStore(context);
    }

    /**
     * Values other than 0 or 1 add no crop view and no tutorial, but are still stored in mode.
     */
    public final void applyMode(int mode) {

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (mode == 0) {//自由模式

            cropView = new FreehandCapture(context);
            cropView.setOnTouchListener(this);

            addView(cropView, lp);

            //放大镜是默认打开的
            boolean isOpenMagnifyingGlass = settings.getString("Preference_magnifying_glass", "ON").equals("ON");
            if(isOpenMagnifyingGlass) {

                int maskColor = getResources().getColor(R.color.crop_shadow_color);
                magnifier = new MagnifierView(context, maskColor);
                ((FreehandCapture) cropView).bindMagnifier(magnifier);

                // The magnifier keeps its wrap-content size inside a RelativeLayout that fills
                // this frame, and is added after the crop view so it draws above it.
                RelativeLayout relativeLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeLayout.addView(magnifier, rlp);

                // Sharing this listener lets a press on the magnifier also clear the tutorial and
                // fire the callback.
                magnifier.setOnTouchListener(this);

                addView(relativeLayout);

            }
        } else if (mode == 1) {//长方形模式
            cropView = new RectangularCropView(context);
            cropView.setOnTouchListener(this);
            addView(cropView, lp);
        }

        // A missing preference counts as "OFF", so the tutorial shows unless tips were disabled;
        // it is added last and so draws above every other child.
        boolean doNotShowTips = settings.getString("Preference_do_not_show_tips", "OFF").equals("ON");
        if(!doNotShowTips) {

            FrameLayout.LayoutParams tutorialLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            //教程的视图
            if (mode == 0) {
                View freeFormTutorial = LayoutInflater.from(getContext()).inflate(R.layout.free_form_tutorial, null);
                LinearLayout magnifierLayout = (LinearLayout) freeFormTutorial.findViewById(R.id.tutorial_magnifier_summary);
                boolean isOpenMagnifyingGlass = settings.getString("Preference_magnifying_glass", "ON").equals("ON");
                if(isOpenMagnifyingGlass) {
                    magnifierLayout.setVisibility(VISIBLE);
                    int radius = (int) getResources().getDimension(R.dimen.magnifier_radius);
                    // Moves the summary right, clear of the magnifier; with a 40 px radius the
                    // left padding is (int)(40 * 2.2) = 88 px.
                    int paddingLeft = (int) (radius * 2.2f);
                    magnifierLayout.setPadding(paddingLeft, 0, 0, 0);
                } else {
                    magnifierLayout.setVisibility(GONE);
                }

                addView(freeFormTutorial, tutorialLp);

            } else if (mode == 1) {
                View rectangularTutorial = LayoutInflater.from(getContext()).inflate(R.layout.rectangular_tutorial, null);
                addView(rectangularTutorial, tutorialLp);
            }

        }

        this.mode = mode;
    }

    public final void setOnResultListener(Callback callback) {
        this.callback = callback;
    }

    /**
     * Has no effect before applyMode, because cropView is still null then.
     */
    public final void setOnCropListener(PathChangeListener listener) {
        if (cropView != null) {
            cropView.setPathChangeListener(listener);
        }
    }

    /**
     * Runs on every press, not just the first; returning false leaves the event to the touched
     * view so it still does its own handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            final View tutorial = findViewById(R.id.tutorial);
            if (view != null) {
                removeView(tutorial);
            }

            if (null != callback) {
                callback.call();
            }
        }

        return false;
    }

}

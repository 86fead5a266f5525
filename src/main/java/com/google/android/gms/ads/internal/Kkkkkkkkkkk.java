/*
 * A ViewSwitcher ad frame that owns a Cccc, built from the context, unit id and description, and
 * an s helper built from this view and the two tree-observer listeners. A boolean flag, on from
 * construction and toggled by two methods that log and set it, decides whether intercepted touches
 * are passed to the Cccc. Window attach and detach are forwarded to the s helper. removeAllViews
 * destroys any df children after they have been removed.
 */
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ViewSwitcher;

import com.google.android.gms.internal.Cccc;
import com.google.android.gms.internal.Oooooooo;
import com.google.android.gms.internal.df;
import com.google.android.gms.internal.s;

import java.util.ArrayList;
import java.util.List;

public final class Kkkkkkkkkkk extends ViewSwitcher {
    private final Cccc Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    /**
     * Gate for onInterceptTouchEvent; the constructor starts it as true.
     */
    private boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    private final s Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    public Kkkkkkkkkkk(Context context, String unitId, String description, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener, ViewTreeObserver.OnScrollChangedListener scrollChangedListener) {
        super(context);
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new Cccc(context);
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(unitId);
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(description);
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = true;
        // Only an Activity context is passed on to s; any other context gives it null in that
        // slot.
        if (context instanceof Activity) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new s((Activity) context, this, globalLayoutListener, scrollChangedListener);
        } else {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new s(null, this, globalLayoutListener, scrollChangedListener);
        }
        // Called once at construction, before any attach or detach callback forwards to the same
        // helper.
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }

    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Disable debug gesture detector on adFrame.");
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = false;
    }

    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Enable debug gesture detector on adFrame.");
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = true;
    }

    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Disable position monitoring on adFrame.");
        if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww != null) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        }
    }

    public final Cccc Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww != null) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww != null) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        }
    }

    // Feeds touches to the debug gesture detector without consuming them.
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(motionEvent);
        }
        // Returning false leaves the touch for the children, so the Cccc only observes events.
        return false;
    }

    // Destroys the removed df children once they are detached.
    @Override
    public final void removeAllViews() {
        // Children are collected first because super.removeAllViews() empties the child list,
        // after which getChildCount() would return 0.
        List arrayList = new ArrayList();
        for (int i2 = 0; i2 < getChildCount(); i2++) {
            View childAt = getChildAt(i2);
            // Only df children are kept; other views are removed without further handling.
            if (!(childAt == null || !(childAt instanceof df))) {
                arrayList.add((df) childAt);
            }
        }
        super.removeAllViews();
        int size = arrayList.size();
        // destroy() runs on each collected child after it is off the frame, in child-index order.
        for (int i3 = 0; i3 < size; i3++) {
            ((df) arrayList.get(i3)).destroy();
        }
    }
}

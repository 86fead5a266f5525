/*
 * Holds the state of one ad slot: its size parcel, unit string, context, version info, a random
 * per-instance id, the optional ad frame and many collaborator fields. It listens to the frame's
 * view-tree layout and scroll events, and both run one update. That update reports the frame's
 * converted screen position when it changes and clears top and bottom alignment flags, which the
 * string getter turns into a label. Other methods stop loading, destroy the current view or the
 * mediation adapter, and expose a mode integer of which only 0 and 1 are tested.
 */
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.internal.Ccccc;
import com.google.android.gms.internal.Oooooooo;
import com.google.android.gms.internal.Oooooooooo;
import com.google.android.gms.internal.QQO;
import com.google.android.gms.internal.QQOO;
import com.google.android.gms.internal.Ss;
import com.google.android.gms.internal.Sssssssssss;
import com.google.android.gms.internal.aap;
import com.google.android.gms.internal.ade;
import com.google.android.gms.internal.adi;
import com.google.android.gms.internal.adr;
import com.google.android.gms.internal.alu;
import com.google.android.gms.internal.gx;
import com.google.android.gms.internal.m;
import com.google.android.gms.internal.t;
import com.google.android.gms.internal.wt;
import com.google.android.gms.internal.ww;
import com.google.android.gms.internal.wz;
import com.google.android.gms.internal.xq;
import com.google.android.gms.internal.xw;
import com.google.android.gms.internal.zu;
import com.google.android.gms.internal.zzaiy;
import com.google.android.gms.internal.zziw;
import com.google.android.gms.internal.zzla;
import com.google.android.gms.internal.zzma;
import com.google.android.gms.internal.zzom;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

@alu
public final class Kkkkkkkkkkkk implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {
    public zziw Wwwwwwwwwwwwwwwwwwwwwwwwww;
    public String Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public final Context Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public final zzaiy Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    com.google.android.gms.internal.Illllllllllllll Wwwwwwww;
    public QQO Wwwwwwwwwwwwwwwwwwwwwwww;
    aap Wwwwwwwww;
    wz Wwwwwwwwwwwwwwwwwwwww;
    ww Wwwwwwwwwwwwwwwwwwwwww;
    zzom Wwwwwwwwwwwwww;
    public Sssssssssss Wwwwwwwwwwwwwwwwwwwwwww;
    xw Wwwwwwwwwwwwwwwwwww;
    xq Wwwwwwwwwwwwwwwwwwww;
    final gx Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public Ccccc Wwwwwwwwwwwwwwwwwwwwwwwwwww;
    public Ss Wwwww = null;
    public Oooooooooo Wwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public QQOO Wwwwwwwwwwwwwwwwwwwwwwwww;
    adr Wwwwwwwwwww;
    ade Wwwwwwwwwwwwwwwwww;
    adi Wwwwwwwwwwwwwwwww;
    zzma Wwwwwwwwwwwww;
    zzla Wwwwwwwwwwww;
    android.support.v4.Wwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwww Wwwwwwwwwwwwwwww;
    android.support.v4.Wwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwww Wwwwwwwwwwwwwww;
    List Wwwwww;
    List Wwwwwwwwww;
    public String Wwwwwww;
    boolean Kkkkkkkkkkkkkkkkkkkkkkkkkk = false;
    /**
     * Null when either of the two size-parcel flags checked in the constructor is set; every use
     * below checks for null.
     */
    Kkkkkkkkkkk Wwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    View Wwww = null;
    /**
     * Mode value; only 0 lets stopping call stopLoading() on the current view, and the two boolean
     * getters test for 0 and 1.
     */
    public int Www = 0;
    private HashSet Kkkkkkkkkkkkkkkkkkkkkkkkk = null;
    /**
     * Last reported coordinates; -1 makes the first measurement differ so that it is reported.
     */
    private int Kkkkkkkkkkkkkkkkkkkkkkkk = -1;
    private int Kkkkkkkkkkkkkkkkkkkkkkk = -1;
    /**
     * Alignment flags for the frame's top and bottom edges. They start true, are only cleared in
     * the update, and nothing here sets them back.
     */
    private boolean Kkkkkkkkkkkkkkkkkkkkk = true;
    private boolean Kkkkkkkkkkkkkkkkkkkk = true;
    /**
     * Set by onScrollChanged; chooses between the scrollable and locked labels.
     */
    private boolean Kkkkkkkkkkkkkkkkkkk = false;
    private m Kkkkkkkkkkkkkkkkkkkkkk;
    final String Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    public Kkkkkkkkkkkk(Context context, zziw adSizeParcel, String adUnit, zzaiy versionInfo) {
        // The byte argument only selects the private overload; its value is not read.
        this(context, adSizeParcel, adUnit, versionInfo, (byte) 0);
    }

    private Kkkkkkkkkkkk(Context context, zziw adSizeParcel, String adUnit, zzaiy versionInfo, byte b) {
        // zu receives the context first, before the list below is requested from it.
        zu.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(context);
        if (Kkkkkkkkkkkkk.Wwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww() != null) {
            List testDevices = zu.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            // A zero value is not added, so the list only grows when the version info carries a
            // non-zero number, which is stored as its decimal string.
            if (versionInfo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww != 0) {
                testDevices.add(Integer.toString(versionInfo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww));
            }
            Kkkkkkkkkkkkk.Wwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(testDevices);
        }
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = UUID.randomUUID().toString();
        // With either flag set no frame is created, which turns off the position reports and edge
        // checks below.
        if (adSizeParcel.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww || adSizeParcel.Wwwwwwwwwwwwwwwwwwwwwwwwwww) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww = null;
        } else {
            // This object is passed as both the layout and the scroll listener, so those callbacks
            // land in onGlobalLayout and onScrollChanged here.
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww = new Kkkkkkkkkkk(context, adUnit, versionInfo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww, this, this);
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww.setMinimumWidth(adSizeParcel.Wwwwwwwwwwwwwwwwwwwwwwwwwwww_2);
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww.setMinimumHeight(adSizeParcel.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww);
            // 4 is View.INVISIBLE: the frame keeps its minimum size in layout but is not drawn
            // until its visibility is changed.
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww.setVisibility(4);
        }
        this.Wwwwwwwwwwwwwwwwwwwwwwwwww = adSizeParcel;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = adUnit;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = context;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = versionInfo;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new gx(new Wwwwwwwwwwwwwwwwwwwwwwwwwwww(this));
        // Its check at the start of the update gates runs triggered by scrolling; runs triggered
        // by layout skip it.
        this.Kkkkkkkkkkkkkkkkkkkkkk = new m(200L);
        this.Wwwwwwwwwwwwwww = new android.support.v4.Wwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwww();
    }

    // Reports the frame's position on screen when it changes and records whether its top or bottom edge is clipped.
    private final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(boolean isScrollChange) {
        // Nothing happens unless the frame, the current QQOO, its view field and the object
        // reached from it all exist. A scroll-triggered call also needs the m check to pass, while
        // layout calls do not.
        if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww != null && this.Wwwwwwwwwwwwwwwwwwwwwwwww != null && this.Wwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww != null && this.Wwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwww() != null && (!isScrollChange || this.Kkkkkkkkkkkkkkkkkkkkkk.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww())) {
            if (this.Wwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()) {
                int[] iArr = new int[2];
                this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww.getLocationOnScreen(iArr);
                wt.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                // Both screen pixel coordinates go through the same t conversion with this context
                // before they are compared.
                int convertToDip = t.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww, iArr[0]);
                wt.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                int convertToDip2 = t.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww, iArr[1]);
                // Reports only on change: with stored (-1, -1) and new (10, 20), the values are
                // stored and sent; a later identical (10, 20) sends nothing. The last argument is
                // true for layout and false for scroll.
                if (!(convertToDip == this.Kkkkkkkkkkkkkkkkkkkkkkkk && convertToDip2 == this.Kkkkkkkkkkkkkkkkkkkkkkk)) {
                    this.Kkkkkkkkkkkkkkkkkkkkkkkk = convertToDip;
                    this.Kkkkkkkkkkkkkkkkkkkkkkk = convertToDip2;
                    this.Wwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.Kkkkkkkkkkkkkkkkkkkkkkkk, this.Kkkkkkkkkkkkkkkkkkkkkkk, !isScrollChange);
                }
            }
            View findViewById;
            // The view with this id under the root is the reference container; without it the edge
            // checks are skipped.
            if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww != null && (findViewById = this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww.getRootView().findViewById(16908290)) != null) {
                Rect rect = new Rect();
                Rect rect2 = new Rect();
                this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww.getGlobalVisibleRect(rect);
                findViewById.getGlobalVisibleRect(rect2);
                // Each edge flag drops to false the first time the frame's visible rectangle
                // differs from the container's at that edge. For example, a frame top of 300
                // against a container top of 0 clears the top flag.
                if (rect.top != rect2.top) {
                    this.Kkkkkkkkkkkkkkkkkkkkk = false;
                }
                if (rect.bottom != rect2.bottom) {
                    this.Kkkkkkkkkkkkkkkkkkkk = false;
                }
            }
        }
    }

    // Empty when both edges stay aligned or neither does; otherwise names the aligned edge and whether a scroll happened.
    public final String Wwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        // Trace: with the top still aligned, the bottom not, and a scroll seen, the result is
        // "top-scrollable"; with no scroll seen it is "top-locked".
        return this.Kkkkkkkkkkkkkkkkkkkkk && this.Kkkkkkkkkkkkkkkkkkkk ? "" : this.Kkkkkkkkkkkkkkkkkkkkk ? this.Kkkkkkkkkkkkkkkkkkk ? "top-scrollable" : "top-locked" : this.Kkkkkkkkkkkkkkkkkkkk ? this.Kkkkkkkkkkkkkkkkkkk ? "bottom-scrollable" : "bottom-locked" : "";
    }

    public final boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return this.Www == 1;
    }

    public final boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return this.Www == 0;
    }

    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        // Runs only when an Ss and its nested object exist; a RemoteException is logged, not
        // rethrown, so callers continue.
        if (!(this.Wwwww == null || this.Wwwww.Wwwwwwwwwwwwwwwwwwww == null)) {
            try {
                this.Wwwww.Wwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            } catch (RemoteException e) {
                Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Could not destroy mediation adapter.");
            }
        }
    }

    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        // Destroys the view held by the current QQOO but leaves the QQOO reference in place.
        if (!(this.Wwwwwwwwwwwwwwwwwwwwwwwww == null || this.Wwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww == null)) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.destroy();
        }
    }

    public final HashSet Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return this.Kkkkkkkkkkkkkkkkkkkkkkkkk;
    }

    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(HashSet activeViews) {
        this.Kkkkkkkkkkkkkkkkkkkkkkkkk = activeViews;
    }

    // Stops pending loading work; optionally drops the current ad state.
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(boolean clearWebView) {
        // stopLoading() is only called in mode 0; each of the two other collaborators gets its
        // call whenever it is non-null.
        if (this.Www == 0 && this.Wwwwwwwwwwwwwwwwwwwwwwwww != null && this.Wwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww != null) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.stopLoading();
        }
        if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwww != null) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwww();
        }
        if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwww != null) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwww();
        }
        if (clearWebView) {
            // Once this is null, the update's first check fails, so position reports and edge
            // checks stop until a new QQOO is set.
            this.Wwwwwwwwwwwwwwwwwwwwwwwww = null;
        }
    }

    @Override
    public final void onGlobalLayout() {
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(false);
    }

    @Override
    public final void onScrollChanged() {
        // The update runs before the scroll flag is set. The flag is never cleared, so from then
        // on any label uses the scrollable forms.
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(true);
        this.Kkkkkkkkkkkkkkkkkkk = true;
    }
}

/*
 * Implements vp by copying a value reached through the QQO given at construction into the target's
 * field. The chain is read on each call, so later changes to the QQO are picked up.
 */
package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.QQO;
import com.google.android.gms.internal.vp;
import com.google.android.gms.internal.vx;

final class Kkkkkkkkkk implements vp {
    private QQO Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    Kkkkkkkkkk(QQO signalGenerator) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = signalGenerator;
    }

    @Override
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(vx target) {
        target.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwww;
    }
}

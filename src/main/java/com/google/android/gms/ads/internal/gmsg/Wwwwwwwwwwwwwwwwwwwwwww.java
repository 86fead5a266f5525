/*
 * Declares a listener with a no-argument call and one taking zzadw data.
 */
package com.google.android.gms.ads.internal.gmsg;

import com.google.android.gms.internal.zzadw;

public interface Wwwwwwwwwwwwwwwwwwwwwww {
    void b_();

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(zzadw eventData);
}

// Stand-in for the ads SDK's start-up entry that MainActivity calls, which is not served: the
// shared instance, and an initialize call that starts nothing.
package com.google.android.gms.internal;

import android.content.Context;

public class ys {
    private static final ys instance = new ys();

    public static ys Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return instance;
    }

    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Context context, String appId) {
    }
}

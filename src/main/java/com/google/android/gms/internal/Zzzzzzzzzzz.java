/*
 * Stores a context and a string, then on each call with a location string invokes Kkkkkkkkkkkkk's
 * static method and passes the context, string and location to Xxxx.
 */
package com.google.android.gms.internal;

import android.content.Context;

final class Zzzzzzzzzzz implements w {
    private Context Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    private String Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    Zzzzzzzzzzz(final Context context, final String data) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = context;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = data;
    }

    @Override
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(final String location) {
        com.google.android.gms.ads.internal.Kkkkkkkkkkkkk.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        Xxxx.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww, this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww, location);
    }
}

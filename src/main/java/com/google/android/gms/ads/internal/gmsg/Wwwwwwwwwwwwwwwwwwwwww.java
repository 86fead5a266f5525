/*
 * Declares a callback that takes a name string and a value string.
 */
package com.google.android.gms.ads.internal.gmsg;

public interface Wwwwwwwwwwwwwwwwwwwwww {
    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String name, String value);
}

// Stand-in for the ads SDK's ad size, which is not served: the one size that AdFragment reads,
// under the name it reads it by.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize Wwwwwwwwwwwwwwwwwwwwwwwwwwww = new AdSize();
}

/*
 * Supplies, as a Callable, the cookie string for one fixed ad-serving domain. The CookieManager
 * comes from an accessor that is given a value taken from the host object passed to the
 * constructor. A disabled setting or a null manager yields an empty string.
 */
package com.google.android.gms.ads.internal;

import android.webkit.CookieManager;

import com.google.android.gms.internal.zk;
import com.google.android.gms.internal.zu;

import java.util.concurrent.Callable;

final class Kkkkkkkk implements Callable {
    private Kkkkkkkkk Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    Kkkkkkkk(Kkkkkkkkk host) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = host;
    }

    // Returns the ads cookie when the setting is on, otherwise an empty string.
    @Override
    public final Object call() {
        zk settingKey = zu.Uuu;
        if (((Boolean) Kkkkkkkkkkkkk.Wwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(settingKey)).booleanValue()) {
            android.webkit.CookieManager cookieManager = Kkkkkkkkkkkkk.Wwwwwwwwwwwwwwwwwwwwwwwwwwww()
                    .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww);
            // A null manager falls through to the empty-string return below.
            if (cookieManager != null) {
                return cookieManager.getCookie("googleads.g.doubleclick.net");
            }
        }
        return "";
    }
}

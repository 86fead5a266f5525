/*
 * Declares a result callback with an error-string overload and a JSONObject overload.
 */
package com.google.android.gms.ads.internal.gmsg;

import org.json.JSONObject;

public interface Wwwwwwwwwwwwwwwwwwwwwwwww {
    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String error);

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(JSONObject result);
}

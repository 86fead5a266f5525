/*
 * Matches replies to earlier requests by id. Callers register a callback under an id. When a
 * message carrying that id arrives, the callback is removed and is either told of a failure or
 * given a parsed JSON result. Registration and reply handling both run under one lock, so map
 * updates from different threads do not interleave.
 */
package com.google.android.gms.ads.internal.gmsg;

import android.text.TextUtils;

import com.google.android.gms.internal.Oooooooo;
import com.google.android.gms.internal.alu;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@alu
public final class Wwwwwwwwwwwwwwwwwwwwwwwwww implements Wwww {
    private final Object Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new Object();
    private final Map<String, Wwwwwwwwwwwwwwwwwwwwwwwww> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new HashMap<String, Wwwwwwwwwwwwwwwwwwwwwwwww>();

    @Override
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Object target, Map params) {
        String id = (String) params.get("id");
        String fail = (String) params.get("fail");
        String failReason = (String) params.get("fail_reason");
        String result = (String) params.get("result");
        synchronized (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww) {
            Wwwwwwwwwwwwwwwwwwwwwwwww jsonCallback = (Wwwwwwwwwwwwwwwwwwwwwwwww) this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.remove(id);
            if (jsonCallback == null) {
                String prefix = "Received result for unexpected method invocation: ";
                String idText = String.valueOf(id);
                Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(idText.length() != 0 ? prefix.concat(idText) : new String(prefix));
            } else if (!TextUtils.isEmpty(fail)) {
                jsonCallback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(failReason);
            } else if (result == null) {
                // The cast selects the JSON overload rather than the String one.
                jsonCallback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww((JSONObject) null);
            } else {
                try {
                    jsonCallback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new JSONObject(result));
                } catch (JSONException e) {
                    jsonCallback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(e.getMessage());
                }
            }
        }
    }

    /**
     * Registering an id already present replaces the earlier callback, which then never receives a
     * reply.
     */
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String id, Wwwwwwwwwwwwwwwwwwwwwwwww jsonCallback) {
        synchronized (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.put(id, jsonCallback);
        }
    }
}

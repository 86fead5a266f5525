/*
 * Forwards an app event from a gmsg map to the sink given at construction, taking "name" and
 * "info" as strings.
 */
package com.google.android.gms.ads.internal.gmsg;

import com.google.android.gms.internal.GmsLog;
import com.google.android.gms.internal.Keep;

import java.util.Map;

@Keep
public final class AppEventHandler implements GmsgHandler {
    private final AppEventSink sink;

    public AppEventHandler(AppEventSink sink) {
        this.sink = sink;
    }

    @Override
    public final void handle(Object webView, Map gmsg) {
        String name = (String) gmsg.get("name");
        // Without a name nothing reaches the sink; a missing info still does, as null.
        if (name == null) {
            GmsLog.warn("App event with no name parameter.");
            return;
        }
        this.sink.onAppEvent(name, (String) gmsg.get("info"));
    }
}

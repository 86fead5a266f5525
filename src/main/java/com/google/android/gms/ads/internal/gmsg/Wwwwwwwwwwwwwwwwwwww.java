/*
 * Holds a shared set of static handlers, each a Wwww that takes a target object and a map of
 * string parameters. Several are written inline here: two ask the package manager which URLs or
 * intent descriptions would open an activity and reply to the target with the results, one handles
 * a click URL, one sends a tracking URL, and one forwards a touch position and duration. The rest
 * are instances of separate handler classes. The inline handlers share no state. Each casts the
 * target to the interfaces it needs, so a target lacking any of them throws ClassCastException.
 */
package com.google.android.gms.ads.internal.gmsg;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.internal.Kkkkkkkkkkkkk;
import com.google.android.gms.internal.OO00;
import com.google.android.gms.internal.Oooooooo;
import com.google.android.gms.internal.Xxxx;
import com.google.android.gms.internal.alu;
import com.google.android.gms.internal.cs;
import com.google.android.gms.internal.ct;
import com.google.android.gms.internal.dz;
import com.google.android.gms.internal.eq;
import com.google.android.gms.internal.er;
import com.google.android.gms.internal.es;
import com.google.android.gms.internal.gx;
import com.google.android.gms.internal.l;
import com.google.android.gms.internal.zu;
import com.google.android.gms.internal.zzct;

import java.net.URISyntaxException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@alu
public final class Wwwwwwwwwwwwwwwwwwww {
    private static Wwww Wwwwwwwwwwwwwwww = new Wwwwwwwwwwwwww();
    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = (target, params) -> {
        dz adWebViewHolder = (dz) target;
        String urlsStr = (String) params.get("urls");
        if (TextUtils.isEmpty(urlsStr)) {
            Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("URLs missing in canOpenURLs GMSG.");
            return;
        }
        // Entries are not deduplicated, so a repeated entry maps to the same key and its later
        // result overwrites the earlier one; keys keep the untrimmed entry text.
        String[] urls = urlsStr.split(",");
        HashMap results = new HashMap();
        PackageManager packageManager = adWebViewHolder.getContext().getPackageManager();
        for (String entry : urls) {
            // Each entry is "url" or "url;action".
            String[] parts = entry.split(";", 2);
            String url = parts[0].trim();
            // Only the first semicolon splits, so any further semicolons stay part of the action
            // string.
            Intent intent = new Intent(((parts.length > 1) ? parts[1].trim() : "android.intent.action.VIEW"), Uri.parse(url));
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY.
            results.put(entry, packageManager.resolveActivity(intent, 65536) != null);
        }
        ((com.google.android.gms.ads.internal.js.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww) target)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("openableURLs", results);
    };

    /**
     * Reads JSON in "data" whose "intents" array describes intents, and replies under
     * "openableIntents" with an object mapping each "id" to whether an activity resolves. Missing
     * data or an unparsable top level still gets a reply, with an empty object.
     */
    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = (target, params) -> {
        dz adWebViewHolder = (dz) target;
        PackageManager packageManager = adWebViewHolder.getContext().getPackageManager();
        String data = (String) params.get("data");
        try {
            if (data == null) {
                // Throwing here routes a missing value to the outer catch, so the caller gets the
                // empty reply rather than none.
                throw new JSONException("data missing in openableIntents GMSG.");
            }
            JSONArray intents = new JSONObject(data).getJSONArray("intents");
            JSONObject response = new JSONObject();
            for (int i = 0; i < intents.length(); i++) {
                JSONObject intentData;
                try {
                    intentData = intents.getJSONObject(i);
                } catch (JSONException e) {
                    Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Error parsing the intent data.", e);
                    // A bad array element is logged and skipped, and the remaining elements are
                    // still checked.
                    continue;
                }
                // optString yields an empty string for absent keys, so an entry without "id"
                // reports under the empty key, and repeated ids overwrite one another.
                String id = intentData.optString("id");
                String uriString = intentData.optString("u");
                String action = intentData.optString("i");
                String mimeType = intentData.optString("m");
                String packageName = intentData.optString("p");
                String component = intentData.optString("c");
                intentData.optString("f");
                intentData.optString("e");
                String intentUrl = intentData.optString("intent_url");
                Intent intent = null;
                if (!TextUtils.isEmpty(intentUrl)) {
                    try {
                        // A non-empty intent_url takes precedence over the separate fields; if it
                        // fails to parse, the error is logged and intent stays null, so the fields
                        // are used instead.
                        intent = Intent.parseUri(intentUrl, 0);
                    } catch (URISyntaxException e) {
                        String urlText = String.valueOf(intentUrl);
                        Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(urlText.length() != 0 ? "Error parsing the url: ".concat(urlText) : new String("Error parsing the url: "), e);
                    }
                }
                // Without a usable intent URL, build the intent from its separate fields.
                if (intent == null) {
                    Intent fallback = new Intent();
                    if (!TextUtils.isEmpty(uriString)) {
                        fallback.setData(Uri.parse(uriString));
                    }
                    if (!TextUtils.isEmpty(action)) {
                        fallback.setAction(action);
                    }
                    if (!TextUtils.isEmpty(mimeType)) {
                        // setType alone would clear the URI set above.
                        fallback.setDataAndType(fallback.getData(), mimeType);
                    }
                    if (!TextUtils.isEmpty(packageName)) {
                        fallback.setPackage(packageName);
                    }
                    if (!TextUtils.isEmpty(component)) {
                        // The component must look like "com.example/com.example.Main". Without a
                        // slash it is ignored, and with more than one slash everything after the
                        // first goes into the class name.
                        String[] parts = component.split("/", 2);
                        if (parts.length == 2) {
                            fallback.setComponent(new ComponentName(parts[0], parts[1]));
                        }
                    }
                    intent = fallback;
                }
                boolean canOpen = packageManager.resolveActivity(intent, 65536) != null;
                try {
                    // A failed put is logged and drops only this entry.
                    response.put(id, canOpen);
                } catch (JSONException e) {
                    Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Error constructing openable urls response.", e);
                }
            }
            ((com.google.android.gms.ads.internal.js.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww) target)
                    .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("openableIntents", response);
        } catch (JSONException e) {
            ((com.google.android.gms.ads.internal.js.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww) target)
                    .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("openableIntents", new JSONObject());
        }
    };

    /**
     * Handles a click: the URL in "u" may be rewritten by the target's handler and may gain an
     * fbs_aeid query parameter. It is then passed as a string to a new l built with the context
     * and a value from the target. A missing "u" is logged and nothing else happens.
     */
    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = (target, params) -> {
        String url = (String) params.get("u");
        if (url == null) {
            Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("URL missing from click GMSG.");
            return;
        }
        Uri uri = Uri.parse(url);
        try {
            gx interceptor = ((eq) target).Wwwwwwwwww();
            if (interceptor != null && interceptor.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(uri)) {
                // The rewrite runs only when a handler exists and its check accepts the URI; the
                // target must also be a View through es.
                uri = interceptor.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(uri, ((dz) target).getContext(), (View) (es) target);
            }
        } catch (zzct e) {
            // On failure the URI keeps its value from before the rewrite, so the click still
            // proceeds.
            String urlText = String.valueOf(url);
            Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(urlText.length() != 0 ? "Unable to append parameter to URL: ".concat(urlText) : new String("Unable to append parameter to URL: "));
        }
        OO00 deviceInfo = Kkkkkkkkkkkkk.Wwwwww();
        // All three must hold: the flag read for zu.Illllllllllllllllllllll is true, the check on
        // deviceInfo with the context passes, and the URI has no fbs_aeid yet, so an existing
        // value is never replaced.
        boolean appendAeid = (((Boolean) Kkkkkkkkkkkkk.Wwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(zu.Illllllllllllllllllllll)).booleanValue()
                && deviceInfo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(((dz) target).getContext()))
                && TextUtils.isEmpty(uri.getQueryParameter("fbs_aeid"));
        if (appendAeid) {
            String adId = Kkkkkkkkkkkkk.Wwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwww(((dz) target).getContext());
            Kkkkkkkkkkkkk.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            // The value from the previous call is added as fbs_aeid, then handed with the context
            // to another call on the object from Kkkkkkkkkkkkk.Wwwwww().
            uri = Xxxx.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(uri.toString(), "fbs_aeid", adId);
            Kkkkkkkkkkkkk.Wwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(((dz) target).getContext(), adId);
        }
        new l(((dz) target).getContext(), ((er) target).Wwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww, uri.toString()).Wwwwwwwwwwwwwwwwwwwwwwwwwwww();
    };
    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new Wwwwwwwwwwww();
    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new Wwwwwwwwwww();
    /**
     * Passes the "u" value unchanged to a new l, with none of the click handler's rewriting or
     * parameter appending; a missing value is only logged.
     */
    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwww = (target, params) -> {
        dz adWebViewHolder = (dz) target;
        String url = (String) params.get("u");
        if (url == null) {
            Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("URL missing from httpTrack GMSG.");
        } else {
            new l(adWebViewHolder.getContext(), ((er) target).Wwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww, url).Wwwwwwwwwwwwwwwwwwwwwwwwwwww();
        }
    };
    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwwwwwwww = new Wwwwwwwwww();
    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwwwwwww = new Wwwwwwwww();
    /**
     * Parses "tx", "ty" and "td" as ints and passes them to an object from the target's handler;
     * for example, "120", "45" and "300" give x 120, y 45 and duration 300. A missing or
     * non-numeric value throws NumberFormatException, which is logged, so nothing is passed.
     */
    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwwwwww = (target, params) -> {
        eq touchView = (eq) target;
        String xText = (String) params.get("tx");
        String yText = (String) params.get("ty");
        String durationText = (String) params.get("td");
        try {
            int x = Integer.parseInt(xText);
            int y = Integer.parseInt(yText);
            int duration = Integer.parseInt(durationText);
            gx urlHandler = touchView.Wwwwwwwwww();
            // Without a handler the touch is dropped silently.
            if (urlHandler != null) {
                urlHandler.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(x, y, duration);
            }
        } catch (NumberFormatException e) {
            Oooooooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Could not parse touch parameters from gmsg.");
        }
    };
    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwwwww = new Wwwwwwww();

    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwwww = new Wwwwwww();

    public static final Wwww Wwwwwwwwwwwwwwwwwwwwwww = new cs();
    public static final Wwww Wwwwwwwwwwwwwwwwwwwwww = new ct();

    public static final Wwww Wwwwwwwwwwwwwwwwwwwww = new Wwwwwwwwwwwwwwwwwwwww();

    /**
     * Typed as its concrete class rather than Wwww so callers can also register pending callbacks
     * on it by id.
     */
    public static final Wwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwww = new Wwwwwwwwwwwwwwwwwwwwwwwwww();

    public static final Wwww Wwwwwwwwwwwwwwwwwww = new Wwwwww();

    public static final Wwww Wwwwwwwwwwwwwwwwww = new Wwwww();

    public static final Wwww Wwwwwwwwwwwwwwwww = new Wwwwwwwwwwwww();
}

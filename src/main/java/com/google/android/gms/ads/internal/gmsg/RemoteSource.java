/*
 * Holds a name, URL, item list and label, fixed at construction; like Descriptor, but with a URL
 * instead of a count.
 */
package com.google.android.gms.ads.internal.gmsg;

import com.google.android.gms.internal.Keep;

import java.net.URL;
import java.util.ArrayList;

@Keep
final class RemoteSource {
    private final String name;
    private final URL url;
    private final ArrayList items;
    private final String label;

    RemoteSource(String name, URL url, ArrayList items, String label) {
        this.name = name;
        this.url = url;
        this.items = items;
        this.label = label;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the stored ArrayList itself, so changes made through it reach every holder.
     */
    public final ArrayList getItems() {
        return this.items;
    }

    public final URL getUrl() {
        return this.url;
    }

    public final String getLabel() {
        return this.label;
    }
}

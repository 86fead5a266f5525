/*
 * Holds a name, count, item list and label, each fixed at construction and read back through
 * getters.
 */
package com.google.android.gms.ads.internal.gmsg;

import com.google.android.gms.internal.Keep;

import java.util.List;

@Keep
final class Descriptor {
    private final String name;
    /**
     * Not checked against the size of items.
     */
    private final int count;
    private final List items;
    private final String label;

    Descriptor(String name, int count, List items, String label) {
        this.name = name;
        this.count = count;
        this.items = items;
        this.label = label;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the list passed to the constructor, typed only as Iterable.
     */
    public final Iterable getItems() {
        return this.items;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getLabel() {
        return this.label;
    }
}

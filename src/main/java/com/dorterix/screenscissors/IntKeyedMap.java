/*
 * Wraps a sorted map from int keys to objects, so size, get, put and iteration all work on one
 * ordered store.
 */
package com.dorterix.screenscissors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public final class IntKeyedMap implements Iterable {
    private TreeMap sortedMap = new TreeMap<>();
    private HashMap hashMap = new HashMap<>();

    public final int getInt(int key) {
        return (Integer) (hashMap.get(key));
    }

    public final boolean containsKey(int key) {
        return hashMap.containsKey(key);
    }

    public final int size() {
        return sortedMap.size();
    }

    public final Object get(int key) {
        return sortedMap.get(key);
    }

    public final void put(int key, Object data) {
        sortedMap.put(key, data);
    }

    @Override
    public final Iterator iterator() {
        // Entries come back as Map.Entry objects in ascending key order; for example, keys put as
        // 5, 1, 3 iterate as 1, 3, 5.
        return sortedMap.entrySet().iterator();
    }
}

package com.dorterix.screenscissors;

import android.app.Activity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Class to manage all the active activities
 */
public final class ActivityCollector {
    /**
     * Static, so activities stay referenced until they are removed.
     */
    private static Set activities = new HashSet();

    /**
     * Remove an activity from the manager
     * @param activity the activity
     */
    public static void removeActivity(Activity activity) {
        // The contains checks are not needed; a set ignores duplicate adds and absent removes.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * Finish and close all managed activities
     */
    public static void finishAll() {
        // Activities are finished but not removed from the set.
        Iterator iterator = activities.iterator();
        while (iterator.hasNext()) {
            ((Activity) iterator.next()).finish();
        }
    }

    /**
     * Add an activity to the manager
     * @param activity the activity
     */
    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }
}

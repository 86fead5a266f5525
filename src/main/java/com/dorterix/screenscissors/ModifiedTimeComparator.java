/*
 * Compares File objects by last-modified time with the arguments swapped, so larger times sort
 * earlier; equal times give 0, and a non-File argument fails the cast.
 */
package com.dorterix.screenscissors;

import java.io.File;
import java.util.Comparator;

final class ModifiedTimeComparator implements Comparator {
    final ScreenshotGallery gallery;

    ModifiedTimeComparator(ScreenshotGallery gallery) {
        this.gallery = gallery;
    }

    // Newest files first.
    @Override
    public final int compare(Object o1, Object o2) {
        File first = (File) o1;
        File second = (File) o2;
        return Long.valueOf(second.lastModified()).compareTo(Long
                .valueOf(first.lastModified()));
    }

}

/*
 * Builds a table of details for the image the gallery is showing. It reads the path from
 * gallery.imagePaths at gallery.currentPosition and fills entries from the file on disk, its size
 * query and its URI.
 */
package com.dorterix.screenscissors;

import android.net.Uri;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

final class FileInfoLoader implements DetailsProvider {
    final ScreenshotGallery gallery;

    private FileInfoLoader(ScreenshotGallery gallery) {
        this.gallery = gallery;
    }

    FileInfoLoader(ScreenshotGallery gallery, byte i) {
        this(gallery);
    }

    public final IntKeyedMap getDetails() {
        // The same list entry is read again for the size query, so both reads must see the same
        // currentPosition.
        File file = new File((String) this.gallery.imagePaths.get(this.gallery.currentPosition));

        Uri fileUri = Uri.fromFile(file);
        IntKeyedMap details = new IntKeyedMap();

        // The last path segment is the bare file name, so "/sdcard/Pictures/a.png" gives "a.png".
        String title = fileUri.getLastPathSegment();
        details.put(1, title);
        int[] size = ImageIntents.getImageSize((String) this.gallery.imagePaths.get(this.gallery.currentPosition));
        details.put(5, size[0]);
        details.put(6, size[1]);
        // If the file is missing, lastModified() and length() both return 0, so the date entry
        // shows the epoch and the size entry shows 0.
        details.put(3, (DateFormat.getDateTimeInstance().format(new Date(file.lastModified()))));
        details.put(10, file.length()); // bytes
        details.put(200, file.getAbsolutePath());
        return details;
    }
}

package com.dorterix.screenscissors;

import android.net.Uri;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

final class FileInfoLoader implements DetailsProvider {
    final ScreenshotGallery gallery;

    private FileInfoLoader(ScreenshotGallery g) {
        this.gallery = g;
    }

    FileInfoLoader(ScreenshotGallery g, byte i) {
        this(g);
    }

    /**
     * Reads the file at the gallery's current position; keys 5 and 6 hold the two values returned
     * by getImageSize.
     */
    public final IntKeyedMap getDetails() {
        File f = new File((String) this.gallery.imagePaths.get(this.gallery.currentPosition));

        Uri fileUri = Uri.fromFile(f);
        IntKeyedMap details = new IntKeyedMap();

        String apn = fileUri.getLastPathSegment();
        details.put(1, apn);
        int[] re = ImageIntents.getImageSize((String) this.gallery.imagePaths.get(this.gallery.currentPosition));
        details.put(5, re[0]);
        details.put(6, re[1]);
        details.put(3, (DateFormat.getDateTimeInstance().format(new Date(f.lastModified()))));
        // Both length and lastModified return 0 if the file does not exist.
        details.put(10, f.length()); // bytes
        details.put(200, f.getAbsolutePath());
        return details;
    }
}

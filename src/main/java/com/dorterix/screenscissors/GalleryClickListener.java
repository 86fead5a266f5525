/*
 * Click handler that passes every click, whichever view it came from, to
 * ScreenshotGallery.openSettings for the gallery it was built with.
 */
package com.dorterix.screenscissors;

import android.view.View;

final class GalleryClickListener implements View.OnClickListener {
    final ScreenshotGallery gallery;

    private GalleryClickListener(ScreenshotGallery gallery) {
        super();
        this.gallery = gallery;
    }

    GalleryClickListener(ScreenshotGallery gallery, byte i) {
        this(gallery);
    }

    public final void onClick(View v) {
        ScreenshotGallery.openSettings(gallery);
    }
}

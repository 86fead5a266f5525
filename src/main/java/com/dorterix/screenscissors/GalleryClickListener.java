package com.dorterix.screenscissors;

import android.view.View;

final class GalleryClickListener implements View.OnClickListener {
    final ScreenshotGallery gallery;

    private GalleryClickListener(ScreenshotGallery g) {
        super();
        this.gallery = g;
    }

    /**
     * The byte parameter is unused; it only gives a second, package-visible constructor.
     */
    GalleryClickListener(ScreenshotGallery g, byte i) {
        this(g);
    }

    public final void onClick(View v) {
        ScreenshotGallery.openSettings(gallery);
    }
}

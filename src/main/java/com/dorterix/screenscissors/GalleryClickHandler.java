package com.dorterix.screenscissors;

import android.view.View;

/**
 * The settings button's handler; it opens the app's settings page.
 */
final class GalleryClickHandler implements View.OnClickListener {
    final ScreenshotGallery gallery;

    GalleryClickHandler(ScreenshotGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View view) {
        ScreenshotGallery.openSettings(this.gallery);
    }

}

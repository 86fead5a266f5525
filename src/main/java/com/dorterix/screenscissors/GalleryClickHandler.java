package com.dorterix.screenscissors;

import android.view.View;

/**
 * The delete button's handler; it always removes the gallery's current image.
 */
final class GalleryClickHandler implements View.OnClickListener {
    final ScreenshotGallery gallery;

    GalleryClickHandler(ScreenshotGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View view) {
        this.gallery.deleteCurrentImage();
    }

}

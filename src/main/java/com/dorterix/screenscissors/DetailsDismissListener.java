package com.dorterix.screenscissors;

/**
 * Marks the gallery's details as hidden when the details dialog is dismissed.
 */
final class DetailsDismissListener implements ChangeListener {
    final ScreenshotGallery gallery;

    DetailsDismissListener(ScreenshotGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onChange() {
        ScreenshotGallery.hideDetails(gallery);
    }

}

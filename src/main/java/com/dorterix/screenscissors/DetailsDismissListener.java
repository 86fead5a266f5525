package com.dorterix.screenscissors;

/**
 * Refreshes the gallery's images whenever the details view reports a change, so deletions or edits
 * made there show up on return.
 */
final class DetailsDismissListener implements ChangeListener {
    final ScreenshotGallery gallery;

    DetailsDismissListener(ScreenshotGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onChange() {
        gallery.refreshImages();
    }

}

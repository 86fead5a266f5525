/*
 * When the gallery widget selects a page, stores that position on the gallery and shows the image
 * file's last-modified time in the date view, formatted with the gallery's date format.
 */
package com.dorterix.screenscissors;

import com.dorterix.screenscissors.GalleryWidget.PageSelectedListener;

import java.io.File;
import java.util.Date;

final class GalleryDateBinder implements PageSelectedListener {
    final ScreenshotGallery gallery;

    GalleryDateBinder(ScreenshotGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onPageSelected(int position) {
        gallery.currentPosition = position;
        File file = new File((String) gallery.imagePaths.get(position));
        Date date = new Date(file.lastModified());
        gallery.galleryDateTime.setText(gallery.dateFormat.format(date));
    }

}

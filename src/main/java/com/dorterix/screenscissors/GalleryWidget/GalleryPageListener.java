/*
 * Listener type with no methods; GalleryViewPager holds one and calls nothing on it.
 */
package com.dorterix.screenscissors.GalleryWidget;

public interface GalleryPageListener {
}

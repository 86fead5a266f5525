/*
 * Called with the new position when the adapter's primary page changes.
 */
package com.dorterix.screenscissors.GalleryWidget;

public interface PageSelectedListener {
	void onPageSelected(int position);
}

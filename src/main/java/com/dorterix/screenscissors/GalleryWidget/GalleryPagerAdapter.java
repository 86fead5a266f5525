/*
 * Builds one BitmapDisplayView page per path in the list, starts loading its bitmap, and adds it
 * to the pager. When a page becomes primary, it gives that page's image view to GalleryViewPager,
 * which routes touches by it.
 */
package com.dorterix.screenscissors.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;

import com.dorterix.screenscissors.bitmap.BitmapDisplayView;
import com.dorterix.screenscissors.bitmap.BitmapLoadTask;

import java.util.List;

public final class GalleryPagerAdapter extends PagerAdapterBase {
	public GalleryPagerAdapter(final Context context, final List items) {
		super(context, items);
	}

	@Override
	public final Object instantiateItem(final ViewGroup viewGroup, final int position) {
		final BitmapDisplayView page = new BitmapDisplayView(context);

		// Items must be String paths, or this cast throws ClassCastException.
		final String path = (String)items.get(position);

		// The task gets the page before it is attached, so the page exists at once and the bitmap
		// fills in when the task delivers it.
		new BitmapLoadTask(page).execute(path);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		viewGroup.addView(page, 0);

		return page;
	}

	@Override
	public final void setPrimaryItem(final ViewGroup viewGroup, final int position, final Object object) {

		// The super call must run first: it resets pager.currentView, which still holds the old
		// page's image, before the next line replaces it.
		super.setPrimaryItem(viewGroup, position, object);

		((GalleryViewPager)viewGroup).currentView = ((BitmapDisplayView)object).getImageView();

	}

}

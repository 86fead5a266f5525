/*
 * Base adapter that serves pages as views for a list of items. It forces a full page rebuild on
 * data changes, resets the previous page's image when the primary page changes, and reports that
 * change to an optional listener.
 */
package com.dorterix.screenscissors.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerAdapterBase extends PagerAdapter {

	protected List items;
	protected final Context context;
	protected PageSelectedListener listener;
	/**
	 * -1 matches no real position, so the first setPrimaryItem call counts as a change and
	 * notifies the listener.
	 */
	protected int selectedPosition = -1;

	public PagerAdapterBase(final Context context, final List items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		// Each page object is its own view, as instantiateItem returns it.
		return view.equals(object);
	}

	/**
	 * Number of upcoming getItemPosition calls that must answer POSITION_NONE.
	 */
	protected int pendingRemoves = 0;

	// Makes every current page report POSITION_NONE so the pager rebuilds them. The pager may hold
	// more pages than the new count, so the count is not a bound.
	@Override
	public final void notifyDataSetChanged() {
		pendingRemoves = Integer.MAX_VALUE;
		super.notifyDataSetChanged();
	}

	@Override
	public final int getItemPosition(final Object object) {
		// Each call uses up one pending removal; once none are left, the default answer applies.
		if (pendingRemoves > 0) {
			pendingRemoves--;
			return POSITION_NONE;
		} else
			return super.getItemPosition(object);
	}

	@Override
	public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
		super.setPrimaryItem(container, position, object);
		// Runs only when the position changes, so repeat calls for the same page do not reset it
		// or notify again.
		if (selectedPosition != position) {
			final GalleryViewPager pager = (GalleryViewPager)container;
			// currentView still refers to the previous page here; it is null after init() or
			// before any page was primary.
			if (pager.currentView != null)
				pager.currentView.reset();

			selectedPosition = position;
			if (listener != null)
				listener.onPageSelected(selectedPosition);
		}
	}

	@Override
	public final void destroyItem(final ViewGroup container, final int position, final Object object) {
		// The object is the page view added in instantiateItem, so removing it undoes that add.
		container.removeView((View)object);
	}

	public final void setListener(final PageSelectedListener l) {
		listener = l;
	}

}

/*
 * Gives swipe gestures either to the current page's zoomable image or to the pager. The adapter's
 * setPrimaryItem sets currentView. Each touch event is then checked against that image: the pager
 * gets the event when the image allows paging, or when the image sits at an edge and the finger
 * moves toward it. Touch coordinates are recorded on down and compared on up to tell a tap from a
 * drag.
 */
package com.dorterix.screenscissors.GalleryWidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorterix.screenscissors.touchview.TouchImageView;

public class GalleryViewPager extends ViewPager {


	public GalleryViewPager(final Context context) {
		super(context);
	}

	public GalleryViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	protected GalleryPageListener pageListener;
	/**
	 * Both touch handlers dereference this, so the adapter must set it before any touch arrives;
	 * init() clears it.
	 */
	public TouchImageView currentView;

	/**
	 * Updated only on ACTION_DOWN, so deltas are measured from the gesture's start and not from
	 * the previous move.
	 */
	PointF lastPoint;

	/**
	 * Forgets the image of the previous adapter's page before a new adapter is set.
	 */
	public void init() {
		currentView = null;
	}

	/**
	 * A tap means neither axis moved more than 5 px; down (100,100), up (104,97) is a tap, but up
	 * (106,100) is not.
	 */
	private static boolean isClick(float startX, float endX, float startY, float endY) {
		float differenceX = Math.abs(startX - endX);
		float differenceY = Math.abs(startY - endY);
		if (differenceX > 5 || differenceY > 5)  {
			return false;
		}
		return true;
	}

	/**
	 * Down position saved for the tap test on ACTION_UP.
	 */
	private float downX;
	private float downY;

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private float[] getTouchDelta(final MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastPoint = new PointF(event.getX(0), event.getY(0));
			return null;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Ignore new pointers in mid-gesture
			return null;
		case MotionEvent.ACTION_POINTER_UP:
			// Ignore pointers going back up
			return null;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			final PointF pointerPoint = new PointF(event.getX(0), event.getY(0));
			// UP or MOVE without an earlier DOWN would leave lastPoint null here.
			return new float[] { pointerPoint.x - lastPoint.x,
					pointerPoint.y - lastPoint.y };
		}
		return null;
	}


	

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		boolean handled = false;
		// On a drag-up, the pager's own intercept still runs so it can finish its drag state; that
		// result is ignored.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			final float x = event.getX();
			final float y = event.getY();
			final boolean click = isClick(downX, x, downY, y);
			if (click) {
				if(pageListener != null) {

				}
			} else {
				super.onInterceptTouchEvent(event);
			}
		}
		// The down check follows the up check, so an up event compares against the previous
		// gesture's down point.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}

		final float[] delta = getTouchDelta(event);
		// The pager only gets the gesture when the image lets it or sits at the edge in the swipe direction
		if (currentView.canPagerScroll()) {
			handled = super.onInterceptTouchEvent(event);
		} else if (delta != null && currentView.atRightEdge && delta[0] < 0) {
			handled = super.onInterceptTouchEvent(event);
		} else if (delta != null && currentView.atLeftEdge && delta[0] > 0) {
			handled = super.onInterceptTouchEvent(event);
		} else if (delta == null && (currentView.atLeftEdge || currentView.atRightEdge)) {
			handled = super.onInterceptTouchEvent(event);
		}
		return handled;
	}

	/**
	 * Same routing as onInterceptTouchEvent, but for events the pager already owns; when none of
	 * the cases match, the event is reported as unhandled.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean handled = false;
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			final float x = event.getX();
			final float y = event.getY();
			final boolean click = isClick(downX, x, downY, y);
			if (click) {
				if(pageListener != null) {

				}
			} else {
				super.onTouchEvent(event);
			}
		}
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}

		final float[] delta = getTouchDelta(event);

		if (currentView.canPagerScroll()) {
			handled = super.onTouchEvent(event);
		} else if (delta != null && currentView.atRightEdge && delta[0] < 0) {
			handled = super.onTouchEvent(event);
		} else if (delta != null && currentView.atLeftEdge && delta[0] > 0) {
			handled = super.onTouchEvent(event);
		} else if (delta == null
				&& (currentView.atLeftEdge || currentView.atRightEdge)) {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}
}

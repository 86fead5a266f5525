/*
 * Touch point whose X and Y getters read directly from the MotionEvent passed to BaseTouchEvent,
 * by pointer index.
 */
package com.dorterix.screenscissors.bitmap;

import android.view.MotionEvent;

/**
 * 触摸点
 */
public final
class TouchPointer extends BaseTouchEvent
{
	protected TouchPointer(MotionEvent event)
	{
		super(event);
	}

	@Override
	public final float getY(int index) {
		return event.getY(index);
	}

	@Override
	public final float getX(int index) {
		return event.getX(index);
	}

}

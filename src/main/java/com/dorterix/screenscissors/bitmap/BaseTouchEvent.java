/*
 * Wraps a MotionEvent; subclasses report each pointer's x and y by index.
 */
package com.dorterix.screenscissors.bitmap;

import android.view.MotionEvent;

/**
 * 触摸事件基类
 */
public abstract
class BaseTouchEvent
{
	protected final MotionEvent event;

	protected BaseTouchEvent(MotionEvent event)
	{
		this.event = event;
	}

	public abstract float getX(int index);

	public abstract float getY(int index);
}

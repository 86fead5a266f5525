/*
 * Draws a two-state slide switch from three bitmaps and draws nothing if any of them is null. Each
 * touch event stores the finger's x, tracks whether it is pressed, and sets the state from which
 * half of the open background the finger is on. While pressed, the slider follows the finger.
 * After release, it snaps to the right end when open and to the left end when closed.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public final class CustomToggleButton extends View{
	private Bitmap closedBackground;
	
	private Bitmap openBackground;
	
	private Bitmap slider; 
	
	/**
	 * The x of the latest touch in view pixels, updated on every event, MOVE included.
	 */
	private int touchX; 
	
	private boolean pressed;
	
	private ToggleState state;
	
	private Marker marker;
	
	public CustomToggleButton(Context context) {
		super(context);
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(slider == null || closedBackground == null || openBackground == null)
			return;
		
		// 判断slider向左滑动溢出和向右滑动边界
		int slidePosition = touchX - slider.getWidth()/2; 
		if(pressed){
			if(state == ToggleState.OPEN){
				canvas.drawBitmap(openBackground, 0f, 0, null);
				// Only the right end is clamped when open: a 120-pixel background and a 40-pixel
				// slider cap the position at 80.
				slidePosition = slidePosition > (openBackground.getWidth() - slider.getWidth())?(openBackground.getWidth() - slider.getWidth()): slidePosition;
				canvas.drawBitmap(slider, slidePosition, 0, null);
			}
			else{
				canvas.drawBitmap(closedBackground, 0f, 0, null);
				// Only the left end is clamped when closed, so a finger near the left edge cannot
				// push the slider below 0.
				slidePosition = slidePosition<0?0:slidePosition;
				canvas.drawBitmap(slider, slidePosition, 0, null);
			}
		}
		else{
			// 手指离开屏幕后，才判断回弹
			if(state == ToggleState.OPEN){
				canvas.drawBitmap(openBackground, 0, 0, null);
				canvas.drawBitmap(slider, openBackground.getWidth() - slider.getWidth(), 0, null);
			}else{
				canvas.drawBitmap(closedBackground, 0, 0, null);
				canvas.drawBitmap(slider, 0, 0, null);
			}
		}
	}
	
	// 在视图中重画时，两个背景图片的高最好相等
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without the open background, the size from super.onMeasure is kept.
        if(openBackground != null)
        	setMeasuredDimension(openBackground.getWidth(), openBackground.getHeight());
	}
	
	// 在对onTouchEvent中return true后的事件，才有后续事件，否则只能接收DOWN事件 
	@Override
	public final boolean onTouchEvent(MotionEvent event){
		touchX = (int)event.getX();
		
		// MOVE events leave pressed as DOWN set it.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			break;
		}
		// Past half the open background's width counts as open; without that background, as in
		// onDraw and onMeasure, a touch counts as closed.
		if(openBackground != null && touchX > openBackground.getWidth()/2){
			if(state != ToggleState.OPEN) {
				state = ToggleState.OPEN;
				if(marker != null) {}
			}
		}else {
			if(state != ToggleState.CLOSE)
				state = ToggleState.CLOSE;
		}
		// Redraws on every event, so the slider tracks MOVE events as well.
		invalidate();
		
		return true;
	}

	public enum ToggleState {
		OPEN, CLOSE; 
	}
}

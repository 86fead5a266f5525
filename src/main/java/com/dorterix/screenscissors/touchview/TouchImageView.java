package com.dorterix.screenscissors.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted into the view that can be pinched to zoom and dragged while zoomed.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 3f;

	/**
	 * Whether the image's left or right side is in view, so a swipe that way may turn the page.
	 */
	public boolean atLeftEdge = true;
	public boolean atRightEdge = true;

	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Zoom over the fitted size, from 1 to MAX_SCALE.
	 */
	private float scale = 1f;

	public TouchImageView(Context context) {
		super(context);
		// The matrix alone places the image, so fitting and zooming are done in the matrix.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the new scale and turns it back into a step. For example, at scale 2.5 a
				// gesture of 1.5 would give 3.75. That is capped at 3, so the factor is 1.2.
				float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInView();
				return true;
			}
		});
	}

	/**
	 * Not zoomed: the whole image is in view and swipes belong to the pager.
	 */
	public boolean canPagerScroll() {
		// At scale 1, keepInView centres the image on any axis where it fits the view.
		return scale <= 1f;
	}

	/**
	 * Fits the whole image into the view again.
	 */
	public void reset() {
		scale = 1f;
		Drawable d = getDrawable();
		// Before layout the view has no size. onSizeChanged calls reset again once it has one.
		if (d != null && getWidth() > 0) {
			// Fits the whole image while keeping its aspect ratio.
			matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		} else {
			matrix.reset();
		}
		keepInView();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// A new bitmap always starts fitted and unzoomed.
		reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// A pinch stays with the image until the last finger is up.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// While pinching, the scale step around the focus already moves the image.
			if (!scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				keepInView();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Drag on from a finger that stays down.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(index), event.getY(index));
			// Returns early, so the line below does not set last from pointer 0, which may be the
			// finger going up.
			return true;
		}
		// Pointer 0's position.
		last.set(event.getX(), event.getY());
		return true;
	}

	/**
	 * Centres the image on an axis where it fits in the view; on the others no side may come
	 * inside the view. Then notes which sides are in view.
	 */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(r);
			float dx = offset(r.left, r.right, getWidth());
			matrix.postTranslate(dx, offset(r.top, r.bottom, getHeight()));
			// The half-pixel margin absorbs float rounding at the edges.
			atLeftEdge = r.left + dx > -0.5f;
			atRightEdge = r.right + dx < getWidth() + 0.5f;
		}
		setImageMatrix(matrix);
	}

	/**
	 * Shift that keeps one axis in view. For a size of 1000: a span of 0 to 800 gives 100, so it
	 * is centred. A span of 50 to 1250 gives -50. A span of -300 to 900 gives 100, so the end
	 * meets the edge.
	 */
	private static float offset(float start, float end, int size) {
		if (end - start <= size)
			return (size - start - end) / 2;
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}
}

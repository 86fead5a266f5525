package com.dorterix.screenscissors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Cuts the traced path out of a screenshot and draws it again with an outline.
 */
final class CutoutBitmapBuilder {

	final PreviewActivity activity;

	private Path path;

	private Bitmap croppedBitmap;

	private RectF bounds;

	private Bitmap sourceBitmap;

	public CutoutBitmapBuilder( PreviewActivity activity,
			Bitmap sourceBitmap, CustomPath path ) {

		super();

		this.activity = activity;
		bounds = new RectF();
		this.sourceBitmap = sourceBitmap;
		if ( path != null ) {
			// Copied so the offsets applied here leave the caller's path unchanged.
			this.path = new Path( path );
			// Moves the path down by the status bar height, from view coordinates to screenshot
			// coordinates.
			this.path.offset( 0, activity.statusBarHeight );
			this.path.computeBounds( bounds, false );
			// Bounds are taken before closing; closing only adds a segment back to the start
			// point.
			this.path.close();
		}
	}

	/**
	 * Requires crop() to run first, as croppedBitmap and the shifted path come from it. Adds 20 px
	 * on each side, e.g. 100x50 gives 140x90.
	 */
	final Bitmap createOutlinedBitmap() {
		final Bitmap bitmap = Bitmap.createBitmap(
				croppedBitmap.getWidth() + 40,
				croppedBitmap.getHeight() + 40,
				Bitmap.Config.ARGB_8888 );

		Canvas canvas = new Canvas( bitmap );

		// Draw cropped bitmap inset by the padding

		canvas.drawBitmap( croppedBitmap, 20, 20,
				new Paint( Paint.ANTI_ALIAS_FLAG ) );

		// Offset path by the same padding

		path.offset( 20, 20 );

		canvas.drawPath( path, activity.solidPaint );

		canvas.drawPath( path, activity.dashPaint );

		new PathMeasure( path, false ).getPosTan( 0, new float[] { 0, 0 },
				null );
		return bitmap;
	}

	final Bitmap getCroppedBitmap() {
		return this.croppedBitmap;
	}

	final Bitmap getSourceBitmap() {
		return sourceBitmap;
	}

	/**
	 * Function to create a bit mapped image from the polygon and the screen
	 * capture.
	 */
	public void crop() {
		if ( sourceBitmap == null ) {
			return;
		}
		// Clamped so the crop never asks for more than the source size, though a large left or top
		// can still push past the edge.
		final int cropHeight = Math.min( (int) bounds.height(), sourceBitmap
				.getHeight() );
		final int cropWidth = Math.min( (int) bounds.width(), sourceBitmap
				.getWidth() );
		// Replaces sourceBitmap with the cropped region, so later calls see the crop, not the full
		// screenshot.
		sourceBitmap = Bitmap.createBitmap( sourceBitmap, (int) bounds.left, // x
				(int) bounds.top, // y
				cropWidth, // width
				cropHeight ); // height

		// obtain a new Bitmap
		croppedBitmap = Bitmap.createBitmap( cropWidth, cropHeight,
				Bitmap.Config.ARGB_8888 );

		// Create canvas to use for drawing
		Canvas canvas = new Canvas( croppedBitmap );

		// transparent area for image to appear through
		final Paint croppedPaint = new Paint( Paint.ANTI_ALIAS_FLAG );

		croppedPaint.setAntiAlias( true );
		croppedPaint.setStyle( Paint.Style.FILL );

		croppedPaint.setStrokeWidth( 1 );

		// Reset path and draw

		path.offset( (int) -bounds.left,
				(int) -bounds.top );
		// Draws the filled shape first; SRC_IN below keeps source pixels only where this shape
		// exists.
		canvas.drawPath( path, croppedPaint );

		// keep only the source pixels that fall inside the drawn path

		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );

		canvas.drawBitmap( sourceBitmap, 0, 0, paint );
	}
}

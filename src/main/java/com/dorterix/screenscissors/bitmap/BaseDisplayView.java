package com.dorterix.screenscissors.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorterix.screenscissors.touchview.TouchImageView;

/**
 * Holds the zoomable image and the progress bar shown while the image loads.
 */
public
class BaseDisplayView extends FrameLayout
{
	private final TouchImageView imageView;
	private final ProgressBar progressBar;

	public BaseDisplayView(Context context)
	{
		super(context);
		imageView = new TouchImageView(context);
		addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Matches the 0 to 100 percent that ProgressListener reports.
		progressBar.setMax(100);
		// Added after the image, so it draws on top of it, centred vertically.
		addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public final TouchImageView getImageView()
	{
		return imageView;
	}

	final void setProgress(int percent)
	{
		progressBar.setProgress(percent);
	}

	/**
	 * A null bitmap, when the file could not be decoded, leaves the image empty.
	 */
	final void setBitmap(Bitmap bitmap)
	{
		// The bar is hidden on every result, a null one included.
		progressBar.setVisibility(GONE);
		imageView.setImageBitmap(bitmap);
	}
}

package com.dorterix.screenscissors.bitmap;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Loads a bitmap off the main thread and hands its progress and result to the display view.
 */
public abstract
class BaseLoadTask extends AsyncTask<String, Integer, Bitmap>
{
	private final BaseDisplayView view;

	protected BaseLoadTask(BaseDisplayView view)
	{
		this.view = view;
	}

	/**
	 * May be called from the background thread; onProgressUpdate then runs on the main thread.
	 */
	final void progress(int percent)
	{
		publishProgress(percent);
	}

	@Override
	protected final void onProgressUpdate(Integer... values)
	{
		// Only the first value of each update is shown.
		view.setProgress(values[0]);
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap)
	{
		// Runs on the main thread, and only if the task was not cancelled.
		view.setBitmap(bitmap);
	}
}

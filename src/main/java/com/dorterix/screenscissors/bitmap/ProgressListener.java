package com.dorterix.screenscissors.bitmap;

/**
 * Passes the bytes read so far to the load task as a percentage.
 */
final
class ProgressListener
{
	final BaseLoadTask task;

	ProgressListener(BaseLoadTask task)
	{
		this.task = task;
	}

	final void onProgress(long read, long total)
	{
		// For example, 512 of 2048 bytes gives 25. total must be above 0.
		task.progress((int) (read * 100 / total));
	}
}

/*
 * Decodes a local image file on the background thread, reading it through a ProgressStream that is
 * given the file's length and has a ProgressListener built from this task attached.
 */
package com.dorterix.screenscissors.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;

/**
 * 本地图片加载task
 */
public final
class BitmapLoadTask extends BaseLoadTask
{
	final BitmapDisplayView callback;
	
	public BitmapLoadTask(BitmapDisplayView view)
	{
		super(view);
		this.callback = view;
	}
	
	@Override
	protected final Bitmap doInBackground(String... params)
	{
		String path = params[0];
		Bitmap bitmap = null;
		File file = new File(path);
		try (FileInputStream is = new FileInputStream(file))
		{
			ProgressStream ps = new ProgressStream(is, file.length());
			ps.setListener(new ProgressListener(this));
			bitmap = BitmapFactory.decodeStream(ps);
			ps.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Stays null when opening, reading or decoding the file throws, or when BitmapFactory
		// cannot decode the data.
		return bitmap;
	}
}

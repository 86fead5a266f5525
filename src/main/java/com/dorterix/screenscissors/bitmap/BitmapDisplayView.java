/*
 * A final display view that only forwards its Context to BaseDisplayView.
 */
package com.dorterix.screenscissors.bitmap;

import android.content.Context;

/**
 * Bitmap显示控件
 */
public final 
class BitmapDisplayView extends BaseDisplayView
{	
	public BitmapDisplayView(Context context)
	{
		super(context);
	}
}

package com.dorterix.screenscissors;

import android.view.View;

/**
 * Hands the path and flag fixed at construction to finishAndPreview on click.
 */
final class DoneClickListener implements View.OnClickListener {
	final ClipActivity activity;
	final CustomPath path;
	final boolean flag;
	DoneClickListener(final ClipActivity activity, final CustomPath path, final boolean succeed) {
		this.activity = activity;
		this.path = path;
		this.flag = succeed;
	}

	@Override
	public final void onClick(final View v) {
		activity.finishAndPreview(path, flag);
	}
}

package com.dorterix.screenscissors;

import android.view.View;

/**
 * Hands the path and succeed flag fixed at construction to finishAndPreview on click.
 */
final class DoneClickListener implements View.OnClickListener {
	final ClipActivity activity;
	final CustomPath path;
	final boolean succeed;
	DoneClickListener(final ClipActivity activity, final CustomPath path, final boolean succeed) {
		this.activity = activity;
		this.path = path;
		this.succeed = succeed;
	}

	@Override
	public final void onClick(final View v) {
		activity.finishAndPreview(path, succeed);
	}
}

package com.dorterix.screenscissors;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    final MainActivity activity;

    private ActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this overload only forwards to the private constructor.
     */
    ActivityClickListener(MainActivity paramActivityClickListener1, byte paramByte) {
        this(paramActivityClickListener1);
    }

    @Override
    public final void onClick(View paramView) {
        // All click handling is delegated to the static handler on the activity.
        MainActivity.handleClick(activity);
    }
}

package com.dorterix.screenscissors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the app's open screens when the home key dismisses the system dialogs.
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other reasons send the same action and close nothing. equals() on the literal also
        // covers a missing extra.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            ActivityCollector.finishAll();
        }
    }
}

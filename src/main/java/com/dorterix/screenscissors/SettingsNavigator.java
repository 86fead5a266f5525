package com.dorterix.screenscissors;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's details page of this app, where its permissions are granted.
 */
final class SettingsNavigator {

    static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme picks which app's details page opens. No NEW_TASK flag is set, so an
        // activity is needed to start it.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

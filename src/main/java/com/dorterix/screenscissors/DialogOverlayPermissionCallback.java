package com.dorterix.screenscissors;

import android.content.Context;
import android.util.Log;

import com.dorterix.screenscissors.rom.EmuiUtils;

/**
 * Handler for EMUI: on acceptance opens that ROM's page of the overlay permission, on refusal only
 * logs.
 */
final class DialogOverlayPermissionCallback implements OverlayPermissionCallback {

    /**
     * Need not be an activity: the page is started with FLAG_ACTIVITY_NEW_TASK.
     */
    final Context context;

    DialogOverlayPermissionCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(boolean isResultPositive) {

        if (isResultPositive) {
            EmuiUtils.requestPermission(context);
        } else {
            // A refusal leaves the permission missing and only logs it.
            Log.e(PermissionHelper.TAG, "ROM:emui, user manually refuse OVERLAY_PERMISSION");
        }
    }

}

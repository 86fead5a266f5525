package com.dorterix.screenscissors;

import android.content.Context;
import android.util.Log;

import com.dorterix.screenscissors.rom.OppoUtils;

/**
 * Handler for OPPO: on acceptance opens that ROM's page of the overlay permission, on refusal only
 * logs.
 */
final class OppoOverlayPermissionCallback implements OverlayPermissionCallback {

    /**
     * Need not be an activity: the page is started with FLAG_ACTIVITY_NEW_TASK.
     */
    final Context context;

    OppoOverlayPermissionCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(boolean isResultPositive) {

        if (isResultPositive) {
            OppoUtils.requestPermission(context);
        } else {
            // A refusal leaves the permission missing and only logs it.
            Log.e(PermissionHelper.TAG, "ROM:oppo, user manually refuse OVERLAY_PERMISSION");
        }
    }

}

/*
 * On acceptance of the overlay permission prompt it hands the request to
 * Qihoo360Utils.requestPermission; on refusal it only writes an error log under the
 * PermissionHelper tag.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.util.Log;

import com.dorterix.screenscissors.rom.Qihoo360Utils;

final class Qihoo360OverlayPermissionCallback implements OverlayPermissionCallback {

    final Context context;

    Qihoo360OverlayPermissionCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(boolean isResultPositive) {

        if (isResultPositive) {
            Qihoo360Utils.requestPermission(context);
        } else {
            //用户手动取消权限允许
            Log.e(PermissionHelper.TAG, "ROM:360, user manually refuse OVERLAY_PERMISSION");
        }
    }

}

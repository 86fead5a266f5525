/*
 * Reacts to the user's answer on the overlay permission prompt. On acceptance it opens the overlay
 * settings screen through PermissionHelper, logging any exception instead of letting it escape; on
 * refusal it only writes a debug log.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.util.Log;

final class DefaultOverlayPermissionCallback implements OverlayPermissionCallback {

    final Context context;

    DefaultOverlayPermissionCallback(Context context) {
        this.context = context;
    }

    /**
     * 默认：跳转系统设置
     */
    @Override
    public final void onResult(boolean isResultPositive) {

        if (isResultPositive) {

            try {
                PermissionHelper.openOverlaySettings(context);
            } catch (Exception e) {
                Log.e(PermissionHelper.TAG, Log.getStackTraceString(e));
            }

        } else {
            //用户手动取消权限允许
            Log.d(PermissionHelper.TAG, "user manually refuse OVERLAY_PERMISSION");
        }
    }
}

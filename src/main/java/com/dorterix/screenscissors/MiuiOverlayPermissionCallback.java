/*
 * Handles the answer to the overlay permission prompt. On acceptance it reads the version code
 * from MiuiUtils and opens the permission page with the matching MiuiUtils routine for codes 5
 * through 8; any other code only produces an error log. A refusal is also only logged.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.util.Log;

import com.dorterix.screenscissors.rom.MiuiUtils;

final class MiuiOverlayPermissionCallback implements OverlayPermissionCallback {

    final Context context;

    MiuiOverlayPermissionCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(boolean isResultPositive) {

        if (isResultPositive) {
            // 不同 MIUI 版本的权限设置页不同
            int versionCode = MiuiUtils.getMiuiVersion();
            if (versionCode == 5) {
                MiuiUtils.applyMiuiV5Permission(context);
            } else if (versionCode == 6) {
                MiuiUtils.applyMiuiV6Permission(context);
            } else if (versionCode == 7) {
                MiuiUtils.applyMiuiV7Permission(context);
            } else if (versionCode == 8) {
                MiuiUtils.applyMiuiV8Permission(context);
            } else {
                Log.e("MiuiUtils", "this is a special MIUI rom version, its version code " + versionCode);
            }
        } else {
            //用户手动取消权限允许
            Log.e(PermissionHelper.TAG, "ROM:miui, user manually refuse OVERLAY_PERMISSION");
        }

    }
}

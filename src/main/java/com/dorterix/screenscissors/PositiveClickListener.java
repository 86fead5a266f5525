/*
 * Dialog button handler that reports an acceptance to its OverlayPermissionCallback and only then
 * dismisses the dialog.
 */
package com.dorterix.screenscissors;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    final OverlayPermissionCallback callback;

    PositiveClickListener(OverlayPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onResult(true);
        dialog.dismiss();
    }

}

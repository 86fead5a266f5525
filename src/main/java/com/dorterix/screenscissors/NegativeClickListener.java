/*
 * Dialog button handler that reports a refusal to its OverlayPermissionCallback and only then
 * dismisses the dialog.
 */
package com.dorterix.screenscissors;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

    final OverlayPermissionCallback callback;

    NegativeClickListener(OverlayPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onResult(false);
        dialog.dismiss();
    }

}

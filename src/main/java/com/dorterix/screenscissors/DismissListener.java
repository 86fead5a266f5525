/*
 * Runs whenever the details dialog is dismissed and tells the controller's current change
 * listener, if one is set; hiding does not dismiss, so it fires nothing.
 */
package com.dorterix.screenscissors;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final DetailsDialogController controller;

    DismissListener(DetailsDialogController detailsController) {
        controller = detailsController;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (controller.changeListener != null) controller.changeListener.onChange();
    }
}

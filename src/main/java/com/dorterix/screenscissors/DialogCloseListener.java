/*
 * Close-button handler for the details dialog: it dismisses the dialog through the controller's
 * shared field, which then triggers DismissListener.
 */
package com.dorterix.screenscissors;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
    final DetailsDialogController controller;

    DialogCloseListener(DetailsDialogController detailsController) {
        controller = detailsController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        controller.dialog.dismiss();
    }
}

/*
 * Positive-button handler of the delete confirmation: it passes the stored path to the dialog's
 * host activity, which must implement DeleteListener or the cast throws.
 */
package com.dorterix.screenscissors;

import android.content.DialogInterface;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final DeleteConfirmDialog dialog;
    final String path;

    ConfirmDeleteClickListener(DeleteConfirmDialog fragment, String filePath) {
        this.dialog = fragment;
        this.path = filePath;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        ((DeleteListener) this.dialog.getActivity()).onDelete(this.path);
    }
}

/*
 * Confirmation dialog fragment for deleting one image path: the path travels in the fragment
 * arguments, and the positive button hands it to the host activity's onDelete.
 */
package com.dorterix.screenscissors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Class to encapsulate a dialog with delete confirm
 */
public final class DeleteConfirmDialog extends DialogFragment {
    public static DeleteConfirmDialog newInstance(String path) {
        DeleteConfirmDialog fragment = new DeleteConfirmDialog();
        Bundle bundle = new Bundle();
        // The path is kept in the arguments rather than a field so it survives the fragment being
        // recreated.
        bundle.putString("path", path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        String path = this.getArguments().getString("path");
        builder.setMessage(this.getString(R.string.confirm_delete_screenshot));
        builder.setPositiveButton(R.string.action_bar_delete, new ConfirmDeleteClickListener(this, path));
        // A null listener means the cancel button only dismisses the dialog.
        builder.setNegativeButton(R.string.button_cancel, null);
        return builder.create();
    }
}

/*
 * Lazily builds and shows an alert dialog listing details from a DetailsProvider, and rebuilds it
 * only when the provider returns a different map object. The dialog and changeListener fields are
 * package-visible so DialogCloseListener can dismiss the dialog and DismissListener can pass the
 * dismissal on to the change listener.
 */
package com.dorterix.screenscissors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;

public final class DetailsDialogController implements DialogController {
    Dialog dialog;
    IntKeyedMap details;
    ChangeListener changeListener;
    final Context context;

    private DetailsAdapter adapter;
    private final DetailsProvider provider;

    public DetailsDialogController(Context hostContext, DetailsProvider detailsProvider) {
        context = hostContext;
        provider = detailsProvider;
    }

    @Override
    public final void hide() {
        // Before the first dialog is built there is nothing to hide, so this does nothing.
        if (dialog != null) dialog.hide();
    }

    @Override
    public final void show() {
        IntKeyedMap newDetails = provider.getDetails();
        // This is a reference comparison: the same map instance reuses the existing dialog, and a
        // null map on the first show builds nothing and shows nothing.
        if (details != newDetails) {
            details = newDetails;
            adapter = new DetailsAdapter(this, newDetails);
            ListView v = (ListView) LayoutInflater.from(this.context).inflate(R.layout.details_list, null, false);
            v.setAdapter(this.adapter);
            dialog = new AlertDialog.Builder(context).setView(v).setTitle(context.getString(R.string.dialog_details_title)).setPositiveButton(R.string.dialog_close, new DialogCloseListener(this)).create();
            dialog.setOnDismissListener(new DismissListener(this));
        }
        if (dialog != null) dialog.show();
    }

    @Override
    public final void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }
}

package com.dorterix.screenscissors;

import android.content.Context;

/**
 * Wraps a details dialog controller behind a small show, hide and listener API.
 */
public final class DetailsPanel {
    private DialogController controller;

    public DetailsPanel(Context context, DetailsProvider provider) {
        this.controller = new DetailsDialogController(context, provider);
    }

    public void hide() {
        this.controller.hide();
    }

    public void show() {
        this.controller.show();
    }

    public void setChangeListener(ChangeListener listener) {
        this.controller.setChangeListener(listener);
    }

    /**
     * Maps a detail key to its label text; only keys 1, 3, 5, 6, 10 and 200 have labels.
     */
    public static String getLabel(Context context, int i) {
        String detailFormatString;
        switch (i) {
            case 1:
                detailFormatString = context.getString(R.string.title);
                break;
            case 3:
                detailFormatString = context.getString(R.string.time);
                break;
            case 5:
                detailFormatString = context.getString(R.string.width);
                break;
            case 6:
                detailFormatString = context.getString(R.string.height);
                break;
            case 10:
                detailFormatString = context.getString(R.string.file_size);
                break;
            case 200:
                detailFormatString = context.getString(R.string.path);
                break;
            default:
                // No separator, so key 7 gives "Unknown key7".
                detailFormatString = "Unknown key" + i;
                break;
        }
        return detailFormatString;
    }
}

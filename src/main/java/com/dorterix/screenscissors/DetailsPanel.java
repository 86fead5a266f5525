/*
 * Thin facade over a DetailsDialogController that forwards show, hide and the change listener,
 * plus a static lookup from integer detail keys to localized labels.
 */
package com.dorterix.screenscissors;

import android.content.Context;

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
     * Keys 1, 3, 5, 6, 10 and 200 map to the title, time, width, height, file size and path
     * strings; any other key, for example 7, yields the unlocalized "Unknown key7" with no space.
     */
    public static String getLabel(Context context, int key) {
        String label;
        switch (key) {
            case 1:
                label = context.getString(R.string.title);
                break;
            case 3:
                label = context.getString(R.string.time);
                break;
            case 5:
                label = context.getString(R.string.width);
                break;
            case 6:
                label = context.getString(R.string.height);
                break;
            case 10:
                label = context.getString(R.string.file_size);
                break;
            case 200:
                label = context.getString(R.string.path);
                break;
            default:
                label = "Unknown key" + key;
                break;
        }
        return label;
    }
}

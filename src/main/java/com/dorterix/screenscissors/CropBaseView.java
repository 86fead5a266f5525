/*
 * Base view that holds a PathChangeListener in a protected field for subclasses; setting it
 * replaces any earlier listener.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.view.View;

class CropBaseView extends View {
    protected PathChangeListener pathChangeListener;

    public CropBaseView(Context ctx) {
        super(ctx);
    }

    public void setPathChangeListener(PathChangeListener listener) {
        this.pathChangeListener = listener;
    }
}

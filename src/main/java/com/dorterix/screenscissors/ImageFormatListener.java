/*
 * Saves the image format the user picks in a spinner into the activity's preferences each time the
 * selection changes.
 */
package com.dorterix.screenscissors;

import android.view.View;
import android.widget.AdapterView;

/**
 * OnItemSelectedListener for ImageFormat
 *
 * Saves selected image format when it is changed
 */
final class ImageFormatListener implements AdapterView.OnItemSelectedListener {

    final MainActivity mainActivity;

    ImageFormatListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The zero-based item index is stored rather than the item text, so reordering the
        // spinner's entries changes what saved values mean.
        this.mainActivity.prefs.putInt("Preference_image_format", position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

/*
 * Watches a content URI for new screenshots and, when they pass its checks, opens them in
 * ClipActivity. It reads the _data path of the last row and accepts it only if the file is recent,
 * not the path last handled, and contains "Screenshot". It then decodes the image and gives the
 * bitmap to the application before starting the activity. path holds the latest row read, and
 * lastPath holds the latest one acted on, so repeated notifications for one file open it once.
 */
package com.dorterix.screenscissors;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;

final class ScreenshotObserver extends ContentObserver {
    final ScreenCaptureService service;

    String path;
    String lastPath;

    public ScreenshotObserver(ScreenCaptureService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // Both preferences default to "OFF", so an unset key turns the handling off.
        if (!service.preferences.getString("Preference_key_combination", "OFF").equals("OFF") &&
                !service.preferences.getString("Preference_enable", "OFF").equals("OFF")) {
            Cursor cursor = null;
            try {
                String[] projection = new String[]{"_display_name", "_data"};
                ContentResolver resolver = service.getContentResolver();
                cursor = resolver.query(uri, projection, null, null, null);
                // An empty result or a null cursor skips straight to closing.
                if (cursor != null && cursor.moveToLast()) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    String newPath = path = cursor.getString(columnIndex);
                    // Only react to a new screenshot written within the last five seconds.
                    if (new File(newPath).lastModified() >= System.currentTimeMillis() - 5000
                            && !newPath.equals(lastPath) && newPath.contains("Screenshot")) {
                        lastPath = newPath;
                        service.lastBitmap = BitmapFactory.decodeFile(newPath);
                        if (service.lastBitmap != null) {
                            ShotApplication app = (ShotApplication) service.getApplication();
                            app.setScreenBitmap(service.lastBitmap);
                            Intent intent = new Intent(service, ClipActivity.class);
                            int captureType = service.preferences.getInt("Preference_capture_type");
                            intent.putExtra("com.iclip.type", captureType);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            service.startActivity(intent);
                        } else {
                            // An image that fails to decode shows an error toast, and because
                            // lastPath is already set, that file is not tried again.
                            Toast.makeText(service.getApplicationContext(),
                                    R.string.auth_unknown_error_title, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }

            } catch (Exception e) {
                // Any failure while querying or decoding is printed, and the cursor is still
                // closed.
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }

            }
            super.onChange(selfChange, uri);
        }
    }
}

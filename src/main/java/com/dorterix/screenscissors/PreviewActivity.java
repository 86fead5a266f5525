/*
 * Shows a freehand cutout of a screenshot and saves it as an image file. onCreate reads the
 * serialized outline from the launching intent, prepares two dashed paints and posts a crop task
 * to the main thread. The save button, the options menu and the dialog listeners lead to
 * saveImage, which picks a timestamp name and either writes at once or asks the user first.
 * saveToFile then encodes the cropped bitmap, announces it to the media scanner and hands over to
 * the gallery screen. savedImageUri is shared state: it stays null until a save succeeds, and
 * saveImage refuses to save again once it is set.
 */
package com.dorterix.screenscissors;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewActivity extends Activity {

    private final String TAG = "PreviewActivity";
    ImageView croppedView;
    CutoutBitmapBuilder cutoutBuilder;
    PrefsStore preferences;
    /**
     * Null until saveToFile writes a file; saveImage treats a non-null value as meaning the image
     * was already saved.
     */
    Uri savedImageUri;
    private int notificationIconHeight;
    private NotificationManager notificationManager;
    private SimpleDateFormat dateFormat = null;
    String saveDirectory = null;
    /**
     * Zero doubles as "not yet looked up" for getStatusBarHeight.
     */
    int statusBarHeight = 0;
    Paint solidPaint, dashPaint;
    private String fileName = null;
    private HomeKeyEventReceiver homeKeyReceiver;
    private Button saveButton, cancelButton;

    /**
     * Reads the platform's internal status bar dimension by reflection: it loads the internal
     * dimen class, reads its status_bar_height field as a resource id and resolves that id to
     * pixels. The result is cached in statusBarHeight; if any step throws, the trace is printed,
     * the field stays 0 and the next call tries again.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object instance = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resourceId = Integer.parseInt(field.get(instance).toString());
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return statusBarHeight;
    }

    /**
     * Builds an ACTION_SEND intent for any image type, grants the receiving app read access to the
     * URI and starts it through a chooser titled with the share label; the intent returned is the
     * unwrapped one, not the chooser.
     */
    static Intent shareImage(PreviewActivity activity, Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent,
                activity.getResources().getString(R.string.action_bar_share)));
        return shareIntent;
    }

    /**
     * Appends the extension to fName in place, so the caller's builder ends up holding the full
     * path. Falls back to the source bitmap when no cropped bitmap exists. On success it sends a
     * media scan broadcast, opens the gallery and finishes; on an I/O error it prints the trace,
     * tells the user and stays on this screen.
     */
    final void saveToFile(StringBuilder fName) {

        if (cutoutBuilder != null) {
            Bitmap toSave = cutoutBuilder.getCroppedBitmap();
            if (toSave == null) {
                toSave = cutoutBuilder.getSourceBitmap();
            }

            try {
                Bitmap.CompressFormat cFormat;
                // A stored format of 0 means PNG and every other value means JPEG, so the
                // extension appended below always matches the encoder used.
                if (preferences.getInt("Preference_image_format") == 0) {
                    cFormat = Bitmap.CompressFormat.PNG;
                } else {
                    cFormat = Bitmap.CompressFormat.JPEG;
                }

                fName.append(cFormat.equals(Bitmap.CompressFormat.PNG) ? ".png" : ".jpg");
                File f = new File(fName.toString());
                if (!f.exists())
                    f.createNewFile();
                // The try-with-resources closes the stream even when compress or flush throws; the
                // quality of 100 only affects JPEG, since PNG is lossless.
                try (FileOutputStream fOut = new FileOutputStream(f)) {
                    toSave.compress(cFormat, 100, fOut);
                    fOut.flush();
                }
                // The scan broadcast lets the media store index the new file so other apps can
                // find it; savedImageUri is set before the broadcast, and that value is what
                // blocks a second save.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                savedImageUri = Uri.fromFile(f);
                intent.setData(savedImageUri);
                getApplication().sendBroadcast(intent);
                // The gallery lists the screenshot folder when it is created, so the file written
                // above appears there.
                startActivity(new Intent(this, ScreenshotGallery.class));
                finish();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.toast_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes the file found at the URI's path.
     */
    static void deleteSavedImage(PreviewActivity activity, Uri uri) {
        new File(uri.getPath()).delete();
    }

    /**
     * Returns true only when the name dialog is shown; it returns false both when an image was
     * already saved, after a toast, and when the file is written directly. The name follows the
     * pattern year_month_day_hour_minute_second, 19 characters long.
     */
    final boolean saveImage() {
        if (savedImageUri != null) {
            Toast.makeText(PreviewActivity.this, getResources().getString(R.string.toast_freehand_capture_save_message), Toast.LENGTH_SHORT).show();
            return false;
        }
        dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        fileName = dateFormat.format(new Date());
        // mkdir creates only the last directory level; any exception while checking or creating
        // the folder is swallowed and the save is still attempted.
        saveDirectory = PermissionHelper.getScreenshotPath();
        try {
            File f = new File(saveDirectory);
            if (!f.exists()) {
                f.mkdir();
            }
        } catch (Exception e) {

        }
        StringBuilder fName = new StringBuilder(fileName);
        // When the stored flag is "ON" (the dialog's box was ticked) the file is saved at once under
        // the timestamp name; when it is "OFF" or unset the dialog is shown.
        boolean dontShow = preferences.getString("Preference_dont_show_dialog", "OFF").equals("ON") ? true : false;
        if (dontShow == true) {
            // The full path is the directory string followed directly by the name, with no
            // separator added here; saveToFile then appends the extension to this same builder.
            saveToFile(new StringBuilder(saveDirectory).append(fName));
        } else {
            final Dialog dialog = new Dialog(PreviewActivity.this);
            dialog.setContentView(R.layout.save_picture_dialog);
            dialog.setTitle(R.string.dialog_save_image_title);
            View dontShowAgainText = dialog.findViewById(R.id.dont_show_again_text);

            final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.check);
            final EditText fileNameInput = (EditText) dialog.findViewById(R.id.file_name);
            // The box is prefilled with the timestamp name; the done listener receives the
            // checkbox, the input, the name builder and the dialog so it can act on what the user
            // chose.
            fileNameInput.setText(fName);
            dontShowAgainText.setOnClickListener(new CheckBoxToggleListener(this, checkBox));
            dialog.findViewById(R.id.done).setOnClickListener(new FeedbackSubmitListener(this, checkBox, fileNameInput, fName, dialog));
            dialog.findViewById(R.id.cancel).setOnClickListener(new DialogCancelClickListener(this, dialog));

            dialog.show();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_layout);
        croppedView = (ImageView) findViewById(R.id.cropped_picture);
        statusBarHeight = getStatusBarHeight();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationIconHeight = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        preferences = new PrefsStore(this);
        /*SET UP DASH PATHS*/
        int DASH_PATH_WIDTH = (int) getResources().getDimension(R.dimen.dash_path_width);
        solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Both paints use the same on/off interval of one dash width, but dashPaint's phase of one
        // width shifts its pattern by a full segment. With a width of 10, white is drawn over 0–10
        // and 20–30 while black is drawn over 10–20 and 30–40, so stroking a path with both gives
        // alternating white and black dashes.
        DashPathEffect pe = new DashPathEffect(new float[]{DASH_PATH_WIDTH, DASH_PATH_WIDTH}, 0);
        solidPaint.setPathEffect(pe);
        solidPaint.setStrokeWidth(getResources().getDimension(R.dimen.cliping_stroke_width));
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setColor(Color.WHITE);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pe = new DashPathEffect(new float[]{DASH_PATH_WIDTH, DASH_PATH_WIDTH}, DASH_PATH_WIDTH);
        dashPaint.setPathEffect(pe);
        dashPaint.setStrokeWidth(getResources().getDimension(R.dimen.cliping_stroke_width));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.BLACK);


        // Resets the saved marker so a fresh preview can be saved once.
        savedImageUri = null;
        homeKeyReceiver = new HomeKeyEventReceiver();
        saveButton = (Button) findViewById(R.id.button_save);
        saveButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton = (Button) findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new FinishClickListener(this));
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        CustomPath path = (CustomPath) getIntent().getSerializableExtra("path");
        // Posting to a Handler created on the main thread defers the crop until after onCreate
        // returns and the layout is set; the task receives the path extra as read from the intent.
        Handler h = new Handler();
        h.post(new CropTask(this, path));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeKeyReceiver);
        // ActivityCollector gains this activity in onResume and loses it here.
        ActivityCollector.removeActivity(PreviewActivity.this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the save item is handled; every other id returns false without calling the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_save:
                saveImage();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityCollector.addActivity(PreviewActivity.this);
    }
}

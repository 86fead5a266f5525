/*
 * Pages through the image files in the screenshot folder and acts on the one currently shown.
 * onCreate lists the folder, sorts it with a comparator, keeps PNG and JPEG names and calls
 * refreshViews, which either builds a pager adapter over the list or shows an empty or
 * permission-denied state. Menu items share, delete, edit, crop, set as, print or show details for
 * the entry at currentPosition. Deletion goes through a confirmation dialog and comes back through
 * onDelete, which removes the file and the list entry and then refreshes. The home-key receiver is
 * registered in onCreate and unregistered in onDestroy, and the ActivityCollector entry is added
 * in onResume and removed in onDestroy.
 */
package com.dorterix.screenscissors;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterix.screenscissors.GalleryWidget.GalleryPagerAdapter;
import com.dorterix.screenscissors.GalleryWidget.GalleryViewPager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenshotGallery extends AppCompatActivity implements DeleteListener {
    /**
     * Full paths built as folder plus "/" plus name; the pager adapter and every menu action index
     * into this list.
     */
    List imagePaths;
    SimpleDateFormat dateFormat;
    /**
     * Index into imagePaths of the image that menu actions and onDelete act on.
     */
    int currentPosition = 0;
    boolean showingDetails = false;
    DetailsPanel detailsDialog;
    TextView galleryDateTime;
    private GalleryPagerAdapter galleryAdapter;
    private GalleryViewPager viewPager;
    private TextView permissionDeniedText;
    private Button goToSettingsButton;

    private TextView emptyText;
    private HomeKeyEventReceiver receiver;

    /**
     * Clears the flag before hiding so showingDetails matches the panel; detailsDialog must
     * already exist, which only happens after the details item has been chosen once.
     */
    static void hideDetails(ScreenshotGallery gallery) {
        gallery.showingDetails = false;
        gallery.detailsDialog.hide();
    }

    /**
     * An empty list hides the pager and the date, then shows either the empty message or, without
     * storage write permission, the denied text, the settings button and a snackbar that stays
     * until dismissed. A non-empty list always gets a new adapter over the current list, and the
     * pager is re-initialised before the adapter is set.
     */
    private void refreshViews() {
        if (imagePaths.isEmpty()) {
            viewPager.setVisibility(View.INVISIBLE);
            if (PermissionHelper.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                permissionDeniedText.setVisibility(View.VISIBLE);
                goToSettingsButton.setVisibility(View.VISIBLE);
                //set the snackbar
                Snackbar snackbar = Snackbar.make((ViewGroup) findViewById(R.id.activity_main_coordinator), getString(R.string.snackbar_permission_denied), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.snackbar_go_to_setting), new GalleryClickListener(this, (byte) 0));
                View snackbarView = snackbar.getView();
                TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbarView.setBackgroundColor(getResources().getColor(R.color.banner_background_blue, null));
                snackbar.show();
            }
            galleryDateTime.setVisibility(View.INVISIBLE);
            // After a delete empties the list the old adapter still exists and must learn that the
            // list shrank; on a first launch with no images it is null.
            if (galleryAdapter != null)
                galleryAdapter.notifyDataSetChanged();
        } else {
            galleryAdapter = new GalleryPagerAdapter(this, imagePaths);
            galleryAdapter.setListener(new GalleryDateBinder(this));
            viewPager.init();
            viewPager.setAdapter(galleryAdapter);
        }
    }

    static void openSettings(ScreenshotGallery gallery) {
        SettingsNavigator.openAppSettings(gallery);
    }

    @Override
    public final void onDelete(String path) {
        // The list entry removed is the one at currentPosition, not one matched by path, so the
        // path passed in is expected to be the current image.
        File dFile = new File(path);
        dFile.delete();
        imagePaths.remove(currentPosition);
        refreshViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.preview_menu);
        setSupportActionBar(toolbar);
        dateFormat = new SimpleDateFormat(this.getString(R.string.meaning_starred_date_format));
        imagePaths = new ArrayList<>();
        String sDir = PermissionHelper.getScreenshotPath();
        File dir = new File(sDir);
        if (!dir.exists())
            dir.mkdir();
        File[] image_files = dir.listFiles();
        // Sorting is skipped for zero or one file; listFiles returns null when the folder cannot
        // be read, which the loop below also checks.
        if (image_files != null && image_files.length > 1) {
            Arrays.sort(image_files, new ModifiedTimeComparator(this));
        }
        for (int i = 0; image_files != null && i < image_files.length; i++) {
            String fileName = image_files[i].getName();
            // The patterns are case-sensitive and need at least one character before the
            // extension, so "a.png" is kept while ".png" and "a.PNG" are not.
            if (fileName.matches(".+\\.png") || fileName.matches(".+\\.jpg"))
                imagePaths.add(sDir + "/" + fileName);

        }
        viewPager = (GalleryViewPager) findViewById(R.id.viewer);
        emptyText = (TextView) findViewById(R.id.empty_grid_view);
        permissionDeniedText = (TextView) findViewById(R.id.file_permission_denied);
        galleryDateTime = (TextView) findViewById(R.id.gallery_datetime);
        goToSettingsButton = (Button) findViewById(R.id.go_to_settings);
        goToSettingsButton.setOnClickListener(new GalleryClickHandler(this));
        receiver = new HomeKeyEventReceiver();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        refreshViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.preview_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        ActivityCollector.removeActivity(ScreenshotGallery.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // With no images every item, including ones the superclass would handle, is consumed with
        // a toast.
        if (imagePaths.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_images_found), Toast.LENGTH_SHORT).show();
            handled = true;
        } else {
            switch (item.getItemId()) {
                case R.id.action_share:
                    handled = true;
                    Intent shareIntent = ImageIntents.getSendIntent(this, new File((String) imagePaths.get(currentPosition)));
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.action_bar_share)));
                    break;
                case R.id.action_delete:
                    handled = true;
                    DialogFragment newDialogInstance = DeleteConfirmDialog.newInstance((String) imagePaths.get(currentPosition));
                    newDialogInstance.show(getFragmentManager(), "confirm_delete");
                    break;
                case R.id.action_edit:
                    handled = true;
                    Intent editIntent = ImageIntents.getEditIntent(this, new File((String) imagePaths.get(currentPosition)));
                    startActivity(Intent.createChooser(editIntent, getResources().getString(R.string.action_bar_edit)));
                    break;
                case R.id.action_crop:
                    handled = true;
                    Intent cropIntent = ImageIntents.getCropIntent(this, (String) imagePaths.get(currentPosition));
                    startActivity(Intent.createChooser(cropIntent, getResources().getString(R.string.action_bar_crop)));
                    break;
                case R.id.action_set_as:
                    handled = true;
                    Intent setAsIntent = ImageIntents.getAttachIntent(this, new File((String) imagePaths.get(currentPosition)));
                    startActivity(Intent.createChooser(setAsIntent, getResources().getString(R.string.action_bar_set_as)));
                    break;
                case R.id.action_details:
                    handled = true;
                    showingDetails = true;
                    // The panel is built on first use and reused afterwards, and hideDetails
                    // relies on it existing.
                    if (detailsDialog == null) {
                        detailsDialog = new DetailsPanel(this, new FileInfoLoader(this, (byte) 0));
                        detailsDialog.setChangeListener(new DetailsDismissListener(this));
                    }
                    detailsDialog.show();
                    break;
                case R.id.action_print:
                    // Printing hands the file URI straight to the helper rather than going through
                    // a chooser.
                    ImageIntents.printImage(this, Uri.fromFile(new File((String) imagePaths.get(currentPosition))));
                    handled = true;
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityCollector.addActivity(ScreenshotGallery.this);
    }
}

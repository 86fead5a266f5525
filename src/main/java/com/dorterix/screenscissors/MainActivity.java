/*
 * The main settings screen starts and stops a screen capture service and edits the capture options
 * that other components read from shared preferences. To start capture, requestCapture checks
 * storage permission and then reuses a saved screen-capture grant or asks the system for one. The
 * grant comes back in onActivityResult, which stores it in resultCode and projectionData, and
 * startCaptureService then passes it to the application object and the service intent. Switches
 * show string preferences stored as "ON"/"OFF" and are re-read in onCreate and onResume. The
 * broadcast receiver and the preference listener are registered in onCreate and released in
 * onDestroy.
 */
package com.dorterix.screenscissors;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.internal.ys;

public class MainActivity extends AppCompatActivity {
    String tag = MainActivity.class.getSimpleName();

    Button enableToggleButton;
    private Switch notificationSwitch;
    private Switch floatingIconSwitch;
    private Switch keyCombinationSwitch;
    private Switch shakeSwitch;
    private Switch magnifyingGlassSwitch;
    Switch gridLineSwitch;
    private Switch doNotShowTipsSwitch;
    private Spinner clipTypeSpinner;
    private Spinner imageFormatSpinner;

    MediaProjectionManager projectionManager;

    PrefsStore prefs;
    /**
     * A resultCode of 0 together with a null projectionData means no capture grant is held yet;
     * requestCapture checks both before reusing them.
     */
    int resultCode = 0;
    Intent projectionData = null;
    /**
     * Request code for the system capture consent screen; onActivityResult accepts only results
     * carrying this same value.
     */
    int requestCode = 1;

    private HomeKeyEventReceiver homeKeyReceiver;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener2(this);

    /**
     * Stores the grant on the application object and also sends it as the "result-code" and "data"
     * extras, so the service can read either one. The service is addressed by explicit class name
     * and action. The button is switched to its stop look without checking that the service
     * actually started.
     */
    final void startCaptureService() {

        ((ShotApplication)getApplication()).setResultCode(resultCode);
        ((ShotApplication)getApplication()).setProjectionIntent(projectionData);

        Intent intent = new Intent();
        intent.setClassName("com.dorterix.screenscissors", "com.dorterix.screenscissors.ScreenCaptureService");
        intent.setAction("com.iclip.show.floating.icon");
        intent.putExtra("result-code", resultCode);
        intent.putExtra("data", projectionData);
        startService(intent);

        enableToggleButton.setBackgroundResource(R.drawable.button_default_started);
        enableToggleButton.setText(R.string.button_stop);
    }

    /**
     * A switch is checked only when its stored string is exactly "ON". Every default is "OFF"
     * except the magnifying glass, which defaults to "ON", so a fresh install shows only that
     * switch on. Because the change listeners are already attached when onCreate calls this, any
     * setChecked that changes a state also fires that switch's listener.
     */
    final void refreshSwitches() {
        notificationSwitch.setChecked(prefs.getString("Preference_notification", "OFF").equals("ON"));
        // The floating icon only counts as on while the overlay permission is granted
        floatingIconSwitch.setChecked(PermissionHelper.hasOverlayPermission(this) && prefs.getString("Preference_floating_icon", "OFF").equals("ON"));
        shakeSwitch.setChecked(prefs.getString("Preference_shake", "OFF").equals("ON"));
        magnifyingGlassSwitch.setChecked(prefs.getString("Preference_magnifying_glass", "ON").equals("ON"));
        gridLineSwitch.setChecked(prefs.getString("Preference_grid_line", "OFF").equals("ON"));
        gridLineSwitch.setText(gridLineSwitch.isChecked() ? R.string.grid_line_on_preferences : R.string.grid_line_off_preferences);
        doNotShowTipsSwitch.setChecked(prefs.getString("Preference_do_not_show_tips", "OFF").equals("ON"));
    }

    /**
     * Capture type 0 enables only the magnifying glass, 1 enables only the grid line, and 2
     * disables both. Any other stored value leaves both switches' enabled state as it was.
     */
    final void updateCaptureTypeViews() {
        int type = prefs.getInt("Preference_capture_type");
        if (type == 0) {
            gridLineSwitch.setEnabled(false);
            magnifyingGlassSwitch.setEnabled(true);
        } else if (type == 1) {
            gridLineSwitch.setEnabled(true);
            magnifyingGlassSwitch.setEnabled(false);
        } else if (type == 2) {
            gridLineSwitch.setEnabled(false);
            magnifyingGlassSwitch.setEnabled(false);
        }
    }

    /**
     * Shown unless "Preference_dont_show_key_combo_dialog" is "ON". Both click listeners get the
     * checkbox, and the done listener also gets the dialog, so that it can act on the box's state
     * and close the dialog.
     */
    final void showKeyCombinationDialog() {
        if (!prefs.getString("Preference_dont_show_key_combo_dialog", "OFF").equals("ON")) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.key_combination_dialog);
            dialog.setTitle(R.string.key_combination_preferences);
            View dontShowAgainText = dialog.findViewById(R.id.dont_show_again_text);
            CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.check);
            dontShowAgainText.setOnClickListener(new CheckBoxToggleListener2(this, checkBox));
            dialog.findViewById(R.id.done).setOnClickListener(new DontShowDialogClickListener(this, checkBox, dialog));
            dialog.show();
        }
    }

    /**
     * Without storage permission this only asks for it. Nothing in onRequestPermissionsResult
     * resumes the request, so the user must tap again once permission is granted.
     */
    final void requestCapture() {
        if (PermissionHelper.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Written as soon as storage permission is present, before the capture grant is known.
            prefs.putString("Preference_enable", "ON");
            // Reuse an earlier screen capture grant if there is one
            if (projectionData != null && resultCode != 0) {
                Log.i(tag, "user agree the application to capture screen");
                startCaptureService();
            } else {
                // Opens the system consent screen; its answer arrives in onActivityResult under
                // requestCode 1.
                startActivityForResult(projectionManager.createScreenCaptureIntent(), requestCode);
                ((ShotApplication) getApplication()).setProjectionManager(projectionManager);
                Log.i(tag, "MainActivity setMediaProjectionManager:" + projectionManager);
            }
        } else {
            PermissionHelper.requestStoragePermission(this);
        }
    }

    /**
     * Leaves resultCode and projectionData in place, so a later requestCapture in this activity
     * instance restarts the service without showing the consent screen again.
     */
    final void stopCaptureService() {
        stopService(new Intent().setClassName("com.dorterix.screenscissors", "com.dorterix.screenscissors.ScreenCaptureService"));
        enableToggleButton.setBackgroundResource(R.drawable.button_default_stopped);
        enableToggleButton.setText(R.string.button_start);
    }

    /**
     * With overlay permission, the preference is saved, and the running service is told by
     * broadcast to create its floating window. Without that permission, the switch and the
     * preference are forced off and the user is sent to grant it.
     */
    public final void setFloatingIconEnabled(Context context) {
        if (PermissionHelper.hasOverlayPermission(context)) {
            prefs.putString("Preference_floating_icon", "ON");
            if (PermissionHelper.isServiceRunning(getApplicationContext())) {
                Intent intent = new Intent("com.iclip.create.floating.windows");
                getApplicationContext().sendBroadcast(intent);
            }
        } else {
            // This setChecked can fire the switch's own change listener again, because the state
            // changes from on to off.
            floatingIconSwitch.setChecked(false);
            prefs.putString("Preference_floating_icon", "OFF");
            PermissionHelper.promptOverlayPermission(context);
        }
    }

    /**
     * Only a RESULT_OK answer to requestCode 1 is kept. A cancelled consent screen leaves the
     * fields unchanged, so the button keeps its stopped look.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null && resultCode != 0) {
                Log.i(tag, "user agree the application to capture screen");
                this.resultCode = resultCode;
                this.projectionData = data;
                startCaptureService();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String adMobAppId = getResources().getString(R.string.admob_app_id);
        ys.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this, adMobAppId);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.main_menu);
        setSupportActionBar(toolbar);

        // The prefs store must exist before any switch or spinner below reads its initial state.
        prefs = new PrefsStore(this);
        prefs.registerListener(preferenceListener);

        enableToggleButton = (Button) findViewById(R.id.enable_toggle_button);
        enableToggleButton.setOnClickListener(new EnableToggleListener(this));

        notificationSwitch = (Switch) findViewById(R.id.notification_switch);
        notificationSwitch.setOnCheckedChangeListener(new NotificationCheckListener(this));

        floatingIconSwitch = (Switch) findViewById(R.id.floating_icon_switch);
        floatingIconSwitch.setOnCheckedChangeListener(new KeyComboCheckListener(this));

        keyCombinationSwitch = (Switch) findViewById(R.id.key_combination);
        // This switch is read only here and is not part of refreshSwitches, so onResume does not
        // resync it.
        keyCombinationSwitch.setChecked(prefs.getString("Preference_key_combination", "OFF").equals("ON"));
        keyCombinationSwitch.setOnCheckedChangeListener(new EnableCheckListener(this));
        shakeSwitch = (Switch) findViewById(R.id.shaking_switch);
        shakeSwitch.setOnCheckedChangeListener(new ShakeCheckListener(this));

        magnifyingGlassSwitch = (Switch) findViewById(R.id.magnifying_glass);
        magnifyingGlassSwitch.setOnCheckedChangeListener(new MagnifierCheckListener(this));

        gridLineSwitch = (Switch) findViewById(R.id.grid_line);
        gridLineSwitch.setOnCheckedChangeListener(new GridLineCheckListener(this));

        doNotShowTipsSwitch = (Switch) findViewById(R.id.do_not_show_tips);
        doNotShowTipsSwitch.setOnCheckedChangeListener(new TipsCheckListener(this));

        refreshSwitches();

        clipTypeSpinner = (Spinner) findViewById(R.id.clip_type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.capture_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        clipTypeSpinner.setAdapter(adapter);
        // The stored integer is used directly as the array index. The same values 0 to 2 drive
        // updateCaptureTypeViews.
        clipTypeSpinner.setSelection(prefs.getInt("Preference_capture_type"));
        clipTypeSpinner.setOnItemSelectedListener(new CaptureTypeSelectListener(this));

        imageFormatSpinner = (Spinner) findViewById(R.id.image_format_spinner);
        adapter = ArrayAdapter.createFromResource(this, R.array.image_format, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        imageFormatSpinner.setAdapter(adapter);
        // Each spinner's selection is restored before its listener is attached.
        imageFormatSpinner.setSelection(prefs.getInt("Preference_image_format"));
        imageFormatSpinner.setOnItemSelectedListener(new ImageFormatListener(this));

        ((TextView) findViewById(R.id.summary)).setText(PermissionHelper.getScreenshotPath());
        // requestCapture depends on this field, so it is only valid once onCreate has finished.
        projectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        homeKeyReceiver = new HomeKeyEventReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the system when, for example, the home key
        // closes system dialogs. This registration must be matched by the unregisterReceiver in
        // onDestroy.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeKeyReceiver);
        ActivityCollector.removeActivity(this);
        prefs.unregisterListener(preferenceListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown menu ids return false so the framework can handle them elsewhere.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_rate_us:
                RateDialog.showDialog(this);
                break;
            case R.id.action_gallery:
                startActivity(new Intent(this, ScreenshotGallery.class));
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only a denial is handled: a long Snackbar with white text on the blue banner colour
            // offers an action that opens settings. A grant produces no feedback here.
            case 44: {
                if (!PermissionHelper.isGranted(grantResults)) {
                    Snackbar snackbar = Snackbar.make((ViewGroup) findViewById(R.id.activity_main_coordinator), getString(R.string.snackbar_permission_denied), Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.snackbar_go_to_setting), new ActivityClickListener(this));
                    View snackbarView = snackbar.getView();
                    TextView text = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    text.setTextColor(Color.WHITE);
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.banner_background_blue, null));
                    snackbar.show();
                }
                break;
            }
            default:
                // Request codes other than 44 are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Switches are re-read on every resume because preferences and overlay permission can
        // change while the screen is hidden, such as after visiting system settings.
        refreshSwitches();
        // The toggle button reflects whether the capture service is running
        if (PermissionHelper.isServiceRunning(getApplicationContext())) {
            enableToggleButton.setBackgroundResource(R.drawable.button_default_started);
            enableToggleButton.setText(R.string.button_stop);
        } else {
            enableToggleButton.setBackgroundResource(R.drawable.button_default_stopped);
            enableToggleButton.setText(R.string.button_start);
        }

        // Added on each resume but removed only in onDestroy.
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background; the launch is recorded
        // before shouldShow is called.
        RateDialog.recordLaunch(this);
        RateDialog.shouldShow(this);
    }
}

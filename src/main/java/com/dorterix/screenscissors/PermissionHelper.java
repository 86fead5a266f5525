/*
 * Static helpers for permissions and the overlay window. They choose how to check and request the
 * draw-over-other-apps permission based on API level and on which vendor ROM RomChecker reports.
 * The same helpers read the screen orientation, check runtime permissions and report whether the
 * capture service is running. hasOverlayPermission and promptOverlayPermission are meant to be
 * used as a pair. Both test for EMUI before the other ROMs, and both open at most one prompt
 * dialog at a time through the shared static dialog field.
 */
package com.dorterix.screenscissors;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.dorterix.screenscissors.rom.EmuiUtils;
import com.dorterix.screenscissors.rom.FlymeUtils;
import com.dorterix.screenscissors.rom.MiuiUtils;
import com.dorterix.screenscissors.rom.OppoUtils;
import com.dorterix.screenscissors.rom.Qihoo360Utils;
import com.dorterix.screenscissors.rom.RomChecker;

import java.lang.reflect.Field;

public class PermissionHelper {
    static final String TAG = PermissionHelper.class.getSimpleName();

    /**
     * Holds the most recent prompt so that the next showPermissionDialog call can dismiss it
     * before opening a new one.
     */
    private static Dialog dialog;


    private static void showEmuiPermissionDialog(Context context) {
        showPermissionDialog(context, new DialogOverlayPermissionCallback(context));
    }

    private static boolean canDrawOverlays(Context context) {
        if (RomChecker.isEmui())
            return EmuiUtils.hasPermission(context);

        // Defaults to granted. Below API 23, or when the reflective call throws, the method
        // reports true.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Settings.canDrawOverlays is called by reflection, so the class can compile
                // against an SDK that lacks the method. Any failure is logged and leaves result at
                // true.
                result = (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", Context.class)
                        .invoke(null, context);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        return result;
    }


    public static void openOverlaySettings(Context context) throws IllegalAccessException, NoSuchFieldException {
        // The action constant is read by reflection. If the field is missing, NoSuchFieldException
        // reaches the caller.
        Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Intent intent = new Intent(field.get(null).toString());
        // NEW_TASK is required when context is not an Activity, for example when a service starts
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Below API 23, only MIUI, EMUI, Flyme, 360 and Oppo get a dialog, each with its own ROM
     * callback, and any other ROM gets nothing. From API 23, EMUI still uses its own callback and
     * every other ROM uses the default one. The branch order decides the winner if more than one
     * ROM check is true.
     */
    static void promptOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomChecker.isMiui()) {
                showPermissionDialog(context, new MiuiOverlayPermissionCallback(context));
            } else if (RomChecker.isEmui()) {
                showEmuiPermissionDialog(context);
            } else if (RomChecker.isFlyme()) {
                showPermissionDialog(context, new FlymeOverlayPermissionCallback(context));
            } else if (RomChecker.isQihoo360()) {
                showPermissionDialog(context, new Qihoo360OverlayPermissionCallback(context));
            } else if (RomChecker.isOppo()) {
                showPermissionDialog(context, new OppoOverlayPermissionCallback(context));
            }
        } else {
            if (RomChecker.isEmui()) {
                showEmuiPermissionDialog(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showPermissionDialog(context, new DefaultOverlayPermissionCallback(context));
            }
        }
    }

    /**
     * Mirrors the ROM order in promptOverlayPermission. Below API 23, an unrecognised ROM falls
     * back to canDrawOverlays, which returns true there unless the ROM is EMUI.
     */
    static boolean hasOverlayPermission(Context context) {
        boolean granted = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomChecker.isMiui()) {
                granted = MiuiUtils.hasPermission(context);
            } else if (RomChecker.isEmui()) {
                granted = EmuiUtils.hasPermission(context);
            } else if (RomChecker.isFlyme()) {
                granted = FlymeUtils.hasPermission(context);
            } else if (RomChecker.isQihoo360()) {
                granted = Qihoo360Utils.hasPermission(context);
            } else if (RomChecker.isOppo()) {
                granted = OppoUtils.hasPermission(context);
            } else {
                granted = canDrawOverlays(context);
            }
        } else {
            granted = canDrawOverlays(context);
        }
        return granted;
    }

    public static String getScreenshotPath() {
        // Builds the folder by string concatenation, so the result always ends with a slash and
        // callers append only a file name.
        return Environment.getExternalStorageDirectory().getPath() + "/Pictures/ScreenScissors/";
    }

    public static boolean isServiceRunning(Context context) {
        try {
            // Integer.MAX_VALUE asks for the whole running list. Any exception, such as a missing
            // system service, is swallowed and the method reports false.
            for (ActivityManager.RunningServiceInfo service : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
                // The match is on the fully qualified class name, so renaming or moving the
                // service class makes this always return false.
                if ("com.dorterix.screenscissors.ScreenCaptureService".equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static int getWindowType() {
        boolean O = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // TYPE_APPLICATION_OVERLAY is used from API 26. Older levels use TYPE_SYSTEM_ERROR.
        int windowType = O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        return windowType;
    }

    /**
     * Combines the rotation with the current pixel size to work out the device's natural
     * orientation, then maps the rotation to an ActivityInfo orientation constant.
     */
    public static int getScreenOrientation(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final int rotation = display.getRotation();

        final DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        final int width = dm.widthPixels;
        final int height = dm.heightPixels;

        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180)
                && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270)
                        && width > height) {
            // Portrait-natural device. For example, a phone turned so rotation is 90 and the width
            // is greater than the height reports LANDSCAPE.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    Log.e("TAG", "Unknown screen orientation. Defaulting to " +
                            "portrait.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // Landscape-natural or square device, because width == height fails both tests above.
            // For example, a tablet at rotation 0 with width greater than height lands here and
            // reports LANDSCAPE.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    Log.e("TAG", "Unknown screen orientation. Defaulting to " +
                            "landscape.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    public static void requestStoragePermission(Activity activity) {
        // The results come back to the activity's onRequestPermissionsResult under request code
        // 44, and isGranted can read them there.
        android.support.v4.app.ActivityCompat.requestPermissions(activity
                , new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 44);
    }

    /**
     * The same callback is passed to both buttons, so it hears about both outcomes. Tapping
     * outside the dialog closes it without calling either listener.
     */
    private static void showPermissionDialog(Context context, final OverlayPermissionCallback callback) {
        if(null != dialog && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle("")
                .setMessage(R.string.snackbar_permission_denied)
                .setPositiveButton(R.string.snackbar_go_to_setting, new PositiveClickListener(callback))
                .setNegativeButton(R.string.button_cancel, new NegativeClickListener(callback))
                .create();
        dialog.show();
    }

    public static boolean hasPermission(Context context,String permission){
        boolean allPermissionGranted = true;
        // Below API 23, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = 0;
            try {
                // If the package lookup fails, targetSdkVersion stays 0 and the ContextCompat
                // branch is used.
                targetSdkVersion = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                allPermissionGranted = context.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                allPermissionGranted = android.support.v4.content.ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        }
        return allPermissionGranted;
    }

    public static boolean isGranted(int[] grantResults) {
        // Looks only at the first result, so it fits requests for a single permission. An empty
        // array, which a cancelled request can produce, gives false.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}

/*
 * Keeps a screen-capture setup running as a foreground service: a media projection mirrors the
 * display into an ImageReader through a virtual display, and acquireScreenBitmap turns the newest
 * frame into a bitmap. onCreate also adds two overlay windows (a floating button and a trash
 * target at the bottom), starts the shake detector if enabled, watches external images through a
 * content observer on its own thread, and registers a broadcast receiver; onDestroy undoes each of
 * these. startCapture hides the overlays, posts two runnables and uses a delayed msgCapture
 * message as a three-second lock against repeated captures. Projection grant data comes from
 * onStartCommand extras or, failing that, from the application object, and is kept in static
 * fields.
 */
package com.dorterix.screenscissors;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.util.Random;

public class ScreenCaptureService extends Service {

    int msgShow = 1;
    int msgCapture = 2;
    /**
     * Pixel threshold for isWithinTouchSlop; a move of exactly 5 pixels on an axis still counts as
     * within the slop.
     */
    int touchSlop = 5;

    LinearLayout floatingLayout=null;
    LinearLayout trashLayout = null;
    /**
     * Filled from the trash layout's measured size in createFloatingViews and zero until then;
     * they set the slide animation range and the size of the trash hit area.
     */
    int trashHeight = 0;
    int trashWidth = 0;
    WindowManager.LayoutParams floatingParams = null;
    WindowManager.LayoutParams trashParams = null;
    WindowManager windowManager = null;

    private LayoutInflater inflater=null;

    ImageButton floatingButton = null;
    ImageView trashIcon = null;

    float touchDownY;
    float touchDownX;
    /**
     * Starts true so the first updateTrashState call outside the trash area switches the icon to
     * the idle drawable.
     */
    boolean trashActive = true;

    /**
     * Static, so other classes can read or set the grant; onStartCommand fills these from extras,
     * and requestMediaProjection falls back to the application's values while projectionData is
     * null.
     */
    public static Intent projectionData = null;
    public static int resultCode = 0;
    private MediaProjection mediaProjection = null;
    public static MediaProjectionManager projectionManager = null;
    VirtualDisplay virtualDisplay = null;
    int screenWidth = 0;
    private int screenHeight = 0;
    Bitmap lastBitmap;
    ImageReader imageReader = null;
    private DisplayMetrics displayMetrics = null;
    private int screenDensity = 0;
    PrefsStore preferences;
    ShakeDetector shakeDetector;

    /**
     * Created while the service is constructed on the main thread, so posted runnables run there;
     * startCapture also uses its pending msgCapture message as a lock.
     */
    final Handler handler = new Handler();

    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);

    private HandlerThread observerThread;
    private ScreenshotObserver screenshotObserver;


    /**
     * Handles the actions registered in onCreate and is also called directly from onStartCommand,
     * so intents started by the notification go through the same code.
     */
    private final BroadcastReceiver captureReceiver = new CaptureActionReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before anything below reads a preference, including createFloatingViews and
        // startForegroundNotification.
        preferences = new PrefsStore(this);
        preferences.registerListener(preferenceListener);

        shakeDetector = new ShakeDetector(getApplicationContext());
        shakeDetector.setListener(new ServiceCallback(this));

        if (preferences.getString("Preference_shake", "OFF").equals("ON")) {
            shakeDetector.start();
        }

        // createFloatingViews fetches its own WindowManager, so it works even though the
        // windowManager field is only set two lines later.
        createFloatingViews();
        projectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);

        // Needs windowManager from the line above to read the display size and density.
        initImageReader();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iclip.show.floating.icon");
        filter.addAction("com.iclip.hide.floating.icon");
        filter.addAction("com.iclip.clip.caputre.complete");
        filter.addAction("com.iclip.clip.caputre.start");
        filter.addAction("com.iclip.clip.caputre.fullscreen");
        filter.addAction("com.iclip.create.floating.windows");
        registerReceiver(captureReceiver, filter);

        // startCapture refuses to capture while this preference is "OFF"; onDestroy resets it.
        preferences.putString("Preference_enable", "ON");

        // The observer gets a Handler on this background thread, so media-store change callbacks
        // do not run on the main thread.
        observerThread = new HandlerThread("content_observer");
        observerThread.start();

        screenshotObserver =  new ScreenshotObserver(this, new Handler(observerThread.getLooper()));
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenshotObserver);
        startForegroundNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // If the intent is null, as the system may pass when restarting a sticky service, reading
        // extras throws and the catch swallows it; the stored grant then stays as it was.
        try {
            if (intent.getParcelableExtra("data") != null) {
                resultCode = intent.getIntExtra("result-code", -1);
                projectionData = (Intent) intent.getParcelableExtra("data");
            }

        } catch (Exception e) {
        }
        // Forwards the start intent to the receiver with a null context, so its action string
        // drives the same handling as a broadcast.
        captureReceiver.onReceive(null, intent);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Overlay windows exist only if createFloatingViews built them, so each is removed only
        // when non-null.
        if (floatingLayout != null) {
            windowManager.removeView(floatingLayout);
        }
        if (trashLayout != null) {
            windowManager.removeView(trashLayout);
        }

        stopMediaProjection();
        stopForeground(true);

        preferences.putString("Preference_enable", "OFF");
        preferences.unregisterListener(preferenceListener);
        shakeDetector.stop();
        getContentResolver().unregisterContentObserver(screenshotObserver);
        // The observer is unregistered first, so no new callbacks are posted to the looper after
        // it quits.
        observerThread.quit();

        unregisterReceiver(captureReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reacts only when the floating icon is enabled and its window exists; the size is read
        // first, so the check uses the new width.
        if (!preferences.getString("Preference_floating_icon", "OFF").equals("OFF")) {
            if (floatingLayout != null) {
                readScreenSize();
                // Snaps an icon from the right half to the new right edge: at x=1080 after turning
                // to a 1920-wide landscape, 1080 > 960 so x becomes 1920; turning back, 1920 > 540
                // so x becomes 1080.
                if (floatingParams.x > screenWidth / 2) {
                    floatingParams.x = screenWidth;
                    windowManager.updateViewLayout(floatingLayout, floatingParams);
                }
                super.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute to its dimension resource and returns it in
     * pixels; createFloatingViews uses it as the icon's starting y.
     */
    final int getActionBarHeight() {
        final TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.actionBarSize,typedValue ,true );
        final int actionBarHeight = getResources().getDimensionPixelSize(typedValue.resourceId);
        return actionBarHeight;
    }

    final int getStatusBarHeight() {
        // Returns 0 when the platform has no status_bar_height dimension.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void stopMediaProjection() {
        if (mediaProjection !=null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        Log.i("ScreenCaptureService", "mMediaProjection undefined");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startVirtualDisplay(){
        // Asks for a projection if none exists; if that still yields null, no virtual display is
        // created.
        if (mediaProjection == null) {
            requestMediaProjection();
        }
        // Recreates the reader at the current screen size before the display is created, so the
        // display's surface and the reader have the same dimensions.
        initImageReader();

        if (mediaProjection != null) {
            virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", screenWidth, screenHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(),
                    null, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void requestMediaProjection(){
        // Uses the application's stored grant only when no grant came in through onStartCommand.
        if (projectionData == null) {
            projectionData = ((ShotApplication) getApplication()).getProjectionIntent();
            resultCode = ((ShotApplication) getApplication()).getResultCode();
        }
        // Prefers the application's manager and falls back to the system service when it has none.
        if ((projectionManager = ((ShotApplication) getApplication()).getProjectionManager()) == null) {
            projectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        mediaProjection = projectionManager.getMediaProjection(resultCode, projectionData);
    }

    void initImageReader(){
        readScreenSize();
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenDensity = displayMetrics.densityDpi;
        // Closing the old reader frees its surface before a new one replaces it; the new reader
        // holds up to two frames in RGBA_8888.
        if (imageReader != null) {
            imageReader.close();
        }
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
    }

    private void readScreenSize(){
        DisplayMetrics screenDisplayMetrics = new DisplayMetrics();
        // getRealMetrics gives the full display size including system bars, so captures cover the
        // whole screen.
        windowManager.getDefaultDisplay().getRealMetrics(screenDisplayMetrics);
        screenWidth = screenDisplayMetrics.widthPixels;
        screenHeight = screenDisplayMetrics.heightPixels;
    }

    // Releases the virtual display together with the media projection
    static void stopVirtualDisplay(ScreenCaptureService service) {
        // The projection is stopped only when a virtual display exists.
        if (service.virtualDisplay != null) {
            service.stopMediaProjection();
            service.virtualDisplay.release();
            service.virtualDisplay = null;
            Log.i("ScreenCaptureService", "virtual display stopped");
        }
    }

    // Copies the latest frame of the image reader into a bitmap cut to the frame size
    static Bitmap acquireScreenBitmap(ScreenCaptureService service) {
        // Frames come from the reader that startVirtualDisplay attached to the virtual display.
        Image image = service.imageReader.acquireLatestImage();
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        // Rows may be padded past width * pixelStride, so the bitmap is made wide enough to take
        // whole rows: width 1080, pixelStride 4, rowStride 4352 gives (4352 - 4320) / 4 + 1080 =
        // 1088 pixels.
        Bitmap paddedBitmap = Bitmap.createBitmap((planes[0].getRowStride() - pixelStride * width) / pixelStride + width,
                height, Bitmap.Config.ARGB_8888);
        paddedBitmap.copyPixelsFromBuffer(buffer);
        // Crops the padded copy back to the real frame width.
        Bitmap bitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, width, height);
        // Closing the image returns its slot to the reader, which holds only two frames.
        image.close();
        Log.i("ScreenCaptureService", "image data captured");
        return bitmap;
    }

    final void startForegroundNotification() {
        try {
            // Drops any earlier foreground notification so repeated calls replace it; a failure
            // here is ignored.
            stopForeground(true);
        } catch (Exception e) {
        }
        NotificationCompat.Builder builder = null;
        // A random id from 5753636 up to 46507271; on Android O and later its string form also
        // names a new notification channel.
        int notificationId = new Random().nextInt(40753636) + 5753636;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), "charSequence", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(this, String.valueOf(notificationId));
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        // With this preference on, tapping the notification sends the start-capture action back to
        // this service, which reaches onStartCommand and the receiver.
        if (preferences.getString("Preference_notification", "OFF").equals("ON")) {
            Intent actionIntent = new Intent(ScreenCaptureService.this, ScreenCaptureService.class);
            actionIntent.setAction("com.iclip.clip.caputre.start");
            PendingIntent actionPendingIntent = PendingIntent.getService(this, 0, actionIntent, 0);

            builder.setSmallIcon(R.drawable.floating_icon)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.screenshot_start_capture))
                    .setContentIntent(actionPendingIntent).build();
            // Foreground is started with a second random number, separate from the one used as the
            // channel id.
            startForeground(new Random().nextInt(40753636) + 5753636, builder.build());
        } else {
            String runningText = getResources().getString(R.string.screenshot_service_running);

            // Otherwise tapping opens the launcher activity, and CLEAR_TOP with SINGLE_TOP reuses
            // an existing instance instead of stacking a new one.
            Intent contentIntent = new Intent(this, MainActivity.class);
            contentIntent.setAction(Intent.ACTION_MAIN);
            contentIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, contentIntent, 0);

            builder.setSmallIcon(R.drawable.floating_icon)
                    .setTicker(runningText)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(runningText)
                    .setContentIntent(contentPendingIntent).build();
            startForeground(new Random().nextInt(40753636) + 5753636, builder.build());
        }
    }

    /**
     * Create the floating icon and trash views
     */
    public final void createFloatingViews(){

        // Builds the overlays only when the floating icon preference is "ON", and each window only
        // once, since the null checks skip any that exist.
        if (preferences.getString("Preference_floating_icon", "OFF").equals("ON")) {
            if (floatingLayout == null) {
                windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
                floatingParams = new WindowManager.LayoutParams();
                floatingParams.type = PermissionHelper.getWindowType();
                floatingParams.format = PixelFormat.RGBA_8888;
                // NOT_FOCUSABLE keeps key input with the app below, and NOT_TOUCH_MODAL passes
                // touches outside the overlay to windows behind it.
                floatingParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                floatingParams.gravity = Gravity.LEFT | Gravity.TOP;
                floatingParams.x = 0;
                floatingParams.y = getActionBarHeight();
                floatingParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                floatingParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                inflater = LayoutInflater.from(getApplication());
                floatingLayout = (LinearLayout) inflater.inflate(R.layout.float_layout, null);
                windowManager.addView(floatingLayout, floatingParams);

                floatingButton = (ImageButton)floatingLayout.findViewById(R.id.float_id);
                // Measuring with UNSPECIFIED specs gives each layout its natural size before the
                // window manager lays it out.
                floatingLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                floatingButton.setOnTouchListener(new FloatingTouchListener(this));
                setFloatingVisibility(preferences.getString("Preference_floating_icon", "OFF").equals("ON") ? View.VISIBLE : View.GONE);
            }

            if (trashLayout == null) {
                windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
                trashParams = new WindowManager.LayoutParams();
                trashParams.type = PermissionHelper.getWindowType();
                trashParams.format = PixelFormat.RGBA_8888;
                trashParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                trashParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                trashParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                trashParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                inflater = LayoutInflater.from(getApplication());
                trashLayout = (LinearLayout) inflater.inflate(R.layout.trash_float_layout, null);
                windowManager.addView(trashLayout, trashParams);

                trashIcon = (ImageView)trashLayout.findViewById(R.id.trash_float_id);
                trashLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // These measured sizes feed slideTrashWindow and updateTrashState.
                trashHeight = trashLayout.getMeasuredHeight();
                trashWidth = trashLayout.getMeasuredWidth();
                // The trash target stays hidden until slideTrashWindow shows it.
                trashLayout.setVisibility(View.GONE);
            }
        }
    }

    //When slide the trash icon then use this function to do animation
    final void slideTrashWindow(int visibility) {
        // Animates only a real change of visibility, so repeated calls with the same value do
        // nothing.
        if ((trashLayout != null) && (visibility != trashLayout.getVisibility())) {
            int trashLocation[] = new int[2];
            trashLayout.getLocationOnScreen(trashLocation);

            // With trashHeight 150, VISIBLE animates 0 to 100 and GONE animates 100 to 0; any
            // other value stays at 150.
            int startY = trashHeight, endY = trashHeight;
            if (visibility == View.VISIBLE) {
                startY = 0;
                endY = (int)(trashHeight / 1.5);
            }
            if (visibility == View.GONE) {
                startY = (int) (trashHeight / 1.5);
                endY = 0;
            }
            ValueAnimator slideAnimator = ValueAnimator.ofInt(startY, endY);
            slideAnimator.addUpdateListener(new PositionAnimatorUpdater(this));

            // The listener receives the target visibility to apply around the 130 ms slide.
            slideAnimator.addListener(new ViewVisibilityListener(this, visibility));
            slideAnimator.setDuration(130);
            slideAnimator.start();
        }
    }

    final void setFloatingVisibility(int visibility) {
        if (floatingLayout != null) {
            if (visibility != floatingLayout.getVisibility()) {
                floatingLayout.setVisibility(visibility);
            }
        }
    }

    // Hides the floating views and schedules a capture unless one is already pending
    static void startCapture(ScreenCaptureService service) {
        // Proceeds only while the service is enabled and no earlier capture's msgCapture message
        // is still pending.
        if (!service.preferences.getString("Preference_enable", "OFF").equals("OFF")
                && !service.handler.hasMessages(service.msgCapture)) {
            if (!PermissionHelper.hasPermission(service, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Toast.makeText(service, R.string.permission_external_storage, Toast.LENGTH_LONG).show();
            } else {
                // The delayed message is the lock: any further call within three seconds is
                // ignored.
                service.handler.sendEmptyMessageDelayed(service.msgCapture, 3000);
                service.setFloatingVisibility(View.GONE);
                service.slideTrashWindow(View.GONE);
                service.handler.post(new PrepareCaptureRunnable(service));
                // This runnable runs one second after the overlays were hidden and the preparation
                // runnable was posted.
                service.handler.postDelayed(new StartCaptureRunnable(service), 1000);
            }
        }
    }

    // Starts the trash animation while the given point is over the trash area
    static void updateTrashState(ScreenCaptureService service, int x, int y) {
        if (service.trashIcon != null) {
            int[] location = new int[2];
            service.trashLayout.getLocationOnScreen(location);
            // The hit area reaches half the trash size beyond each side: at (465, 1700) with a 150
            // by 150 trash it covers x 390 to 690 and y 1625 to 1925.
            if (new Rect((int) (location[0] - service.trashWidth / 2.0),
                    (int) (location[1] - service.trashHeight / 2.0),
                    (int) (location[0] + service.trashWidth * 1.5),
                    (int) (location[1] + service.trashHeight * 1.5)).contains(x, y)) {
                // The trashActive flag restarts the animation only on entering the area, not on
                // every move inside it.
                if (!service.trashActive) {
                    service.trashActive = true;
                    service.trashIcon.setImageResource(R.drawable.trash_animation);
                    ((AnimationDrawable) service.trashIcon.getDrawable()).start();
                }
            } else if (service.trashActive) {
                service.trashActive = false;
                service.trashIcon.setImageResource(R.drawable.trash_floating_none);
            }
        }
    }

    // True when both distances stay within the touch threshold
    static boolean isWithinTouchSlop(ScreenCaptureService service, float x1, float x2, float y1, float y2) {
        // With touchSlop 5, a move from (100, 100) to (104, 106) is not within slop, because the y
        // distance is 6.
        float distanceX = Math.abs(x1 - x2);
        float distanceY = Math.abs(y1 - y2);
        return !(distanceX > service.touchSlop) && !(distanceY > service.touchSlop);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void prepareCapture() {
        // Both branches end in startVirtualDisplay; without a projection, one is requested first.
        if (mediaProjection != null) {
            startVirtualDisplay();
        } else {
            requestMediaProjection();
            startVirtualDisplay();
        }
    }
}

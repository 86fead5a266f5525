/*
 * Turns accelerometer events into shake callbacks. Readings are sampled at most once every 70 ms.
 * The distance between the current and the previous acceleration vector is scaled by the elapsed
 * time, and onShake fires when the result reaches SHAKE_MIN. setListener must be called before
 * start, because events call the listener without a null check. Call stop to unregister.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Date;

public final class ShakeDetector implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Context context;
    private ShakeListener listener;
    private float lastX, lastY, lastZ;
    /**
     * Starts at 0, so the first event sees a huge time gap, which gives a near-zero speed. That
     * first event only records the baseline axis values.
     */
    private long lastTime;
    private static final double SHAKE_MIN = 6000.0;//摇动幅度 控制灵敏度
    private static final long SHAKE_MIN_MILLISECONDS = 70;


    public ShakeDetector(Context context) {
        super();
        this.context = context;
    }

    public final void stop() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
    }

    public final void start() {
        this.sensorManager = ((SensorManager) this.context.getSystemService("sensor"));
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public final void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void onSensorChanged(SensorEvent event) {
        long currTime = new Date().getTime();
        long timeDiff = currTime-lastTime;
        // 每70ms进行一次数据判断
        if (timeDiff >= SHAKE_MIN_MILLISECONDS) {
            // Time and axis values are updated only for sampled events, so skipped events never
            // become the baseline.
            lastTime = currTime;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float dx = x - lastX;
            float dy = y - lastY;
            float dz = z - lastZ;
            //三轴加速度
            double diff = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // The threshold is met when the change divided by the elapsed milliseconds is at least
            // 0.6. At a 70 ms gap, the vector must move by 42 or more, for example dx = 30 with dy
            // = dz = 0 gives about 4286, which is too small.
            double v = diff / timeDiff * 10000;
            if (v >= SHAKE_MIN) {
                // This can fire on every sample for as long as the shaking lasts, so the listener
                // receives repeated calls.
                this.listener.onShake();
            }
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }
}

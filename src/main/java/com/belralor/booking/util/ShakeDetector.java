/*
 * Listens to the accelerometer and calls a ShakeCallback when it detects a shake, using one of two
 * detectors chosen per event by remote config. Type 1 counts threshold spikes within a time window
 * in handleShakeMode. Any other value compares the change between readings against threshold in
 * handleMovement, limited to one callback per intervalMillis. The constructor prepares the sensor
 * and listener, but events arrive only after register(), and unregister() stops them.
 */
package com.belralor.booking.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evterix.config.DynamicConfigManager;

/**
 * 摇晃检测器
 */
public class ShakeDetector {
    /**
     * Volatile so values written by other threads are seen by the event handler.
     */
    public volatile long intervalMillis = 3 * 1000;
    public volatile double threshold = 10;

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public SensorEventListener sensorListener;
    public ShakeCallback callback;

    //Movement
    public float lastX = 0, lastY = 0, lastZ = 0;
    public boolean initialized = false;
    public volatile long lastShakeTime = 0;

    public boolean registered = false;

    public boolean shaking = false;
    public long shakeStartTime = 0;
    public long lastSpikeTime = 0;
    public ShakeDetector(Context context, long intervalMills, double threshold){
        initSensor(context);
        applyConfig(intervalMills, threshold);
    }

    /**
     * The spike threshold and window length are re-read from remote config on every event; the
     * constructor's interval and threshold are not used here. Only readings above the threshold
     * count, so strong negative values do not.
     */
    public void handleShakeMode(SensorEvent event) {

        try {
            int shakeDelay = DynamicConfigManager.getInstance().getConfig().getSensorAccelerationNew();
            int shakeThreshold = DynamicConfigManager.getInstance().getConfig().getSensorSensitive();
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long now = System.currentTimeMillis();
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                if (x > shakeThreshold || y > shakeThreshold || z > shakeThreshold) {
                    // A spike opens a new window when none is open or the previous spike is older
                    // than shakeDelay. The callback fires on a spike more than shakeDelay after
                    // the window opened, provided spikes kept arriving. Example with a 500 ms
                    // delay: spikes at 0, 300 and 600 ms open the window at 0, do nothing at 300,
                    // and fire at 600.
                    if (!shaking || now - lastSpikeTime > shakeDelay) {
                        shaking = true;
                        shakeStartTime = now;
                    } else if (now - shakeStartTime > shakeDelay) {
                        shaking = false;
                        //摇
                        if (callback != null) {
                            callback.onShake();
                        }
                        shakeStartTime = 0;
                    }
                    lastSpikeTime = now;
                }
            }
        }catch (Exception ex){

        }

    }

    public void handleMovement(SensorEvent event){
        //移动阈值判断
        try {
            long currentTime = System.currentTimeMillis();
            // Events are ignored until intervalMillis has passed since lastShakeTime.
            // lastShakeTime starts at construction time, so no shake is reported in the first
            // interval unless resetLastShakeTime is called.
            if (intervalMillis > currentTime - lastShakeTime) {
                return;
            }
            float[] values = event.values;
            // The first processed reading becomes its own baseline, so its delta is zero.
            if (!initialized) {
                lastX = values[0];
                lastY = values[1];
                lastZ = values[2];
                initialized = true;
            }
            float x = values[0];
            float y = values[1];
            float z = values[2];
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;
            // The distance between consecutive processed readings is scaled by 1000 /
            // intervalMillis. Example: a delta of (3, 4, 0) with 3000 ms gives 5 / 3000 * 1000 ≈
            // 1.67, below a threshold of 10.
            double moveSpeed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / intervalMillis * 1000;
            if (moveSpeed > threshold) {
                if (callback != null) {
                    callback.onShake();
                }
                lastShakeTime = System.currentTimeMillis();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void initSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        lastShakeTime = System.currentTimeMillis();
        sensorListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                int SensorControllerType = DynamicConfigManager.getInstance().getConfig().getSensorControllerAndroid(); //1：加速度  2：移动
                if(SensorControllerType == 1){
                    handleShakeMode(event);
                }else{
                    handleMovement(event);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * 注册手机摇一摇传感器监听
     */
    public void register(){
        if (sensorManager != null && accelerometer != null && sensorListener != null) {
            // registered stores registerListener's result, so it stays false if the system refuses
            // the listener. A missing accelerometer leaves it unchanged.
            registered = sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void resetLastShakeTime() {
        lastShakeTime = 0;
    }

    public void setCallback(ShakeCallback callback) {
        this.callback = callback;
    }

    /**
     * 注销手机摇一摇传感器监听
     */
    public void unregister(){
        if (sensorManager != null && accelerometer != null && sensorListener != null && registered) {
            sensorManager.unregisterListener(sensorListener, accelerometer);
            registered = false;
        }
    }

    public void applyConfig(long configInterval, double configThreshold) {
        this.intervalMillis = configInterval;
        this.threshold = configThreshold;

        DynamicConfigManager.getInstance().getConfig().getSensorAcceleration();

    }

    public interface ShakeCallback {
        void onShake();
    }


}

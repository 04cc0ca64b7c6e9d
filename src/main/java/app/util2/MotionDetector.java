/*
 * Watches the accelerometer and calls a MotionListener when movement counts as a shake. The
 * constructor fetches the sensor and builds a listener; register and unregister attach it at UI
 * rate. On every event a dynamic config value chooses one of two detectors. handleMotionEvent
 * measures the change since the previous evaluated sample and is throttled by interval.
 * handleShakeEvent looks for per-axis spikes that continue for longer than a configured duration.
 * Both detectors share the callback and their own timing fields, so setCallback should be called
 * before events arrive.
 */
package app.util2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evterix.config.DynamicConfigManager;

public class MotionDetector {
    /* 监听采样间隔 */
    public volatile long interval = 3000;

    /* 运动判定的下限 */
    public volatile double threshold = 10;

    /* 上次记录的x方向加速度 */
    public float lastX = 0.0f;

    /* 上次记录的y方向加速度 */
    public float lastY = 0.0f;

    /* 上次记录的z方向加速度 */
    public float lastZ = 0.0f;

    /* 是否已经初始化x,y,z的值 */
    public boolean initialized = false;

    public SensorManager sensorManager;

    /**
     * getDefaultSensor returns null when the device has no accelerometer; register and unregister
     * then return without doing anything.
     */
    public Sensor sensor;

    public SensorEventListener listener;

    public MotionListener callback;

    /* 最后一次触发的时间 */
    public volatile long lastTime = 0;

    /**
     * Mirrors the return value of registerListener, so a failed registration leaves it false.
     */
    public boolean registered = false;

    //记录摇动状态
    public boolean shaking = false;

    //记录开始摇动的时间
    public long shakeStart  = 0;

    //记录上次超过阈值的时间
    public long lastSpikeTime = 0;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MotionDetector(Context context, long interval, double threshold) {
        // 获取传感器服务实例
        initSensors(context);
        // initSensors runs first and sets lastTime to now, so handleMotionEvent ignores events for
        // the first interval milliseconds.
        setSampling(interval, threshold);
    }

    /**
     * 初始化传感器
     *
     * @param context 上下文
     */
    private void initSensors(Context context) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // 获取加速度传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.lastTime = System.currentTimeMillis();
            // 初始化传感器监听器
            listener = new SensorEventListener() {

                @Override
                public void onSensorChanged(SensorEvent event) {
                        // The mode is read on every event, so a config change switches detectors
                        // without re-registering.
                        if (DynamicConfigManager.getInstance().getConfig().getSensorControllerAndroid() == 1) {
                            handleShakeEvent(event);

                        } else {
                            handleMotionEvent(event);
                        }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
    }

    /**
     * 处理加速度事件
     *
     * @param event 加速度事件
     */
    public void handleMotionEvent(SensorEvent event) {
        try {
            long now = System.currentTimeMillis();
            // lastTime changes only when a trigger fires, so once interval has passed every event
            // is evaluated until one exceeds threshold.
            if (interval > now - lastTime) {
                return;
            }
            // 当前获取到的加速度值
            float[] values = event.values;
            // The first evaluated sample seeds the last values, which makes its delta zero, so it
            // never triggers.
            if (!initialized) {
                lastX = values[0];
                lastY = values[1];
                lastZ = values[2];
                initialized = true;
            }
            float currentX = values[0];
            float currentY = values[1];
            float currentZ = values[2];
            // 加速度变化值
            float deltaX = currentX - lastX;
            float deltaY = currentY - lastY;
            float deltaZ = currentZ - lastZ;
            // 记录这次加速度值
            lastX = currentX;
            lastY = currentY;
            lastZ = currentZ;
            // The change magnitude is divided by the configured interval, not the real elapsed
            // time; with interval 3000 and deltas (3,4,0), speed is 5/3000*1000 ≈ 1.67, so the
            // default threshold of 10 needs a change above 30.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                    + deltaZ * deltaZ)
                    / interval * 1000;
            // 加速度超出阀值的时候，触发回调
            if (speed > threshold) {
                if (callback != null) {
                    callback.onShake();
                }
                lastTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetLastTime() {
        // With lastTime at 0, the throttle check passes on the next event.
        lastTime = 0;
    }

    /**
     * 停止监听
     */
    public void unregister() {
            if (this.sensorManager == null || this.sensor == null || this.listener == null) {
                return;
            }
            if (registered) {
                sensorManager.unregisterListener(listener, sensor);
                registered = false;
            }
    }

    /**
     * 监听摇动事件（当摇动持续超过配置的时长时会触发一个摇动事件）
     */
    public void handleShakeEvent(SensorEvent event) {
        try {
           // shakeAcceleration is compared with millisecond gaps, so it acts as a duration;
           // shakeSensitive is a per-axis limit.
           int shakeAcceleration = DynamicConfigManager.getInstance().getConfig().getSensorAccelerationNew();
           int shakeSensitive = DynamicConfigManager.getInstance().getConfig().getSensorSensitive();
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long currentTime = System.currentTimeMillis();
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // 判断是否开始摇动
                if (x > shakeSensitive || y > shakeSensitive || z > shakeSensitive) {
                    // A new shake starts when none is running or the gap since the last spike
                    // exceeds shakeAcceleration.
                    if (!shaking || currentTime - lastSpikeTime > shakeAcceleration) {
                        // 开始摇动，记录开始时间
                        shaking = true;
                        shakeStart = currentTime;
                    } else {
                        // 如果摇动持续时间超过配置的时长，则处理摇动事件
                        if ((currentTime - shakeStart) > shakeAcceleration) {
                            shaking = false;
                            if (callback != null) {
                                callback.onShake();
                            }
                            shakeStart = 0;
                        }
                    }
                    // Updated on every spike, so the gap test above measures from the most recent
                    // spike.
                    lastSpikeTime = currentTime;
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * 设定监听的参数
     *
     * @param interval  采样间隔
     * @param threshold 激烈运动判定的下限
     */
    public void setSampling(long interval, double threshold) {
        // The fields are volatile, so values set here are visible to the thread that delivers
        // sensor events.
        this.interval = interval;
        this.threshold = threshold;
        DynamicConfigManager.getInstance().getConfig().getSensorAcceleration();
    }

    /**
     * 加速度传感器事件回调的对象
     *
     * @param callback 自定义加速度传感器事件回调对象
     */
    public void setCallback(MotionListener callback) {
        this.callback = callback;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * 开始监听传感器
     */
    public void register() {
            if (this.sensorManager == null || this.sensor == null || this.listener == null) {
                return;
            }

            // SENSOR_DELAY_UI sets the event rate; the returned boolean records whether
            // registration succeeded.
            registered = sensorManager.registerListener(listener, sensor,
                    SensorManager.SENSOR_DELAY_UI);

    }

    /**
     * 自定义回调接口
     */
    public interface MotionListener {
        public void onShake();
    }
}

/*
 * Tracks device heading from the orientation sensor and reports it, together with the latest
 * location, to one HeadingCallback. start registers the sensor listener and a LocationProvider
 * listener, and stop removes both. Location updates store the location and set pendingUpdate,
 * which forces the next sensor event to report even without a heading change. Sensor events are
 * ignored until a location is known, throttled to one per 100 ms, shifted by the screen rotation
 * and reported only on changes of at least 3 degrees.
 */
package app.geo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;

import app.location.LocationProvider;
import app.location.listener.LocationUpdateListener;

public class OrientationTracker implements SensorEventListener {

    public Context context;

    /**
     * 更新角度时间控制
     */
    public long lastUpdateTime = 0;

    /**
     * Latest location, set by start and by locationListener; while null, sensor events are
     * dropped.
     */
    public DDLocation location;

    public Sensor sensor = null;

    public HeadingCallback callback;

    /**
     * Set only when a sensor was found and the listeners were registered.
     */
    public boolean started = false;

    public LatLng getCurrentLatLng() {
        return location == null ? null : location.getLatLng();
    }

    /**
     * 位置更新后强制下一次更新方向
     */
    public boolean pendingUpdate = false;

    /**
     * 真机设备方向传感器
     */
    public SensorManager sensorManager;

    /**
     * 当前方向
     */
    public float heading;

    /**
     * 屏幕旋转角度偏移
     */
    public int displayRotation;

    /**
     * The rotation offset is read once here, so a later screen rotation is not reflected in
     * headings.
     */
    public OrientationTracker(Context context) {
        this.context = context;
        displayRotation = computeRotationOffset(this.context);
    }

    public boolean isStarted() {
        return started;
    }

    public void setCallback(HeadingCallback callback) {
        this.callback = callback;
    }

    /**
     * Repeat calls while started do nothing; if the device has no orientation sensor, no listener
     * is registered and started stays false.
     */
    public void start() {
        if (started)
            return;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // Uses the legacy TYPE_ORIENTATION sensor, whose values[0] is the azimuth in degrees.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            LocationProvider.getInstance().addLocationListener(locationListener);
            // Seeds location so headings can be reported before the first location update arrives.
            location = LocationProvider.getInstance().getLastLocation();
            started = true;
        }
    }

    /**
     * Unregisters this from every sensor and clears started even if start never succeeded.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        LocationProvider.getInstance().removeLocationListener(locationListener);
        started = false;
    }

    /**
     * A final field created with the object, so the same listener instance is added in start and
     * removed in stop.
     */
    public final LocationUpdateListener locationListener = new LocationUpdateListener() {
        @Override
        public void updateLocation(@Nullable DDLocation lastLocation) {
            location = lastLocation;
            // Makes the next throttled sensor event report the heading so the callback receives
            // the new location.
            pendingUpdate = true;
        }
    };

    /**
     * 计算屏幕方向
     */
    public final int computeRotationOffset(Context ctx) {
        // Maps the display rotation to degrees added to the sensor azimuth; ROTATION_0 or a
        // missing WindowManager gives 0.
        int rotation = 0;
        if (ctx != null) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                int orientation = display.getRotation();
                // ROTATION_270 gives -90 rather than 270.
                if (orientation == Surface.ROTATION_270)
                    return -90;
                if (orientation == Surface.ROTATION_180)
                    return 180;
                if (orientation == Surface.ROTATION_90)
                    return 90;
            }
        }
        return rotation;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Without a location the callback would have nothing to pair with the heading.
        if (this.location == null)
            return;

        long interval = 100;
        // Math.abs keeps the throttle working if the system clock moves backwards.
        if (Math.abs(System.currentTimeMillis() - lastUpdateTime) >= interval) {
            // Java % keeps the sign: 350 + 90 gives 440 % 360 = 80, and 10 + (-90) gives -80.
            float heading = (sensorEvent.values[0] + displayRotation) % 360;
            // Folds into -180..180, e.g. 300 becomes -60.
            if (heading > 180) {
                heading -= 360;
            } else if (heading < -180) {
                heading += 360;
            }
            // A NaN heading fails the >= 3 test, so it reaches the NaN check below only when
            // pendingUpdate is set.
            if (Math.abs(this.heading - heading) >= 3 || pendingUpdate) {
                if (Float.isNaN(heading))
                    heading = 0;
                this.heading = heading;
                if (callback != null)
                    callback.onHeadingChanged(heading, this.location);
                if (pendingUpdate)
                    pendingUpdate = false;
            }
            // The timestamp advances on every accepted event, whether or not the callback fired.
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public interface HeadingCallback {

        void onHeadingChanged(float heading, DDLocation location);
    }
}

/*
 * A singleton that connects the orientation, location and AR sources to external navigation
 * direction listeners. Incoming sensor directions, locations and compass readings go to a
 * NaviDirectionCalculator, and its results come back through onNaviReading. For each of the three
 * streams, a value that differs enough from the last one sent is copied into a Bundle and posted
 * to DispatchHandler, which notifies listeners on the looper of the handler given to startup.
 * startup must run before anything is delivered, since every dispatch method drops readings while
 * listenerHandler is null. start and stop separately switch the calculator, the location provider
 * and the AR engine on and off.
 */
package nav.direction;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tencent.map.geolocation.TencentDirectionListener;
import com.tencent.map.geolocation.TencentNaviDirectionListener;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Instrumented
public class NaviDirectionManager implements NaviSink,
        NaviDirectionCalculator.NaviDirectionCallback,
        LocationProvider.LocationListener,
        TencentDirectionListener {
    public static final String TAG = "km";
    /**
     * volatile, so the double-checked getInstance sees a fully built instance without locking on
     * every call.
     */
    public static volatile NaviDirectionManager instance;

    public boolean started = false;

    public ArEngine arEngine;

    public @NonNull
    LocationProvider locationProvider;
    public @NonNull
    NaviDirectionCalculator calculator;

    /**
     * The last values sent to listeners, used by isSignificantChange to suppress small updates;
     * they are replaced by clones on the sending thread and set again when the message is handled.
     */
    public BearingSample lastSensorReading = new BearingSample();
    public BearingSample lastGpsReading = new BearingSample();
    public NaviReading lastNaviReading = new NaviReading();

    /**
     * As a set it ignores a duplicate listener; add, remove and every dispatch loop synchronize on
     * the manager.
     */
    public Set<TencentNaviDirectionListener> listeners = new CopyOnWriteArraySet<TencentNaviDirectionListener>();

    public DispatchHandler listenerHandler;

    public OrientationSource orientationSource;
    /**
     * Routes compass data, subscribed in startup, to the calculator's magnetic input, separate
     * from this class's own onDirectionChange, which feeds the sensor input.
     */
    public TencentDirectionListener directionListener = new TencentDirectionListener() {
        @Override
        public void onDirectionChange(double direction, int accuracy) {
            calculator.onMagneticReading(direction, accuracy);
        }
    };

    /**
     * Only the context passed on the first call builds the instance; later contexts are ignored.
     */
    public static NaviDirectionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NaviDirectionManager.class) {
                if (instance == null) {
                    instance = new NaviDirectionManager(context);
                }
            }
        }
        return instance;
    }

    private void reset() {
        lastSensorReading = new BearingSample();
        lastGpsReading = new BearingSample();
        lastNaviReading = new NaviReading();
    }

    /**
     * An AR engine that reports a non-zero availability is dropped, so startArEngine and
     * stopArEngine skip it.
     */
    public NaviDirectionManager(Context ctx) {
        orientationSource = OrientationSource.getInstance();
        arEngine = ArEngine.getInstance(ctx);
        locationProvider = new LocationProvider(ctx);
        calculator = new NaviDirectionCalculator();

        //Ar引擎适用性判断
        if (ArEngine.checkAvailability(ctx) != 0) {
            NaviLogger.log(TAG, "not support Ar");
            arEngine = null;
        }
    }

    /**
     * These getters return null until start and afterwards return the calculator's live objects,
     * not copies.
     */
    public BearingSample getSensorReading() {
        return started ? calculator.getSensorReadingValue() : null;
    }

    public int getSensorStatus() {
        return calculator.getSensorStatus();
    }

    public NaviReading getNaviReadingIfStarted() {
        return started ? calculator.getNaviReadingValue() : null;
    }

    public BearingSample getGpsReadingIfStarted() {
        return started ? calculator.getGpsReadingValue() : null;
    }

    /**
     * Returns false and does nothing when already started; the calculator's handler starts before
     * the manager registers as its callback.
     */
    public boolean start() {
        if (!started) {
            NaviLogger.log(TAG, "nav start");
            startArEngine();
            locationProvider.start();
            locationProvider.addListener(this);
            calculator.start();
            calculator.addListener(this);
            started = true;
            return true;
        }
        return false;
    }

    /**
     * Detaches listeners before their sources stop, and clears the last-sent readings so readings
     * after a restart are compared with a cleared baseline.
     */
    public boolean stop() {
        if (started) {
            NaviLogger.log(TAG, "nav stop");
            stopArEngine();
            reset();
            locationProvider.removeListener(this);
            locationProvider.stop();
            calculator.removeListener(this);
            calculator.stop();
            started = false;
            return true;
        }
        return false;
    }

    /**
     * Builds the dispatch handler on the given handler's looper and subscribes to orientation
     * data; a failure is logged instead of thrown, which leaves dispatching off if the handler was
     * not created.
     */
    public void startup(Handler mainHandler) {
        try {
            NaviLogger.log(TAG, "Navi direction startup");
            listenerHandler = new DispatchHandler(mainHandler.getLooper());
            orientationSource.addSink((NaviSink) this);
            orientationSource.addDirectionListener(directionListener);//开启指南针数据接收
        } catch (Throwable e) {
            NaviLogger.logError(TAG, "start navi direction error", e);
        }
    }

    /**
     * Unsubscribes, stops, then discards queued listener messages; readings are ignored until
     * startup runs again.
     */
    public void shutdown() {
        NaviLogger.log(TAG, "Navi direction shutdown");
        orientationSource.removeDirectionListener(directionListener);
        orientationSource.removeSink((NaviSink) this);

        stop();

        if (listenerHandler != null) {
            listenerHandler.removeCallbacksAndMessages(null);
            listenerHandler = null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * A provider switch between two NaviReadings always counts. Otherwise the bearing must move
     * more than 3 degrees or the accuracy must change. Example: 10 to 12.5 at equal accuracy is
     * suppressed, 10 to 14 is sent, and 10 to 10 with accuracy going from 3 to 2 is sent.
     */
    private boolean isSignificantChange(BearingSample reading, BearingSample lastReading) {

        if (reading instanceof NaviReading && lastReading instanceof NaviReading) {
            String provider1 = ((NaviReading) reading).provider;
            String provider2 = ((NaviReading) lastReading).provider;
            if (provider1 != null && provider2 != null) {
                if (!provider1.equals(provider2)) {
                    // provider switched
                    return true;
                }
            }
        }

        return Math.abs(AngleUtil.angleDifference(reading.bearing, lastReading.bearing)) > 3 ||
                reading.accuracy != lastReading.accuracy;
    }

    /**
     * Sensor readings are sent even when invalid; each significant one also asks the calculator
     * for an immediate direction pass, which restarts its 500 ms timer.
     */
    private void dispatchSensorReading(BearingSample sensorReading) {
        DispatchHandler handler = listenerHandler;
        if (handler != null && isSignificantChange(sensorReading, lastSensorReading)) {
            Message msg = handler.obtainMessage();
            msg.what = DispatchHandler.MSG_SENSOR;
            Bundle reading = new Bundle();
            reading.putDouble("sensor_direction", sensorReading.bearing);
            reading.putInt("sensor_acc", sensorReading.accuracy);
            msg.setData(reading);

            AsynchronousInstrumentation.sendMessage(handler, msg);
            this.calculator.sendCalcMessage();

            try {
                // Cloned because the calculator keeps changing the sample it handed over.
                lastSensorReading = (BearingSample) sensorReading.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only valid GPS bearings are sent, so fixes without a bearing never reach listeners.
     */
    private void dispatchGpsReading(BearingSample gpsBearingSample) {
        DispatchHandler handler = listenerHandler;
        if (gpsBearingSample.isValid()
                && handler != null
                && isSignificantChange(gpsBearingSample, lastGpsReading)) {


            Message msg = handler.obtainMessage();
            msg.what = DispatchHandler.MSG_GPS;
            Bundle reading = new Bundle();
            reading.putDouble("gps_bearing", gpsBearingSample.bearing);
            reading.putInt("gps_acc", gpsBearingSample.accuracy);
            msg.setData(reading);

            AsynchronousInstrumentation.sendMessage(handler, msg);

            try {
                lastGpsReading = (BearingSample) gpsBearingSample.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void addListener(TencentNaviDirectionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * A null argument clears every listener instead of being ignored.
     */
    public synchronized void removeListener(TencentNaviDirectionListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        } else {
            listeners.clear();
        }
    }

    private void dispatchNaviReading(NaviReading reading) {
        DispatchHandler handler = listenerHandler;
        if (handler != null && isSignificantChange(reading, lastNaviReading)) {
            Message msg = handler.obtainMessage();
            msg.what = DispatchHandler.MSG_NAVI;
            Bundle readingBundle = new Bundle();
            readingBundle.putDouble("navi_direction", reading.bearing);
            readingBundle.putInt("navi_acc", reading.accuracy);
            // The provider travels with the heading so listeners can see which source produced it.
            readingBundle.putString("navi_provider", reading.provider);
            msg.setData(readingBundle);

            AsynchronousInstrumentation.sendMessage(handler, msg);

            try {
                lastNaviReading = (NaviReading) reading.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    private void startArEngine() {
        ArEngine arEngine = this.arEngine;
        if (arEngine != null) {
            arEngine.start();
            arEngine.addSink(this);
        }
    }

    private void stopArEngine() {
        ArEngine arEngine = this.arEngine;
        if (arEngine != null) {
            arEngine.removeSink(this);
        }
    }

    @Override
    public void setMotionDetector(MotionDetector detector) {
        calculator.setMotionDetector(detector);
    }

    @Override
    public void onMotionUpdate(MotionDetector motionDetector) {

    }

    @Override
    public void setNavMode(int mode) {
        calculator.setNavMode(mode);
    }

    public int getLocationStatus() {
        return locationProvider.getStatus();
    }

    /**
     * Runs on the looper given to startup; each message unpacks its Bundle and notifies listeners
     * under the manager's monitor, so add and remove wait for a dispatch in progress.
     */
    @Instrumented
    public class DispatchHandler extends Handler {

        static final int MSG_SENSOR = 6001;
        static final int MSG_GPS = 6002;
        static final int MSG_NAVI = 6003;

        public DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            // Unknown message codes are ignored.
            if (msg.what == MSG_SENSOR) {
                dispatchSensorMessage(msg);
            } else if (msg.what == MSG_GPS) {
                dispatchGpsMessage(msg);
            } else if (msg.what == MSG_NAVI) {
                dispatchNaviMessage(msg);
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }

        private void dispatchNaviMessage(@NonNull Message msg) {
            Bundle data = msg.getData();
            double direction = data.getDouble("navi_direction");
            int acc = data.getInt("navi_acc");
            String provider = data.getString("navi_provider");
            synchronized (NaviDirectionManager.this) {
                Set<TencentNaviDirectionListener> listenerSet = NaviDirectionManager.this.listeners;
                if (listenerSet != null && listenerSet.size() > 0) {
                    if (NaviLogger.isDebugEnabled()) {
                        NaviLogger.log(TAG, String.format(Locale.ENGLISH, "DIR_NAV|%.2f,%d,%d",
                                direction, acc, listenerSet.size()));
                    }

                    // Updated only when at least one listener exists; with none, the next
                    // comparison still uses the clone made on the sending side.
                    lastNaviReading.setReading(direction, acc, provider);
                    for (TencentNaviDirectionListener listener : listenerSet) {
                        listener.onNaviDirectionChange(direction, acc, provider);
                    }
                }
            }
        }

        private void dispatchGpsMessage(@NonNull Message msg) {
            Bundle data = msg.getData();
            double gpsDirection = data.getDouble("gps_bearing");
            int gpsAcc = data.getInt("gps_acc");
            synchronized (NaviDirectionManager.this) {
                Set<TencentNaviDirectionListener> listenerSet = NaviDirectionManager.this.listeners;

                if (listenerSet != null && listenerSet.size() > 0) {
                    if (NaviLogger.isDebugEnabled()) {
                        NaviLogger.log(TAG, String.format(Locale.ENGLISH, "DIR_GPS|%.2f,%d,%d",
                                gpsDirection, gpsAcc, listenerSet.size()));
                    }

                    lastGpsReading.set(gpsDirection, gpsAcc);
                    for (TencentNaviDirectionListener listener : listenerSet) {
                        listener.onGpsBearingChange(gpsDirection, gpsAcc);
                    }
                }
            }
        }

        private void dispatchSensorMessage(@NonNull Message msg) {
            Bundle data = msg.getData();
            double sensorDirection = data.getDouble("sensor_direction");
            int sensorAcc = data.getInt("sensor_acc");
            synchronized (NaviDirectionManager.this) {
                Set<TencentNaviDirectionListener> listenerSet = NaviDirectionManager.this.listeners;

                if (listenerSet != null && listenerSet.size() > 0) {
                    if (NaviLogger.isDebugEnabled()) {
                        NaviLogger.log(TAG, String.format(Locale.ENGLISH, "DIR_SEN|%.2f,%d,%d",
                                sensorDirection, sensorAcc, listenerSet.size()));
                    }

                    lastSensorReading.set(sensorDirection, sensorAcc);
                    for (TencentNaviDirectionListener listener : listenerSet) {
                        listener.onSensorDirectionChange(sensorDirection, sensorAcc);
                    }
                }
            }
        }
    }

    @Override
    public void onNaviReading(NaviReading naviReading) {
        dispatchNaviReading(naviReading);
    }

    @Override
    public void onLocation(Location location) {
        // Null locations are ignored; the calculator stores the fix first, so the GPS sample read
        // next already reflects it.
        if (location == null) {
            return;
        }
        calculator.onLocation(location);
        dispatchGpsReading(calculator.getGpsReadingValue());
    }

    @Override
    public void onDirectionChange(double direction, int accuracy) {
        // This callback feeds the calculator's sensor input, not its magnetic input.
        calculator.onSensorReading(direction, accuracy);
        dispatchSensorReading(calculator.getSensorReadingValue());
    }
}

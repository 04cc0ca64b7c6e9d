/*
 * Turns sensor, magnetic and GPS headings into one navigation heading on a background handler
 * thread. Callers pass readings through onSensorReading, onMagneticReading and onLocation, which
 * only store them in shared BearingSample fields. CalcHandler then reads those fields
 * periodically, picks a source for naviReading, applies the calibration rules to its accuracy and
 * pushes it to every registered callback. A faster second loop blends the best reading with the
 * magnetic heading into fusedReading, which the direction loop prefers when navMode is 8081. start
 * creates the handler, the filter and the sensor source, and stop returns all state to the
 * constructor's values.
 */
package nav.direction;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Instrumented
public class NaviDirectionCalculator {
    public static final String TAG = "kl";

    /**
     * Holds the newest location last, capped at three by onLocation; writes and the speed scans
     * hold lock because location callbacks write it while the direction thread reads it.
     */
    public LinkedList<Location> recentLocations = new LinkedList<Location>();

    /**
     * Output heading handed to callbacks; reset replaces the instance, so anyone holding the old
     * object no longer sees updates.
     */
    public NaviReading naviReading;

    public BearingSample sensorReading;

    public BearingSample magneticReading;

    public BearingSample gpsReading;

    /**
     * Blended heading written by applyBearing; the filter loop resets it to invalid whenever no
     * source is valid.
     */
    public BearingSample fusedReading;

    public SmoothingFilter smoothingFilter;

    /**
     * Hysteresis counter for needCalibrate: it climbs to 8 to switch calibration on and to 6 to
     * switch it off, and is zeroed at each switch.
     */
    public int calibrationCount;
    public boolean needCalibrate;

    public HandlerThread directionThread;
    public CalcHandler calcHandler;

    public int navMode = 8082;

    public MotionDetector motionDetector;

    public final byte[] lock = new byte[0];

    public SensorSource sensorSource;
    public List<NaviDirectionCallback> listeners;

    public interface NaviDirectionCallback {
        void onNaviReading(NaviReading naviReading);
    }

    public NaviDirectionCalculator() {
        sensorReading = new BearingSample();
        magneticReading = new BearingSample();
        gpsReading = new BearingSample();
        fusedReading = new BearingSample();
        naviReading = new NaviReading();

        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * The handler must exist before the first MSG_CALC_DIRECTION is queued, because that message
     * starts the 500 ms loop that reschedules itself.
     */
    public void start() {
        directionThread = ThreadManager2.getHandlerThread("navi_direction_thread");
        calcHandler = new CalcHandler(directionThread.getLooper());
        AsynchronousInstrumentation.sendEmptyMessage(calcHandler, CalcHandler.MSG_CALC_DIRECTION);

        smoothingFilter = new SmoothingFilter(0.995);

        sensorSource = SensorSource.getInstance();
        sensorSource.start();
    }

    /**
     * Returns every reading and counter to its initial state; the location list is cleared under
     * lock so a concurrent onLocation cannot interleave with it.
     */
    private void reset() {
        synchronized (lock) {
            recentLocations.clear();
        }
        smoothingFilter = null;
        navMode = 8082;
        motionDetector = null;
        calibrationCount = 0;
        needCalibrate = false;
        sensorReading = new BearingSample();
        magneticReading = new BearingSample();
        fusedReading = new BearingSample();
        gpsReading = new BearingSample();
        naviReading = new NaviReading();
    }

    /**
     * Stops the sensor source and clears state, then drops the queued messages of both loops;
     * sendCalcMessage does nothing once calcHandler is null.
     */
    public void stop() {
        sensorSource.stop();
        reset();
        if (calcHandler != null) {
            calcHandler.removeCallbacksAndMessages(null);
            calcHandler = null;
        }
        if (directionThread != null) {
            ThreadManager2.quitHandlerThread("navi_direction_thread");
        }
    }

    /**
     * Requests an immediate direction pass; that pass removes any pending one and restarts the 500
     * ms timer.
     */
    public void sendCalcMessage() {
        if (calcHandler != null) {
            AsynchronousInstrumentation.sendEmptyMessage(calcHandler, CalcHandler.MSG_CALC_DIRECTION);
        }
    }

    @Instrumented
    public class CalcHandler extends Handler {

        static final int MSG_CALC_DIRECTION = 5001;
        static final int MSG_CALC_FILTER = 5002;

        public CalcHandler(Looper looper) {
            super(looper);
        }

        /**
         * Each message kind removes its duplicates and reschedules itself before doing any work,
         * so exactly one of each stays pending, and an exception below (caught in handleMessage)
         * does not end the loop.
         */
        private void handleCalcMessage(@NonNull Message msg) {
            if (msg.what == MSG_CALC_DIRECTION) {
                removeMessages(MSG_CALC_DIRECTION);
                sendEmptyMessageDelayed(MSG_CALC_DIRECTION, 500);
                // true means no source is valid, so calibration and callbacks are skipped and
                // naviReading keeps its previous value.
                if (updateDirection()) {
                    //no calc
                    return;
                }
                calibrate();
                if (listeners.size() > 0) {
                    for (NaviDirectionCallback listener : listeners) {
                        listener.onNaviReading(naviReading);
                    }
                }
            } else if (msg.what == MSG_CALC_FILTER) {
                removeMessages(MSG_CALC_FILTER);
                sendEmptyMessageDelayed(MSG_CALC_FILTER, 40);
                BearingSample bestReading = selectBestReading();
                // When nothing is valid, the filter and fusedReading are cleared, so fusedReading
                // stops qualifying in updateDirection until a valid bearing returns.
                if (bestReading.isValid()) {
                    applyBearing(bestReading);
                } else {
                    smoothingFilter.reset();
                    fusedReading.reset();
                }
            }
        }

        /**
         * Chooses naviReading's source in a fixed order: fused (only in navMode 8081 with its flag
         * on), then GPS while moving (flag-gated), then the sensor, then GPS regardless of motion.
         * Example: standing still with sensor bearing 0 (invalid) and GPS 120 valid gives provider
         * "gps" through the fourth branch.
         */
        private boolean updateDirection() {
            boolean moving = isMoving();

            BearingSample gpsReading = NaviDirectionCalculator.this.gpsReading;
            BearingSample sensorReading = NaviDirectionCalculator.this.sensorReading;
            BearingSample fusedReading = NaviDirectionCalculator.this.fusedReading;
            //fusion
            if (NaviLogger.isDebugEnabled()) {
                NaviLogger.log(TAG, "pose:" + navMode + ",mov:" + moving + ",gps:" + gpsReading.isValid());
            }

            boolean enableGpsDirection = FeatureConfig.getInstance().getBoolean("enable_nav_gps_direction");
            boolean enableFusedDirection = FeatureConfig.getInstance().getBoolean("enable_nav_fused_direction");

            if (isGpsOnlyMode() && fusedReading.isValid() && enableFusedDirection) {
                naviReading.setReading(
                        fusedReading.bearing,
                        fusedReading.accuracy,
                        "fused");
            } else if (moving && gpsReading.isValid() && enableGpsDirection) {
                naviReading.setReading(
                        gpsReading.bearing,
                        gpsReading.accuracy,
                        "gps");
            } else if (sensorReading.isValid()) {
                naviReading.setReading(
                        sensorReading.bearing,
                        sensorReading.accuracy,
                        "sensor");
            } else if (gpsReading.isValid()) {
                naviReading.setReading(
                        gpsReading.bearing,
                        gpsReading.accuracy,
                        "gps");
            } else {
                NaviLogger.log(TAG, "invalid navi direction calculate");
                return true;
            }

            return false;
        }

        /**
         * When calibration is off, each pass whose sensor accuracy is not 3, or whose heading is
         * flipped, adds one, and a good pass subtracts one (never below zero); reaching 8 switches
         * calibration on. When calibration is on, each pass without a flip adds one and a flip
         * subtracts one; reaching 6 switches it off. Example: eight passes at accuracy 2, 500 ms
         * apart, turn it on after about four seconds.
         */
        private void calibrate() {
            if (needCalibrate) {//need calibrate
                if (!isHeadingFlipped()) {
                    calibrationCount++;
                } else {
                    if (calibrationCount > 0) {
                        calibrationCount--;
                    }
                }
                if (calibrationCount >= 6) {
                    needCalibrate = false;
                    calibrationCount = 0;
                    NaviLogger.log(TAG, "navi direction don't need calibrate");
                }
            } else {//don't need calibrate
                if (sensorReading.accuracy == 3 && !isHeadingFlipped()) {
                    if (calibrationCount > 0) {
                        calibrationCount--;
                    }
                } else {
                    calibrationCount++;
                }

                if (calibrationCount >= 8) {
                    needCalibrate = true;
                    calibrationCount = 0;
                    NaviLogger.log(TAG, "navi direction need calibrate");
                }
            }
            //set -1 if need calibrate
            NaviReading currentReading = naviReading;
            int sensorStatus = getSensorStatus();


            // An accuracy of -1 marks naviReading as unusable, either when the flag is on and the
            // sensor status is anything but 1, or when calibration is pending while standing
            // still. This overwrites the accuracy that updateDirection just set, before the
            // callbacks run.
            if (FeatureConfig.getInstance().getBoolean("set_enable_mag_conf") &&
                    sensorStatus != 1) {
                currentReading.accuracy = -1;
            } else if (needCalibrate && !isMoving()) {//如果要校准，且当前步行不在移动，导航方向置为-1
                currentReading.accuracy = -1;
            }
        }

        /**
         * With no detector, or activity type 0, motion is decided by the stricter GPS speed test.
         * Activity type 1 with confidence of at least 0.9 means not moving. Any other detector
         * state uses the looser GPS test.
         */
        private boolean isMoving() {
            MotionDetector m = motionDetector;
            if (m == null
                    || m.getActivityType() == 0) {
                return hasFastGpsSpeed();
            }
            if (m.getActivityType() == 1
                    && m.getConfidence() >= 0.9)//置信度需要大于 0.9
            {
                return false;
            }

            return hasModerateGpsSpeed();//GPS 也要满足一定的条件，才能判断为已经在移动了
        }

        /**
         * Needs three stored fixes, then counts fixes younger than 5 s whose speed is above 3,
         * above 1.5 at accuracy 6 or better, or above 1 at accuracy 4 or better; two such fixes
         * mean moving. Example: speeds 1.2, 1.2 and 0.5, all at accuracy 3, count 2, so the result
         * is true.
         */
        private boolean hasFastGpsSpeed() {
            LinkedList<Location> rl = recentLocations;
            if (rl.size() < 3) {
                return false;
            }
            int count = 0;
            synchronized (lock) {
                for (Location loc : rl) {
                    if (System.currentTimeMillis() - loc.getTime() < 5000) {
                        if (loc.getSpeed() > 3f ||
                                loc.getSpeed() > 1.5 && loc.getAccuracy() <= 6f ||
                                loc.getSpeed() > 1f && loc.getAccuracy() <= 4f) {
                            count++;
                        }
                    }
                }
            }

            return count >= 2;
        }

        /**
         * Same shape as hasFastGpsSpeed, but it accepts a speed above 0.8 at accuracy 6 or better,
         * so a reported activity needs less GPS evidence.
         */
        private boolean hasModerateGpsSpeed() {
            LinkedList<Location> rl = recentLocations;
            if (rl.size() < 3) {
                return false;
            }
            int count = 0;
            synchronized (lock) {
                for (Location loc : rl) {
                    if (System.currentTimeMillis() - loc.getTime() < 5000) {
                        if (loc.getSpeed() > 3f ||
                                loc.getSpeed() > 0.8 && loc.getAccuracy() <= 6f) {
                            count++;
                        }
                    }
                }
            }

            return count >= 2;
        }

        private boolean isGpsOnlyMode() {
            return navMode == 8081;
        }

        /**
         * A flip means sensor and GPS bearings more than 90 degrees apart while moving in navMode
         * 8081; in any other mode it is false, so calibrate counts flips only there.
         */
        private boolean isHeadingFlipped() {
            return isGpsOnlyMode() &&
                    sensorReading.isValid() && isMoving() &&
                    gpsReading.isValid() &&
                    Math.abs(AngleUtil.angleDifference(sensorReading.bearing, gpsReading.bearing)) > 90;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            try {
                handleCalcMessage(msg);
            } catch (Exception e) {
                NaviLogger.logError(TAG, "handle message error. ", e);
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }

        /**
         * Converts both bearings to radians for the filter and uses the weighted update with 0.9
         * outside navMode 8081. Negative results are shifted up, e.g. -30 becomes 330, and stored
         * with accuracy 3, so fusedReading passes isValid unless the angle ends up exactly 0.
         */
        private void applyBearing(BearingSample sample) {
            double gyro = Math.toRadians(sample.bearing);
            double absoluteHeading = Math.toRadians(magneticReading.bearing);

            if (isGpsOnlyMode()) {
                smoothingFilter.update(gyro, absoluteHeading);
            } else {
                smoothingFilter.updateWeighted(gyro, absoluteHeading, 0.9);
            }

            double yaw = smoothingFilter.getValue();
            double theta = Math.toDegrees(yaw);
            while (theta < 0) {
                theta += 360;
            }
            fusedReading.set(theta, 3);
        }

        /**
         * Returns the shared field itself rather than a copy, or a fresh invalid sample when
         * nothing is valid; motion only decides whether GPS wins over the sensor.
         */
        private BearingSample selectBestReading() {
            BearingSample rval = new BearingSample();
            BearingSample gpsReading = NaviDirectionCalculator.this.gpsReading;
            BearingSample sensorReading = NaviDirectionCalculator.this.sensorReading;
            if (isMoving() && gpsReading.isValid()) {
                rval = gpsReading;
            } else if (sensorReading.isValid()) {
                rval = sensorReading;
            } else if (gpsReading.isValid()) {
                rval = gpsReading;
            }
            return rval;
        }
    }

    /**
     * Only this method starts the filter loop, and only while the stored magnetic reading is still
     * invalid, such as for the first reading after construction or reset; once running, the loop
     * reschedules itself every 40 ms.
     */
    public void onMagneticReading(double bearing, int accuracy) {
        BearingSample magneticReading = this.magneticReading;
        if (!magneticReading.isValid()) {
            MessageSender.sendEmptyMessage(calcHandler, CalcHandler.MSG_CALC_FILTER);
        }
        magneticReading.set(bearing, accuracy);
    }

    public void onSensorReading(double bearing, int accuracy) {
        sensorReading.set(bearing, accuracy);
    }

    public void onLocation(@NonNull Location location) {

        synchronized (lock) {
            LinkedList<Location> rl = recentLocations;
            // Drops the oldest fix first, so the list never holds more than three entries.
            if (rl.size() >= 3) {
                rl.poll();
            }
            rl.add(location);
        }

        // Stored for every fix; a fix without a bearing reports 0.0, which isValid rejects.
        gpsReading.set(location.getBearing(), getAccuracyLevel(location));
    }

    public NaviReading getNaviReadingValue() {
        return naviReading;
    }

    public BearingSample getGpsReadingValue() {
        return gpsReading;
    }

    public BearingSample getSensorReadingValue() {
        return sensorReading;
    }

    public int getSensorStatus() {
        return SensorSource.getInstance().getSensorStatus();
    }

    /**
     * Maps a fix to level 3, 2 or 1 using the speed and accuracy thresholds of hasFastGpsSpeed.
     * Example: at an accuracy of 5 m, 2 m/s gives 2 and 1.2 m/s gives 1.
     */
    private int getAccuracyLevel(@NonNull Location location) {
        if (location.getAccuracy() <= 4f && location.getSpeed() > 1f) {
            return 3;
        } else if (location.getAccuracy() <= 6f && location.getSpeed() > 1.5) {
            return 2;
        } else {
            return 1;
        }
    }

    public void setMotionDetector(MotionDetector detector) {
        this.motionDetector = detector;
    }

    public void setNavMode(int mode) {
        navMode = mode;
    }

    public void addListener(NaviDirectionCallback listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(NaviDirectionCallback listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}

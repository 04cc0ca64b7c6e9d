/*
 * Turns periodic byte counts into a smoothed download speed and a quality level. Each
 * onBytesSampled call converts bytes per interval to kbps, feeds the EwmaFilter and runs a
 * hysteresis step. When the filtered level differs from the committed currentQuality it becomes
 * pending, and it is committed and sent to listeners only after several further samples agree and
 * the speed lies clearly outside the committed band. getQuality reads the filtered level directly,
 * while listeners see only committed changes.
 */
package netmonitor.speed;

import com.evterix.tracker.apm.netmonitor.ConnectionQuality;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 网络质量检查类，被{@link TrafficSampler}定时调用
 */
public class BandwidthMonitor {
    public BandwidthMonitor() {

    }

    public static class Holder {
        public static final BandwidthMonitor INSTANCE = new BandwidthMonitor();
    }

    public static BandwidthMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public interface QualityListener {
        void onQualityChanged(ConnectionQuality newQuality);
    }

    public static final int BITS_PER_BYTE = 8;

    // 网络质量判断门限：
    // Boundary between poor and moderate bandwidth (kbps).
    public static final int POOR_KBPS = 150;
    // Boundary between moderate and good bandwidth (kbps).
    public static final int MODERATE_KBPS = 550;
    // Boundary between good and excellent bandwidth (kbps).
    public static final int GOOD_KBPS = 2000;
    /**
     * 触发切换等级的次数
     * 例如一开将将质量修改为good，之后5 次触发后判断值大于阈值，
     * 将质量切换为excellent，如果值又小于阈值，那么将质量切换回good
     */
    public static final double MIN_SAMPLE_RATIO = 5;
    /**
     * 如果评估的网络速度小于10kbps，那么本次评估不更新当前的网络状态
     */
    public static final long MIN_SAMPLE_KBPS = 10;
    public volatile boolean switching = false;
    /**
     * Set when a switch starts and read only while switching is true.
     */
    public AtomicReference<ConnectionQuality> pendingQuality;
    /**
     * Counts samples since the switch began. It starts at 0, so the first switch needs five
     * samples; commits and abandoned switches leave it at 1, so later switches need four.
     */
    public int stableCount = 0;
    public static final long HOLD_TIME_MS = 20;
    public static final double UPGRADE_RATIO = 1.25;
    public static final double DOWNGRADE_RATIO = 0.8;

    public static final double EWMA_ALPHA = 0.05;
    //评估网络的速度类
    public EwmaFilter speedEstimator = new EwmaFilter(EWMA_ALPHA);

    public AtomicReference<ConnectionQuality> currentQuality = new AtomicReference<>(ConnectionQuality.UNKNOWN);

    public ArrayList<QualityListener> listeners = new ArrayList<>();

    private void notifyListeners() {
        for (int index = 0, size = listeners.size(); index < size; index++) {
            listeners.get(index).onQualityChanged(currentQuality.get());
        }
    }

    /**
     * Returns the committed quality so that a new listener starts from the current state.
     */
    public ConnectionQuality addListener(QualityListener l) {
        if (l != null) {
            listeners.add(l);
        }
        return currentQuality.get();
    }

    public void removeListener(QualityListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    /**
     * Maps the live filter value, not currentQuality, so the result can differ from what listeners
     * were last told; before any sample the value is -1, which gives UNKNOWN.
     */
    public synchronized ConnectionQuality getQuality() {
        if (speedEstimator == null) {
            return ConnectionQuality.UNKNOWN;
        }
        return toQuality(speedEstimator.getValue());
    }

    /**
     * Adds a margin around the committed band: leaving GOOD (550 to 2000 kbps) upwards needs more
     * than 2500 kbps, and leaving it downwards needs less than 440 kbps. From UNKNOWN a change is
     * always allowed.
     */
    private boolean shouldChangeQuality() {
        if (speedEstimator == null) {
            return false;
        }
        double lowerKbps;
        double upperKbps;
        ConnectionQuality quality = currentQuality.get();
        switch (quality) {
            case UNKNOWN:
                return true;
            case POOR:
                lowerKbps = 0;
                upperKbps = POOR_KBPS;
                break;
            case MODERATE:
                lowerKbps = POOR_KBPS;
                upperKbps = MODERATE_KBPS;
                break;
            case GOOD:
                lowerKbps = MODERATE_KBPS;
                upperKbps = GOOD_KBPS;
                break;
            case EXCELLENT:
                lowerKbps = GOOD_KBPS;
                upperKbps = Float.MAX_VALUE;
                break;
            default:
                return true;
        }
        double currentKbps = speedEstimator.getValue();
        if (currentKbps > upperKbps) {
            return currentKbps > upperKbps * UPGRADE_RATIO;
        } else {
            return currentKbps < lowerKbps * DOWNGRADE_RATIO;
        }
    }


    /**
     * sampleTimeMs is the time since the previous sample; returning on zero avoids dividing by
     * zero.
     */
    public synchronized void onBytesSampled(long bytes, long sampleTimeMs) {
        //两次采样的时间差太接近，不更新网络质量评估
        if (sampleTimeMs == 0) {
            return;
        }
        //当前采样期间时间内，平均每毫秒能传送的字节多少，乘以BITS_PER_BYTE，如果得到的值之前可以传输10个bit
        // 后续可以传送20个，那么从数学上理解，应该表示网络速度为原来的2倍了。否则就是降低为原来的一半了
        double currentKbps = bytes * 1.0 / sampleTimeMs * BITS_PER_BYTE;

        //如果当前评估的网络质量小于10Kbps，将本次采样予以放弃，不作任何改变
        if (currentKbps < MIN_SAMPLE_KBPS) {
            return;
        }
        // Bytes per millisecond times 8 gives kilobits per second: 50000 bytes over 2000 ms is 25
        // * 8 = 200 kbps, a MODERATE reading.
        speedEstimator.addSample(currentKbps);
        //是否在切换网络质量的过程中
        if (switching) {
            stableCount++;
            // If the filtered level drifts away from the pending one, the switch is abandoned; the
            // next sample compares again and may start a new switch.
            if (getQuality() != pendingQuality.get()) {
                switching = false;
                stableCount = 1;
            }
            // While the margin test fails, switching stays on and stableCount keeps growing until
            // the test passes or the level drifts.
            if (stableCount >= MIN_SAMPLE_RATIO && shouldChangeQuality()) {
                switching = false;
                stableCount = 1;
                currentQuality.set(pendingQuality.get());
                notifyListeners();
            }
            return;
        }
        // When no switch is running, any difference between the committed and the filtered level
        // starts a switch towards the filtered one.
        if (currentQuality.get() != getQuality()) {
            switching = true;
            pendingQuality = new AtomicReference<>(getQuality());
        }
    }

    /**
     * Returns the smoothed kbps, or -1 before the first sample.
     */
    public synchronized double getSpeed() {
        if (speedEstimator == null) {
            return -1;
        }
        return speedEstimator.getValue();
    }

    /**
     * Clears the estimate and the committed quality but leaves switching, pendingQuality and
     * stableCount as they were.
     */
    public void reset() {
        if (speedEstimator != null) {
            speedEstimator.reset();
        }
        currentQuality.set(ConnectionQuality.UNKNOWN);
    }

    /**
     * The bands are half-open: exactly 150 kbps is MODERATE and exactly 2000 kbps is EXCELLENT;
     * the filter's starting value of -1 maps to UNKNOWN.
     */
    private ConnectionQuality toQuality(double kbps) {
        if (kbps < 0) {
            return ConnectionQuality.UNKNOWN;
        } else if (kbps < POOR_KBPS) {
            return ConnectionQuality.POOR;
        } else if (kbps < MODERATE_KBPS) {
            return ConnectionQuality.MODERATE;
        } else if (kbps < GOOD_KBPS) {
            return ConnectionQuality.GOOD;
        } else {
            return ConnectionQuality.EXCELLENT;
        }
    }
}

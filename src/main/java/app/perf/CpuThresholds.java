/*
 * Holds fixed CPU thresholds and sampling constants read by the baseline recorder, and tests
 * whether one sample counts as high load.
 */
package app.perf;

/**
 * CPU 阈值与滑动窗口常量。
 */
public final class CpuThresholds {

    /**
     * 主线程均值预警阈值（%）。
     */
    public static final double MAIN_THREAD_WARN_PERCENT = 18.0;

    /**
     * 主线程均值严重阈值（%）。
     */
    public static final double MAIN_THREAD_CRITICAL_PERCENT = 25.0;

    /**
     * 主线程滑动窗口秒数。
     */
    public static int slidingWindowSec() {
        return 8;
    }

    /** CPU 采样周期（毫秒）。 */
    public static final long SAMPLE_INTERVAL_MS = 2000L;

    public static final int FLUSH_COUNT = 4;

    public static final long FLUSH_INTERVAL_MS = 400L;

    /**
     * 线程占比高负载阈值（%）。
     */
    public static final double THREAD_HIGH_LOAD_PERCENT = 10.0;

    /**
     * 进程总占比高负载阈值（%）。
     */
    public static final double PROCESS_HIGH_LOAD_PERCENT = 20.0;

    /**
     * 进程总占比严重阈值（%）。
     */
    public static final double PROCESS_CRITICAL_PERCENT = PROCESS_HIGH_LOAD_PERCENT;

    /**
     * 高负载采样判定：满足任一条件即视为命中。
     *
     * @param processInstantPercent 进程瞬时总 CPU %
     * @param mainInstantPercent    主线程瞬时 %
     * @param mainSlidingPercent    主线程滑动均值 %
     */
    public static boolean isHighLoadSample(double processInstantPercent,
                                           double mainInstantPercent,
                                           double mainSlidingPercent) {
        // Process load counts only when strictly above 20, while main-thread instant load counts
        // from 25 inclusive. So (20.0, 24.9, 0) is not high load, while (20.1, 0, 0) and (0, 25.0,
        // 0) are.
        if (processInstantPercent > PROCESS_CRITICAL_PERCENT) {
            return true;
        }
        if (mainInstantPercent >= MAIN_THREAD_CRITICAL_PERCENT) {
            return true;
        }
        return isMainThreadWarning(mainSlidingPercent);
    }

    /**
     * Only sliding values in [18, 25) count, so a sliding value of 30 with low process and instant
     * values makes isHighLoadSample return false.
     */
    public static boolean isMainThreadWarning(double mainSlidingPercent) {
        return mainSlidingPercent >= MAIN_THREAD_WARN_PERCENT
                && mainSlidingPercent < MAIN_THREAD_CRITICAL_PERCENT;
    }
}

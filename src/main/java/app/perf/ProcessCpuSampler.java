/*
 * Measures whole-process CPU use as a share of all cores, from the change in
 * Process.getElapsedCpuTime() between two calls. Its measurement window is set entirely by how
 * often sample() runs. MainThreadCpuSampler calls it about every 2 s, while getUsage() resamples
 * only once the cached value is older than 4 s. The first sample, and the first after reset(), has
 * no baseline and reports the average since the process started. Each sample() stores its result
 * and time for getLastUsage() and isExpired().
 */
package app.perf;

import android.os.Build;
import android.os.SystemClock;

/**
 * 进程级 CPU 采样器。
 * 使用 Process.getElapsedCpuTime() 获取进程总 CPU 时间增量，
 * 能覆盖所有线程的总 CPU 占用。
 * <p>
 * 采样窗口由外部驱动（主线程采样器在采样 tick 时调用 sample()），
 * 本类不自行维护定时器。
 */
public final class ProcessCpuSampler {

    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully built instance.
     */
    private static volatile ProcessCpuSampler instance;


    /**
     * Zero in lastProcessCpuTime or lastRealtime means there is no baseline, so computeUsage()
     * falls back to the since-start average.
     */
    private long lastProcessCpuTime;
    private long lastRealtime;
    private volatile double lastUsage = 0;
    private volatile long lastSampleTime;

    /**
     * Only the first calls take the class lock; later calls return the published instance.
     */
    public static ProcessCpuSampler getInstance() {
        if (instance == null) {
            synchronized (ProcessCpuSampler.class) {
                if (instance == null) {
                    instance = new ProcessCpuSampler();
                }
            }
        }
        return instance;
    }

    /**
     * 获取进程当前 CPU 使用率。
     * 若距上次采样不足 4 秒则直接返回缓存值，否则触发一次采样。
     *
     * @return CPU 使用率（范围 0 ~ 100），已除以 CPU 核心数
     */
    public double getUsage() {
        // Each expired call starts a new measurement window ending now.
        if (isExpired(4000L)) {
            return sample();
        }
        return lastUsage;
    }

    /**
     * 计算两次调用之间的进程 CPU 使用率（不写入缓存）。
     * 读取失败时返回上一次缓存值。
     *
     * @return CPU 使用率（范围 0 ~ 100），已除以 CPU 核心数
     */
    private double computeUsage() {
        try {
            // Elapsed CPU time and realtime are both in milliseconds, so their ratio is a core
            // fraction. For example, 3000 ms of CPU over 2000 ms is 150%, which gives 37.5% with 4
            // cores.
            long processCpuTime = android.os.Process.getElapsedCpuTime();
            long realtime = SystemClock.elapsedRealtime();
            int cpuCount = Runtime.getRuntime().availableProcessors();

            // Baselines advance before the deltaTime check, so a zero-length interval still moves
            // them forward and returns lastUsage.
            if (lastProcessCpuTime != 0 && lastRealtime != 0) {
                long deltaProc = processCpuTime - lastProcessCpuTime;
                long deltaTime = realtime - lastRealtime;
                lastProcessCpuTime = processCpuTime;
                lastRealtime = realtime;

                if (deltaTime > 0 && cpuCount > 0) {
                    return Math.min(100.0, ((double) deltaProc / (double) deltaTime) * 100.0 / cpuCount);
                }
            } else {
                lastProcessCpuTime = processCpuTime;
                lastRealtime = realtime;
                long uptime = realtime;
                // From API 24 the process start time is known; on older versions uptime counts
                // from boot, which gives a lower figure.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uptime = realtime - android.os.Process.getStartElapsedRealtime();
                }
                if (uptime > 0 && cpuCount > 0) {
                    // Only the upper bound is clamped; a negative delta is not possible from a
                    // monotonic CPU clock.
                    return Math.min(100.0, ((double) processCpuTime / (double) uptime) * 100.0 / cpuCount);
                }
                return 0.0;
            }
        } catch (Exception e) {
        }
        // Exceptions and zero-length intervals fall back to the previously cached value.
        return lastUsage;
    }

    /**
     * 获取上一次采样得到的 CPU 使用率（不触发新采样）。
     */
    public double getLastUsage() {
        return lastUsage;
    }

    /**
     * 获取上一次采样的时间戳（elapsedRealtime）。
     */
    public long getLastSampleTime() {
        return lastSampleTime;
    }

    /**
     * @return true 表示缓存已过期或从未采样过，需要重新采样
     */
    public boolean isExpired(long maxAgeMs) {
        // A zero timestamp means nothing has been sampled since creation or reset().
        if (lastSampleTime <= 0) {
            return true;
        }
        return (SystemClock.elapsedRealtime() - lastSampleTime) > maxAgeMs;
    }

    /**
     * 计算一次采样并写入缓存，返回本次采样值。
     * 供采样器外部显式驱动采样窗口。
     *
     * @return 本次 CPU 使用率（范围 0 ~ 100）
     */
    public synchronized double sample() {
        // Synchronized because computeUsage() reads and writes the non-volatile baseline fields.
        lastUsage = computeUsage();
        lastSampleTime = SystemClock.elapsedRealtime();
        return lastUsage;
    }

    /**
     * 重置采样器状态。
     */
    public synchronized void reset() {
        // After a reset, the next sample reports the since-start average again.
        lastProcessCpuTime = 0;
        lastRealtime = 0;
        lastUsage = 0;
        lastSampleTime = 0;
    }
}

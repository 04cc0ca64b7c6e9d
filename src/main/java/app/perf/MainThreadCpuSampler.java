/*
 * Measures main-thread CPU use on a worker HandlerThread and, on request, per-thread load across
 * the whole process, all read from /proc/self/task stat files. install() creates the singleton,
 * registers activity lifecycle callbacks and posts the main thread's own tid to bindMainThread().
 * The callbacks call start() when the first activity starts and stop() when the last one stops.
 * While running, sampleTask re-posts itself every 2 s: it turns the change in the main thread's
 * utime+stime into a percentage, feeds a four-slot sliding window, drives
 * ProcessCpuSampler.sample() and notifies CPU listeners. checkLoad() runs on the caller's thread
 * and compares every thread against a tick snapshot, then logs and reports any thread above 10% of
 * one core.
 */
package app.perf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.report.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主线程 CPU 占用率采样器。
 * <p>
 * 通过 Activity 生命周期回调判断应用前后台：
 * - 前台：每 2s 通过 /proc/self/task/{tid}/stat 采样一次主线程。
 * - 后台：停止 CPU 采样，减少电量消耗。
 * <p>
 * 高负载检测最小间隔：400ms。
 * 阈值：单核占用 10%（外部调用 {@link #checkLoad} 触发检测）。
 */
public class MainThreadCpuSampler {

    private static final String LOG_TAG = "Matrix.Result-MainThreadCpuSampler";
    /**
     * Delay between sampleTask runs, so each usage value covers roughly 2000 ms of wall time.
     */
    private static final long SAMPLE_INTERVAL_MS = 2000;

    /**
     * With a 2 s interval, four slots make the average span about the last 8 s of samples.
     */
    private static final int WINDOW_SIZE = 4;

    // ---- 单例 ----
    private static MainThreadCpuSampler instance;

    // 主进程 TID == PID，保存为 field，用 Process.myPid() 即可，无需 gettid 系统调用
    private volatile int mainTid = android.os.Process.myPid();
    /**
     * Starts as a usable path built from the pid, so sampling can begin before bindMainThread()
     * runs; statPathFor() never returns null.
     */
    private volatile String statPath = statPathFor(mainTid);

    // ---- 异步采样线程 ----
    private final HandlerThread workerThread;
    /**
     * Bound to workerThread's looper, so sampleTask and every CPU listener callback run on that
     * thread, not on the main thread.
     */
    private final Handler handler;

    // ---- 上次采样的 CPU 指标 ----
    private volatile long prevAppTicks = 0;
    /**
     * Together with prevAppTicks, which holds CPU milliseconds from getAppCpuTimeMs(), this is the
     * previous sample's baseline. A zero in either means no baseline yet, so the next tick only
     * records one.
     */
    private volatile long prevRealtime = 0;
    /**
     * Per-thread utime+stime ticks from the last checkThreadLoad() pass, keyed by tid. start()
     * clears it and checkThreadLoad() updates and prunes it.
     */
    private final Map<Integer, Long> prevThreadTicks = new HashMap<>();

    // ---- 高负载检测 ----
    private static final double HIGH_LOAD_PERCENT = 10.0;
    /**
     * Wall-clock baseline for checkThreadLoad(); zero means the next call only snapshots ticks and
     * returns.
     */
    private long lastReportTime = 0;

    // ---- CPU 滑动窗口 ----
    private final double[] usageWindow = new double[WINDOW_SIZE];
    /**
     * windowIndex is the next slot to overwrite and windowSize counts filled slots, capped at
     * WINDOW_SIZE.
     */
    private int windowIndex = 0;
    private int windowSize = 0;

    // ---- 系统常量 ----
    private final long clockTicks;
    /**
     * Logical core count, used to turn a single-core percentage into a whole-machine share.
     */
    private final int cpuCount;

    // ---- 当前状态（volatile 保证跨线程可见性） ----
    private volatile double appUsage = 0;          // 主线程 CPU 占比（最新一次采样）
    private volatile double processUsage = 0;       // 主线程 CPU 占比（滑动窗口平均值）

    /**
     * Guards the sampleTask chain; sampleTask checks it both before working and before re-posting.
     */
    private volatile boolean running = false;

    // ---- 后台采样开关 ----
    private volatile boolean sampling = false;

    /**
     * 安装采样器：创建全局单例，注册生命周期监听器。
     */
    public static synchronized void install(Context context) {
        // install() and getInstance() share the class lock, so only one instance is ever created.
        if (instance == null) {
            instance = new MainThreadCpuSampler();
        }

        // Posting to the main looper makes Process.myTid() in postBindMainThread() run on the main
        // thread, whatever thread install() is called from.
        new Handler(Looper.getMainLooper()).post(() -> postBindMainThread());

        // Registration happens on every install() call; it does nothing unless the context's
        // application context is an Application.
        instance.registerLifecycle(context);
    }

    /**
     * Dereferences instance without a null check, so install() or getInstance() must have run
     * first.
     */
    public static void postBindMainThread() {
        int mainTid = android.os.Process.myTid();

        instance.bindMainThread(mainTid);
    }

    /** 获取单例实例。 */
    public static synchronized MainThreadCpuSampler getInstance() {
        if (instance == null) {
            instance = new MainThreadCpuSampler();
        }
        return instance;
    }

    // ============ 监听器 ============

    public interface CpuUsageListener {
        /**
         * Arguments are the latest main-thread percentage, the window average and
         * ProcessCpuSampler's whole-process value; it is called on the worker thread.
         */
        void onCpuSample(double mainThreadUsage, double avgProcessUsage,
                         double instantProcessUsage);
    }

    /**
     * Called synchronously from checkThreadLoad(), on whatever thread called checkLoad().
     */
    public interface ThreadUsageListener {
        /**
         * @param sysTime 本轮检测中首个高负载线程为当前系统时间，其余为 0
         */
        void onThreadSample(int tid, String name, double usage, double processUsage, String pageName, long sysTime);
    }

    /**
     * Copy-on-write lists let the notify loops iterate while other threads add or remove
     * listeners.
     */
    private final CopyOnWriteArrayList<CpuUsageListener> cpuListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ThreadUsageListener> threadListeners = new CopyOnWriteArrayList<>();

    /**
     * One thread's name from the parenthesised comm field plus its combined utime+stime in clock
     * ticks.
     */
    private static class ThreadStat {
        final String name;
        final long cpuTicks; // utime + stime
        ThreadStat(String name, long cpuTicks) {
            this.name = name;
            this.cpuTicks = cpuTicks;
        }
    }

    /**
     * Starts the worker thread right away; sampling itself only begins when start() posts
     * sampleTask.
     */
    public MainThreadCpuSampler() {
        workerThread = new HandlerThread("MainThreadCpuSampler");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
        cpuCount = Runtime.getRuntime().availableProcessors();

        // Falls back to 100 ticks per second when android.system.Os cannot be reached by
        // reflection or sysconf does not return a Long.
        long ticks = 100;
        try {
            Class<?> osClass = Class.forName("android.system.Os");
            Class<?> osConstants = Class.forName("android.system.OsConstants");
            int sc = osConstants.getField("_SC_CLK_TCK").getInt(null);
            Object result = osClass.getMethod("sysconf", int.class).invoke(null, sc);
            if (result instanceof Long) {
                ticks = (Long) result;
            }
        } catch (Throwable ignored) {
        }
        clockTicks = ticks;
    }

    public void addCpuListener(CpuUsageListener listener) {
        // Null is ignored and addIfAbsent drops duplicates, so a listener is called at most once
        // per sample.
        if (listener != null) cpuListeners.addIfAbsent(listener);
    }

    public void removeCpuListener(CpuUsageListener listener) {
        cpuListeners.remove(listener);
    }

    public void addThreadListener(ThreadUsageListener listener) {
        if (listener != null) threadListeners.addIfAbsent(listener);
    }

    public void removeThreadListener(ThreadUsageListener listener) {
        threadListeners.remove(listener);
    }

    /**
     * 开始主线程 CPU 采样。
     */
    public void start() {
        // Resetting baselines here means the first tick after a restart only records a baseline
        // instead of spanning the whole stopped period.
        synchronized (this) {
            if (running) return;
            running = true;

            // 重置采样基线与缓存
            prevAppTicks = 0;
            prevRealtime = 0;
            lastReportTime = 0;
            prevThreadTicks.clear();

            windowIndex = 0;
            windowSize = 0;

            // Removing before posting keeps exactly one sampleTask chain, even if a delayed run is
            // still queued.
            handler.removeCallbacks(sampleTask);
            handler.post(sampleTask);

            AppLogger.instance.info(LOG_TAG, "CPU Sampler started");
        }
    }

    public void stop() {
        synchronized (this) {
            if (!running) return;
            running = false;
            // A sampleTask run already in progress sees running == false at its end and does not
            // re-post.
            handler.removeCallbacks(sampleTask);
            AppLogger.instance.info(LOG_TAG, "CPU Sampler stopped");
        }
    }

    /**
     * 手动触发高负载检测。
     *
     * @param appCpuUsage 进程 CPU 占比（整机，0~100）
     * @param activityName 当前页面名
     */
    public void checkLoad(double appCpuUsage, String activityName) {
        // Uses elapsedRealtime so the 400 ms gate in checkThreadLoad() is unaffected by wall-clock
        // changes.
        checkThreadLoad(SystemClock.elapsedRealtime(), appCpuUsage, activityName);
    }

    // ============ 当前指标 getters ============

    /**
     * 获取最近一次采样的主线程 CPU 占比（当前瞬时值，非滑动窗口平均）。
     *
     * @return 主线程 CPU 占比（0~100）
     */
    public double getAppUsage() {
        return appUsage;
    }

    /** 获取主线程 CPU 占比的滑动窗口平均值。 */
    public double getLastProcessUsage(){
        return processUsage;
    }

    // ============ 核心实现 ============

    private final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            // Keeps the chain alive without reading while no stat path is set.
            if (statPath == null) {
                handler.postDelayed(this, SAMPLE_INTERVAL_MS);
                return;
            }

            long now = SystemClock.elapsedRealtime();

            long appTimeMs = getAppCpuTimeMs();

            // A usage value needs a successful read now and a stored baseline, so the first tick
            // after start() or a rebind only records a baseline.
            if (appTimeMs > 0 && prevAppTicks > 0 && prevRealtime > 0) {
                long timeDelta = now - prevRealtime;

                if (timeDelta > 0) {
                    // Both values are in milliseconds. For example, with 1000 ms stored, 1500 ms
                    // now and 2000 ms elapsed, the result is 500 / 2000 * 100 = 25%.
                    double appUsageIndividual = (double) (appTimeMs - prevAppTicks)
                            / timeDelta * 100;
                    // Clamped to 0–100, since one thread cannot exceed a single core.
                    appUsageIndividual = Math.max(0, Math.min(100, appUsageIndividual));

                    // Recording before averaging makes the window average include this sample.
                    recordUsage(appUsageIndividual);
                    appUsage = appUsageIndividual;

                    // 更新滑动窗口平均值
                    processUsage = averageUsage();

                    // 采样进程整体 CPU
                    double instantProcessUsage = ProcessCpuSampler.getInstance().sample();
                    // 通知监听器：主线程瞬时值、窗口平均值、进程瞬时值
                    notifyCpuListeners(appUsage, processUsage, instantProcessUsage);
                }
            }
            // A failed read keeps the old baseline, so the next good sample spans the longer
            // interval.
            if (appTimeMs > 0) {
                prevAppTicks = appTimeMs;
                prevRealtime = now;
            }

            // Rechecked because stop() may have run on another thread during this tick.
            if (running) {
                handler.postDelayed(this, SAMPLE_INTERVAL_MS);
            }
        }
    };

    private void notifyCpuListeners(double mainThreadUsage, double avgProcessUsage,
                                     double instantProcessUsage) {
        for (CpuUsageListener l : cpuListeners) {
            l.onCpuSample(mainThreadUsage, avgProcessUsage, instantProcessUsage);
        }
    }

    /**
     * 从 /proc/self/task/{tid}/stat 读取主线程 utime + stime。
     *
     * @return CPU ticks，失败返回 -1
     */
    private long readAppCpuTicks() {
        // Reads the volatile path once so a concurrent bindMainThread() cannot switch files
        // mid-read.
        String path = statPath;
        if (path == null) return -1;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            if (line != null) {
                String[] parts = line.split("\\s+");
                // stat 字段：itemIndex 14 = utime, 15 = stime
                if (parts.length > 14) {
                    // Counting from zero, parts[13] and parts[14] are stat fields 14 and 15
                    // (utime, stime) when the parenthesised name splits into a single token.
                    long utime = Long.parseLong(parts[13]);
                    long stime = Long.parseLong(parts[14]);
                    return utime + stime;
                }
            }
        } catch (Exception e) {
            // 读取失败，返回 -1
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return -1;
    }

    private long getAppCpuTimeMs(){
        long cpuTicks = readAppCpuTicks();
        // Ticks become milliseconds; for example, 250 ticks at 100 ticks/s gives 2500 ms. A zero
        // or failed read returns -1, which sampleTask treats as no data.
        return cpuTicks > 0 ? (cpuTicks*1000) / clockTicks : -1;
    }

    private void notifyThreadListeners(int tid, String name, double usage, double processUsage, String activityName, long sysTime) {
        for (ThreadUsageListener l : threadListeners) {
            l.onThreadSample(tid, name, usage, processUsage, activityName, sysTime);
        }
    }

    // -------- 前后台感知 --------

    private void onAppBackground() {
        // The sampling flag makes repeated background or foreground notices idempotent.
        if (sampling) {
            sampling = false;
            AppLogger.instance.info(LOG_TAG, "App 进入后台，停止 CPU 采样");
            // 停止 CPU 采样，减少电量消耗
            stop();
        }
    }

    private void onAppForeground() {
        if (!sampling) {
            sampling = true;
            AppLogger.instance.info(LOG_TAG, "App 进入前台，启动 CPU 采样");
            start();
        }
    }

    private void registerLifecycle(Context context) {
        Context appContext = context.getApplicationContext();
        if (!(appContext instanceof Application)) {
            return;
        }
        Application app = (Application) appContext;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Touched only by lifecycle callbacks on the main thread. The 0→1 transition means
            // foreground and 1→0 means background.
            private int startedCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1) {
                    onAppForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount == 0) {
                    onAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** 快照当前所有线程的 CPU ticks，作为高负载检测的基线 */
    private void snapshotThreadTicks() {
        // Adds or overwrites entries without clearing; checkThreadLoad() prunes exited threads
        // later.
        Map<Integer, ThreadStat> current = readThreadTicks();
        for (Map.Entry<Integer, ThreadStat> entry : current.entrySet()) {
            prevThreadTicks.put(entry.getKey(), entry.getValue().cpuTicks);
        }
    }

    /** 写入一个采样值到滑动窗口 */
    private synchronized void recordUsage(double usage) {
        // Example: after five writes, slot 0 holds the fifth value, windowIndex is 1 and
        // windowSize stays 4.
        usageWindow[windowIndex] = usage;
        windowIndex = (windowIndex + 1) % WINDOW_SIZE;
        windowSize = Math.min(windowSize + 1, WINDOW_SIZE);
    }

    /** 计算滑动窗口平均值 */
    private synchronized double averageUsage() {
        // An empty window averages to 0 instead of dividing by zero.
        if (windowSize == 0) return 0;
        double sum = 0;
        // Only the first windowSize slots are summed, which are exactly the filled ones until the
        // window wraps.
        for (int i = 0; i < windowSize; i++) sum += usageWindow[i];
        return sum / windowSize;
    }

    @SuppressLint("DefaultLocale")
    private void checkThreadLoad(long now, double processUsage, String activityName) {
        // The first call, and the first after start(), only takes a baseline, so no thread is
        // judged without a previous reading.
        if (lastReportTime <= 0) {
            snapshotThreadTicks();
            lastReportTime = now;
            return;
        }

        long realtimeDelta = now - lastReportTime;
        // Calls closer than 400 ms are dropped without moving lastReportTime, so the next accepted
        // call measures from the older baseline.
        if (realtimeDelta < 400) return;

        Map<Integer, ThreadStat> newTicks = readThreadTicks();

        boolean header = true;
        StringBuilder alertSb = new StringBuilder();
        if (!newTicks.isEmpty()) {
            // Logged whenever any thread stat was read, even when no thread ends up above the
            // threshold.
            AppLogger.instance.info("Matrix.Result-CPU", "超出 CPU 阈值，=============对应子线程==============");
        }

        // 线程整机占比之和
        double threadTotalUsage = 0;

        for (Map.Entry<Integer, ThreadStat> entry : newTicks.entrySet()) {
            int tid = entry.getKey();
            ThreadStat stat = entry.getValue();
            Long prevTicks = prevThreadTicks.get(tid);
            // A thread seen for the first time gets a baseline and is judged on a later call.
            if (prevTicks == null) {
                prevThreadTicks.put(tid, stat.cpuTicks);
                continue;
            }

            long delta = stat.cpuTicks - prevTicks;
            // Integer division truncates. For example, 30 ticks at 100 ticks/s gives 300 ms; over
            // 1000 ms that is 30% of one core, or 3.75% of the machine with 8 cores.
            long ticksDiff = delta * 1000 / clockTicks;
            double usage = (ticksDiff / (double) realtimeDelta) * 100;
            double machineUsage = usage / cpuCount;
            threadTotalUsage += machineUsage;

            // The threshold compares the single-core percentage, not the machine share.
            if (usage > HIGH_LOAD_PERCENT) {

                long sysTime = 0;
                // Only the first high-load thread in a pass gets the header line and a non-zero
                // sysTime, matching the listener contract.
                if(header){
                    alertSb.append(String.format("\n🔥 Matrix.Result-进程CPU(整机): %.2f%% | 当前页面: %s | 检测到高负载线程:\n",
                            processUsage, activityName));
                    header=false;
                    sysTime = System.currentTimeMillis();
                }

                alertSb.append(String.format(
                        "Matrix.Result   - [%s] (TID: %d), 单核占用: %.2f%% (整机占比: %.2f%%)\n",
                        stat.name, tid, usage, machineUsage));

                // 回调线程监听器
                notifyThreadListeners(tid, stat.name, usage, processUsage, activityName, sysTime);

                // 采集内核堆栈
                String stackInfo = readThreadStack(tid);
                if (!TextUtils.isEmpty(stackInfo)) {
                    alertSb.append("Matrix.Result- 堆栈: ");
                    alertSb.append(stackInfo.replace("\n", "\n   "));
                    alertSb.append("\n");
                }
            }

            prevThreadTicks.put(tid, stat.cpuTicks);

        }

        // The summary is logged only when at least one thread crossed the threshold.
        if (alertSb.length() > 0) {
            alertSb.append(String.format("Matrix.Result   📊 线程整机占比总和: %.2f%% | 进程CPU(整机): %.2f%% | 差异: %.2f%%",
                    threadTotalUsage, processUsage, Math.abs(threadTotalUsage - processUsage)));

            AppLogger.instance.info(LOG_TAG, alertSb.toString());

        }

        // 用 retainAll 修剪已结束线程
        lastReportTime = now;
        // Keeps baselines only for threads seen in this pass, so exited tids do not linger and a
        // reused tid starts fresh.
        prevThreadTicks.keySet().retainAll(newTicks.keySet());
    }

    /**
     * 读取指定线程的内核调用栈（通过 /proc/self/task/{tid}/stack）。
     *
     * @param tid 目标线程 ID
     * @return 内核栈字符串（最多 10 行，单行，用 "; " 分隔），读取失败返回空串
     */
    private String readThreadStack(int tid) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            // The result is at most 10 lines joined by "; ", so it contains no newlines of its
            // own.
            String path = "/proc/self/task/" + tid + "/stack";
            reader = new BufferedReader(new FileReader(path));
            String line;
            int count = 0;
            while ((line = reader.readLine()) != null && count < 10) {
                sb.append(line).append("; ");
                count++;
            }
            reader.close();
        } catch (Exception e) {
            // 无权限或线程已退出,返回空串
            return "";
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (Exception ignored) {}
            }
        }
        return sb.toString();
    }

    private Map<Integer, ThreadStat> readThreadTicks() {
        Map<Integer, ThreadStat> stats = new HashMap<>();
        File taskDir = new File("/proc/self/task/");
        File[] tasks = taskDir.listFiles();
        // listFiles() returns null when the directory cannot be read; this yields an empty map.
        if (tasks == null) return stats;
        for (File task : tasks) {
            try {
                // Non-numeric entries and threads whose stat cannot be read are skipped.
                int tid = Integer.parseInt(task.getName());
                ThreadStat ts = readThreadStat(tid);
                if (ts != null) stats.put(tid, ts);
            } catch (Exception ignored) {
            }
        }
        return stats;
    }

    private static String statPathFor(int tid) {
        return "/proc/self/task/" + tid + "/stat";
    }

    /**
     * 绑定主线程 TID。应在主线程调用 {@link android.os.Process#myTid()}，之后 sampleTask 仅读 volatile 字段，无需 gettid() syscall。
     *
     * @param tid 主线程 TID（来自 {@link android.os.Process#myTid()}）
     */
    private synchronized void bindMainThread(int tid) {
        // Non-positive tids are ignored. When the tid matches the current one and a path exists,
        // the call returns without resetting the baseline.
        if (tid <= 0) return;
        if (tid == mainTid && statPath != null) return;

        int oldTid = mainTid;
        mainTid = tid;
        statPath = statPathFor(tid);

        // 重置上次采样基线，避免旧线程的 CPU ticks 混入新线程的计算
        prevAppTicks = 0;
        // Clearing both values makes the next sampleTask tick take a fresh baseline on the new
        // thread's file.
        prevRealtime = 0;

        // Logs only an actual change of tid.
        if (oldTid != tid) {
            AppLogger.instance.info(LOG_TAG, "主线程 TID 已绑定: " + tid
                    + (tid == android.os.Process.myPid() ? " (与 PID 相同)" : " (PID=" + android.os.Process.myPid() + ")"));
        }
    }

    /**
     * 从 /proc/self/task/{tid}/stat 读取线程名和 CPU ticks。
     */
    private ThreadStat readThreadStat(int tid) {
        String path = "/proc/self/task/" + tid + "/stat";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            if (line == null) return null;
            // stat 字段用括号包裹 comm（线程名），直接提取括号内容作为名字
            int open = line.indexOf('(');
            // lastIndexOf finds the true end of the name even when the name itself contains ')'.
            int close = line.lastIndexOf(')');
            if (open < 0 || close <= open) return null;
            String name = line.substring(open + 1, close);
            // Skipping ") " makes rest[0] the state field, so rest[11] and rest[12] are stat
            // fields 14 and 15. Any failure, including a short line, returns null.
            String[] rest = line.substring(close + 2).split("\\s+");
            long utime = Long.parseLong(rest[11]);
            long stime = Long.parseLong(rest[12]);
            return new ThreadStat(name, utime + stime);
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (Exception ignored) {}
            }
        }
    }

}

/*
 * Keeps CPU readings per scene and turns them into P50/P90/P95 figures for process CPU,
 * main-thread instant CPU and main-thread sliding CPU. addSample files each reading into the
 * SampleWindow of currentScene. Lifecycle callbacks set currentScene from the last started
 * Activity through updateScene. Every 60 seconds addSample logs a summary, which also feeds
 * throttled reports to AdTrackUtil. When the started-activity count drops to zero, an export runs
 * on the recorder's own handler thread: it builds the JSON report, rewrites the baseline files and
 * compares main-thread sliding P90 with the previous export. start must run first, since it sets
 * appContext and registers the callbacks.
 */
package app.perf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;

import report.PerfLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * CPU 基线记录：按场景（Activity）聚合采样，导出 P50/P90/P95 汇总。
 */
public final class CpuBaselineRecorder implements MainThreadCpuSampler.CpuUsageListener {

    /**
     * Subdirectory name used under the app's files dir by getBaselineDir and under the cache dir
     * by mirrorToCache.
     */
    private static final String DIR_NAME = "cpu_baseline";
    /**
     * Name of the most recent export; exportBaseline reads it back as the previous baseline before
     * overwriting it.
     */
    private static final String FILE_LATEST = "cpu_baseline_latest.json";
    /**
     * Per-series cap in each SampleWindow, with the oldest values dropped first; if samples arrive
     * every SAMPLE_INTERVAL_MS (2000 ms), 600 of them cover about 20 minutes of one scene.
     */
    private static final int MAX_RAW_SAMPLES_PER_SCENE = 600;

    private static final String TAG = "Matrix1.Result-CPU-Baseline";
    /**
     * Used twice: as the minimum gap between periodic summaries in addSample, and as the cooldown
     * per scene and page in reportSceneSummary.
     */
    private static final long SUMMARY_INTERVAL_MS = 60_000L;

    public static volatile CpuBaselineRecorder instance;

    /**
     * Lazily creates the shared recorder with double-checked locking; because instance is
     * volatile, a thread that reads it non-null also sees the finished constructor.
     */
    public static CpuBaselineRecorder getInstance() {
        if (instance == null) {
            synchronized (CpuBaselineRecorder.class) {
                if (instance == null) {
                    instance = new CpuBaselineRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Goes through the application context so every Context yields the same path; it does not
     * create the directory, which exportBaseline does before writing.
     */
    @NonNull
    public static File getBaselineDir(@NonNull Context context) {
        Context app = context.getApplicationContext();
        return new File(app.getFilesDir(), DIR_NAME);
    }

    /**
     * Bound to the dedicated thread started in the constructor; exports posted from
     * onActivityStopped run there rather than on the main thread.
     */
    public final Handler handler;
    /**
     * Set by start to the Context it was given; reportSceneSummary sends nothing while this is
     * null.
     */
    public volatile Context appContext;
    public volatile boolean started;
    /** 按场景的采样缓冲 */
    public final Map<String, SampleWindow> sceneWindows = new ConcurrentHashMap<>();
    /**
     * Keyed by "scene|page"; holds the time and proc P50 of the last report for that key, so that
     * reportSceneSummary can throttle repeats.
     */
    public final Map<String, SceneSample> sceneSamples = new ConcurrentHashMap<>();
    /**
     * elapsedRealtime of the last periodic summary; initialised in start, so the first summary
     * comes at least 60 s after it.
     */
    public volatile long lastReportTime;
    /**
     * Scene that new samples are filed under; stays app_launch until the first Activity start or
     * updateScene call replaces it.
     */
    public volatile String currentScene = "app_launch";
    /**
     * Full class name of the last started Activity, or empty before any; used in report keys and
     * params.
     */
    public volatile String currentPage = "";

    /**
     * Starts the worker thread eagerly, so every instance owns one running HandlerThread from
     * construction on.
     */
    public CpuBaselineRecorder() {
        HandlerThread thread = new HandlerThread("CpuBaselineRecorder");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public static void prepare(@NonNull Context context) {
    }

    public static void onStateChange(@Nullable String scene) {
    }

    /**
     * 导出场景样本为 JSON 文件；无场景数据时跳过写入。
     */
    @Nullable
    public File exportBaseline(@NonNull Context context, boolean compareWithPrevious) {
        // Steps run in a set order. The old latest file is read before deleteStaleBaselines
        // removes it. Cleaning only happens once the report has scenes, so a run with no samples
        // leaves earlier files untouched.
        Context app = context.getApplicationContext();
        File dir = getBaselineDir(app);
        if (!dir.exists() && !dir.mkdirs()) {
            PerfLogger.INSTANCE.error(TAG, "创建基线目录失败: " + dir.getAbsolutePath());
            return null;
        }
        File latest = new File(dir, FILE_LATEST);
        // Null when comparison is off or the file is missing, empty or unparseable; in each of
        // these cases the regression log is skipped.
        JSONObject previous = compareWithPrevious ? readJsonFile(latest) : null;
        JSONObject root = buildReportJson();
        JSONObject scenes = root.optJSONObject("scenes");
        // scenes is missing when buildReportJson hit an exception before adding it, and empty when
        // no window holds samples.
        if (scenes == null || scenes.length() == 0) {
            PerfLogger.INSTANCE.warn(TAG, "无场景样本，跳过写入文件（请先在前台使用 App 一段时间）");
            return null;
        }
        // Removes the old latest file and every cpu_baseline_*.json, so after a successful export
        // only the new latest file and at most one timestamped copy remain among the baseline
        // files.
        deleteStaleBaselines(dir);
        File written = writeJsonFile(latest, root);
        if (written != null) {
            // The cache mirror and the timestamped copy run only after latest was written; their
            // failures are logged or swallowed and never change the returned file.
            mirrorToCache(app, root);
            exportTimestamped(dir, root);
            // Also passes each scene through reportSceneSummary, where the cooldown and the P50
            // rule can suppress the report.
            logSummary(true);
            if (previous != null) {
                logRegression(previous, root);
            }
            PerfLogger.INSTANCE.info(TAG,
                    "基线已导出: " + written.getAbsolutePath() + " | size=" + written.length() + " bytes");
            PerfLogger.INSTANCE.info(TAG,
                    "拉取到电脑: adb exec-out run-as " + app.getPackageName() + " cat " + written.getAbsolutePath());
        } else {
            PerfLogger.INSTANCE.error(TAG, "基线写入失败: " + latest.getAbsolutePath());
        }
        return written;
    }

    @Override
    public void onCpuSample(double instantCpuUsage, double averageCpuUsage, double processInstantCpuUsage) {
    }

    private void onSample(double instantCpuUsage, double averageCpuUsage, double processInstantCpuUsage) {
        addSample(instantCpuUsage, averageCpuUsage, processInstantCpuUsage);
    }

    /**
     * Only the first call does anything. Scene tracking needs an Application here, because
     * registerLifecycleCallbacks ignores any other Context; scene changes would then come only
     * from direct updateScene calls.
     */
    public final void start(@NonNull Context context) {
        if (started) {
            return;
        }
        started = true;
        appContext = context;
        MainThreadCpuSampler.install(context);
        MainThreadCpuSampler.getInstance().addCpuListener(this);
        registerLifecycleCallbacks(context);
        lastReportTime = SystemClock.elapsedRealtime();
        File dir = getBaselineDir(context);
        PerfLogger.INSTANCE.info(TAG, "CPU 基线采集已启动 | 采样间隔="
                + CpuThresholds.SAMPLE_INTERVAL_MS + "ms 窗口=" + CpuThresholds.slidingWindowSec()
                + "s 版本=10.40.2");
        PerfLogger.INSTANCE.info(TAG, "基线导出目录(设备内): " + dir.getAbsolutePath()
                + " | adb: adb shell run-as " + context.getPackageName()
                + " cat " + dir.getAbsolutePath() + "/" + FILE_LATEST);
    }

    /**
     * Files the sample under whatever scene is current when called. The argument order changes on
     * the way into SampleWindow.add: the process value goes first, instantCpuUsage becomes the
     * main-instant series and averageCpuUsage becomes the main-sliding series.
     */
    public final void addSample(double instantCpuUsage, double averageCpuUsage, double processInstantCpuUsage) {
        String scene = currentScene;
        SampleWindow window = sceneWindows.get(scene);
        if (window == null) {
            window = new SampleWindow();
            sceneWindows.put(scene, window);
        }
        window.add(processInstantCpuUsage, instantCpuUsage, averageCpuUsage);
        long now = SystemClock.elapsedRealtime();
        // Example: with lastReportTime at 10 000 ms, a sample at 69 999 ms logs nothing; one at 70
        // 000 ms logs the summary and moves the clock to 70 000.
        if (now - lastReportTime >= SUMMARY_INTERVAL_MS) {
            lastReportTime = now;
            logSummary(false);
        }
    }

    /**
     * 按场景输出 summary（P50/P90/P95）。
     */
    @NonNull
    public final JSONObject buildReportJson() {
        // An exception stops filling in fields at the point where it occurs, but the partial root
        // is still returned; exportBaseline then skips writing if scenes was never added.
        JSONObject root = new JSONObject();
        try {
            root.put("app_version", "10.40.2");
            root.put("version_code", 2026112101);
            root.put("generated_at", System.currentTimeMillis());
            root.put("cpu_cores", Runtime.getRuntime().availableProcessors());
            root.put("sample_interval_ms", CpuThresholds.SAMPLE_INTERVAL_MS);
            root.put("sliding_window_sec", CpuThresholds.slidingWindowSec());
            root.put("thresholds", buildThresholdsJson());
            JSONObject scenes = new JSONObject();
            // Sorting a copy of the keys gives alphabetical scene order in the output.
            List<String> keys = new ArrayList<>(sceneWindows.keySet());
            Collections.sort(keys);
            for (String scene : keys) {
                SampleWindow window = sceneWindows.get(scene);
                if (window == null || window.isEmpty()) {
                    continue;
                }
                scenes.put(scene, window.toSceneJson());
            }
            root.put("scenes", scenes);
        } catch (Exception e) {
            PerfLogger.INSTANCE.error(TAG, "buildReportJson error: " + e.getMessage());
        }
        return root;
    }

    /**
     * The two regression limits here are literals. logRegression does not read this object and
     * hard-codes 1.10 and +2.0 itself, so both places must change together.
     */
    @NonNull
    public static JSONObject buildThresholdsJson() throws Exception {
        JSONObject thresholds = new JSONObject();
        thresholds.put("thread_high_load_percent", CpuThresholds.THREAD_HIGH_LOAD_PERCENT);
        thresholds.put("process_high_load_percent", CpuThresholds.PROCESS_HIGH_LOAD_PERCENT);
        thresholds.put("main_thread_warn_percent", CpuThresholds.MAIN_THREAD_WARN_PERCENT);
        thresholds.put("main_thread_critical_percent", CpuThresholds.MAIN_THREAD_CRITICAL_PERCENT);
        thresholds.put("regression_p90_ratio_limit", 1.1);
        thresholds.put("regression_p90_abs_limit", 2.0);
        return thresholds;
    }

    /** 输出各场景的 P50/P90/P95 汇总并上报 */
    public void logSummary(boolean force) {
        if (sceneWindows.isEmpty()) {
            return;
        }
        PerfLogger.INSTANCE.info(TAG, "======== CPU 基线汇总 (P50/P90/P95) ========");
        List<String> keys = new ArrayList<>(sceneWindows.keySet());
        Collections.sort(keys);
        for (String scene : keys) {
            SampleWindow window = sceneWindows.get(scene);
            if (window == null || window.isEmpty()) {
                continue;
            }
            // The arrays passed to CpuStats are copies made under the window's lock, so concurrent
            // add calls cannot change them mid-computation.
            SceneStats stats = window.summarize();
            PerfLogger.INSTANCE.info(TAG, String.format(Locale.US,
                    "  [%s] n=%d | proc P50/90/95=%.2f/%.2f/%.2f | main_slide P50/90/95=%.2f/%.2f/%.2f | main_inst P50/90=%.2f/%.2f",
                    scene,
                    stats.proc.count,
                    stats.proc.p50, stats.proc.p90, stats.proc.p95,
                    stats.mainSliding.p50, stats.mainSliding.p90, stats.mainSliding.p95,
                    stats.mainInstant.p50, stats.mainInstant.p90));
            reportSceneSummary(scene, stats);
        }
        PerfLogger.INSTANCE.info(TAG, "========================================");
        if (force) {
            PerfLogger.INSTANCE.info(TAG, "汇总完成，可拉取 cpu_baseline 目录下 JSON");
        }
    }

    /**
     * A scene passes when its current p90 is at most both 110% of the previous p90 and previous +
     * 2.0, so the smaller limit decides. Example: prev 10.0 gives limits 11.0 and 12.0, so 11.5
     * fails; prev 30.0 gives 33.0 and 32.0, so 32.5 fails.
     */
    public final void logRegression(@NonNull JSONObject previous, @NonNull JSONObject current) {
        try {
            JSONObject prevScenes = previous.optJSONObject("scenes");
            JSONObject currScenes = current.optJSONObject("scenes");
            if (prevScenes == null || currScenes == null) {
                return;
            }
            // Only scenes in the current report are checked; scenes present only in the previous
            // report are ignored.
            Iterator<String> keys = currScenes.keys();
            if (!keys.hasNext()) {
                return;
            }
            PerfLogger.INSTANCE.info(TAG, "-------- 基线回归对比 (主线程滑动 P90) --------");
            while (keys.hasNext()) {
                String scene = keys.next();
                JSONObject prevScene = prevScenes.optJSONObject(scene);
                JSONObject currScene = currScenes.optJSONObject(scene);
                if (prevScene == null || currScene == null) {
                    continue;
                }
                JSONObject prevMain = prevScene.optJSONObject("main_cpu_sliding");
                JSONObject currMain = currScene.optJSONObject("main_cpu_sliding");
                if (prevMain == null || currMain == null) {
                    continue;
                }
                // -1 is the default for a missing p90, and the check below skips the scene on any
                // negative value.
                double prevP90 = prevMain.optDouble("p90", -1);
                double currP90 = currMain.optDouble("p90", -1);
                if (prevP90 < 0 || currP90 < 0) {
                    continue;
                }
                double ratioLimit = prevP90 * 1.10;
                double absLimit = prevP90 + 2.0;
                boolean pass = currP90 <= ratioLimit && currP90 <= absLimit;
                PerfLogger.INSTANCE.info(TAG, String.format(Locale.US,
                        "  [%s] %s | prev_p90=%.2f curr_p90=%.2f | ratio_limit=%.2f abs_limit=+%.1f",
                        scene,
                        pass ? "PASS" : "FAIL",
                        prevP90,
                        currP90,
                        ratioLimit,
                        2.0));
            }
            PerfLogger.INSTANCE.info(TAG, "----------------------------------------------");
        } catch (Exception e) {
            PerfLogger.INSTANCE.warn(TAG, "regression compare failed: " + e.getMessage());
        }
    }

    /**
     * 上报单个场景的 CPU 分位汇总（同一场景与页面需超过冷却时间且 proc P50 有提升）。
     */
    public final void reportSceneSummary(@NonNull String scene, @NonNull SceneStats stats) {
        if (appContext == null) {
            return;
        }
        final String reportScene = TextUtils.isEmpty(scene) ? "unknown" : scene;
        // The page comes from currentPage at report time, which is the page shown when the summary
        // runs, not necessarily the one where the samples were taken.
        final String pageName = TextUtils.isEmpty(currentPage) ? "Unknown" : currentPage;
        final String dedupKey = reportScene + "|" + pageName;
        long now = SystemClock.elapsedRealtime();
        SceneSample last = sceneSamples.get(dedupKey);
        if (last != null) {
            // Once a key has a record, a new report needs both 60 s elapsed and a strictly higher
            // proc P50. Example: P50 12.0 reported at 0 s; at 70 s a P50 of 12.0 is dropped, while
            // 12.5 is sent and becomes the new reference.
            boolean inCooldown = now - last.timestamp < SUMMARY_INTERVAL_MS;
            boolean notImproved = stats.proc.p50 <= last.procP50;
            if (inCooldown || notImproved) {
                return;
            }
        }
        // The record is stored before sending, so the cooldown starts even if the event call
        // throws.
        sceneSamples.put(dedupKey, new SceneSample(now, stats.proc.p50));
        final Map<String, Object> params = new HashMap<>(32);
        String cid = UserManager.getCid();
        params.put("cid", cid == null ? "" : cid);
        params.put("sample_count", stats.proc.count);
        params.put("scene", reportScene);
        params.put("page_name", pageName);
        params.put("proc_p50", stats.proc.p50);
        params.put("proc_p90", stats.proc.p90);
        params.put("proc_p95", stats.proc.p95);
        params.put("main_slide_p50", stats.mainSliding.p50);
        params.put("main_slide_p90", stats.mainSliding.p90);
        params.put("main_slide_p95", stats.mainSliding.p95);
        params.put("main_inst_p50", stats.mainInstant.p50);
        params.put("main_inst_p90", stats.mainInstant.p90);
        params.put("main_inst_p95", stats.mainInstant.p95);
        AdTrackUtil.onEvent(appContext, "ckd_matrix_cpu_baseline_scene_summary", params);
    }

    /**
     * The early return compares the raw arguments, while the stored values are normalised to
     * "unknown" and "". A repeated call with an empty scene or a null page therefore still passes
     * and logs again.
     */
    public final void updateScene(@Nullable String scene, @Nullable String page, @Nullable String reason) {
        if (TextUtils.equals(currentScene, scene) && TextUtils.equals(currentPage, page)) {
            return;
        }
        currentScene = TextUtils.isEmpty(scene) ? "unknown" : scene;
        currentPage = page == null ? "" : page;
        PerfLogger.INSTANCE.info(TAG, "scene_change | scene=" + currentScene
                + " | page=" + getShortPageName(page) + " | reason=" + reason);
    }

    /**
     * Example: "a.b.HomeActivity" gives "HomeActivity"; a name without a dot is returned whole,
     * and null or empty gives "".
     */
    public static String getShortPageName(@Nullable String page) {
        if (TextUtils.isEmpty(page)) {
            return "";
        }
        int idx = page.lastIndexOf('.');
        return idx >= 0 ? page.substring(idx + 1) : page;
    }

    public final void registerLifecycleCallbacks(@NonNull Context context) {
        if (!(context instanceof Application)) {
            return;
        }
        Application application = (Application) context;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Count of started activities minus stopped ones. The callbacks run on the main
            // thread, so this plain int is only touched there.
            public int startedCount;

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedCount++;
                String className = activity.getClass().getName();
                String scene = SceneNameMapper.resolveScene(className);
                updateScene(scene, className, "resume");
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedCount--;
                // The check uses <= rather than ==: if the callbacks are registered after an
                // Activity has already started, that Activity's stop is seen without its start and
                // the count goes negative.
                if (startedCount <= 0) {
                    // 全部 Activity 退到后台时在工作线程导出
                    handler.post(() -> exportOnBackground(context));
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    private void exportOnBackground(@NonNull Context context) {
        exportBaseline(context, true);
    }

    public final void exportTimestamped(@NonNull File dir, @NonNull JSONObject root) {
        try {
            // Gives names like cpu_baseline_10_40_2_<millis>.json, which match the prefix and
            // suffix that deleteStaleBaselines removes on the next export.
            String version = "10.40.2".replace('.', '_');
            String name = "cpu_baseline_" + version + "_" + System.currentTimeMillis() + ".json";
            writeJsonFile(new File(dir, name), root);
        } catch (Exception ignore) {
        }
    }

    /**
     * Writes a second copy under the app's cache dir, cleaned the same way. The mkdirs result is
     * not checked; if the directory is unusable, writeJsonFile logs and returns null.
     */
    public final void mirrorToCache(@NonNull Context ctx, @NonNull JSONObject root) {
        try {
            File cacheDir = new File(ctx.getCacheDir(), DIR_NAME);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            deleteStaleBaselines(cacheDir);
            writeJsonFile(new File(cacheDir, FILE_LATEST), root);
        } catch (Exception e) {
            PerfLogger.INSTANCE.warn(TAG, "mirror cache failed: " + e.getMessage());
        }
    }

    @Nullable
    public static File resolveLegacyDir(@NonNull Context context) {
        return null;
    }

    /**
     * Deletes plain files named cpu_baseline_latest.json or starting with cpu_baseline_ and ending
     * in .json. Subdirectories and other names are kept, and a failed delete is only logged.
     */
    public static void deleteStaleBaselines(@Nullable File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            String name = file.getName();
            if (!FILE_LATEST.equals(name) && (!name.startsWith("cpu_baseline_") || !name.endsWith(".json"))) {
                continue;
            }
            if (!file.delete()) {
                PerfLogger.INSTANCE.warn(TAG, "删除旧基线文件失败: " + file.getAbsolutePath());
            }
        }
    }

    @Nullable
    public static JSONObject readJsonFile(@Nullable File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            // A single read fills a buffer of at most 512 KiB (524 288 bytes); a longer file is
            // cut there, which makes the JSON parse fail and return null.
            byte[] buf = new byte[(int) Math.min(file.length(), 512 * 1024)];
            int len = fis.read(buf);
            fis.close();
            // An empty file yields a zero-length buffer and len 0, giving null rather than a parse
            // error.
            if (len <= 0) {
                return null;
            }
            return new JSONObject(new String(buf, 0, len));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the file on success and null after logging any failure. The writer is closed in
     * finally either way, and toString(2) writes the JSON indented by two spaces.
     */
    @Nullable
    public static File writeJsonFile(@NonNull File file, @NonNull JSONObject root) {
        FileWriter writer = null;
        try {
            if (file.exists() && !file.delete()) {
                PerfLogger.INSTANCE.warn(TAG, "删除旧基线文件失败: " + file.getAbsolutePath());
            }
            writer = new FileWriter(file, false);
            writer.write(root.toString(2));
            writer.flush();
            return file;
        } catch (Exception e) {
            PerfLogger.INSTANCE.error(TAG, "export failed: " + e.getMessage());
            return null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * The three lists are parallel: add appends to all three and trims all three, so their lengths
     * stay equal. That lets isEmpty and size check only the sliding list. add, isEmpty, size,
     * summarize and toSceneJson all lock on the window.
     */
    public static final class SampleWindow {
        public final List<Double> procSamples = new ArrayList<>();
        public final List<Double> mainInstantSamples = new ArrayList<>();
        public final List<Double> mainSlidingSamples = new ArrayList<>();

        public synchronized void add(double proc, double mainInstant, double mainSliding) {
            procSamples.add(proc);
            mainInstantSamples.add(mainInstant);
            mainSlidingSamples.add(mainSliding);
            trimToLimit(procSamples);
            trimToLimit(mainInstantSamples);
            trimToLimit(mainSlidingSamples);
        }

        /**
         * Drops from the front, so the oldest values go first; since add appends one value per
         * call, a full window needs at most one removal.
         */
        public final void trimToLimit(@NonNull List<Double> samples) {
            while (samples.size() > MAX_RAW_SAMPLES_PER_SCENE) {
                samples.remove(0);
            }
        }

        public synchronized boolean isEmpty() {
            return mainSlidingSamples.isEmpty();
        }

        public synchronized int size() {
            return mainSlidingSamples.size();
        }

        @NonNull
        public synchronized SceneStats summarize() {
            return new SceneStats(
                    CpuStats.statistics(toArray(procSamples)),
                    CpuStats.statistics(toArray(mainInstantSamples)),
                    CpuStats.statistics(toArray(mainSlidingSamples)));
        }

        /**
         * Calls synchronized summarize while already holding the lock, which works because Java
         * monitors are reentrant. page_hint is always written empty.
         */
        @NonNull
        public synchronized JSONObject toSceneJson() throws Exception {
            SceneStats stats = summarize();
            JSONObject scene = new JSONObject();
            scene.put("sample_count", stats.mainSliding.count);
            scene.put("page_hint", "");
            scene.put("proc_cpu", toJson(stats.proc));
            scene.put("main_cpu_instant", toJson(stats.mainInstant));
            scene.put("main_cpu_sliding", toJson(stats.mainSliding));
            return scene;
        }

        @NonNull
        public static JSONObject toJson(@NonNull CpuStats.CpuStatistics stats) throws Exception {
            JSONObject json = new JSONObject();
            json.put("count", stats.count);
            json.put("p50", stats.p50);
            json.put("p90", stats.p90);
            json.put("p95", stats.p95);
            return json;
        }

        @NonNull
        public static double[] toArray(@NonNull List<Double> samples) {
            double[] out = new double[samples.size()];
            for (int i = 0; i < samples.size(); i++) {
                out[i] = samples.get(i);
            }
            return out;
        }
    }

    /**
     * Last report per scene and page: the elapsedRealtime and the proc P50 that was sent, both
     * compared in reportSceneSummary.
     */
    public static final class SceneSample {
        public final long timestamp;
        public final double procP50;

        public SceneSample(long timestamp, double procP50) {
            this.timestamp = timestamp;
            this.procP50 = procP50;
        }
    }

    /**
     * Groups the three statistics of one scene; the constructor order is proc, main instant, main
     * sliding, matching summarize.
     */
    public static final class SceneStats {
        public final CpuStats.CpuStatistics proc;
        public final CpuStats.CpuStatistics mainInstant;
        public final CpuStats.CpuStatistics mainSliding;

        public SceneStats(@NonNull CpuStats.CpuStatistics proc,
                          @NonNull CpuStats.CpuStatistics mainInstant,
                          @NonNull CpuStats.CpuStatistics mainSliding) {
            this.proc = proc;
            this.mainInstant = mainInstant;
            this.mainSliding = mainSliding;
        }
    }
}

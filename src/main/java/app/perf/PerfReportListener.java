/*
 * Receives Matrix plugin issue reports, logs each one through AppLogger together with several CPU
 * readings, and sends throttled analytics events when main-thread or per-thread CPU load runs
 * high. The constructor records a CPU-time and wall-clock baseline, installs the
 * MainThreadCpuSampler singleton, routes its high-load thread callbacks to reportHighLoadThread,
 * and tracks the most recently started activity in currentPage. onReportIssue compares the
 * readings with thresholds, which may trigger warn or critical events, and then logs details
 * chosen by the issue tag. Three ThrottleState maps, one per event kind, gate every event through
 * shouldReport. The stack helpers look first in JSON fields and then in files under the files and
 * cache directories for text whose first line passes isValidStack.
 */
package app.perf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belralor.booking.util.AdTrackUtil;
import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.report.Issue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import app.report.AppLogger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 性能报告监听器
 */
public class PerfReportListener extends DefaultPluginListener {
    /**
     * Each event kind has its own window of 10 seconds. A key is not reported again within its
     * window, even if its CPU reading rises.
     */
    public static final long THREAD_THROTTLE_MS = 10_000L;
    public static final long MAIN_CRITICAL_THROTTLE_MS = 10_000L;
    public static final long MAIN_WARN_THROTTLE_MS = 10_000L;
    /**
     * These two values are captured once at construction and serve as the baseline for
     * getProcessCpuPercent, so that percentage covers the whole lifetime of the listener.
     */
    public final long startCpuTime;
    public final long startElapsedTime;
    public final Context appContext;
    public final MainThreadCpuSampler monitor;
    /**
     * It stays "Unknown" until the first activity starts. Being volatile, a value written by the
     * lifecycle callback is seen by whichever thread later reads it.
     */
    public volatile String currentPage = "Unknown";
    /**
     * Each map is locked on itself inside shouldReport. Entries are only added or replaced, never
     * removed, so each map grows by one entry per distinct key.
     */
    public final Map<String, ThrottleState> warnThrottles = new HashMap<>();
    public final Map<String, ThrottleState> criticalThrottles = new HashMap<>();
    public final Map<String, ThrottleState> threadThrottles = new HashMap<>();

    public PerfReportListener(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        startCpuTime = Process.getElapsedCpuTime();
        startElapsedTime = SystemClock.elapsedRealtime();

        // The sampler is installed with the application context before the instance is fetched.
        // Every high-load thread it announces is forwarded unchanged to reportHighLoadThread.
        MainThreadCpuSampler.install(appContext);
        monitor = MainThreadCpuSampler.getInstance();
        monitor.addThreadListener((tid, threadName, threadCpu, processCpu, pageName, sysTime) -> reportHighLoadThread(tid, threadName, threadCpu, processCpu, pageName, sysTime));

        // Lifecycle callbacks can only be registered on an Application. With any other application
        // context no callbacks are registered, and currentPage stays "Unknown".
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // The page is set on start and never cleared on stop, so it names the last
                    // activity that started, which may already be in the background.
                    currentPage = activity.getClass().getName();
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

            });
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onReportIssue(Issue issue) {
        super.onReportIssue(issue);

        JSONObject content = issue.getContent();
        String tag = issue.getTag();
        // The content tag is logged only when it is non-empty and differs from the issue tag.
        String contentTag = content.optString("tag");

        AppLogger logger = AppLogger.INSTANCE;

        // 1. 基础信息提取
        logger.info("Matrix.Result.Start", ">>> 收到性能报告 [" + tag + "]");
        if (!TextUtils.isEmpty(contentTag) && !contentTag.equals(tag)) {
            logger.info("Matrix.Result", ">>> content.tag=" + contentTag);
        }

        // 2. 核心指标收集
        double batteryCpuUsage = getCpuUsage();
        // Three readings are used: the average for this session since construction, the instant
        // main-thread value, and the sampler's last sliding average.
        double processCpuPercent = getProcessCpuPercent();
        double instant_cpu = monitor.getAppUsage();
        double last_process_cpu = monitor.getLastProcessUsage();
        // Here batteryCpuUsage is passed on as the process CPU, and that value is what the
        // throttle compares against earlier reports.
        if (CpuThresholds.isMainThreadWarning(last_process_cpu)) {
            String page = getCurrentPage();
            logger.warn("Matrix.Result-CPU", String.format(
                    "⚠️ 主线程滑动平均 %.2f%% ≥ 告警线 %.0f%%（持续约 %ds），建议排查主线程耗时逻辑 | 页面: %s",
                    last_process_cpu, 18.0, CpuThresholds.slidingWindowSec(), page));
            reportMainThreadWarn(last_process_cpu, batteryCpuUsage, page);
        }
        // The warning and critical checks are independent. A single issue can fire both events,
        // and each is throttled in its own map.
        if (instant_cpu >= 25.0) {
            String page = getCurrentPage();
            logger.error("Matrix.Result-CPU", String.format(
                    "🔴 主线程瞬时 %.2f%% ≥ 严重线 %.0f%%，高卡顿/ANR 风险 | 页面: %s",
                    instant_cpu, 25.0, page));
            reportCriticalMainThread(instant_cpu, batteryCpuUsage, page);
        }
        // CpuThresholds decides whether this sample counts as high load. When it does, the sampler
        // is asked to check for heavy threads on the current page.
        if (CpuThresholds.isHighLoadSample(batteryCpuUsage, instant_cpu, last_process_cpu)) {
            monitor.checkLoad(batteryCpuUsage, getCurrentPage());
        }

        // 3. 分类型处理详细内容
        // 3.1 Trace 类型 (卡顿/耗时)
        if ("Trace_EvilMethod".equals(tag) || "Trace_StartUp".equals(tag)) {
            // optLong yields 0 when "cost" is missing or not numeric, so the banner still prints,
            // showing 0 ms.
            long cost = content.optLong("cost");
            String traceType = "Trace_EvilMethod".equals(tag) ? "主线程卡顿" : "应用启动耗时";

            logger.error("Matrix.Result.Trace.Start", "============================耗时监测============================");
            logger.error("Matrix.Result.Trace", String.format("🔴 检测到%s! 总耗时: %d ms", traceType, cost));
            logger.error("Matrix.Result.Trace.End", "========================================================");
        }

        // 3.2 BatteryCanary 类型 (功耗/线程/CPU)
        if ("BatteryCanary".equals(tag)) {
            String subTag = content.optString("sub_tag");

            // The lifecycle summary logs its own closing rule and then returns, which skips the
            // shared closing line at the end of the BatteryCanary branch.
            if ("AppStat".equals(subTag)) {
                logger.info("Matrix.Result", "================ [APP 生命周期功耗总结] ================");
                long duration = content.optLong("duration");
                long cpuApp = content.optLong("cpu_app_jiffies");
                logger.info("Matrix.Result", ">>> 统计时长: " + (duration / 1000) + " 秒");
                logger.info("Matrix.Result", ">>> 期间 APP 消耗 CPU 总时长: " + cpuApp + " ms");
                logger.info("Matrix.Result", String.format(">>> 会话平均 CPU 占用率: %.2f%%", processCpuPercent));
                logger.error("Matrix.Result", "==========================================================");
                return;
            } else {
                logger.error("Matrix.Result", "================ [BatteryCanary 异常监测] ================");

                // These four thread or process sub-tags share one path: a description, the raw
                // JSON, an optional load average and any stack that can be found.
                if ("ThreadCount".equals(subTag) || "HighCpuThreads".equals(subTag) || "ThreadLeak".equals(subTag) || "HighCpuProcess".equals(subTag)) {
                    logger.error("Matrix.Result-Thread", String.format("🔴 检测到%s!", describeSubTag(subTag)));
                    logger.error("Matrix.Result-Thread", ">>> 详细数据: " + content.toString());

                    // 系统整体负载
                    if (content.has("load_avg")) {
                        logger.error("Matrix.Result-Thread", ">>> System Load Average: " + content.optString("load_avg"));
                    }

                    // 处理关联的堆栈信息 (如果有)
                    String stack = extractStack(appContext, content);
                    // Only the first 50 lines of the stack are logged; truncateLines appends a
                    // line count for the rest.
                    if (!TextUtils.isEmpty(stack)) {
                        logger.error("Matrix.Result-Thread",
                                ">>> 异常线程堆栈:\n" + truncateLines(stack, 50));
                    }

                    // 遍历详细的高CPU线程列表 (如果有)
                    if ("HighCpuThreads".equals(subTag)) {
                        org.json.JSONArray threads = content.optJSONArray("threads");
                        if (threads != null) {
                            logger.error("Matrix.Result-Thread", ">>> 耗 CPU 线程详情:");
                            for (int i = 0; i < threads.length(); i++) {
                                JSONObject t = threads.optJSONObject(i);
                                if (t != null) {
                                    // Usage arrives as a fraction, so 0.235 becomes 23.50%. A
                                    // missing usage value logs as 0.00%.
                                    double usage = t.optDouble("usage", 0) * 100;
                                    logger.error("Matrix.Result", String.format("   - [%s] (TID: %d), 占用率: %.2f%%",
                                            t.optString("name"), t.optLong("tid"), usage));
                                }
                            }
                        }
                    }

                } else if ("Jiffies".equals(subTag)) {
                    logger.warn("Matrix.Result-Jiffies", "⚠️ 检测到进程 CPU 时间片 (Jiffies) 消耗异常!");
                    logger.warn("Matrix.Result-Jiffies", ">>> 消耗总量: " + content.optLong("jiffies") + " ms");
                    logger.warn("Matrix.Result-Jiffies", ">>> 详细负载: " + content.toString());
                } else {
                    logger.warn("Matrix.Result", ">>> 其他功耗/CPU 监测点: " + subTag);
                    logger.warn("Matrix.Result", ">>> 详细内容: " + content.toString());
                }
            }
            logger.error("Matrix.Result", "==========================================================");
        }
    }

    /**
     * Unknown sub-tags come back unchanged, null included, so the message still names whatever the
     * plugin sent.
     */
    public final String describeSubTag(String subTag) {
        if ("ThreadCount".equals(subTag)) {
            return "线程总数超限";
        }
        if ("HighCpuThreads".equals(subTag)) {
            return "子线程 CPU 占用过高";
        }
        if ("ThreadLeak".equals(subTag)) {
            return "线程池/线程泄漏";
        }
        if ("HighCpuProcess".equals(subTag)) {
            return "进程整体 CPU 占用过高";
        }
        if ("Jiffies".equals(subTag)) {
            return "CPU 时间片消耗异常";
        }
        return subTag;
    }

    public final String getCurrentPage() {
        return currentPage;
    }

    /**
     * The key has the form "scene|page". A null or empty page becomes "Unknown", and an empty
     * scene becomes "unknown". For example, a page with no mapped scene gives
     * "unknown|com.x.MainActivity".
     */
    public static String buildPageKey(String pageName) {
        String resolved = TextUtils.isEmpty(pageName) ? "Unknown" : pageName;
        String sceneName = SceneNameMapper.resolveScene(resolved);
        if (TextUtils.isEmpty(sceneName)) {
            sceneName = "unknown";
        }
        return sceneName + "|" + resolved;
    }

    /**
     * The event is dropped unless shouldReport accepts this page key. A null cid is sent as an
     * empty string, so the parameter is always present.
     */
    public final void reportMainThreadWarn(double mainThreadCpuPercent, double processCpuPercent, String pageName) {
        String key = buildPageKey(pageName);
        if (!shouldReport(warnThrottles, key, MAIN_WARN_THROTTLE_MS, processCpuPercent)) {
            return;
        }

        String resolvedPageName = TextUtils.isEmpty(pageName) ? "Unknown" : pageName;
        Map<String, Object> params = new HashMap<>(4);
        String cid = com.belralor.booking.me.controller.UserManager.getCid();
        params.put("cid", cid == null ? "" : cid);
        params.put("main_thread_cpu", roundTwoDecimals(mainThreadCpuPercent));
        params.put("process_cpu", roundTwoDecimals(processCpuPercent));
        params.put("page_name", resolvedPageName);

        AdTrackUtil.onEvent(appContext, "ckd_matrix_cpu_main_thread_warn", params);
    }

    /**
     * This mirrors reportMainThreadWarn but uses the critical throttle map and event name, so the
     * two events never suppress each other.
     */
    public final void reportCriticalMainThread(double mainThreadCpuPercent, double processCpuPercent, String pageName) {
        String key = buildPageKey(pageName);
        if (!shouldReport(criticalThrottles, key, MAIN_CRITICAL_THROTTLE_MS, processCpuPercent)) {
            return;
        }

        String resolvedPageName = TextUtils.isEmpty(pageName) ? "Unknown" : pageName;
        Map<String, Object> params = new HashMap<>(4);
        String cid = com.belralor.booking.me.controller.UserManager.getCid();
        params.put("cid", cid == null ? "" : cid);
        params.put("main_thread_cpu", roundTwoDecimals(mainThreadCpuPercent));
        params.put("process_cpu", roundTwoDecimals(processCpuPercent));
        params.put("page_name", resolvedPageName);

        AdTrackUtil.onEvent(appContext, "ckd_matrix_cpu_main_thread_critical", params);
    }

    public final void reportHighLoadThread(int tid, String threadName, double threadCpuPercent, double processCpuPercent, String pageName, long sysTimeMs) {
        String resolvedPageName = TextUtils.isEmpty(pageName) ? "Unknown" : pageName;
        String resolvedThreadName = TextUtils.isEmpty(threadName) ? "Unknown" : threadName;
        // The key adds the thread id and name, so every thread on every page is throttled on its
        // own. For example: "unknown|Unknown|1234|RenderThread".
        String throttleKey = buildPageKey(pageName) + "|" + tid + "|" + resolvedThreadName;
        if (!shouldReport(threadThrottles, throttleKey, THREAD_THROTTLE_MS, processCpuPercent)) {
            return;
        }

        // sys_time is the timestamp supplied by the sampler callback. It is passed through as is
        // and is not used for throttling.
        Map<String, Object> params = new HashMap<>(5);
        String cid = com.belralor.booking.me.controller.UserManager.getCid();
        params.put("cid", cid == null ? "" : cid);
        params.put("thread_name", resolvedThreadName);
        params.put("thread_cpu", roundTwoDecimals(threadCpuPercent));
        params.put("process_cpu", roundTwoDecimals(processCpuPercent));
        params.put("page_name", resolvedPageName);
        params.put("sys_time", sysTimeMs);

        AdTrackUtil.onEvent(appContext, "ckd_matrix_cpu_high_load_thread", params);
    }

    public static double roundTwoDecimals(double value) {
        // This scales by 100, rounds half up and scales back. For example, 12.345 gives 1234.5,
        // which rounds to 1235 and ends as 12.35.
        return (double) Math.round(value * 100.0d) / 100.0d;
    }

    /**
     * A key seen before is rejected when its last accepted report is under throttleMs old, or when
     * the new rounded CPU value is not strictly higher. Only accepted calls store a new state, so
     * repeats must rise. For example: 40.00 at 0 s is accepted, 50 at 5 s is rejected, 39 at 12 s
     * is rejected, and 45 at 12 s is accepted and stores 45.
     */
    public static boolean shouldReport(Map<String, ThrottleState> stateMap, String key, long throttleMs, double processCpuPercent) {
        // elapsedRealtime is monotonic and keeps counting during deep sleep, so the window is
        // unaffected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        double normalized = roundTwoDecimals(processCpuPercent);
        synchronized (stateMap) {
            ThrottleState prev = stateMap.get(key);
            if (prev != null) {
                boolean inWindow = now - prev.timestamp < throttleMs;
                boolean cpuNotHigher = normalized <= prev.cpuPercent;
                if (inWindow || cpuNotHigher) {
                    return false;
                }
            }
            stateMap.put(key, new ThrottleState(now, normalized));
            return true;
        }
    }

    /**
     * This is an immutable snapshot of the time and rounded CPU value of the last accepted report
     * for a key.
     */
    public static final class ThrottleState {
        public final long timestamp;
        public final double cpuPercent;

        public ThrottleState(long timestamp, double cpuPercent) {
            this.timestamp = timestamp;
            this.cpuPercent = cpuPercent;
        }
    }

    public static String firstNonEmptyString(JSONObject content, String... keys) {
        for (String key : keys) {
            // optString turns non-string values into text. The literal text "null", in any case,
            // is skipped, as is an empty value. If every key fails, the result is "".
            String v = content.optString(key, "");
            if (!TextUtils.isEmpty(v) && !"null".equalsIgnoreCase(v)) return v;
        }
        return "";
    }

    /** Trace 堆栈首行至少四段（逗号分隔），且前三段为数字 */
    public static boolean isValidStack(String stack) {
        if (stack == null) return false;
        stack = stack.trim();
        if (stack.isEmpty()) return false;
        // Only the first line is checked. For example, "12,3,1,45" passes, while "a,3,1,45" and
        // "12,3,1" fail.
        int nl = stack.indexOf('\n');
        String firstLine = nl >= 0 ? stack.substring(0, nl) : stack;
        String[] parts = firstLine.split(",");
        if (parts.length < 4) return false;
        return isAllDigits(parts[0].trim()) && isAllDigits(parts[1].trim()) && isAllDigits(parts[2].trim());
    }

    public static boolean isAllDigits(String s) {
        // Empty or null input fails. Character.isDigit also accepts non-ASCII Unicode digits.
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) if (!Character.isDigit(s.charAt(i))) return false;
        return true;
    }

    public static String keysToString(JSONObject content) {
        org.json.JSONArray names = content.names();
        // names() is null for an object with no keys, which is rendered as "[]".
        return names == null ? "[]" : names.toString();
    }

    /**
     * A cap of 256 KiB bounds memory for each stack file read.
     */
    private static final int READ_STACK_FILE_MAX_BYTES = 256 * 1024;

    public static String readFileHead(File file) {
        // A missing path, a directory or an empty file yields "" without opening a stream.
        if (file == null || !file.exists() || !file.isFile()) return "";

        final long fileLength = file.length();
        if (fileLength <= 0) return "";

        // The cast cannot overflow because the value is at most 262144.
        int maxToRead = (int) Math.min(fileLength, (long) READ_STACK_FILE_MAX_BYTES);

        try (FileInputStream fis = new FileInputStream(file);
             ByteArrayOutputStream baos = new ByteArrayOutputStream(maxToRead)) {
            int total = 0;
            byte[] buf = new byte[8192];
            int r;
            // Each read asks for no more than the bytes still allowed, so the total never exceeds
            // maxToRead. For example, a 300 KiB file stops after 32 full 8192-byte reads.
            while (total < maxToRead && (r = fis.read(buf, 0, Math.min(buf.length, maxToRead - total))) >= 0) {
                baos.write(buf, 0, r);
                total += r;
            }

            // The bytes are decoded with the platform default charset.
            return baos.toString();
        } catch (Throwable ignored) {
        }
        // Any exception or error while reading is swallowed and produces "".
        return "";
    }


    /**
     * The search covers files dir and then cache dir, nine subdirectories each, trying the bare
     * name, then ".txt", then ".log". That is up to 54 reads, and the first content that passes
     * isValidStack wins.
     */
    public static String findStackFile(Context ctx, String stackKey) {
        if (TextUtils.isEmpty(stackKey)) return "";
        File[] bases = {ctx.getFilesDir(), ctx.getCacheDir()};
        String[] subDirs = {"", "matrix", "matrix_trace", "matrix/trace", "matrix_trace/trace",
                "matrix/trace_canary", "matrix_trace/trace_canary", "matrix/traceCanary", "matrix_trace/traceCanary"};
        for (File base : bases) {
            for (String sub : subDirs) {
                File d = sub.isEmpty() ? base : new File(base, sub);
                String content = readFileHead(new File(d, stackKey));
                if (isValidStack(content)) return content;
                content = readFileHead(new File(d, stackKey + ".txt"));
                if (isValidStack(content)) return content;
                content = readFileHead(new File(d, stackKey + ".log"));
                if (isValidStack(content)) return content;
            }
        }
        return "";
    }

    public static String extractStack(Context ctx, JSONObject content) {
        // Stack fields at the top level win only when they pass the format check. Otherwise the
        // search moves on to other sources.
        String stack = firstNonEmptyString(content, "stack", "traceStack", "stackTrace", "stacktrace");
        if (isValidStack(stack)) return stack;

        stack = firstNonEmptyString(content, "threadStack", "thread_stack", "thread_trace");
        // Thread-stack fields are returned without the format check, so any non-empty text there
        // is accepted.
        if (!TextUtils.isEmpty(stack) && !"null".equalsIgnoreCase(stack)) return stack;

        // A detail object is searched for stack fields and then for a file key. A detail string is
        // used directly if it is valid. Any other type is ignored.
        Object detail = content.opt("detail");
        if (detail instanceof JSONObject) {
            JSONObject d = (JSONObject) detail;
            stack = firstNonEmptyString(d, "stack", "traceStack", "stackTrace", "stacktrace");
            if (isValidStack(stack)) return stack;
            String filePath = firstNonEmptyString(d, "stackKey", "stack_key", "stackFile", "stack_file");
            stack = findStackFile(ctx, filePath);
            if (isValidStack(stack)) return stack;
        } else if (detail instanceof String) {
            String s = (String) detail;
            if (isValidStack(s)) return s;
        }

        // The last resort is a file key at the top level. If nothing qualifies, "" is returned and
        // the caller logs no stack.
        String file = firstNonEmptyString(content, "stackKey", "stack_key", "stackFile", "stack_file");
        stack = findStackFile(ctx, file);
        if (isValidStack(stack)) return stack;
        return "";
    }

    public static String truncateLines(String s, int maxLines) {
        if (s == null) return "";
        // split drops trailing empty strings, so a final newline does not count as a line.
        String[] lines = s.split("\n");
        if (lines.length <= maxLines) return s;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < maxLines; i++) {
            sb.append(lines[i]).append('\n');
        }
        sb.append("...(truncated, lines=").append(lines.length).append(')');
        return sb.toString();
    }

    /** 解析 Trace 堆栈，打印耗时 > 30ms 的关键方法路径。 */
    public final void printHotPaths(String stack) {
        AppLogger.INSTANCE.info("Matrix.Result-Stack", "--- 关键耗时方法路径分析 ---");
        String[] lines = stack.split("\n");
        for (String line : lines) {
            String[] p = line.split(",");
            // Each line is read as comma fields: the method id in the first, depth in the third
            // and cost in ms in the fourth. Lines with fewer than four fields are skipped.
            if (p.length < 4) continue;
            try {
                String methodId = p[0];
                int depth = Integer.parseInt(p[2]);
                long costMs = Long.parseLong(p[3]);
                if (costMs > 30) {
                    StringBuilder indent = new StringBuilder();
                    // Two spaces are added per depth level. For example, "17,1,2,45" prints four
                    // spaces and then MethodID 17 (45 ms).
                    for (int i = 0; i < depth; i++) indent.append("  ");
                    AppLogger.INSTANCE.error("Matrix.Result",
                            indent + "└─ MethodID: " + methodId + " (耗时: " + costMs + " ms)");
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static String formatPercent(double value) {
        // Whole values drop the decimal, so 12.0 gives "12" while 12.5 stays "12.5".
        long asLong = (long) value;
        return value == asLong ? String.valueOf(asLong) : String.valueOf(value);
    }

    public final double getCpuUsage() {
        // This is the value from the ProcessCpuSampler singleton; onReportIssue stores it as
        // batteryCpuUsage.
        return ProcessCpuSampler.getInstance().getUsage();
    }

    /**
     * 本进程自监听器创建以来的 CPU 时间占比（按核数平均，上限 100）。
     */
    public final double getProcessCpuPercent() {
        try {
            long cpuTime = Process.getElapsedCpuTime();
            long elapsedTime = SystemClock.elapsedRealtime();
            long cpuDelta = cpuTime - startCpuTime;
            long elapsedDelta = elapsedTime - startElapsedTime;
            // This guards against dividing by zero when no wall-clock time has passed since
            // construction.
            if (elapsedDelta <= 0) return 0d;
            // Both times are in milliseconds. For example, 4000 ms of CPU over 10000 ms of elapsed
            // time is 40%. Divided by 8 cores this gives 5%, and the result is capped at 100.
            double percent = (cpuDelta / (double) elapsedDelta) * 100d;
            return Math.min(100d, percent / Runtime.getRuntime().availableProcessors());
        } catch (Exception e) {
            return 0d;
        }
    }

    /** Jank 详情中九类耗时的最大值 */
    public final long maxJankDuration(JSONObject detail) {
        // Missing keys count as 0, so a detail with none of the nine fields yields 0.
        long m = detail.optLong("UNKNOWN_DELAY_DURATION", 0L);
        m = Math.max(m, detail.optLong("INPUT_HANDLING_DURATION", 0L));
        m = Math.max(m, detail.optLong("ANIMATION_DURATION", 0L));
        m = Math.max(m, detail.optLong("LAYOUT_MEASURE_DURATION", 0L));
        m = Math.max(m, detail.optLong("DRAW_DURATION", 0L));
        m = Math.max(m, detail.optLong("SYNC_DURATION", 0L));
        m = Math.max(m, detail.optLong("COMMAND_ISSUE_DURATION", 0L));
        m = Math.max(m, detail.optLong("SWAP_BUFFERS_DURATION", 0L));
        m = Math.max(m, detail.optLong("GPU_DURATION", 0L));
        return m;
    }

    public final String dominantDurationName(JSONObject detail, long jankMs) {
        // The checks run in a fixed order, so the first match wins on ties: DRAW and GPU both at
        // 20 gives "DRAW". A jankMs of 0 with UNKNOWN_DELAY_DURATION absent matches the first
        // check.
        if (jankMs == detail.optLong("UNKNOWN_DELAY_DURATION", 0)) return "UNKNOWN";
        if (jankMs == detail.optLong("INPUT_HANDLING_DURATION", 0)) return "INPUT";
        if (jankMs == detail.optLong("ANIMATION_DURATION", 0)) return "ANIM";
        if (jankMs == detail.optLong("LAYOUT_MEASURE_DURATION", 0)) return "LAYOUT";
        if (jankMs == detail.optLong("DRAW_DURATION", 0)) return "DRAW";
        if (jankMs == detail.optLong("SYNC_DURATION", 0)) return "SYNC";
        if (jankMs == detail.optLong("COMMAND_ISSUE_DURATION", 0)) return "CMD";
        if (jankMs == detail.optLong("SWAP_BUFFERS_DURATION", 0)) return "SWAP";
        if (jankMs == detail.optLong("GPU_DURATION", 0)) return "GPU";
        return "UNKNOWN";
    }
}

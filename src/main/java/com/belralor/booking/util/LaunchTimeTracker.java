/*
 * Records wall-clock timestamps for the stages of app start-up in a shared static array, saves
 * each process's run as one line of text, and turns the saved lines back into a readable report.
 * markLaunchStart sets the reference time and slot 0. Each record method fills its own slot with
 * System.currentTimeMillis the first time it runs. recordHomepageShown also calls saveTimings,
 * which appends the array to the stored history at most once per process. getLaunchTimeInfo reads
 * that history and runs each line through parseTimings and then formatTimings.
 */
package com.belralor.booking.util;

import storage2.UserPrefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class LaunchTimeTracker {
    public static final String TAG = "LaunchTimeAnalyze";
    /**
     * These are indices into stageTimestamps and into each parsed record, and saved lines are
     * written in this index order, so renumbering them would misread records already stored.
     */
    public static final int STAGE_APP_START = 0;
    public static final int STAGE_MULTIDEX = 1;
    public static final int STAGE_TINKER = 2;
    public static final int STAGE_APP_CREATE_START = 3;
    public static final int STAGE_APP_CREATE_END = 4;
    public static final int STAGE_ACTIVITY_CREATE = 5;
    public static final int STAGE_AD_FETCH_START = 6;
    public static final int STAGE_ACTIVITY_CREATE_END = 7;
    public static final int STAGE_ACTIVITY_RESUME = 8;
    public static final int STAGE_AD_FETCH_END = 9;
    public static final int STAGE_AD_SHOWN = 10;
    public static final int STAGE_HOMEPAGE = 11;
    /**
     * When true, each record method builds a text holding the milliseconds elapsed since
     * launchStartTime for its stage.
     */
    public static boolean logEnabled = true;
    /**
     * This is the reference time set by markLaunchStart, which the record methods subtract for
     * their elapsed values, so it stays zero until markLaunchStart runs.
     */
    public static long launchStartTime;
    public static boolean enabled = true;
    /**
     * Set once saveTimings has written, so later calls in the same process do not append a
     * duplicate line.
     */
    public static boolean timingsSaved;
    public static final String PREF_KEY_LAUNCH_TIME = "LAUNCH_TIME";
    public static final String PREF_KEY_TIME_INFO = "TIME_INFO";
    /**
     * Holds one slot per stage constant; zero means the stage is not yet recorded, which is why
     * each record method writes only into a zero slot and the first call wins.
     */
    public static long[] stageTimestamps = new long[12];

    public static void recordAppCreateStart() {
        if (!enabled) return;
        if (stageTimestamps[STAGE_APP_CREATE_START] == 0) {
            stageTimestamps[STAGE_APP_CREATE_START] = System.currentTimeMillis();
        }
        if (logEnabled) {
            new StringBuilder().append("start app onCreate ").append(stageTimestamps[STAGE_APP_CREATE_START] - launchStartTime);
        }
    }

    public static void recordAppCreateEnd() {
        if (!enabled) return;
        if (stageTimestamps[STAGE_APP_CREATE_END] == 0) {
            stageTimestamps[STAGE_APP_CREATE_END] = System.currentTimeMillis();
        }
        if (logEnabled) {
            new StringBuilder().append("app onCreate end ").append(stageTimestamps[STAGE_APP_CREATE_END] - launchStartTime);
        }
    }

    /**
     * The array is saved right after this slot is set, so stages recorded later in the same
     * process do not reach storage.
     */
    public static void recordHomepageShown() {
        if (!enabled) return;
        if (stageTimestamps[STAGE_HOMEPAGE] == 0) {
            stageTimestamps[STAGE_HOMEPAGE] = System.currentTimeMillis();
        }
        if (logEnabled) {
            new StringBuilder().append("go homepage ").append(stageTimestamps[STAGE_HOMEPAGE] - launchStartTime);
        }
        saveTimings();
    }

    public static void recordAdShown() {
        if (!enabled) return;
        if (stageTimestamps[STAGE_AD_SHOWN] == 0) {
            stageTimestamps[STAGE_AD_SHOWN] = System.currentTimeMillis();
        }
        if (logEnabled) {
            new StringBuilder().append("Ad image shown ").append(stageTimestamps[STAGE_AD_SHOWN] - launchStartTime);
        }
    }

    public static void recordActivityCreate() {
        if (!enabled) return;
        if (stageTimestamps[STAGE_ACTIVITY_CREATE] == 0) {
            stageTimestamps[STAGE_ACTIVITY_CREATE] = System.currentTimeMillis();
        }

        if (logEnabled) {
            new StringBuilder().append("StartActiviy onCreate ").append(stageTimestamps[STAGE_ACTIVITY_CREATE] - launchStartTime);
        }
    }

    public static void recordActivityCreateEnd() {
        if (!enabled) return;
        if (stageTimestamps[STAGE_ACTIVITY_CREATE_END] == 0) {
            stageTimestamps[STAGE_ACTIVITY_CREATE_END] = System.currentTimeMillis();
        }

        if (logEnabled) {
            new StringBuilder().append("StartActiviy onCreate end ").append(stageTimestamps[STAGE_ACTIVITY_CREATE_END] - launchStartTime);
        }
    }

    public static void recordAdFetchStart() {
        if (!enabled) return;
        if (stageTimestamps[STAGE_AD_FETCH_START] == 0) {
            stageTimestamps[STAGE_AD_FETCH_START] = System.currentTimeMillis();
        }

        if (logEnabled) {
            new StringBuilder().append("StartActiviy fetch ad/cx/startup ").append(stageTimestamps[STAGE_AD_FETCH_START] - launchStartTime);
        }
    }

    public static void recordAdFetchEnd() {
        if (!enabled) return;
        if (stageTimestamps[STAGE_AD_FETCH_END] == 0) {
            stageTimestamps[STAGE_AD_FETCH_END] = System.currentTimeMillis();
        }

        if (logEnabled) {
            new StringBuilder().append("StartActiviy fetch ad/cx/startup end start download and draw ad image ").append(stageTimestamps[STAGE_AD_FETCH_END] - launchStartTime);
        }
    }

    public static void recordActivityResume() {
        if (!enabled) return;
        if (stageTimestamps[STAGE_ACTIVITY_RESUME] == 0) {
            stageTimestamps[STAGE_ACTIVITY_RESUME] = System.currentTimeMillis();
        }
        if (logEnabled) {
            new StringBuilder().append("StartActiviy onResume ").append(stageTimestamps[STAGE_ACTIVITY_RESUME] - launchStartTime);
        }
    }

    public static String getLaunchTimeInfo() {
        // The history is a newline-separated list of Arrays.toString outputs; an empty history
        // splits into one empty line, which parses to a one-element array and formats to nothing.
        String spLaunchTime = UserPrefs.getInstance().getStringFromFile(PREF_KEY_LAUNCH_TIME, PREF_KEY_TIME_INFO, "");
        String[] launchTimeInfoList = spLaunchTime.split("\n");
        StringBuffer sb = new StringBuffer();
        // Walks the lines from last to first, so the most recently saved launch is reported first.
        for (int i = launchTimeInfoList.length - 1; i >= 0; i--) {
            long[] launchTimeInfo = parseTimings(launchTimeInfoList[i]);
            sb.append(formatTimings(launchTimeInfo));
        }
        return sb.toString();
    }

    /**
     * Each printed value is a stage timestamp minus the app-start timestamp; e.g. start 1000, ad
     * fetch start 1500 and fetch end 1800 print 500 and 800, and the ad/cx/startup cost is 300.
     * The ad-shown lines print 0 when that stage was never recorded.
     */
    public static StringBuffer formatTimings(long[] launchTimeInfo) {
        // A new formatter is made on each call, and SimpleDateFormat formats in the device's
        // default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        // A record with fewer than 12 fields, such as the empty line from an empty history, gives
        // an empty buffer.
        if (launchTimeInfo.length < 12) {
            return sb;
        }
        sb.append("App 启动时间： ").append(df.format(new Date(launchTimeInfo[STAGE_APP_START]))).append("\n")
                .append("启动到 Tinker 加载结束时间 ").append(launchTimeInfo[STAGE_TINKER] - launchTimeInfo[STAGE_APP_START]).append("\n")
                .append("启动到 Multidex 加载结束时间 ").append(launchTimeInfo[STAGE_MULTIDEX] - launchTimeInfo[STAGE_APP_START]).append("\n")
                .append("启动到 Application OnCreate 开始时间 ").append(launchTimeInfo[STAGE_APP_CREATE_START] - launchTimeInfo[STAGE_APP_START]).append("\n")
                .append("启动到 Application OnCreate 结束时间 ").append(launchTimeInfo[STAGE_APP_CREATE_END] - launchTimeInfo[STAGE_APP_START]).append("\n")
                .append("启动到 第一个页面(广告页) 开始展示时间 ").append(launchTimeInfo[STAGE_ACTIVITY_CREATE] - launchTimeInfo[STAGE_APP_START]).append("\n")
                .append("启动到 广告页请求广告接口开始时间 ").append(launchTimeInfo[STAGE_AD_FETCH_START] - launchTimeInfo[STAGE_APP_START]).append("\n")
                .append("启动到 广告页请求广告接口完成时间 （开始下载图片...）").append(launchTimeInfo[STAGE_AD_FETCH_END] - launchTimeInfo[STAGE_APP_START]).append("\n")
                .append("[ad/cx/startup 花费时间").append(launchTimeInfo[STAGE_AD_FETCH_END] - launchTimeInfo[STAGE_AD_FETCH_START]).append("]\n")
                .append("启动到 图片下载完成时间（开始展示图片...）")
                .append(launchTimeInfo[STAGE_AD_SHOWN] > 0 ? launchTimeInfo[STAGE_AD_SHOWN] - launchTimeInfo[STAGE_APP_START] : 0).append("\n")
                .append("[广告图片下载花费时间").append(launchTimeInfo[STAGE_AD_SHOWN] > 0 ? launchTimeInfo[STAGE_AD_SHOWN] - launchTimeInfo[STAGE_AD_FETCH_END] : 0).append("]\n")
                .append("启动到 开始跳转首页").append(launchTimeInfo[STAGE_HOMEPAGE] - launchTimeInfo[STAGE_APP_START]).append("\n\n");
        return sb;
    }

    /**
     * Strips the brackets and all whitespace, then splits on commas, e.g. "[1000, 1200, 0]" gives
     * {1000, 1200, 0}; a field that fails to parse stays 0 and the rest of the record is still
     * read.
     */
    public static long[] parseTimings(String launchTimeInfo) {
        long[] timestamps;
        String[] splitTimes = launchTimeInfo.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s", "").split(",");
        timestamps = new long[splitTimes.length];
        for (int i = 0; i < splitTimes.length; i++) {
            try {
                timestamps[i] = Long.parseLong(splitTimes[i]);
            } catch (NumberFormatException nfe) {
            }
        }
        return timestamps;
    }

    public static void recordMultiDexEnd() {
        if (!enabled) return;
        if (stageTimestamps[STAGE_MULTIDEX] == 0) {
            stageTimestamps[STAGE_MULTIDEX] = System.currentTimeMillis();
        }
        if (logEnabled) {
            new StringBuilder().append("MultiDex.install end ").append(stageTimestamps[STAGE_MULTIDEX] - launchStartTime);
        }
    }
    public static void saveTimings() {
        if (!timingsSaved) {
            // Appends the current array as a new line to the stored history, adding the newline
            // only when history already exists, so the first line has no leading separator.
            String splaunchtime = UserPrefs.getInstance().getStringFromFile(PREF_KEY_LAUNCH_TIME, PREF_KEY_TIME_INFO, "");
            if (!"".equals(splaunchtime)) {
                splaunchtime += "\n";
            }
            UserPrefs.getInstance().cacheStringInFile(PREF_KEY_LAUNCH_TIME, PREF_KEY_TIME_INFO, splaunchtime + Arrays.toString(stageTimestamps));
            timingsSaved = true;
        }
    }

    /**
     * This flag gates only the record methods and markLaunchStart; saveTimings and the reporting
     * methods ignore it.
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void recordTinkerLoadEnd() {
        if (!enabled) return;
        if (stageTimestamps[STAGE_TINKER] == 0) {
            stageTimestamps[STAGE_TINKER] = System.currentTimeMillis();
        }
        if (logEnabled) {
            new StringBuilder().append("tinker load end ").append(stageTimestamps[STAGE_TINKER] - launchStartTime);
        }
    }

    /**
     * Unlike the record methods, this overwrites on every call, so a second call moves the
     * reference point; it must run before the other stages for their elapsed values to be measured
     * from it.
     */
    public static void markLaunchStart() {
        if (!enabled) return;
        launchStartTime = System.currentTimeMillis();
        stageTimestamps[STAGE_APP_START] = launchStartTime;
    }

}

/*
 * Records wall-clock timestamps for fixed stages of app start into a shared twelve-slot array,
 * then stores them and renders them as a report. recordAppStart sets the baseline, and each other
 * record method fills its own slot only once. recordHomepageShown ends a launch by appending the
 * array to preferences. readTimeInfo later parses each stored line back into an array and formats
 * the stage durations relative to the start, newest launch first. Every record method does nothing
 * while enabled is false.
 */
package app.util2;

import app.prefs.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 启动时间监控工具
 */
public class LaunchTimer {
    public final static String tag = "LaunchTimeAnalyze";
    /**
     * Baseline for the elapsed values computed in the record methods; only recordAppStart sets it.
     */
    public static long startTime;

    // 存储每个时间点的时间戳(毫秒)
    public static long[] timestamps = new long[12];

    // 每个时间点在数组中的位置
    public final static int appStartIndex = 0;
    /**
     * This slot order fixes the field order of each stored line, so renumbering would misread
     * launches saved earlier.
     */
    public final static int multiDexEndIndex = 1;
    public final static int tinkerEndIndex = 2;
    public final static int appOnCreateStartIndex = 3;
    public final static int appOnCreateEndIndex = 4;
    public final static int adPageShownIndex = 5;
    public final static int adRequestStartIndex = 6;
    public final static int activityCreateEndIndex = 7;
    public final static int activityResumeIndex = 8;
    public final static int adRequestEndIndex = 9;
    public final static int adImageShownIndex = 10;
    public final static int homepageIndex = 11;

    public static boolean logEnabled = true;

    public static boolean enabled = true;

    /**
     * 是否启用时间监控，默认启用
     */
    public static void setEnabled(boolean enable){
        // Turning this off makes every record method return at once, so recordHomepageShown no
        // longer reaches saveTimeInfo either.
        enabled = enable;
    }

// ---------------------------- 启动主要阶段耗时相关 ----------------------------
    // 是否已存储本次启动的时间戳，以及存储所用的分组和key
    public static boolean timeInfoSaved;
    public final static String prefName = "LAUNCH_TIME";
    public final static String timeInfoKey = "TIME_INFO";

    public static void recordAppStart(){
        if(!enabled){
            return;
        }

        // Unlike the other stages, this slot is overwritten on every call, and startTime moves
        // with it.
        long appStart = System.currentTimeMillis();
        startTime = appStart;
        timestamps[appStartIndex] = appStart;
    }

    public static void recordMultiDexEnd(){
        if(!enabled){
            return;
        }

        long multiDexEnd = System.currentTimeMillis();
        // Only the first call in a process is kept; later calls leave the earlier timestamp in
        // place.
        if(timestamps[multiDexEndIndex] == 0){
            timestamps[multiDexEndIndex] = multiDexEnd;
        }
        if(logEnabled){
            String message = "MultiDex.install end " + (timestamps[multiDexEndIndex] - startTime);
        }
    }

    public static void recordTinkerLoadEnd(){
        if(!enabled){
            return;
        }

        long tinkerEnd = System.currentTimeMillis();
        if(timestamps[tinkerEndIndex] == 0){
            timestamps[tinkerEndIndex] = tinkerEnd;
        }
        if(logEnabled){
            String message = "tinker load end " + (timestamps[tinkerEndIndex] - startTime);
        }
    }

    public static void recordAppOnCreateStart(){
        if(!enabled){
            return;
        }

        long appOnCreateStart = System.currentTimeMillis();
        if(timestamps[appOnCreateStartIndex] == 0){
            timestamps[appOnCreateStartIndex] = appOnCreateStart;
        }
        if(logEnabled){
            String message = "start app onCreate " + (timestamps[appOnCreateStartIndex] - startTime);
        }
    }

    public static void recordAppOnCreateEnd(){
        if(!enabled){
            return;
        }

        long appOnCreateEnd = System.currentTimeMillis();
        if(timestamps[appOnCreateEndIndex] == 0){
            timestamps[appOnCreateEndIndex] = appOnCreateEnd;
        }
        if(logEnabled){
            String message = "app onCreate end " + (timestamps[appOnCreateEndIndex] - startTime);
        }
    }

    public static void recordActivityCreate(){
        if(!enabled){
            return;
        }

        long appMainActivityCreate = System.currentTimeMillis();
        // This stage is stored in the adPageShownIndex slot, which the report labels as the first
        // page starting to show.
        if(timestamps[adPageShownIndex] == 0){
            timestamps[adPageShownIndex] = appMainActivityCreate;
        }
        if(logEnabled){
            String message = "StartActiviy onCreate " + (timestamps[adPageShownIndex] - startTime);
        }
    }

    public static void recordAdRequestStart(){
        if(!enabled){
            return;
        }

        long activityNew = System.currentTimeMillis();
        if(timestamps[adRequestStartIndex] == 0){
            timestamps[adRequestStartIndex] = activityNew;
        }
        if(logEnabled){
            String message = "StartActiviy fetch ad/cx/startup " + (timestamps[adRequestStartIndex] - startTime);
        }
    }

    public static void recordActivityCreateEnd(){
        if(!enabled){
            return;
        }

        long createEndTime = System.currentTimeMillis();
        if(timestamps[activityCreateEndIndex] == 0){
            timestamps[activityCreateEndIndex] = createEndTime;
        }
        if(logEnabled){
            String message = "StartActiviy onCreate end " + (timestamps[activityCreateEndIndex] - startTime);
        }
    }

    public static void recordActivityResume() {
        if (!enabled) {
            return;
        }

        long adPageResumeTime = System.currentTimeMillis();
        if (timestamps[activityResumeIndex] == 0) {
            timestamps[activityResumeIndex] = adPageResumeTime;
        }
        if (logEnabled) {
            String message = "StartActiviy onResume " + (timestamps[activityResumeIndex] - startTime);
        }
    }

    public static void recordAdRequestEnd(){
        if(!enabled){
            return;
        }

        long adRequestEnd = System.currentTimeMillis();
        if(timestamps[adRequestEndIndex] == 0){
            timestamps[adRequestEndIndex] = adRequestEnd;
        }
        if(logEnabled){
            String message = "StartActiviy fetch ad/cx/startup end start download and draw ad image "
                    + (timestamps[adRequestEndIndex] - startTime);
        }
    }

    public static void recordAdImageShown(){
        if(!enabled){
            return;
        }

        long adImageShown = System.currentTimeMillis();
        if(timestamps[adImageShownIndex] == 0){
            timestamps[adImageShownIndex] = adImageShown;
        }
        if(logEnabled){
            String message = "Ad image shown " + (timestamps[adImageShownIndex] - startTime);
        }
    }

    public static void recordHomepageShown(){
        if(!enabled){
            return;
        }

        long adImageShown = System.currentTimeMillis();
        if(timestamps[homepageIndex] == 0){
            timestamps[homepageIndex] = adImageShown;
        }
        if(logEnabled){
            String message = "go homepage " + (timestamps[homepageIndex] - startTime);
        }

        // Saving here makes the homepage the end of a measured launch; slots for stages not
        // reached by then are saved as 0.
        saveTimeInfo();
    }

    // 在主页展示的时候进行存储，每次启动追加一行
    public static void saveTimeInfo(){
        // timeInfoSaved limits this to one appended line per process, even if the homepage is
        // shown again.
        if(!timeInfoSaved){
            String timeInfo = AppPreferences.getInstance().readStringInGroup(prefName,timeInfoKey, "");
            // A newline is added only when earlier launches exist, so the stored value is
            // newline-separated lines like [1000, 1200, ...] with no leading blank line.
            if(!"".equals(timeInfo)){
                timeInfo += "\n";
            }
            AppPreferences.getInstance().cacheStringInGroup(prefName, timeInfoKey, timeInfo + Arrays.toString(timestamps));
            timeInfoSaved = true;
        }
    }

    // 读取已存储的各次启动时间戳并格式化，最新的在前
    public static String readTimeInfo(){
        String timeInfo = AppPreferences.getInstance().readStringInGroup(prefName, timeInfoKey, "");

        // With nothing stored, the split gives one empty line, which parses to a one-element array
        // that formatTimeInfo turns into empty text.
        String[] timeInfos = timeInfo.split("\n");
        StringBuffer buffer = new StringBuffer();
        // Walking the lines backwards puts the newest launch, which saveTimeInfo appended last, at
        // the top.
        for(int i=timeInfos.length-1; i>=0; --i){
            buffer.append(formatTimeInfo(parseTimeInfo(timeInfos[i])));
        }

        return buffer.toString();
    }

    /**
     * Renders one launch as labelled millisecond durations measured from the start slot, plus two
     * spans between ad stages.
     */
    public static StringBuffer formatTimeInfo(long[] appTimeInfo){
        // The launch time is printed in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        StringBuffer buffer = new StringBuffer();
        // Arrays shorter than twelve slots, such as one parsed from a blank or truncated line,
        // give an empty buffer instead of an index error.
        if(appTimeInfo.length < 12){
            return buffer;
        }

        // The two image-download figures print 0 when that slot was never recorded, instead of a
        // difference against 0.
        buffer.append("App 启动时间： ").append(sdf.format(new Date(appTimeInfo[appStartIndex])))
                .append("\n").append("启动到 Tinker 加载结束时间 ")
                .append(appTimeInfo[tinkerEndIndex] - appTimeInfo[appStartIndex])
                .append("\n").append("启动到 Multidex 加载结束时间 ")
                .append(appTimeInfo[multiDexEndIndex] - appTimeInfo[appStartIndex])
                .append("\n").append("启动到 Application OnCreate 开始时间 ")
                .append((appTimeInfo[appOnCreateStartIndex] - appTimeInfo[appStartIndex]))
                .append("\n").append("启动到 Application OnCreate 结束时间 ")
                .append(appTimeInfo[appOnCreateEndIndex] - appTimeInfo[appStartIndex])
                .append("\n").append("启动到 第一个页面(广告页) 开始展示时间 ")
                .append(appTimeInfo[adPageShownIndex] - appTimeInfo[appStartIndex])
                .append("\n").append("启动到 广告页请求广告接口开始时间 ")
                .append(appTimeInfo[adRequestStartIndex] - appTimeInfo[appStartIndex])
                .append("\n").append("启动到 广告页请求广告接口完成时间 （开始下载图片...）")
                .append(appTimeInfo[adRequestEndIndex] - appTimeInfo[appStartIndex])
                .append("\n").append("[ad/cx/startup 花费时间")
                .append(appTimeInfo[adRequestEndIndex] - appTimeInfo[adRequestStartIndex])
                .append("]\n").append("启动到 图片下载完成时间（开始展示图片...）")
                .append(appTimeInfo[adImageShownIndex] > 0? appTimeInfo[adImageShownIndex] - appTimeInfo[appStartIndex] : 0)
                .append("\n").append("[广告图片下载花费时间")
                .append(appTimeInfo[adImageShownIndex] > 0? appTimeInfo[adImageShownIndex] - appTimeInfo[adRequestEndIndex] : 0)
                .append("]\n").append("启动到 开始跳转首页").append(appTimeInfo[homepageIndex] - appTimeInfo[appStartIndex])
                .append("\n\n");
        return buffer;
    }

    /**
     * Returns one slot per comma-separated field, so the array length follows the stored line, not
     * the fixed twelve.
     */
    public static long[] parseTimeInfo(String timeInfo){
        // Undoes Arrays.toString: for "[1000, 1200, 0]" the brackets and spaces are stripped to
        // "1000,1200,0", which splits into {1000, 1200, 0}.
        timeInfo = timeInfo.replaceAll("\\[", "").replaceAll("\\]","")
                .replaceAll("\\s","");
        String[] timeStrings = timeInfo.split(",");

        long[] timeInfoArray = new long[timeStrings.length];
        for(int i =0;i<timeStrings.length;i++){
            try{
                // A field that is not a number stays 0, the same value as an unrecorded stage.
                timeInfoArray[i] = Long.parseLong(timeStrings[i]);
            }catch (NumberFormatException nfe){
                // 无法解析的项保持为 0
            }
        }
        return timeInfoArray;
    }
}

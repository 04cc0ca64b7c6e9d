/*
 * Installs a process-wide handler for uncaught exceptions that reports each crash and then passes
 * it on to the handler that was installed before. On a crash, saveCrashInfo gathers exception,
 * thread, process, timing, version and device fields and passes them to reportCrash. reportCrash
 * sends them as a tracking event in the main process, or inserts them through a content provider
 * in other processes. handleException then fills extraInfo with version data and the readable
 * static fields of Build and sends that to AppLogger as text. init must run before any crash,
 * because the context, the process flag and the chained handler all come from it.
 */
package com.belralor.booking.util;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.evterix.common.utils.OSRomUtils;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ChannelUtil;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.me.controller.UserManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import app.log2.Logger2;
import app.log2.LogTreeUtils;
import app.report.AppLogger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler--";
    /**
     * Holds the handler that was installed before init replaced it. The crash is forwarded to it
     * last, so the earlier crash handling still runs.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    private Context context;  
    /**
     * Filled by collectDeviceInfo on each crash. A repeated key overwrites its earlier value, and
     * the map is never cleared.
     */
    private Map<String, String> extraInfo = new HashMap<String, String>();  
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Set by init. It decides whether a user id is looked up and whether reportCrash sends an
     * event or writes to the content provider.
     */
    private boolean isMainProgress;
    private CrashHandler() {  
    }  
    public static CrashHandler getInstance() {  
        if (instance == null)  
            instance = new CrashHandler();  
        return instance;  
    }  
    /**
     * The previous default must be read before this instance replaces it. In the reverse order the
     * saved handler would be this instance, and the forwarding call would recurse into itself.
     */
    public void init(Context context, boolean isMain) {
        this.context = context;
        this.isMainProgress = isMain;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();  
        Thread.setDefaultUncaughtExceptionHandler(this);
    }  
    @Override  
    public void uncaughtException(Thread thread, Throwable ex) {
        // Exceptions from gathering or logging are swallowed, so a failure there cannot stop
        // handleException and the chained handler from running.
        try {
            saveCrashInfo(thread, ex);
            Logger2.logThrowable(ex,"Native exception %s",ex.toString());
        } catch (Exception e) {
        }
        this.handleException(ex);
        // Forwarding comes last, so both reports are made before the earlier handler acts on the
        // crash.
        if (defaultHandler != null) {  
            defaultHandler.uncaughtException(thread, ex);
        }
    }  
    /**
     * Returns the package of the top activity in the most recent task. It returns null when the
     * lookup throws, which includes an empty task list, since get(0) then fails. On recent Android
     * releases getRunningTasks reports only the caller's own tasks.
     */
    public String getForegroundPackage(Context mContext) {
        ActivityManager activityManager;
        try {
            activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            return ((ActivityManager.RunningTaskInfo) (activityManager.getRunningTasks(1)).get(0)).topActivity.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Returns false only for a null throwable, and uncaughtException ignores the result.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null)
            return false;
        collectDeviceInfo(context);
        sendLog(ex);
        return true;
    }
    /**
     * Writes each extraInfo entry as one key=value line, for example "versionCode=12\n". The line
     * order follows HashMap iteration, not insertion order.
     */
    private void sendLog(Throwable ex){
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        AppLogger.instance.logCrash(sb.toString());
    }
    /**
     * Without a context from init nothing is reported, because the package name, version lookup
     * and provider all need it.
     */
    private void saveCrashInfo(Thread thread, Throwable ex) {
        if(context == null){
            return;
        }
        String crashName = ex.getClass().getName();
        String crashMsg = ex.getMessage();
        String threadName = thread.getName();
        String processName = DiDaApplicationLike.application.newGetProcessName();
        if(processName == null){
            processName = "can not get current process name!";
        }
        String packageName = context.getPackageName();
        // The user id is read only in the main process; other processes report an empty string.
        String userId = isMainProgress?UserManager.getCid():"";
        String stackInfo = LogTreeUtils.getStackTraceString(ex);
        String osLevel = "Android "+ Build.VERSION.RELEASE;
        int apiLevel = Build.VERSION.SDK_INT;
        String osModel = Build.MODEL;
        String happenTime = TimeFormatUtils.formatDateTime(System.currentTimeMillis());
        // Counts whole seconds since LaunchTimeTracker.launchStartTime; integer division drops the
        // remainder.
        long duration = (System.currentTimeMillis() - LaunchTimeTracker.launchStartTime) / 1000;
        String durationText = "";
        int durationInt = (int) duration;
        // Up to 60 seconds is shown as seconds alone, and anything longer as minutes and seconds.
        // For example, 125 becomes "2 分钟 5秒", while exactly 60 stays "60 秒".
        if (durationInt <= 60) {
            durationText = duration + " 秒";
        } else {
            durationText = durationInt / 60 + " 分钟 " + durationInt % 60 + "秒";
        }
        String foregroundPackage = getForegroundPackage(context);
        boolean isForeground = true;
        // Foreground is assumed when the top package cannot be read. Otherwise the process name
        // must equal the top package exactly, and any other process name counts as background.
        if (foregroundPackage != null && !processName.equals(foregroundPackage)) {
            isForeground = false;
        }
        String versionName = "";
        String versionCode = "";
        try {
            // If the lookup fails, both fields stay empty strings. A missing versionName becomes
            // the text "null".
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                versionName = pi.versionName == null ? "null" : pi.versionName;
                versionCode = pi.versionCode +"";
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        String cpu = getCpuAbi();
        String manufacturer = Build.MANUFACTURER;
        String rom = OSRomUtils.getRom().name();
        // tinkerPatchVersion 传入的是 versionName
        reportCrash(context, crashName, crashMsg, threadName, processName, packageName, userId, stackInfo, osLevel, apiLevel, osModel, happenTime, durationText, isForeground, versionName, versionName, versionCode, cpu, manufacturer, rom);
    }
    /**
     * Collects the version name and code, then reads every declared field of Build by reflection
     * with get(null). A field that is not static, holds null or cannot be read throws, and the
     * per-field catch skips it, so one bad field does not stop the loop.
     */
    private void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                extraInfo.put("versionName", versionName);
                extraInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                
                extraInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows a toast and returns when the file is absent; otherwise it reads the file line by line
     * as GBK text. The finally block closes the reader and stream on the error path too, and
     * closing an already closed one has no effect.
     */
    protected void readLogFile(String logFilePath) {
        File logFile = new File(logFilePath);
        if(!logFile.exists()){
            ToastUtil.showToastText("日志文件不存在！");
            return;
        }
        FileInputStream in = null;
        BufferedReader reader = null;
        try {
            in = new FileInputStream(logFilePath);
            reader = new BufferedReader(new InputStreamReader(
                    in, "GBK"));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
            }
            reader.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (in != null){
                    in.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * Runs getprop ro.product.cpu.abi and maps its first output line to one of four ABI names by
     * substring. The x86 test comes first, so "x86_64" yields "x86", while "arm64-v8a" yields
     * "arm64-v8a". Any failure, including a missing output line, keeps the "armeabi" default, and
     * the child process is destroyed in finally either way.
     */
    private String getCpuAbi(){
        String cpu_information = "armeabi";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String cpu_name = bufferedReader.readLine();
            bufferedReader.close();
            if(cpu_name.contains("x86")){
                cpu_information = "x86";
            }else if(cpu_name.contains("armeabi-v7a")){
                cpu_information = "armeabi-v7a";
            }else if(cpu_name.contains("arm64-v8a")){
                cpu_information = "arm64-v8a";
            }else {
                cpu_information = "armeabi";
            }
            return cpu_information;
        } catch (Exception e) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return cpu_information;
    }
    /**
     * Builds a map of 22 crash fields and delivers it according to the process. The main process
     * sends it as the ckd_crash_report event; any other process inserts it as one row at the
     * provider's CRASH path. Note the argument order: tinkerPatchVersion comes before versionName.
     */
    public void reportCrash(final Context context,final String crashName,final String crashMsg,final String threadName,final String processName,final String packageName,final String userId, final String stackInfo,final String osLevel,final int apiLevel, final String osModel,final String happenTime,final String duration,final boolean isForeground,final String tinkerPatchVersion,final String versionName, final String versionCode,final String cpu,final String manufacturer,final String rom) {
        if(context == null){
            return;
        }
        // A fixed value sent unchanged in every report.
        Long buildTime = 1795259403910L;
        String channel = ChannelUtil.getChannelName(context);
        Map<String, Object> buidler = new HashMap<>();
        buidler.put("crashName", crashName);
        buidler.put("crashMsg", crashMsg);
        buidler.put("threadName", threadName);
        buidler.put("processName", processName);
        buidler.put("packageName", packageName);
        buidler.put("userId", userId);
        buidler.put("stackInfo", stackInfo);
        buidler.put("osLevel", osLevel);
        buidler.put("apiLevel", apiLevel);
        buidler.put("osModel", osModel);
        buidler.put("happenTime", happenTime);
        buidler.put("duration", duration);
        buidler.put("foregroundStatus", isForeground?"前台":"后台");
        buidler.put("versionName", versionName);
        buidler.put("versionCode", versionCode);
        buidler.put("tinkerPatchVersion", tinkerPatchVersion);
        buidler.put("cpu", cpu);
        buidler.put("manufacturer", manufacturer);
        buidler.put("rom", rom);
        buidler.put("buildTime", buildTime);
        buidler.put("channel", channel);
        buidler.put("environment", "release");

        if(isMainProgress){
            AdTrackUtil.onEvent(context, "ckd_crash_report", buidler);
        }else {
            try {
                ContentValues mValues = new ContentValues();
                for(Map.Entry<String, Object> entry : buidler.entrySet()) {
                    // Every value is converted to its string form, so apiLevel and buildTime are
                    // stored as text. A null value, such as a missing crash message, stays null.
                    mValues.put(entry.getKey().toString(), entry.getValue() == null ? null : entry.getValue().toString());
                }
                // A failed insert is only printed; the crash still goes on to handleException and
                // the chained handler.
                context.getContentResolver().insert(Uri.parse("content://com.belralor.booking.driver.provider/CRASH"), mValues);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}

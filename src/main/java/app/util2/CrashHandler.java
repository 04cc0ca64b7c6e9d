/*
 * Reports uncaught exceptions. init stores the context and reporting mode, keeps the previous
 * default handler and installs this singleton in its place. On a crash, uncaughtException first
 * gathers crash, process, device and version details in collectCrashInfo and passes them to
 * sendCrashReport. That report goes out either as an analytics event or as a row inserted through
 * a content provider. It then logs package and Build fields through handleException and finally
 * hands the throwable to the previous handler. Without init the context stays null, so no report
 * is sent.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.evterix.common.utils.OSRomUtils;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.ChannelHelper;
import app.util.TimeUtils;
import app.xlog.AppLogger;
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
import java.util.List;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "CrashHandler--";

    /**
     * Handler that was the default before init; kept so that its normal crash handling still runs
     * after reporting.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler instance;
    public Context context;
    //用来存储设备信息和异常信息
    public Map<String, String> deviceInfo = new HashMap<String, String>();
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Also decides whether collectCrashInfo reads the user ID at all.
     */
    public boolean sendToAnalytics;//true表示通过事件统计上传crash，false表示通过provider上传crash


    /**
     * Creates the instance on the first call and returns that same one afterward.
     */
    public static CrashHandler getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33543, new Class[0], CrashHandler.class);
        if (proxyResult.isSupported) {
            return (CrashHandler) proxyResult.result;
        }
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     * Call once: a second call would read this handler back as the previous one, and the chained
     * call in uncaughtException would then call itself.
     */
    public void init(Context ctx, boolean sendToAnalytics) {
        if (PatchProxy.proxy(new Object[]{ctx, new Byte(sendToAnalytics ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33544, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        context = ctx;
        this.sendToAnalytics = sendToAnalytics;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{thread, throwable}, this, changeQuickRedirect, false, 33545, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception thrown while gathering or sending the report is swallowed, so the device
        // log and the chaining below still happen.
        try {
            collectCrashInfo(thread, throwable);
        } catch (Exception e) {
            // 上报失败不影响后续处理
        }
        handleException(throwable);
        // Passing the throwable on lets the earlier handler's normal processing go ahead; when
        // there was none, nothing further happens here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Adds the version name and code, then every declared field of Build read by reflection, to
     * deviceInfo under the field's name. Entries from an earlier call are overwritten, not
     * removed.
     */
    private void collectDeviceInfo(Context ctx) {
        if (PatchProxy.proxy(new Object[]{ctx}, this, changeQuickRedirect, false, 33547, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName == null ? "null"
                        : packageInfo.versionName;
                String versionCode = packageInfo.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // get(null) reads static fields only; a non-static field, or a null value whose toString
        // fails, throws inside the loop and is skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns false for a null throwable without logging; otherwise fills and writes deviceInfo
     * and returns true. uncaughtException ignores the result.
     */
    private boolean handleException(Throwable ex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 33546, new Class[]{Throwable.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(context);
        writeDeviceInfoLog(ex);
        return true;
    }

    /**
     * Writes one key=value line per entry as a single error log message; HashMap iteration gives
     * the lines no fixed order.
     */
    private void writeDeviceInfoLog(Throwable ex) {
        if (PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 33548, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        AppLogger.instance.errorBlank(sb.toString());
    }


    /**
     * 收集崩溃相关的各种信息并上报
     */
    private void collectCrashInfo(Thread thread, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{thread, throwable}, this, changeQuickRedirect, false, 33549, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a context there is no package to read and nothing to send through, so no report
        // is built.
        if (context == null) {
            return;
        }
        //崩溃名称
        String crashName = throwable.getClass().getName();
        //崩溃信息
        String crashMessage = throwable.getMessage();
        //抛出崩溃的线程名
        String threadName = thread.getName();
        //当前进程名
        String processName = DiDaApplicationLike.application.newGetProcessName();
        // A fixed text replaces a missing process name, so the report always carries a value here.
        if (processName == null) {
            processName = "can not get current process name!";
        }
        //应用包名
        String packageName = context.getPackageName();
        //用户ID
        String userId = "";
        // Only the analytics path reads the user ID; the provider path reports an empty string.
        if (sendToAnalytics) {
            userId = UserManager.getUserId();
        }
        //异常栈信息
        String stackInfo = ThrowableUtil.getStackTraceString(throwable);
        //操作系统版本
        String osLevel = "Android " + Build.VERSION.RELEASE;
        //系统API等级
        int apiLevel = Build.VERSION.SDK_INT;
        //操作系统型号
        String osModel = Build.MODEL;
        //崩溃发生的时间戳
        String happenTime = TimeUtils.formatDateTime(System.currentTimeMillis());
        //应用启动到崩溃,持续的时长
        long duration1 = (System.currentTimeMillis() - LaunchTimer.startTime) / 1000;
        // Elapsed time since LaunchTimer.startTime, in whole seconds. Up to 60 it reads like "45
        // 秒"; above that it is split, so 125 becomes "2 分钟 5秒".
        int durationSeconds = (int) duration1;
        String duration = "";
        if (durationSeconds <= 60) {
            duration = duration1 + " 秒";
        } else {

            int minutes = durationSeconds / 60;
            int seconds = durationSeconds % 60;
            duration = minutes + " 分钟 " + seconds + "秒";
        }
        //应用前后台状态
        String status = getForegroundPackage(context);
        // The app counts as foreground only when the top task's package equals this process name.
        // When the top package is unknown, the default of foreground stays.
        boolean foregroundStatus = true;
        if (status != null && processName != null) {
            foregroundStatus = processName.equals(status);
        }

        //版本名称, 版本号
        String versionName = "";
        String versionCode = "";
        // A missing package leaves both version values as empty strings; a null version name
        // becomes the text null.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                versionName = packageInfo.versionName == null ? "null"
                        : packageInfo.versionName;
                versionCode = packageInfo.versionCode + "";
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        //获取手机cpu信息
        String cpu = getCpuAbi();
        //设备厂商
        String manufacturer = Build.MANUFACTURER;
        //rom
        OSRomUtils.ROM rom = OSRomUtils.getRom();

        sendCrashReport(context, crashName, crashMessage, threadName, processName, packageName, userId, stackInfo, osLevel,
                apiLevel, osModel, happenTime, duration, foregroundStatus, versionName, versionName, versionCode, cpu, manufacturer, rom.name());
    }


    /**
     * 发生crash的时候上报日志信息
     */
    public void sendCrashReport(Context context, String crashName, String crashMessage, String threadName, String processName, String packageName,
                                String userId, String stackInfo, String osLevel, int apiLevel, String osModel, String happenTime,
                                String duration, boolean foregroundStatus, String patchVersion, String versionName, String versionCode,
                                String cpu, String manufacturer, String rom) {
        if (PatchProxy.proxy(new Object[]{context, crashName, crashMessage, threadName, processName, packageName, userId, stackInfo, osLevel, new Integer(apiLevel), osModel, happenTime, duration, new Byte(foregroundStatus ? (byte) 1 : (byte) 0), patchVersion, versionName, versionCode, cpu, manufacturer, rom}, this, changeQuickRedirect, false, 33550, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class, String.class, String.class, Boolean.TYPE, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Checks the context argument, which shadows the field of the same name.
        if (context == null) {
            return;
        }

        //编译时间戳
        Long buidTime = 1720091437492L;
        String channel = ChannelHelper.getChannel(context);
        // Values keep mixed types: apiLevel goes in as an Integer and buildTime as a Long. The
        // analytics path receives them as they are, while the provider path converts each to a
        // string.
        Map<String, Object> map = new HashMap<>();

        //崩溃名称
        map.put("crashName", crashName);
        //崩溃信息
        map.put("crashMsg", crashMessage);
        //抛出崩溃的线程名
        map.put("threadName", threadName);
        //当前进程名
        map.put("processName", processName);
        //应用包名
        map.put("packageName", packageName);
        //用户ID
        map.put("userId", userId);
        //异常栈信息
        map.put("stackInfo", stackInfo);
        //操作系统版本
        map.put("osLevel", osLevel);
        //系统API等级
        map.put("apiLevel", apiLevel);
        //操作系统型号
        map.put("osModel", osModel);
        //崩溃发生的时间戳
        map.put("happenTime", happenTime);
        //应用启动到崩溃,持续的时长
        map.put("duration", duration);
        //应用前后台状态
        map.put("foregroundStatus", foregroundStatus ? "前台" : "后台");
        //版本名称,版本号
        map.put("versionName", versionName);
        map.put("versionCode", versionCode);
        //tinker补丁包版本
        map.put("tinkerPatchVersion", patchVersion);
        //获取手机cpu信息
        map.put("cpu", cpu);
        //设备厂商
        map.put("manufacturer", manufacturer);
        //rom
        map.put("rom", rom);
        //保存编译时间戳
        map.put("buildTime", buidTime);
        //渠道
        map.put("channel", channel);
        //环境
        map.put("environment", "release");

        // The mode chosen at init picks exactly one destination per crash.
        if (sendToAnalytics) {
            AdReporter.onEvent(context, "ckd_crash_report", map);
        } else {
            try {
                ContentValues values = new ContentValues();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    Object value = entry.getValue();
                    // A null value is stored as a null entry rather than as the text null.
                    values.put(entry.getKey().toString(), value == null ? null : value.toString());
                }
                // Any failure of the insert, such as no provider answering that authority, is
                // printed and swallowed so that the crash path continues.
                context.getContentResolver().insert(Uri.parse("content://com.evterix.carpool.provider/CRASH"), values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a toast and stops if the file is absent; otherwise reads it line by line as GBK text,
     * printing any IO error, and closes reader and stream in finally.
     */
    private void checkLogFile(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 33551, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File info = new File(filePath);
        if (!info.exists()) {
            ToastUtil.showToast("日志文件不存在！");
            return;
        }

        FileInputStream input = null;//对文件首字节读取文件
        BufferedReader in = null;//读写文件，将文件内容进行读取
        String line = "";
        try {
            input = new FileInputStream(filePath);
            in = new BufferedReader(new InputStreamReader(input, "GBK"));
            while ((line = in.readLine()) != null) {
                // 仅逐行读取，不处理内容
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                //close顺序一般是，先开后关
                if (in != null) {
                    in.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前正在前台显示的应用包名
     */
    public String getForegroundPackage(Context ctx) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx}, this, changeQuickRedirect, false, 33552, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // getRunningTasks(1) asks for the top task only. Any failure, including an empty list, is
        // caught and yields null, which collectCrashInfo treats as foreground.
        try {
            ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            return tasks.get(0).topActivity.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取设备的abi
     */
    private String getCpuAbi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33553, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Remains the result when the command fails, prints nothing, or reports an ABI that none
        // of the checks below match.
        String cpuAbi = "armeabi";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String temp = bufferedReader.readLine();
            bufferedReader.close();
            if (temp != null) {
                // Only the first output line is examined, and x86 is tested first, so an x86_64
                // device is also reported as x86.
                if (temp.contains("x86")) {
                    cpuAbi = "x86";
                } else if (temp.contains("armeabi-v7a")) {
                    cpuAbi = "armeabi-v7a";
                } else if (temp.contains("arm64-v8a")) {
                    cpuAbi = "arm64-v8a";
                }
            }
        } catch (Exception e) {
        } finally {
            // Destroying the process in finally ends getprop even when reading throws.
            if (process != null) {
                process.destroy();
            }
        }
        return cpuAbi;
    }
}

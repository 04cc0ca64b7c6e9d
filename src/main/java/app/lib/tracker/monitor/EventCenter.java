package app.lib.tracker.monitor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Process;
import android.os.SystemClock;

/**
 * Samples the device stats the tracker puts on its events (cpu use of this process, memory in use,
 * battery level) and holds the upload settings the tracker was started with.
 */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    private Application application;
    private boolean initialized;
    private boolean debug;
    private int batchCount;
    private int socketTimeout;
    private int connectTimeout;
    private long lastCpuTime;
    private long lastUptime;

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
        this.lastCpuTime = Process.getElapsedCpuTime();
        this.lastUptime = SystemClock.elapsedRealtime();
        this.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Percent of one core's time this process used since the last sample.
     */
    public synchronized float getCpuRate() {
        long cpuTime = Process.getElapsedCpuTime();
        long uptime = SystemClock.elapsedRealtime();
        long elapsed = uptime - lastUptime;
        float rate = elapsed <= 0 ? 0 : (cpuTime - lastCpuTime) * 100f / elapsed;
        lastCpuTime = cpuTime;
        lastUptime = uptime;
        return rate;
    }

    /**
     * Percent of the device's memory in use.
     */
    public float getMemoryRate() {
        ActivityManager am = application == null ? null : (ActivityManager) application.getSystemService(Application.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem <= 0 ? 0 : (info.totalMem - info.availMem) * 100f / info.totalMem;
    }

    /**
     * Battery level in percent, from the last battery broadcast.
     */
    public int getBatteryLevel() {
        if (application == null) {
            return 0;
        }
        Intent battery = application.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale <= 0 ? 0 : level * 100 / scale;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
}

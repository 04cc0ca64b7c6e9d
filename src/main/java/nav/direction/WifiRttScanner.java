/*
 * Runs Wi-Fi RTT ranging against the access points of each scan result list on Android 9 and
 * later, and writes the outcome to EventLogger. start checks the feature switch and the hardware,
 * opens a 20-thread executor, reads availability and registers a receiver that keeps available in
 * step with system RTT state changes; shutdown undoes this. The listener returned by getListener
 * acts only when supported and available are both true. It splits a scan into requests within the
 * platform peer limit, and logResults reports each batch of results.
 */
package nav.direction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.rtt.RangingRequest;
import android.net.wifi.rtt.RangingResult;
import android.net.wifi.rtt.RangingResultCallback;
import android.net.wifi.rtt.WifiRttManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * android 9以上 wifi rtt 测距的扫描类
 */
public class WifiRttScanner {

    /**
     * 当前系统是否可用，开关等因素
     */
    public boolean available;

    /*
     * 记录硬件是否支持
     * */
    public boolean supported;

    /*
     * 和主类的关系
     * */
    public ContextHolder owner;

    /**
     * Set by the first start call even when the feature switch or hardware check then stops it, so
     * later start calls do nothing until shutdown clears it.
     */
    public boolean started;

    public WifiRttScanner(ContextHolder owner) {
        this.owner = owner;
        available = false;
        supported = false;
    }

    /**
     * 是否支持。
     * 1,系统大于等于28
     * 2,支持rtt硬件
     * */
    private boolean checkRttSupport() {
        try {
            // The RTT feature constant exists from API 28, so the version is checked first. Any
            // exception counts as unsupported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (owner.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_RTT)) {
                    return true;
                }
            }
        } catch (Exception ignore) { }
        return false;
    }

    /**
     * rtt 硬件是否可用,提供了广播可用时触发事件。
     * 为了实现该广播，需要注册广播接收器
     * */
    public WifiRttManager rttManager;
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Re-reads availability on every RTT state broadcast, so the listener stops and
                // resumes ranging with it.
                if (rttManager.isAvailable()) {
                    available = true;
                } else {
                    available = false;
                }
                EventLogger.log("wifi-rtt", "rtt ava,"+available);
            }
            }catch (Exception ignore){}
        }
    };

    /**
     * 用于执行rtt
     */
    public ExecutorService executor;

    /**
     * 处理线程
     */
    public Handler handler;

    public void start(Handler handler) {
        try {
        if (started) {
            return;
        }
        this.started = true;

        if (!FeatureConfig.getInstance().isEnabled("enable_wifi_rtt")) {
            return;
        }

        supported = checkRttSupport();
        EventLogger.log("wifi-rtt", "sup,"+ supported);
        if (!supported) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The executor receives the ranging callbacks. The receiver is registered only after
            // the switch and hardware checks have passed.
            executor = Executors.newFixedThreadPool(20);
            rttManager = (WifiRttManager)owner.context.getSystemService(Context.WIFI_RTT_RANGING_SERVICE);
            available = rttManager.isAvailable();
            NaviLogger.debug("wifi-rtt", "rtt ava,"+available);
        }
        EventLogger.log("wifi-rtt", "ava,"+ available);

        this.handler = handler;

        IntentFilter filter = new IntentFilter(WifiRttManager.ACTION_WIFI_RTT_STATE_CHANGED);
        owner.context.registerReceiver(receiver, filter);

        NaviLogger.debug("wifi-rtt", "rtt start up");
        } catch (Exception unused) {
        }
    }

    public void shutdown() {
        try {
        if (!started) {
            return;
        }
        this.started = false;

        // Returns early under the same switch that made start return before registering anything.
        if (!FeatureConfig.getInstance().isEnabled("enable_wifi_rtt")) {
            return;
        }

        available = false;
        if (executor != null) {
            // ExecutorService.shutdown does not wait, so callbacks already queued may still run
            // and log after this.
            executor.shutdown();
        }
        executor = null;
        owner.context.unregisterReceiver(receiver);

        NaviLogger.debug("wifi-rtt", "rtt shutdown");
        } catch (Exception unused) {
        }
    }

    public WifiScanListener listener = new WifiScanListener() {
        @Override
        public void onScanResults(List<ScanResult> results) {
            try {
            if (!FeatureConfig.getInstance().isEnabled("enable_wifi_rtt")) {
                return;
            }

            NaviLogger.debug("wifi-rtt", "wifiscan result updated, but isRttSupport=" + supported + ",isRttAvaliable=" + available);
            if (!supported || !available) {
                return;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return;
            }

            int maxPeer = RangingRequest.getMaxPeers();
            EventLogger.log("wifi-rtt","maxPeer,"+maxPeer);
            // Results are cut into consecutive groups of at most getMaxPeers, since one request
            // may hold no more than that. With a limit of 10, 23 access points give requests of
            // 10, 10 and 3.
            List<List<ScanResult>> st = new ArrayList<>();
            List<ScanResult> tmp = null;
            for (int i = 0; i < results.size(); i++) {
                if (i % maxPeer == 0) {
                    tmp = new ArrayList<>();
                    st.add(tmp);
                }
                tmp.add(results.get(i));
            }

            for (int i = 0; i < st.size(); i++) {
                RangingRequest.Builder builder = new RangingRequest.Builder();
                builder.addAccessPoints(st.get(i));
                RangingRequest req = builder.build();

                // Each group is ranged separately. Results and failure codes arrive on the
                // executor and go only to the event log.
                rttManager.startRanging(req, executor, new RangingResultCallback() {

                    @Override
                    public void onRangingFailure(int i) {
                        EventLogger.log("wifi-rtt", "fail,"+i);
                    }

                    @Override
                    public void onRangingResults(@NonNull List<RangingResult> list) {
                        logResults(list);
                    }
                });
            }
            } catch (Throwable th) {
                // Any error, followed by each cause in its chain, is printed into one text and
                // sent to the debug log, so nothing propagates to the scan source.
                StringBuffer sb3 = new StringBuffer();
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                Throwable cause = th.getCause();
                th.printStackTrace(printWriter);
                while (true) {
                    if (cause == null) {
                        break;
                    }
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.close();
                NaviLogger.debug("wifi-rtt", sb3.append(writer.toString()).toString());
            }
        }
    };

    public WifiScanListener getListener() {
        return listener;
    }

    private void logResults(List<RangingResult> list) {
        StringBuilder result = new StringBuilder();
        try {
            if (list != null) {
                for (RangingResult ranging : list) {
                    RangingResult rangingResult = ranging;
                    int status = rangingResult.getStatus();
                    int temp = supported ? 1 : 0;
                    int temp2 = available ? 1 : 0;
                    String ma = "mac";
                    if (rangingResult.getMacAddress() != null) {
                        // When the result has no MAC the literal mac is logged instead, and colons
                        // are removed otherwise.
                        ma = rangingResult.getMacAddress().toString().replaceAll(":", "");
                    }
                    // Status 0 is success. It logs distance and its deviation in millimetres,
                    // RSSI, and attempted and successful measurement counts; otherwise only the
                    // status and MAC are logged. Every entry ends with a semicolon and carries the
                    // current supported and available flags as 1 or 0.
                    if (status == 0) {
                        result.append("ok,").append(temp).append(",").append(temp2).append(",").append(status).append(",").append(ma).append(",").append(rangingResult.getDistanceMm()).append(",").append(rangingResult.getDistanceStdDevMm()).append(",").append(rangingResult.getRssi()).append(",").append(rangingResult.getNumAttemptedMeasurements()).append(",").append(rangingResult.getNumSuccessfulMeasurements()).append(";");
                    } else {
                        result.append("failed,").append(temp).append(",").append(temp2).append(",").append(status).append(",").append(ma).append(";");
                    }
                }
            } else {
                result.append("rtt res,").append("null");
            }
            EventLogger.log("wifi-rtt", result.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

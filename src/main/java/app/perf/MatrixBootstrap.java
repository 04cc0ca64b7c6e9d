/*
 * Builds the Matrix performance setup once at startup. It checks by reflection that the core,
 * trace and battery classes load, then checks a "matrix_switch" preference. It then registers
 * trace, IO and battery plugins that share one fixed dynamic config, initialises Matrix and starts
 * every plugin. Only after all of that does it call CpuBaselineRecorder.prepare(). Each step
 * returns early when a condition fails, so nothing is registered unless all the checks pass.
 */
package app.perf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.belralor.booking.app.DiDaApplicationLike;
import com.tencent.matrix.Matrix;
import com.tencent.matrix.batterycanary.BatteryMonitorPlugin;
import com.tencent.matrix.batterycanary.monitor.BatteryMonitorConfig;
import com.tencent.matrix.batterycanary.monitor.feature.AppStatMonitorFeature;
import com.tencent.matrix.batterycanary.monitor.feature.CpuStatFeature;
import com.tencent.matrix.batterycanary.monitor.feature.JiffiesMonitorFeature;
import com.tencent.matrix.iocanary.IOCanaryPlugin;
import com.tencent.matrix.iocanary.config.IOConfig;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.config.TraceConfig;
import com.tencent.mrs.plugin.IDynamicConfig;

/**
 * 集中初始化 Matrix 插件：
 * 1. TracePlugin — FPS、慢函数、ANR、启动耗时。
 * 2. IOCanaryPlugin — IO 监控。
 * 3. BatteryMonitorPlugin — 电量/CPU（Jiffies、AppStat、CpuStat）。
 *
 * 仅在 Matrix 依赖可用且 matrix_switch 开关打开时初始化。
 */
public class MatrixBootstrap {

    /**
     * null means not yet checked; after the first call it holds the cached result.
     */
    private static volatile Boolean matrixAvailable;

    /**
     * 检测 Matrix 核心库、TracePlugin 及 BatteryMonitorPlugin 是否可用，结果会被缓存。
     */
    public static boolean isMatrixAvailable() {
        // Two threads racing here may both run the class checks; both reach the same answer.
        if (matrixAvailable != null) {
            return matrixAvailable;
        }
        try {
            // All three classes must load; any missing one marks the library unavailable.
            Class.forName("com.tencent.matrix.Matrix");
            Class.forName("com.tencent.matrix.trace.TracePlugin");
            Class.forName("com.tencent.matrix.batterycanary.BatteryMonitorPlugin");

            matrixAvailable = true;

        } catch (ClassNotFoundException e) {
            matrixAvailable = false;
        }
        return matrixAvailable;

    }

    /**
     * The library check runs first, so no plugin classes are touched when they are absent.
     */
    public static void init(Application application) {
        if (!isMatrixAvailable()) {
            return;
        }

        // 开关未打开则不初始化
        SharedPreferences perf = DiDaApplicationLike.context.getSharedPreferences("matrix_switch", Context.MODE_PRIVATE);
        // The preference defaults to false, so initialisation is off until "enable" is stored as
        // true.
        if(!perf.getBoolean("enable",false)){
            return;
        }

        Matrix.Builder builder = new Matrix.Builder(application);
        // PerfReportListener receives plugin reports through the builder's patchListener.
        builder.patchListener(new PerfReportListener(application));

        // Only three int keys get fixed values; every other key and type returns the caller's
        // default.
        IDynamicConfig  dynamicConfig = new IDynamicConfig() {
            @Override
            public int get(String key, int def) {
                switch (key) {
                    case "Trace_StartUp_Threshold": {
                        return 2500;
                    }
                    case "Trace_EvilMethod_Threshold": {
                        return 500;
                    }
                    case "IO_Canary_Main_Thread_Threshold": {
                        return 150;
                    }

                }
                return def;
            }

            @Override
            public long get(String key, long def) {
                return def;
            }

            @Override
            public float get(String key, float def) {
                return def;
            }

            @Override
            public String get(String key, String def) {
                return def;
            }

            @Override
            public boolean get(String key, boolean defBool) {
                return defBool;
            }
        };

        // 注册 TracePlugin：FPS、慢函数、ANR、启动
        TraceConfig traceConfig = new TraceConfig.Builder().dynamicConfig(dynamicConfig)
                .enableFPS(true)
                .enableEvilMethodTrace(true)
                .enableAnrTrace(true)
                .enableStartup(true)
                .build();
        // Startup, slow-method, ANR and FPS tracing all read thresholds through dynamicConfig.
        TracePlugin tracePlugin = new TracePlugin(traceConfig);
        builder.plugin(tracePlugin);

        // 注册 IOCanaryPlugin（IO 监控）
        IOConfig ioConfig = new IOConfig.Builder()
                .dynamicConfig(dynamicConfig)
                .build();
        // Shares dynamicConfig, which supplies the main-thread IO threshold of 150.
        builder.plugin(new IOCanaryPlugin(ioConfig));

        // 注册 BatteryMonitorPlugin（Jiffies、AppStat、CpuStat）
        BatteryMonitorConfig batteryConfig = new BatteryMonitorConfig.Builder()
                .enable(JiffiesMonitorFeature.class)
                .enable(AppStatMonitorFeature.class)
                .enable(CpuStatFeature.class)
                .build();
        // Enables three battery features without a dynamic config.
        builder.plugin(new BatteryMonitorPlugin(batteryConfig));

        // Plugins must be added to the builder before build(); startAllPlugins() then requires
        // Matrix.init() to have run.
        Matrix.init(builder.build());
        Matrix.with().startAllPlugins();

        // Reached only when every check passed and the plugins started.
        CpuBaselineRecorder.prepare(application);
    }
}

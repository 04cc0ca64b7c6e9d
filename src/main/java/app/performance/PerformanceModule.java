package app.performance;

import com.evterix.tracker.performance.data.PerformanceData;

/**
 * Collects the values the performance jobs report (FPS, memory) into one PerformanceData.
 */
public class PerformanceModule {

    private static final PerformanceModule INSTANCE = new PerformanceModule();

    private final PerformanceData data = new PerformanceData();

    public static PerformanceModule getInstance() {
        return INSTANCE;
    }

    public PerformanceData getData() {
        return data;
    }

    public void reportFps(boolean enable, int fps) {
        data.setFpsMonitorEnable(enable);
        data.setCurrentFPS(fps);
    }

    public void reportCpu(boolean enable, float cpuPercent) {
        data.setCpuMonitorEnable(enable);
        data.setCurrentCPUUsage(cpuPercent);
    }

    public void reportMemory(boolean enable, float memMb) {
        data.setMemMonitorEnable(enable);
        data.setCurrentMemUsage(memMb);
    }
}

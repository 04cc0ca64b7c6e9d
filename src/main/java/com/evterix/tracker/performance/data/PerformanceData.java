package com.evterix.tracker.performance.data;

/**
 * One sample of the performance monitor: CPU use of this process (percent), memory in use (MB)
 * and frames per second, each with whether it is being monitored.
 */
public class PerformanceData {
    private float currentCPUUsage;
    private float currentMemUsage;
    private int currentFPS;
    private boolean cpuMonitorEnable = true;
    private boolean memMonitorEnable = true;
    private boolean fpsMonitorEnable = true;

    public float getCurrentCPUUsage() {
        return currentCPUUsage;
    }

    public void setCurrentCPUUsage(float currentCPUUsage) {
        this.currentCPUUsage = currentCPUUsage;
    }

    public float getCurrentMemUsage() {
        return currentMemUsage;
    }

    public void setCurrentMemUsage(float currentMemUsage) {
        this.currentMemUsage = currentMemUsage;
    }

    public int getCurrentFPS() {
        return currentFPS;
    }

    public void setCurrentFPS(int currentFPS) {
        this.currentFPS = currentFPS;
    }

    public boolean isCpuMonitorEnable() {
        return cpuMonitorEnable;
    }

    public void setCpuMonitorEnable(boolean cpuMonitorEnable) {
        this.cpuMonitorEnable = cpuMonitorEnable;
    }

    public boolean isMemMonitorEnable() {
        return memMonitorEnable;
    }

    public void setMemMonitorEnable(boolean memMonitorEnable) {
        this.memMonitorEnable = memMonitorEnable;
    }

    public boolean isFpsMonitorEnable() {
        return fpsMonitorEnable;
    }

    public void setFpsMonitorEnable(boolean fpsMonitorEnable) {
        this.fpsMonitorEnable = fpsMonitorEnable;
    }
}
